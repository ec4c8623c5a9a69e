/*
 * Header for creating a group chat, holding a search field, a group-name field and a tappable
 * avatar area. Inflation wires the avatar area's click to addGroupPhotoLayout and, through
 * initView, a watcher on the search field; both forward to the registered listener, which is read
 * on each event and so may be set at any time. A chosen photo is shown by passing its URI to
 * updateGroupPhoto, and getGroupName reads the name as typed.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelraro.hehahealth.R;
import com.squareup.picasso.Picasso;

public class ChatCreateGroupHeaderView extends LinearLayout{
    private boolean alreadyInflated_ = false;

    protected EditText searchEditText;
    protected ImageView addGroupAvatarView;
    protected EditText groupNameEditText;

    private ChatCreateGroupHeaderViewListener listener;


    public interface ChatCreateGroupHeaderViewListener{
        void searchTextChanged(String text);
        void onClickAddGroupPhoto();
    }


    /**
     * Only the XML-inflation constructor exists, so this header is created from a layout, which is
     * also what triggers onFinishInflate.
     */
    public ChatCreateGroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated_) {
            alreadyInflated_ = true;

            inflate(getContext(), R.layout.listview_cell_create_group_header, this);
            searchEditText = (EditText)findViewById(R.id.searchEditText);
            groupNameEditText = (EditText)findViewById(R.id.groupNameEditText);
            addGroupAvatarView = (ImageView)findViewById(R.id.addGroupAvatarView);
            View addGroupPhotoLayout = findViewById(R.id.addGroupPhotoLayout);
            // If the layout lacks the photo area, taps on the avatar have no effect.
            if(addGroupPhotoLayout != null){
                addGroupPhotoLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addGroupPhotoLayout();
                    }
                });
            }

            initView();
        }
        super.onFinishInflate();
    }

    public void updateGroupPhoto(String photoURI){
        // Null or whitespace-only URIs are ignored, leaving the current avatar image unchanged.
        if ((photoURI != null) && (!photoURI.trim().isEmpty())){
            Picasso.with(getContext()).load(photoURI).into(addGroupAvatarView);
        }
    }

    protected void initView() {

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ChatCreateGroupHeaderView.this.listener != null){
                    listener.searchTextChanged(s.toString());
                }
            }
        });
    }


    public void addGroupPhotoLayout(){
        if (this.listener != null){
            listener.onClickAddGroupPhoto();
        }
    }

    public void setListener(ChatCreateGroupHeaderViewListener listener) {
        this.listener = listener;
    }

    public String getGroupName(){
        // Returns the text exactly as typed, without trimming, so it may be empty.
        return groupNameEditText.getText().toString();
    }

}
