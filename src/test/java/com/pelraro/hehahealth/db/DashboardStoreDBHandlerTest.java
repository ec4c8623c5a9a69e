package com.pelraro.hehahealth.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DashboardStoreHandler;
import com.pelraro.hehahealth.flux.store.RankingStore;
import com.pelraro.hehahealth.flux.store.RankingStoreHandler;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dashboard settings kept in Realm through RealmManager: a commit of the store saves its row,
 * the read action loads it back into the store, a later commit overwrites that row, and a delete
 * removes it. Each later commit of the ranking store is saved as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashboardStoreDBHandlerTest {

    @Test
    public void savesFindsUpdatesAndDeletesTheDashboardRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DashboardStore store = DashboardStore.instance();

        DBManager manager = DBFactory.getManager(DBManager.DBType.REALM);
        DBInitializer.initServices(app);
        waitFor(() -> DashboardStoreHandler.instance().isLoadedFromDB());

        // Save: on the commit the DB handler queues an update of the store's row.
        store.setDisplaySet(DashboardStore.DisplaySet.DEFAULT);
        store.commit();
        waitFor(() -> rows().size() == 1 && "Default".equals(rows().get(0).getDisplaySet()));

        // Find: after the store is reset in memory, the read action brings the saved set back.
        store.reset();
        assertEquals(DashboardStore.DisplaySet.GUEST, store.getCurrentDisplaySet());
        for (DBActionQueueItem read : DashboardStoreHandler.instance().getReadDBActionItems()) {
            manager.queue(read);
        }
        waitFor(() -> store.getCurrentDisplaySet() == DashboardStore.DisplaySet.DEFAULT);

        // Update: the same row takes the new set and its longer display order.
        store.setDisplaySet(DashboardStore.DisplaySet.QI_PAIRED);
        store.commit();
        // (the in-memory Realm writes the row's fields one by one, where Realm's readers see whole commits)
        waitFor(() -> "Qi_Paired".equals(rows().get(0).getDisplaySet())
                && store.getDisplayOrderCopy().size() == rows().get(0).getDisplayOrder().size());
        assertEquals(1, rows().size());

        // Delete: the model's rows are removed.
        manager.queue(new DBActionQueueItem(DBManager.Action.Delete, DashboardStoreDBModel.class));
        waitFor(() -> rows().isEmpty());
    }

    @Test
    public void aCardSwitchedOffStaysOffWhenItsRowIsLoaded() throws Exception {
        DashboardStore store = DashboardStore.instance();
        store.reset();
        store.setDisplaySet(DashboardStore.DisplaySet.DEFAULT);
        store.setUserShowHolder(DashboardStore.Holder.STEP_COUNT, false);
        // The text the row keeps, then applied the way the read action applies it.
        String saved = store.getUserShowHolderAsJsonString();
        store.reset();
        store.setDisplaySet(DashboardStore.DisplaySet.DEFAULT);
        store.setUserShowHoldersFromJsonString(saved);
        assertFalse(store.isUserShowHolder(DashboardStore.Holder.STEP_COUNT));
        store.reset();
    }

    @Test
    public void eachLaterRankingCommitIsSavedToo() throws Exception {
        DBInitializer.initServices(RuntimeEnvironment.getApplication());
        waitFor(() -> RankingStoreHandler.instance().isLoadedFromDB());
        RankingStore store = RankingStore.instance();

        // A store without a snapshot of its own is saved on a commit that changed it, not only on
        // the first one.
        for (long time : new long[] {1000L, 2000L, 3000L}) {
            store.setLastSyncDate(new Date(time));
            store.commit();
            waitFor(() -> {
                Realm realm = Realm.getDefaultInstance();
                try {
                    RealmResults<RankingStoreDBModel> rows = realm.where(RankingStoreDBModel.class).findAll();
                    return rows.size() == 1 && rows.get(0).getLastSyncDate() != null
                            && rows.get(0).getLastSyncDate().getTime() == time;
                } finally {
                    realm.close();
                }
            });
        }
    }

    private static RealmResults<DashboardStoreDBModel> rows() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(DashboardStoreDBModel.class).findAll();
        } finally {
            realm.close();
        }
    }

    /**
     * Runs the main looper until the condition holds; the DB work runs on background threads and
     * the batch timer writes queued saves every 10 s.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
