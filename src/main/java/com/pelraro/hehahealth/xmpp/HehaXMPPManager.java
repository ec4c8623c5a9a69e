/*
 * Keeps one process-wide XMPP session for the signed-in user and turns its events into flux
 * actions. It builds a connection manager, a one-to-one chat client, a multi-user chat client and
 * a group listener. It registers itself as the listener of both clients and of the connection
 * manager, and passes network connectivity broadcasts on to the connection manager. connect builds
 * the login from the user id and does nothing until the user is logged in. Connection callbacks
 * hand the live connection to both clients and start or stop the group listener, while incoming
 * messages are decoded and, unless their type stays 100, dispatched as actions.
 */
package com.pelraro.hehahealth.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.HeHaApp;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.utility.MessageUtils;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageDecoder;
import com.pelraro.libcore.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class HehaXMPPManager
    implements HehaXMPPDirectMessageListener,
        HehaXMPPGroupMessageListener,
        HehaXMPPConnectionManagerListener {

  /**
   * Created lazily by initialize; later calls keep the first instance and ignore the context they
   * pass.
   */
  private static HehaXMPPManager instance;

  private final HehaXMPPConnectionManager connManager;
  private final HehaXMPPChatClient chatClient;
  private final HehaXMPPMUCClient mucClient;
  private final XMPPMessageDecoder messageDecoder;
  /**
   * Watches the group chat list store only while connected: it is subscribed in connected, and
   * unsubscribed and cleared in disconnected.
   */
  private final HehaXMPPGroupListener groupListener;

  private final Context context;


  private HehaXMPPManager(Context context){
    connManager = new HehaXMPPConnectionManager();
    chatClient = new HehaXMPPChatClient();
    mucClient = new HehaXMPPMUCClient(HehaXMPPConfig.getHost());
    messageDecoder = new XMPPMessageDecoder();
    groupListener = new HehaXMPPGroupListener(mucClient);

    this.context = context;

    // Each connectivity-change broadcast passes just the connected flag of the network it carries
    // to the connection manager.
    this.context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = (NetworkInfo)intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
        connManager.connectivityChanged(networkInfo.isConnected());
      }
    }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


    // Both clients report decoded messages back through processDirectMessage and
    // processGroupMessage, and the connection manager reports its state through connected,
    // disconnected, connecting and disconnecting.
    chatClient.setMessageListener(this);
    mucClient.setMessageListener(this);

    connManager.addListener(this);


  }



  /**
   * Only the first call creates the manager, and the receiver is registered on the context passed
   * to that call.
   */
  public static void initialize(Context context){
    if (instance == null) {
      instance = new HehaXMPPManager(context);
    }
  }

  /**
   * Passes the application context, so callers never have to call initialize first.
   */
  public static HehaXMPPManager instance(){
    initialize(HeHaApp.getSharedInstance().getApplicationContext());
    return instance;
  }



  /**
   * The JID is the user id at the configured host, so user 42 on host h gives 42@h. The password
   * is the 32-character lowercase hex MD5 of the user id followed by the configured salt.
   */
  public void connect(){
    if(WalkingManager.getInstance().isLoggedIn) {
      String jid = ApiUtils.instance().getUserId() + "@" + HehaXMPPConfig.getHost();

      String password = md5(ApiUtils.instance().getUserId() + HehaXMPPConfig.getUserPasswordSalt());

      Logger.log("connect Xmpp Manager connect server with jid : " + jid);

      connManager.setJid(jid);
      connManager.setPassword(password);
      connManager.setHost(HehaXMPPConfig.getHost());

      connManager.connect();
    }
  }

  public void disconnect(){
    connManager.disconnect();
  }

  public HehaXMPPChatClient getChatClient(){
    return this.chatClient;
  }

  public HehaXMPPMUCClient getMUCClient(){
    return this.mucClient;
  }

  public HehaXMPPConnectionManager getConnManager(){
    return this.connManager;
  }

  /**
   * Joins the group's room with the user-id nickname. It asks for history from the last message
   * date when one is stored, and from the member's own update time when that date is 0. A null
   * group is ignored, and join failures are only printed, so the caller gets no sign that the join
   * failed.
   */
  public void joinGroup(GroupChat group){
    if (group!=null) {
      try {
        Date date;
        if (group.getLastMessageDate() != 0) {
          date = new Date(group.getLastMessageDate());
        } else {
          date = group.getSelfUpdatedAt();
        }

        mucClient.join(group.getXmppId(), getNickName(), group.getPassword(), date);
      } catch (SmackException.NotConnectedException e) {
        e.printStackTrace();
      } catch (XMPPException.XMPPErrorException e) {
        e.printStackTrace();
      } catch (SmackException.NoResponseException e) {
        e.printStackTrace();
      }
    }
  }


  @Override
  public void processDirectMessage(Message message, String clientJid, String serverJid, boolean isMe, Date sent, Date received, boolean needSave) {

    DirectMessage dm = new DirectMessage(message.getBody(), message.getStanzaId(), clientJid,
                                         serverJid, isMe, sent, received, 100, false, needSave);

    messageDecoder.decode(message, dm);

    Action chat = null;
    Action receive = null;
    Action hasNew = null;
    Action checkNew = null;
    // 100 marks a message type the decoder did not recognise
    if(dm.getType() != 100){
      chat = new Action(Action.ActionType.FRIEND_CHAT_RECEIVE_MESSAGE);
      chat.addPayload(Payload.DirectMessage, dm);
      Dispatcher.instance().dispatch(chat);

      receive = new Action(Action.ActionType.RECEIVE_DIRECT_MESSAGE);
      receive.addPayload(Payload.DirectMessage, dm);
      Dispatcher.instance().dispatch(receive);

      checkNew = new Action(Action.ActionType.CHECK_HAS_RECEIVED_NEW_DIRECT_MESSAGE);
      checkNew.addPayload(Payload.DirectMessage, dm);
      Dispatcher.instance().dispatch(checkNew);

      hasNew = new Action(Action.ActionType.REMOVE_HAS_RECEIVED_NEW_DIRECT_MESSAGE);
      hasNew.addPayload(Payload.DirectMessage, dm);
      Dispatcher.instance().dispatch(hasNew);
    }

  }

  @Override
  public void processGroupMessage(Message message, String groupJid, String resource, String clientJid, boolean isMe, Date sent, Date received, boolean needSave) {

    // Final because the lookup callback captures it.
    final GroupMessage gm = new GroupMessage(message.getBody(), message.getStanzaId(), groupJid,
            resource, clientJid, isMe, sent, received, 100, needSave);

    messageDecoder.decode(message, gm);

    if(gm.getType() != 100) {

      MessageUtils.getGroupMessageIdInDb(gm.getGroupJid(), gm.getUUID(), new MessageUtils.getGroupMessageIdInDbCallback() {
        @Override
        public void loadFinished(GroupMessage oldMessage) {

          Action receive = new Action(Action.ActionType.RECEIVE_GROUP_MESSAGE);
          receive.addPayload(Payload.GroupMessage, gm);
          receive.addPayload(Payload.OldMessageInDb, oldMessage);
          Dispatcher.instance().dispatch(receive);

          Action chat = new Action(Action.ActionType.GROUP_CHAT_RECEIVE_MESSAGE);
          chat.addPayload(Payload.GroupMessage, gm);
          chat.addPayload(Payload.OldMessageInDb, oldMessage);
          Dispatcher.instance().dispatch(chat);

          Action checkNewAction = new Action(Action.ActionType.CHECK_HAS_RECEIVED_NEW_GROUP_MESSAGE);
          checkNewAction.addPayload(Payload.GroupMessage, gm);
          Dispatcher.instance().dispatch(checkNewAction);

          Action removeNewAction = new Action(Action.ActionType.REMOVE_HAS_RECEIVED_NEW_GROUP_MESSAGE);
          removeNewAction.addPayload(Payload.GroupMessage, gm);
          Dispatcher.instance().dispatch(removeNewAction);

        }
      });

    }
  }



  @Override
  public void invitationReceived(XMPPConnection conn, MultiUserChat room, String inviter, String reason, String password, Message message) {
    HehaXMPPJID roomJId = new HehaXMPPJID(room.getRoom());

    try {
      mucClient.join(roomJId.getNode(), getNickName(), password, new Date());
    } catch (SmackException.NotConnectedException e) {
      e.printStackTrace();
    } catch (XMPPException.XMPPErrorException e) {
      e.printStackTrace();
    } catch (SmackException.NoResponseException e) {
      e.printStackTrace();
    }

    GroupChatListStore.instance().getChatListCopy(true);
  }



  /**
   * Returns lowercase hex left-padded with zeros to 32 characters, so a digest that starts with a
   * zero byte still gives 32 characters; returns null if MD5 is unavailable.
   */
  private static String md5(String in) {
    MessageDigest digest;
    String md5_result = null;
    try {
      digest = MessageDigest.getInstance("MD5");
      digest.update(in.getBytes(), 0, in.length());
      BigInteger number = new BigInteger(1, digest.digest());
      md5_result = String.format("%1$032x", number);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return md5_result;
  }

  /**
   * The user id also serves as the room nickname for every join.
   */
  private String getNickName(){

    return WalkingManager.getInstance().userId;

  }

  /**
   * Only CONNECTED counts; CONNECTING and DISCONNECTING both return false.
   */
  public boolean isConnected(){
    return (connManager.getState() == HehaXMPPConnectionManager.State.CONNECTED);
  }


  @Override
  public void connected(XMPPTCPConnection connection) {

    mucClient.connected(connection);
    chatClient.connected(connection);

    updateXMPPConnectionStateToStore(XMPPConnectionState.CONNECTED);

    GroupChatListStore.instance().subscribe(groupListener);
    groupListener.onStateChanged();
  }

  @Override
  public void disconnected() {

    GroupChatListStore.instance().unsubscribe(groupListener);

    groupListener.clear();

    mucClient.disconnected();
    chatClient.disconnected();

    updateXMPPConnectionStateToStore(XMPPConnectionState.DISCONNECTED);


  }

  @Override
  public void connecting() {

    Logger.log("connecting...");
    updateXMPPConnectionStateToStore(XMPPConnectionState.CONNECTING);
  }

  @Override
  public void disconnecting() {

    Logger.log("disconnecting...");
    updateXMPPConnectionStateToStore(XMPPConnectionState.DISCONNECTING);
  }

  /**
   * Sends the state as a one-entry map keyed by the configured host.
   */
  private void updateXMPPConnectionStateToStore(XMPPConnectionState state){

    HashMap<String, XMPPConnectionState> states = new HashMap<>();

    states.put(HehaXMPPConfig.getHost(), state);

    Action action = new Action(Action.ActionType.UPDATE_XMPP_CONNECTION_STATES);
    action.addPayload(Payload.XmppServerConnectionStates, states);

    Dispatcher.instance().dispatch(action);

  }
}
