/*
 * Sets up the app's persistence at startup. It first configures the shared Realm manager with the
 * context, a module covering the app's model classes and a versioned config. It then goes through
 * the DB handlers one by one: each gets the context, is attached to the matching store handler
 * that supplies read and save actions, and is started. Most handlers load their stored data at
 * once, while the direct message, friend list, group message and battle handlers skip that first
 * load. The Realm setup has to come first, because every handler queues its actions to that same
 * manager.
 */
package com.pelraro.hehahealth.db;

import android.content.Context;

import com.pelraro.hehahealth.flux.store.APIStoreHandler;
import com.pelraro.hehahealth.flux.store.AlarmStoreHandler;
import com.pelraro.hehahealth.flux.store.AppStateStoreHandler;
import com.pelraro.hehahealth.flux.store.BattleStoreHandler;
import com.pelraro.hehahealth.flux.store.BreathTrainingStoreHandler;
import com.pelraro.hehahealth.flux.store.ContactStoreHandler;
import com.pelraro.hehahealth.flux.store.DashboardStoreHandler;
import com.pelraro.hehahealth.flux.store.DeviceStoreHandler;
import com.pelraro.hehahealth.flux.store.DirectMessageStoreHandler;
import com.pelraro.hehahealth.flux.store.FriendListStoreHandler;
import com.pelraro.hehahealth.flux.store.GroupChatListStoreHandler;
import com.pelraro.hehahealth.flux.store.GroupMessageStoreHandler;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStoreHandler;
import com.pelraro.hehahealth.flux.store.IncomingFriendInviteListStoreHandler;
import com.pelraro.hehahealth.flux.store.RankingStoreHandler;
import com.pelraro.hehahealth.flux.store.SleepStoreHandler;
import com.pelraro.hehahealth.flux.store.StepStoreHandler;
import com.pelraro.hehahealth.flux.store.UserProfileStoreHandler;

import io.realm.annotations.RealmModule;

public class DBInitializer {

    public static void initServices(final Context context) {
        // The manager gets the context and the module before init runs, so its configuration is
        // complete when it initialises.
        com.pelraro.db.DBFactory.getManager(com.pelraro.db.DBManager.DBType.REALM).setApplicationContext(context);
        ((com.pelraro.db.realm.RealmManager)com.pelraro.db.DBFactory.getManager(com.pelraro.db.DBManager.DBType.REALM)).addModule(new AppRealmModule());
        // Init comes after the context and module lines above so that it sees both. The config
        // carries a version of 4L.
        com.pelraro.db.DBFactory.getManager(com.pelraro.db.DBManager.DBType.REALM).init(new com.pelraro.db.DBConfig().setVersion(4L));

        // Every block uses the same order: context, then store handler, then init. init reads
        // through the store handler, so attaching it after init would leave nothing loaded at
        // startup.
        APIStoreDBHandler.instance().setApplicationContext(context);
        APIStoreDBHandler.instance().setRealmableStore(APIStoreHandler.instance());
        // init queues each read action of the store handler from a background task, so it can
        // return before the data is loaded.
        APIStoreDBHandler.instance().init();

        AlarmStoreDBHandler.instance().setApplicationContext(context);
        AlarmStoreDBHandler.instance().setRealmableStore(AlarmStoreHandler.instance());
        AlarmStoreDBHandler.instance().init();

        AppStateStoreDBHandler.instance().setApplicationContext(context);
        AppStateStoreDBHandler.instance().setRealmableStore(AppStateStoreHandler.instance());
        AppStateStoreDBHandler.instance().init();

        BreathTrainingStoreDBHandler.instance().setApplicationContext(context);
        BreathTrainingStoreDBHandler.instance().setRealmableStore(BreathTrainingStoreHandler.instance());
        BreathTrainingStoreDBHandler.instance().init();

        ContactStoreDBHandler.instance().setApplicationContext(context);
        ContactStoreDBHandler.instance().setRealmableStore(ContactStoreHandler.instance());
        ContactStoreDBHandler.instance().init();

        DashboardStoreDBHandler.instance().setApplicationContext(context);
        DashboardStoreDBHandler.instance().setRealmableStore(DashboardStoreHandler.instance());
        DashboardStoreDBHandler.instance().init();

        DeviceStoreDBHandler.instance().setApplicationContext(context);
        DeviceStoreDBHandler.instance().setRealmableStore(DeviceStoreHandler.instance());
        DeviceStoreDBHandler.instance().init();

        DirectMessageStoreDBHandler.instance().setApplicationContext(context);
        DirectMessageStoreDBHandler.instance().setRealmableStore(DirectMessageStoreHandler.instance());
        // initWithoutLoadDB does nothing, so no read actions are queued for direct messages here.
        // Saving still waits for the store handler to report that its data is loaded.
        DirectMessageStoreDBHandler.instance().initWithoutLoadDB();

        FriendListStoreDBHandler.instance().setApplicationContext(context);
        FriendListStoreDBHandler.instance().setRealmableStore(FriendListStoreHandler.instance());
        // Friend list data is also not read at startup; only the context and store handler are
        // set.
        FriendListStoreDBHandler.instance().initWithoutLoadDB();

        GroupChatListStoreDBHandler.instance().setApplicationContext(context);
        GroupChatListStoreDBHandler.instance().setRealmableStore(GroupChatListStoreHandler.instance());
        GroupChatListStoreDBHandler.instance().init();

        GroupMessageStoreDBHandler.instance().setApplicationContext(context);
        GroupMessageStoreDBHandler.instance().setRealmableStore(GroupMessageStoreHandler.instance());
        // Group messages skip the initial read in the same way as direct messages.
        GroupMessageStoreDBHandler.instance().initWithoutLoadDB();

        HeartRateVariabilityStoreDBHandler.instance().setApplicationContext(context);
        HeartRateVariabilityStoreDBHandler.instance().setRealmableStore(HeartRateVariabilityStoreHandler.instance());
        HeartRateVariabilityStoreDBHandler.instance().init();

        IncomingFriendInviteListStoreDBHandler.instance().setApplicationContext(context);
        IncomingFriendInviteListStoreDBHandler.instance().setRealmableStore(IncomingFriendInviteListStoreHandler.instance());
        IncomingFriendInviteListStoreDBHandler.instance().init();

        RankingStoreDBHandler.instance().setApplicationContext(context);
        RankingStoreDBHandler.instance().setRealmableStore(RankingStoreHandler.instance());
        RankingStoreDBHandler.instance().init();

        SleepStoreDBHandler.instance().setApplicationContext(context);
        SleepStoreDBHandler.instance().setRealmableStore(SleepStoreHandler.instance());
        SleepStoreDBHandler.instance().init();

        StepStoreDBHandler.instance().setApplicationContext(context);
        StepStoreDBHandler.instance().setRealmableStore(StepStoreHandler.instance());
        StepStoreDBHandler.instance().init();

        UserProfileStoreDBHandler.instance().setApplicationContext(context);
        UserProfileStoreDBHandler.instance().setRealmableStore(UserProfileStoreHandler.instance());
        UserProfileStoreDBHandler.instance().init();

        BattleStoreDBHandler.instance().setApplicationContext(context);
        BattleStoreDBHandler.instance().setRealmableStore(BattleStoreHandler.instance());
        // The battle handler is set up last, and like the message and friend list handlers it
        // queues no read actions at startup.
        BattleStoreDBHandler.instance().initWithoutLoadDB();
    }

    /**
     * With allClasses set, this Realm module takes in all model classes. It is added to the
     * manager before init runs.
     */
    @RealmModule(allClasses = true)
    private static class AppRealmModule {
    }
}
