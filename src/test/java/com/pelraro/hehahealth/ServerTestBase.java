package com.pelraro.hehahealth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.flux.Action;
import com.pelraro.db.DBManager;
import com.pelraro.db.realm.RealmManager;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Base of the job tests: starts the stand-in server on a free port, points the app at it through the
 * {@code hehahealth.server} setting, and waits for answers while running the main looper. One server serves
 * every test of a Robolectric sandbox, since parts of the app keep their host from the first use; tests use
 * their own numbers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    private static StandInServer shared;
    private static final ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "idle-watchdog");
        thread.setDaemon(true);
        return thread;
    });
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        synchronized (ServerTestBase.class) {
            if (shared == null) shared = StandInServer.start(0);
        }
        System.setProperty("hehahealth.server", shared.getUrl());
        server = shared;
    }

    /**
     * Settles the app, then runs the main looper until the database queue is empty and the dispatcher has no task
     * running: the queues outlive the test, Robolectric drops the main looper's messages between tests, and a task
     * whose end was dropped would hold its queue for good (the database queue's timer also starts its batched writes
     * at any moment).
     */
    @After
    public void finishRunningTasks() throws Exception {
        settle();
        Field db = DBManager.class.getDeclaredField("_dbActionQueue"), dispatch = Dispatcher.class.getDeclaredField("_dispatching");
        db.setAccessible(true);
        dispatch.setAccessible(true);
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); System.nanoTime() < end && (!((List<?>) db.get(RealmManager.instance())).isEmpty()
                || dispatch.getBoolean(Dispatcher.instance()) && Dispatcher.instance().isAllStoreReady()); Thread.sleep(20)) {
            runLooper();
        }
    }

    /**
     * Runs the main looper and its clock for 100 ms. A frame moves the clock on to the next frame, so a screen that
     * animates without end would keep one idle running for good: after 10 s of real time the frames are held to the
     * clock (as {@code ShadowChoreographer.setPaused} does), and the idle ends.
     */
    protected static void runLooper() {
        ScheduledFuture<?> hold = watchdog.schedule(() -> ShadowChoreographer.setPaused(true), 10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        hold.cancel(false);
    }

    /** Runs the main looper (and its clock, for tasks posted with a delay) until {@code value} gives non-null. */
    public static <T> T await(Callable<T> value) throws Exception {
        return await(30, value);
    }

    /** As {@link #await(Callable)}, for answers that take longer (band queues, batched database writes). */
    public static <T> T await(int seconds, Callable<T> value) throws Exception {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds); System.nanoTime() < end; Thread.sleep(20)) {
            runLooper();
            T v = value.call();
            if (v != null) return v;
        }
        throw new AssertionError("timed out");
    }

    /**
     * Runs the main looper (and its clock) for two seconds: the app's dispatcher outlives a test, and the actions
     * still in flight finish on this test's looper.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            runLooper();
            Thread.sleep(20);
        }
    }

    /** Creates an account through the sdk, as RegisterVerifyActivity and RegisterPasswordActivity do. */
    protected StandInServer.Account register(String area, String mobile, String password) throws Exception {
        if (server.findAccount(area, mobile) != null) return server.findAccount(area, mobile);
        HeHaManager.getInstance().verifyMobile(area, mobile, false, new APIResponseTask(failOnError()));
        String code = await(() -> server.smsCodes.get(area + "-" + mobile));
        HeHaManager.getInstance().verifyCode(area, mobile, code, new APIResponseTask(failOnError()));
        await(() -> server.smsCodes.get(area + "-" + mobile) == null ? true : null);
        HeHaManager.getInstance().setPassword(area, mobile, password, false, new APIResponseTask(failOnError()));
        StandInServer.Account account = await(() -> server.findAccount(area, mobile));
        // the server holds the member before it answers: wait until the app took the answer's session, so that it
        // cannot land after (and overwrite) the session of a member registered next
        await(() -> account.id.equals(HeHaManager.getInstance().userId) ? true : null);
        return account;
    }

    /** Registers, then signs the app in as that member (not a guest) with its API queue running. */
    protected StandInServer.Account signIn(String area, String mobile, String password) throws Exception {
        StandInServer.Account account = register(area, mobile, password);
        await(() -> account.id.equals(HeHaManager.getInstance().userId) ? true : null);
        WalkingManager.getInstance().setIsGuest(false);
        WalkingManager.getInstance().updateUserStatus(RuntimeEnvironment.getApplication());
        // As the login screens do once the member is fetched: the self profile takes the member id.
        UserProfile self = UserProfileStore.instance().getSelfProfileCopy();
        self.setId(account.id);
        self.setGuest(false);
        Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PROFILE);
        action.addPayload(Payload.UserProfile, self);
        action.addPayload(Payload.IgnoreAPICall, true);
        Dispatcher.instance().dispatch(action);
        ApiManager.instance().startService();
        return account;
    }

    /** Whether the server holds an hour of the member's steps with this count (read under the server's lock). */
    protected boolean hasStepHour(StandInServer.Account me, long steps) {
        synchronized (server) {
            for (JsonObject h : me.stepHours) if (h.get("steps").getAsLong() == steps) return true;
        }
        return false;
    }

    /** The hour now running, moved by {@code dayOffset} days, with {@code steps}. */
    protected static JsonObject stepHour(StandInServer.Account me, int dayOffset, int steps) {
        Calendar hour = Calendar.getInstance();
        hour.add(Calendar.DATE, dayOffset);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        JsonObject record = new JsonObject();
        for (String key : new String[]{"walking_time", "created_at", "updated_at"}) {
            record.addProperty(key, DateUtil.formatServerDetailedDate(hour.getTime()));
        }
        record.addProperty("steps", steps);
        record.addProperty("calories", 120);
        record.addProperty("distance", 3000);
        record.addProperty("duration", 40);
        record.addProperty("step_type", 1);
        record.addProperty("device_type", 2);
        record.addProperty("device_id", "QI-TEST");
        record.addProperty("member_id", me.id);
        return record;
    }

    protected static APICallback failOnError() {
        return new APICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(APIException e) {
                throw new AssertionError(e.errorCode);
            }
        };
    }
}
