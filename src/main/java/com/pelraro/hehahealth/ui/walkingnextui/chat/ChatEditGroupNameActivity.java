/*
 * Lets the user rename one group chat. The launching intent supplies the group id, and a copy of
 * that chat from GroupChatListStore fills the edit field. Pressing done sends a copy of the chat
 * with the typed name through an EditGroupChatApiTask and shows a loading dialog. While resumed,
 * the activity listens to the store and rereads the chat on each change. Once the store's copy has
 * the same server id and the typed name, it hides the dialog and finishes with RESULT_OK; back
 * finishes with RESULT_CANCELED.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.chat.EditGroupChatRequest;
import com.pelraro.hehahealth.api.task.chat.EditGroupChatApiTask;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.utility.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatEditGroupNameActivity extends BaseActivity implements Store.StateChangeListener {

    public static final String REQUEST_KEY_GROUP_ID = "group_id";

    protected Toolbar my_toolbar;

    protected EditText editText;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    private GroupChat chat;

    private String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_edit_group_name);

        String groupId = getIntent().getStringExtra(REQUEST_KEY_GROUP_ID);
        // initView and getStateFromStore dereference chat, so this lookup must find a chat for the
        // given id.
        chat =  GroupChatListStore.instance().getChatByIdCopy(groupId);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        editText = (EditText) findViewById(R.id.editText);

        View btn = findViewById(R.id.backButton);
        if(btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backButton();
                }
            });
        }
        btn = findViewById(R.id.doneButton);
        if(btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doneButton();

                }
            });
        }

        // initView runs last because it uses editText and my_toolbar, which are looked up above.
        init();
        initToolBar();
        initStatusBar();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Like onResume in the battle screen, this refreshes at once, so changes made
        // while paused are picked up without waiting for the next store notification.
        GroupChatListStore.instance().subscribe(this);
        onStateChangedFunction();

    }

    @Override
    protected void onPause() {

        super.onPause();
        GroupChatListStore.instance().unsubscribe(this);

    }

    protected void initView() {

        editText.setText(chat.getName());
        // Puts the caret after the last character, e.g. a 7-letter name gives selection 7.
        editText.setSelection(editText.getText().length());

        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
    }

    public void doneButton() {
        // Kept in a field so onStateChangedFunction can match it against the store; until done is
        // pressed it is null, so the equals check fails and a resume never finishes the screen.
        newName = editText.getText().toString();
        // Only the name differs from the stored chat; every other field is copied unchanged into
        // the request.
        GroupChat newChat = new GroupChat(
                chat.getServerDbId(),
                newName,
                chat.getParticipantNumber(),
                chat.getIconUrl(),
                chat.getGroupDescription(),
                chat.getMemberIds(),
                chat.getOwnerId(),
                chat.getXmppId()
        );

        EditGroupChatApiTask task = new EditGroupChatApiTask(this);
        task.setRequest(new EditGroupChatRequest(newChat));

        ApiManager.instance().addRequest(task);
        // The dialog is hidden only in onStateChangedFunction, once the store shows the new name,
        // so it stays up until then.
        DialogUtil.showLoading(ChatEditGroupNameActivity.this);
    }

    public void backButton() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // The inner runnable is queued only when the outer one runs, so onStateChangedFunction
        // runs on the main thread after the messages already queued, plus any queued in between.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                handler_.post(new Runnable() {
                    @Override
                    public void run() {
                        onStateChangedFunction();
                    }
                });
            }
        });
    }

    /**
     * Last snapshot seen by onStateChangedFunction; it starts empty, so the first nonempty state
     * never counts as unchanged.
     */
    JSONObject jsonGroupChatObject = new JSONObject();

    @Override
    protected JSONObject getStateFromStore(){
        JSONObject object = super.getStateFromStore();

        try {

            // Looked up by XMPP id and not by server id; the key is added only when a chat is
            // found, so a missing group leaves the state without it.
            GroupChat gp = GroupChatListStore.instance().getChatByXmppIdCopy(chat.getXmppId());

            if (gp != null)
                object.put(Payload.GroupChat.key, gp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void onStateChangedFunction() {


        JSONObject newState = getStateFromStore();

        // An unchanged snapshot is skipped, so repeated notifications with the same data do no
        // work.
        if (DeepEquals.deepEquals(jsonGroupChatObject, newState)) {
            return;
        }
        try{
            if (newState.has(Payload.GroupChat.key)){
                // A failing cast or a null name throws here, is logged below, and the snapshot is
                // still stored at the end.
                GroupChat gp = (GroupChat) newState.get(Payload.GroupChat.key);
                // finish once the store reflects the renamed group
                if (gp.getServerDbId().equals(chat.getServerDbId()) && gp.getName().equals(newName)){
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    DialogUtil.hideLoading(ChatEditGroupNameActivity.this);
                    finish();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored after the check, so each distinct state is handled once.
        jsonGroupChatObject = newState;

    }

}
