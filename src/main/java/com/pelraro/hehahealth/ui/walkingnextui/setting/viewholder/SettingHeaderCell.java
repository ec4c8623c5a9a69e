/*
 * Section header view that reads a title from an XML attribute and shows it in an inflated text
 * view. Constructors that take attributes read the title before calling init, so init can set the
 * text. The one-argument constructor never sets the title, which stays null and shows an empty
 * header. No method changes the title after construction.
 */
package com.pelraro.hehahealth.ui.walkingnextui.setting.viewholder;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.libcore.ViewUtil;

public class SettingHeaderCell extends LinearLayout{

    private TextView tv_header;

    private String title;

    public SettingHeaderCell(Context context) {
        super(context);
        init();
    }

    public SettingHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttribute(context,attrs);
        init();
    }

    public SettingHeaderCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttribute(context,attrs);
        init();
    }

    @TargetApi(21)
    public SettingHeaderCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttribute(context,attrs);
        init();
    }

    private void readAttribute(@NonNull final Context context,
                               @NonNull final AttributeSet attributeSet) {
        // Guards against a null attribute set even though the parameter is annotated non-null.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SettingHeaderCell, 0, 0);
            // Index 0 is the first attribute in the SettingHeaderCell styleable. getString returns
            // null when the attribute is absent from the XML.
            title = typedArray.getString(0);
            // This returns the TypedArray for reuse, so it must not be read after this line.
            typedArray.recycle();
        }
    }

    private void init() {
        inflate(getContext(), R.layout.sticky_section_header,this);
        tv_header = (TextView) ViewUtil.findViewById(this, R.id.tv_header);
        // A null title makes TextView show empty text.
        tv_header.setText(title);
    }


}
