/*
 * Builds the footer cell of a group info list: on first inflate it loads its layout into itself
 * and wires the quit-group and battle-record views, when present, to pass taps to one optional
 * listener. The constructor calls onFinishInflate itself, and the alreadyInflated_ flag keeps a
 * later call from inflating the layout a second time.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelraro.hehahealth.R;

/**
 * Custom View for ListView cell - Chat Group: Footer cell in group info view
 */
public class ChatGroupInfoFooterView extends LinearLayout {

    /**
     * Guards onFinishInflate so the layout is added once, even though both the constructor and the
     * framework may call it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Sole receiver of tap events; while null, taps are dropped.
     */
    private ChatGroupInfoFooterViewListener listener;

    /**
     * Initialization Functions
     */

    @SuppressWarnings("unused")
    public ChatGroupInfoFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating here makes the child views exist right after construction; the flag turns any
        // later call into a no-op apart from super.
        onFinishInflate();
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_group_info_footer, this);

            // Init View
            View quitGroupButtonView = findViewById(R.id.quitGroupButton);
            // If the layout lacks this id the button simply gets no handler instead of failing.
            if (quitGroupButtonView != null) {
                quitGroupButtonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        quitGroupButton();
                    }
                });
            }

            View groupBattleRecordView = findViewById(R.id.groupBattleRecord);
            if (groupBattleRecordView != null) {
                groupBattleRecordView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        groupBattleRecord();
                    }
                });
            }
        }

        // Runs on every call, including repeated ones where the inflate block is skipped.
        super.onFinishInflate();
    }

    /**
     * Event Handle
     */

    public void setListener(ChatGroupInfoFooterViewListener listener) {
        this.listener = listener;
    }

    public void quitGroupButton() {
        if (listener != null) {
            listener.quitGroupButtonClicked();
        }
    }

    public void groupBattleRecord() {
        if (listener != null) {
            listener.groupBattleRecordClicked();
        }
    }

    /**
     * Listener
     */

    public interface ChatGroupInfoFooterViewListener {
        void quitGroupButtonClicked();

        void groupBattleRecordClicked();
    }
}
