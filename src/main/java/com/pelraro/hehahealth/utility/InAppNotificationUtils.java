/*
 * Shows a short chat-message banner at the top of the current activity while the app is in the
 * foreground. The banner is built on the activity's main looper and made non-focusable and
 * undimmed. Tapping its body closes it and opens the group or direct chat named by the passed
 * object; the close button only closes it. A Timer closes it by itself after dismissTime.
 */
package com.pelraro.hehahealth.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelraro.hehahealth.HeHaActivityLifecycleHandler;
import com.pelraro.hehahealth.HeHaApp;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatDirectMessageActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatGroupMessageActivity;

import java.util.Timer;
import java.util.TimerTask;

public class InAppNotificationUtils {
    /**
     * Milliseconds the banner stays up before the timer closes it.
     */
    private static final long dismissTime = 3000;

    /**
     * intentChat picks the tap target: a GroupChat opens the group screen with group_id, a Friend
     * opens the direct screen with user_id and is_official false. Any other value, including null,
     * makes a tap only close the banner.
     */
    public static void showPlainText(final String title, final String content, final Object intentChat) {
        final Context appContext = HeHaApp.getSharedInstance().getCurrentActivity();
        // Does nothing in the background or when the current activity is missing; instanceof also
        // rules out null.
        if (!HeHaActivityLifecycleHandler.isApplicationInBackground() && appContext != null && appContext instanceof Activity) {
            // Posting to the main looper builds the dialog on the UI thread, whatever thread calls
            // this.
            Handler handler = new Handler(appContext.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final Dialog notificationDialog = new Dialog(appContext);

                    // Swipe-to-dismiss is requested on API 20 and up, a plain no-title window
                    // below that. Either request must come before setContentView.
                    if (android.os.Build.VERSION.SDK_INT >= 20) {
                        notificationDialog.requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
                    } else {
                        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    }
                    notificationDialog.setContentView(R.layout.view_inapp_notification_chat_message);

                    // The layout must contain these ids; a missing one gives a null view and a
                    // NullPointerException here.
                    TextView titleTextView = (TextView) notificationDialog.findViewById(R.id.textView_title);
                    titleTextView.setText(title);

                    TextView contentTextView = (TextView) notificationDialog.findViewById(R.id.textView_content);
                    contentTextView.setText(content);

                    ImageButton closeButton = (ImageButton) notificationDialog.findViewById(R.id.button_close);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notificationDialog.dismiss();
                        }
                    });

                    View dialogView = notificationDialog.findViewById(R.id.layout_root);
                    dialogView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notificationDialog.dismiss();

                            if (intentChat instanceof GroupChat) {
                                GroupChat groupChat = (GroupChat) intentChat;
                                Intent intent = new Intent(appContext, ChatGroupMessageActivity.class);
                                intent.putExtra("group_id", groupChat.getServerDbId());
                                // NEW_TASK is set on the intent before starting the chat screen
                                // from the current context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                            } else if (intentChat instanceof Friend) {
                                Friend friend = (Friend) intentChat;
                                Intent intent = new Intent(appContext, ChatDirectMessageActivity.class);
                                intent.putExtra("is_official", false);
                                intent.putExtra("user_id", friend.getServerDbId());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                            }
                        }
                    });

                    // Show as a non-focusable, undimmed overlay at the top of the screen.
                    Window window = notificationDialog.getWindow();

                    // Elevation 0 removes the window shadow on API levels that support it.
                    if (android.os.Build.VERSION.SDK_INT >= 22) {
                        window.setElevation(0);
                    }

                    window.setType(WindowManager.LayoutParams.TYPE_TOAST);

                    // A null background leaves only the layout's own drawing. Full width with
                    // wrapped height makes a strip across the top.
                    window.setBackgroundDrawable(null);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Not focusable keeps key input with the activity beneath; touches outside the
                    // banner also pass through to it.
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    window.setGravity(Gravity.TOP);

                    // The Timer runs its task on its own thread. Dialog.dismiss() hands the work
                    // to the dialog's own handler, and timer.cancel() then ends that thread.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            notificationDialog.dismiss();
                            timer.cancel();
                        }
                    };

                    // The countdown starts before show(). If the user has already closed the
                    // banner, the later dismiss finds it not showing and does nothing.
                    timer.schedule(task, dismissTime);

                    notificationDialog.show();
                }
            });
        }
    }
}
