/*
 * Drives the app's RealmManager under Robolectric. Each test takes the manager with an emptied
 * database, queues DBActionQueueItem actions, then runs the main looper through waitFor until the
 * row count or a listener's result shows the outcome. count opens and closes its own default Realm
 * on each call, and both tests call reset at their end so the next one starts from no rows.
 */
package com.pelraro.db.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBConfig;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A create inserts new rows only: a batch holding a primary key that is already stored fails as a
 * whole and is reported as DB_ERROR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmManagerTest {

    @Test
    public void createOfAStoredPrimaryKeyFailsTheWholeBatch() throws Exception {
        RealmManager manager = startedManager();

        manager.queue(new DBActionQueueItem(DBManager.Action.CREATE, model("stored")));
        // Waits until the stored row is written, so the later batch meets a key already in the
        // database rather than sharing a write with it.
        waitFor(() -> count() == 1);

        ArrayList<DashboardStoreDBModel> batch = new ArrayList<>();
        batch.add(model("new"));
        // The clashing key comes second, after a new one; the count of 1 asserted below shows the
        // new row was not kept either.
        batch.add(model("stored"));
        DBActionQueueItem create = new DBActionQueueItem(DBManager.Action.CREATE, batch);
        // AtomicReference gives the anonymous listener a holder it can set, since the locals it
        // captures must be effectively final.
        final AtomicReference<DBProcessListener.Error> failure = new AtomicReference<>();
        create.addListener(new DBProcessListener() {
            public void onProcessSuccess(DBActionQueueItem item, Object result) {
            }

            public void onProcessFailed(DBActionQueueItem item, Error error) {
                failure.set(error);
            }

            public void onProcessStarted(DBActionQueueItem item) {
            }

            public void onProcessFinished(DBActionQueueItem item) {
            }
        });
        manager.queue(create);
        // Only onProcessFailed records anything, so a batch that succeeds leaves this wait to time
        // out.
        waitFor(() -> failure.get() != null);

        assertEquals(DBProcessListener.Error.DB_ERROR, failure.get());
        assertTrue(failure.get().getException() instanceof RealmPrimaryKeyConstraintException);
        assertEquals(1, count());
        manager.reset();
    }

    @Test
    public void createQueuedAfterAnUpdateIsWritten() throws Exception {
        RealmManager manager = startedManager();
        // A stopped manager drops what is queued and is idle again, whatever an earlier test left.
        manager.stopService();
        manager.queue(new DBActionQueueItem(DBManager.Action.UPDATE, model("dropped")));
        manager.startService();

        manager.queue(new DBActionQueueItem(DBManager.Action.UPDATE, model("updated")));
        manager.queue(new DBActionQueueItem(DBManager.Action.CREATE, model("created")));
        // With the earlier update dropped, two rows can only come from the update and the create
        // queued behind it, so the wait times out if the create is never written.
        waitFor(() -> count() == 2);
        manager.reset();
    }

    /** The app's Realm manager on this test's application, with an empty database. */
    private static RealmManager startedManager() {
        RealmManager manager = RealmManager.instance();
        manager.setApplicationContext(RuntimeEnvironment.getApplication());
        manager.init(new DBConfig().setVersion(4L));
        // Runs after init so that rows left by an earlier test in the same database are cleared.
        manager.reset();
        return manager;
    }

    private static DashboardStoreDBModel model(String appDbId) {
        DashboardStoreDBModel model = new DashboardStoreDBModel();
        model.setAppDbId(appDbId);
        return model;
    }

    private static int count() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(DashboardStoreDBModel.class).findAll().size();
        } finally {
            // Closing in finally releases this instance even when the query throws.
            realm.close();
        }
    }

    /**
     * Runs the main looper until the condition holds; queued creates are written by the batch
     * timer every 10 s.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            // The 30000 ms deadline is checked before each round, so a condition that is never met
            // fails here after about 30 s.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping 20 ms between idles gives work off the main looper time to run before the
            // condition is checked again.
            Thread.sleep(20);
        }
    }
}
