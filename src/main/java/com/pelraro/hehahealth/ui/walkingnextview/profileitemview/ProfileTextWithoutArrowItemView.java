/*
 * Uses the same row layout as the text item, with its arrow image hidden. Title and detail text
 * are set from resources or CharSequences, and the detail can be shown as password dots. Unlike
 * the text item, this row does not make itself clickable.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileTextWithoutArrowItemView extends LinearLayout {

    TextView userprofile_title, details_title;
    ImageView userprofile_arrow;
    private boolean alreadyInflated_ = false;

    public ProfileTextWithoutArrowItemView(Context context) {
        super(context);
    }

    public ProfileTextWithoutArrowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem, this);

            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            details_title = (TextView) findViewById(R.id.details_title);
            userprofile_arrow = (ImageView) findViewById(R.id.userprofile_arrow);
            // GONE rather than INVISIBLE, so the hidden arrow takes up no room in the row.
            userprofile_arrow.setVisibility(View.GONE);

        }
        super.onFinishInflate();
    }

    public void setTitle(int res) {
        userprofile_title.setText(res);
    }

    public void setSubTitle(@StringRes int res) {
        details_title.setText(res);
    }

    public void setSubTitle(CharSequence res) {
        details_title.setText(res);
    }

    /**
     * Returns the underlying text, not the masked form, because the transformation only changes
     * how the text is drawn.
     */
    public String getSubTitle() {
        return details_title.getText().toString();
    }

    /**
     * Passing false leaves any transformation already set in place, so masking is only ever added
     * here.
     */
    public void maskPassword(final boolean isMask) {
        if (isMask) {
            details_title.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
