/*
 * Keeps this client's multi-user chat room memberships in line with the participating chats held
 * in GroupChatListStore. Each store change that alters the participating list adds a handler for
 * every new room and refills a waiting queue with every known handler. Handlers start one at a
 * time through a working queue of capacity one. A handler runs on its own thread and joins the
 * room if the chat is participating and it is DISCONNECTED, or leaves if the chat is no longer
 * participating and it is CONNECTED. It then publishes all room states through the Dispatcher and
 * frees its slot so the next handler starts. Join failures from a missing reply or an unexpected
 * exception are retried on a shared timer up to five times, and the handler holds the slot
 * meanwhile.
 */
package com.pelraro.hehahealth.xmpp;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class HehaXMPPGroupListener implements Store.StateChangeListener {

    private final HehaXMPPMUCClient client;
    /**
     * Holds one handler per room xmppId, created on demand and kept until clear(); the map also
     * serves as the lock for the queue refill.
     */
    private final HashMap<String, MUCConnectionStateHandler> stateHandlers;
    /**
     * Handlers waiting for their turn; the queue is rebuilt from all handlers on every list
     * change, so rooms that have left the participating list are checked too.
     */
    private final ConcurrentLinkedQueue<MUCConnectionStateHandler> stateHandleWaitingQueue;
    /**
     * Handlers currently running; start and finish keep its size at or below maxWorkingQueueNum.
     */
    private final ConcurrentLinkedQueue<MUCConnectionStateHandler> stateHandleWorkingQueue;
    /**
     * Set to 1, so rooms are joined or left one after another.
     */
    private final int maxWorkingQueueNum;
    /**
     * The last participating list processed; a store change that leaves the list equal is ignored,
     * and null forces the next change to be processed.
     */
    private ArrayList<GroupChat> oldList;

    public HehaXMPPGroupListener(HehaXMPPMUCClient client) {
        maxWorkingQueueNum = 1;
        oldList = null;
        this.client = client;
        stateHandlers = new HashMap<>();
        stateHandleWaitingQueue = new ConcurrentLinkedQueue<>();
        stateHandleWorkingQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * Forgets all handlers and the snapshot and tells the store to drop group connection states,
     * so the next store change rebuilds handlers that all start DISCONNECTED.
     */
    public void clear() {
        oldList = null;
        synchronized (stateHandlers) {
            stateHandlers.clear();
        }
        Action action = new Action(Action.ActionType.CLEAR_XMPP_GROUP_CONNECTION_STATES);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onStateChanged() {

        // Work is done only when the participating list differs from the snapshot by element-wise
        // equals.
        if (oldList == null ||
                !oldList.equals(GroupChatListStore.instance().getParticipatingChats())) {

            // A shallow clone, so the snapshot holds the same GroupChat objects as the store's
            // list.
            oldList = (ArrayList<GroupChat>)GroupChatListStore.instance().getParticipatingChats().clone();

            synchronized (stateHandlers) {
                // process connection state
                for (GroupChat chat : GroupChatListStore.instance().getParticipatingChats()) {
                    // Existing handlers are kept, so a room's current state survives list changes.
                    if (!stateHandlers.containsKey(chat.getXmppId())) {
                        stateHandlers.put(chat.getXmppId(), new MUCConnectionStateHandler(chat.getXmppId(), client, this));
                    }
                }


                // Clearing first drops handlers still waiting from an earlier change, so each one
                // appears once in the waiting queue; a handler that is running can be queued
                // again.
                stateHandleWaitingQueue.clear();
                for (MUCConnectionStateHandler state : stateHandlers.values()) {
                    stateHandleWaitingQueue.add(state);
                }
            }
            // Runs outside the stateHandlers lock; if a handler is already running this does
            // nothing, and the queue advances when that handler finishes.
            tryToHandleNextStateInQueue();
        }
    }

    /**
     * Publishes every handler's state keyed by xmppId, including rooms no longer participating, as
     * one UPDATE_XMPP_CONNECTION_STATES action.
     */
    private void updateXmppStoreGroupConnectionState() {
        HashMap<String, XMPPConnectionState> connection_states = new HashMap<>();
        synchronized (stateHandlers) {
            for (MUCConnectionStateHandler handler : stateHandlers.values()) {
                connection_states.put(handler.getXmppId(), handler.getState());
            }
        }
        Action action = new Action(Action.ActionType.UPDATE_XMPP_CONNECTION_STATES);
        action.addPayload(Payload.GroupConnectionStates, connection_states);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Synchronized so two finishing handlers cannot both pass the size check and start two
     * handlers at once. The handler's work runs on a new thread, so this returns at once.
     */
    private synchronized void tryToHandleNextStateInQueue() {
        if (stateHandleWorkingQueue.size() < maxWorkingQueueNum &&
                stateHandleWaitingQueue.peek() != null) {

            MUCConnectionStateHandler state = stateHandleWaitingQueue.poll();
            stateHandleWorkingQueue.add(state);

            state.update();
        }
    }

    /**
     * Only a handler still in the working queue frees a slot, so a second call for the same
     * handler, such as one from the extra pass after a join, does not start another handler.
     */
    private void finishStateHandling(MUCConnectionStateHandler state) {
        if (stateHandleWorkingQueue.contains(state)) {
            stateHandleWorkingQueue.remove(state);
            tryToHandleNextStateInQueue();
        }
    }

    /**
     * Joins or leaves one room. State moves DISCONNECTED, CONNECTING, CONNECTED on a join and
     * CONNECTED, DISCONNECTING, DISCONNECTED on a leave, and any failure sets DISCONNECTED.
     */
    private static class MUCConnectionStateHandler {
        private GroupChat chat;
        private final HehaXMPPMUCClient client;
        private final String xmppId;
        private XMPPConnectionState state;
        private static final int MAX_RETRY_TIMES = 5;
        /**
         * Wait of 5000 ms before each join retry.
         */
        private static final long RETRY_DELAY = 1 * 5000;
        /**
         * Static, so every handler in the process shares one timer thread for retries.
         */
        private static final Timer timer = new Timer();
        private int retry_times;
        private HehaXMPPGroupListener listener;

        public MUCConnectionStateHandler(String xmpp_id, HehaXMPPMUCClient client, HehaXMPPGroupListener listener) {
            state = XMPPConnectionState.DISCONNECTED;
            retry_times = 0;
            this.listener = listener;

            this.client = client;
            xmppId = xmpp_id;
            // Loads the store's copy of the chat at creation; every pass reloads it.
            getChat();
        }

        public void update() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    _update();
                }
            }).start();

        }

        public String getXmppId() {
            return xmppId;
        }

        public XMPPConnectionState getState() { return state; }

        private GroupChat getChat() {
            // Caches a copy from the store, or null when the room is unknown; the retry log line
            // reads this cached field.
            chat = GroupChatListStore.instance().getChatByXmppIdCopy(xmppId);
            return chat;
        }

        private String getNickname() {
            return WalkingManager.getInstance().userId;
        }

        private void _update() {

            // Without a live server connection the handler only frees its slot and stays
            // DISCONNECTED until a later list change queues it again.
            if (!HehaXMPPManager.instance().isConnected()) {
                listener.finishStateHandling(this);
                return;
            } else {

                getChat();
                if (chat == null) {
                    listener.finishStateHandling(this);
                    return;
                }

                 // Set only by join failures that schedule a retry; while it is true the slot is
                 // kept, so the retry runs before any other room.
                 boolean need_to_retry= false;
                if (chat.isParticipating()) {
                    if (state == XMPPConnectionState.DISCONNECTED) {
                        try {
                            state = XMPPConnectionState.CONNECTING;

                            Date history_since;
                            // A last message date of 0 counts as none; otherwise history is
                            // requested from that time in milliseconds.
                            if (chat.getLastMessageDate() != 0) {
                                history_since = new Date(chat.getLastMessageDate());
                            } else {
                                // no last message date, fall back to the self updated date as history since
                                history_since = chat.getSelfUpdatedAt();
                            }
                            client.join(xmppId, getNickname(), chat.getPassword(), history_since);

                            state = XMPPConnectionState.CONNECTED;

                            // dispatch after updated state
                            update();
                            listener.updateXmppStoreGroupConnectionState();

                            log(true, true);
                            // A successful join resets the counter, so a later failure gets five
                            // fresh retries.
                            retry_times = 0;

                        } catch (SmackException.NotConnectedException e) {
                            state = XMPPConnectionState.DISCONNECTED;
                            e.printStackTrace();
                            log(true, false);
                        } catch (XMPPException.XMPPErrorException e) {
                            state = XMPPConnectionState.DISCONNECTED;
                            e.printStackTrace();
                            log(true, false);
                        } catch (SmackException.NoResponseException e) {
                            state = XMPPConnectionState.DISCONNECTED;
                            // Example: on the third failure retry_times is 2, so a retry runs
                            // after 5000 ms; once retry_times reaches 5, a failure just frees the
                            // slot.
                            need_to_retry = retry_times < MAX_RETRY_TIMES;
                            retry();
                            e.printStackTrace();
                            log(true, false);
                        } catch (Exception e) {
                            state = XMPPConnectionState.DISCONNECTED;
                            e.printStackTrace();
                            need_to_retry = retry_times < MAX_RETRY_TIMES;
                            retry();
                            log(true, false);
                        }

                    }
                } else {
                    // Leaving happens only from CONNECTED; a failed leave is not retried and still
                    // marks the room DISCONNECTED.
                    if (state == XMPPConnectionState.CONNECTED) {
                        try {
                            state = XMPPConnectionState.DISCONNECTING;
                            client.leave(xmppId);

                            state = XMPPConnectionState.DISCONNECTED;

                            // dispatch after updated state
                            update();
                            listener.updateXmppStoreGroupConnectionState();

                            log(false, true);
                        } catch (SmackException.NotConnectedException e) {
                            state = XMPPConnectionState.DISCONNECTED;
                            e.printStackTrace();
                            log(false, false);
                        } catch (Exception e) {
                            state = XMPPConnectionState.DISCONNECTED;
                            e.printStackTrace();
                            log(false, false);
                        }

                    }
                }

                // When a retry is pending the handler keeps its working slot, so the queue waits
                // for the retry pass.
                if (!need_to_retry) {
                    listener.finishStateHandling(this);
                }

            }
        }

        /**
         * Logs nothing when the chat is no longer in the store.
         */
        private void log(boolean join, boolean success) {
            GroupChat chat = getChat();
            if (chat != null) {
                if (join) {
                    if (success) {
                        Logger.log(String.format("xmpp join success: %s: %s: %s", chat.getName(), xmppId, getNickname()));
                    } else {
                        Logger.log(String.format("xmpp join failed: %s: %s: %s", chat.getName(), xmppId, getNickname()));
                    }
                } else {
                    if (success) {
                        Logger.log(String.format("xmpp leave success: %s: %s: %s", chat.getName(), xmppId, getNickname()));
                    } else {
                        Logger.log(String.format("xmpp leave failed: %s: %s: %s", chat.getName(), xmppId, getNickname()));
                    }
                }

            }
        }

        /**
         * The condition matches need_to_retry in _update, so a retry is scheduled exactly when the
         * slot is kept. The counter grows when the timer fires, not when the retry is scheduled.
         */
        private void retry() {
            if (retry_times < MAX_RETRY_TIMES) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.log(String.format("xmpp join retry started: %s: %s: %s", chat.getName(), xmppId, getNickname()));
                        retry_times++;
                        update();
                    }
                }, RETRY_DELAY);
            }
        }
    }

}
