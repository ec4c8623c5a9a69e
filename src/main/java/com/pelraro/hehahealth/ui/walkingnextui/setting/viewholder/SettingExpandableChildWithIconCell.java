/*
 * A LinearLayout row that shows one contact item as a text label next to an icon. Every
 * constructor calls init, which inflates the row's child layout into this view and looks up both
 * children. Views therefore exist before bind, which copies the item's string and drawable
 * resource ids into them.
 */
package com.pelraro.hehahealth.ui.walkingnextui.setting.viewholder;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.model.SettingContactItem;
import com.pelraro.libcore.ViewUtil;

public class SettingExpandableChildWithIconCell extends LinearLayout {

    private TextView tv_content;
    private ImageView iv_icon;

    public SettingExpandableChildWithIconCell(Context context) {
        super(context);
        init();
    }

    public SettingExpandableChildWithIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingExpandableChildWithIconCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @TargetApi(21)
    public SettingExpandableChildWithIconCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated views as children of this row, so the
        // lookups below search inside it.
        inflate(getContext(), R.layout.listview_cell_setting_expandable_child_with_icon, this);
        tv_content = (TextView) ViewUtil.findViewById(this, R.id.tv_content);
        iv_icon = (ImageView) ViewUtil.findViewById(this, R.id.iv_icon);
    }

    /**
     * The item must not be null. The null checks only skip a child view that the layout does not
     * contain.
     */
    public void bind(SettingContactItem content) {
        if (tv_content != null)
            tv_content.setText(content.getContactNameResourceId());
        if (iv_icon != null)
            iv_icon.setImageResource(content.getImageResourceId());
    }

}
