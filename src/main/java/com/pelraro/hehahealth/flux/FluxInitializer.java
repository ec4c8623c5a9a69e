/*
 * Passes one Android Context to the flux layer: a single static method hands it to the Dispatcher
 * first and then to each store and its matching handler, pair by pair. Every target is reached
 * through its class's static instance() accessor, so the context lands on whatever objects those
 * accessors return, and this class keeps no copy of it. The class has no state of its own. Calling
 * the method again just sets the same context on every target once more.
 */
package com.pelraro.hehahealth.flux;

import android.content.Context;

import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.flux.store.APIStore;
import com.pelraro.hehahealth.flux.store.APIStoreHandler;
import com.pelraro.hehahealth.flux.store.AlarmStore;
import com.pelraro.hehahealth.flux.store.AlarmStoreHandler;
import com.pelraro.hehahealth.flux.store.AppStateStore;
import com.pelraro.hehahealth.flux.store.AppStateStoreHandler;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.flux.store.BattleStoreHandler;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.hehahealth.flux.store.BreathTrainingStoreHandler;
import com.pelraro.hehahealth.flux.store.ContactStore;
import com.pelraro.hehahealth.flux.store.ContactStoreHandler;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DashboardStoreHandler;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.DeviceStoreHandler;
import com.pelraro.hehahealth.flux.store.DirectMessageStore;
import com.pelraro.hehahealth.flux.store.DirectMessageStoreHandler;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.FriendListStoreHandler;
import com.pelraro.hehahealth.flux.store.FriendRequestStore;
import com.pelraro.hehahealth.flux.store.FriendRequestStoreHandler;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStoreHandler;
import com.pelraro.hehahealth.flux.store.GroupMessageStore;
import com.pelraro.hehahealth.flux.store.GroupMessageStoreHandler;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStoreHandler;
import com.pelraro.hehahealth.flux.store.IncomingFriendInviteListStore;
import com.pelraro.hehahealth.flux.store.IncomingFriendInviteListStoreHandler;
import com.pelraro.hehahealth.flux.store.NetworkStore;
import com.pelraro.hehahealth.flux.store.NetworkStoreHandler;
import com.pelraro.hehahealth.flux.store.RankingStore;
import com.pelraro.hehahealth.flux.store.RankingStoreHandler;
import com.pelraro.hehahealth.flux.store.SleepStore;
import com.pelraro.hehahealth.flux.store.SleepStoreHandler;
import com.pelraro.hehahealth.flux.store.StepStore;
import com.pelraro.hehahealth.flux.store.StepStoreHandler;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.flux.store.UserProfileStoreHandler;
import com.pelraro.hehahealth.flux.store.XMPPStore;
import com.pelraro.hehahealth.flux.store.XMPPStoreHandler;

/**
 * Has no fields or instance methods; its one member is static, so nothing needs to be constructed
 * to use it.
 */
public class FluxInitializer {

    // Hands the application context to the dispatcher and every store
    public static void initServices(Context context) {
        // Dispatcher
        Dispatcher.instance().setApplicationContext(context);

        // Network
        NetworkStore.instance().setApplicationContext(context);
        // Each store has a handler class of the same name, and both receive the context. A new
        // store added to the app therefore needs two calls in this method, one for the store and
        // one for its handler.
        NetworkStoreHandler.instance().setApplicationContext(context);

        // API
        APIStore.instance().setApplicationContext(context);
        // The API store and handler are set right after the network pair and before the feature
        // stores below.
        APIStoreHandler.instance().setApplicationContext(context);

        // Alarm
        AlarmStore.instance().setApplicationContext(context);
        AlarmStoreHandler.instance().setApplicationContext(context);

        // App State
        AppStateStore.instance().setApplicationContext(context);
        AppStateStoreHandler.instance().setApplicationContext(context);

        // Breath Training
        BreathTrainingStore.instance().setApplicationContext(context);
        BreathTrainingStoreHandler.instance().setApplicationContext(context);

        // Contact
        ContactStore.instance().setApplicationContext(context);
        ContactStoreHandler.instance().setApplicationContext(context);

        // Dashboard
        DashboardStore.instance().setApplicationContext(context);
        DashboardStoreHandler.instance().setApplicationContext(context);

        // Device
        DeviceStore.instance().setApplicationContext(context);
        DeviceStoreHandler.instance().setApplicationContext(context);

        // Heart Rate Variability
        HeartRateVariabilityStore.instance().setApplicationContext(context);
        HeartRateVariabilityStoreHandler.instance().setApplicationContext(context);

        // Ranking
        RankingStore.instance().setApplicationContext(context);
        RankingStoreHandler.instance().setApplicationContext(context);

        // Sleeping
        SleepStore.instance().setApplicationContext(context);
        SleepStoreHandler.instance().setApplicationContext(context);

        // Step
        StepStore.instance().setApplicationContext(context);
        // Step data follows the same store-then-handler order as the pairs above.
        StepStoreHandler.instance().setApplicationContext(context);

        // User
        UserProfileStore.instance().setApplicationContext(context);
        UserProfileStoreHandler.instance().setApplicationContext(context);

        DashboardStore.instance().setApplicationContext(context);
        DashboardStoreHandler.instance().setApplicationContext(context);

        // Group Chat List
        GroupChatListStore.instance().setApplicationContext(context);
        GroupChatListStoreHandler.instance().setApplicationContext(context);

        // Incoming Friend Invite List
        IncomingFriendInviteListStore.instance().setApplicationContext(context);
        IncomingFriendInviteListStoreHandler.instance().setApplicationContext(context);

        // Friend List
        FriendListStore.instance().setApplicationContext(context);
        FriendListStoreHandler.instance().setApplicationContext(context);

        // Direct Message
        DirectMessageStore.instance().setApplicationContext(context);
        DirectMessageStoreHandler.instance().setApplicationContext(context);

        // Group Message List
        GroupMessageStoreHandler.instance().setApplicationContext(context);
        GroupMessageStore.instance().setApplicationContext(context);

        // Battle
        BattleStoreHandler.instance().setApplicationContext(context);
        BattleStore.instance().setApplicationContext(context);

        // Friend Invite
        FriendRequestStore.instance().setApplicationContext(context);
        // The friend request pair returns to the store-then-handler order.
        FriendRequestStoreHandler.instance().setApplicationContext(context);

        // XMPPStore
        XMPPStore.instance().setApplicationContext(context);
        // The XMPP pair is the last to receive the context, after all the chat and social stores
        // above.
        XMPPStoreHandler.instance().setApplicationContext(context);

    }
}
