package com.pelraro.hehahealth.ui.walkingnextui.dashboard.dashboardsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.api.task.setting.SettingType;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DashboardStore.Holder;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper.SimpleItemTouchHelperCallback;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;


/**
 * On the dashboard settings, a card dragged below the next one and a card switched off are
 * saved to the member's settings on the server when the edit is completed.
 */
public class DashboardSettingTest extends ServerTestBase {
    @Test
    public void reorderAndHideAreSaved() throws Exception {
        StandInServer.Account me = signIn("852", "61230405", "abc123");
        // As the register password screen does: a new member gets the default cards.
        Action displaySet = new Action(Action.ActionType.UPDATE_DASHBOARD_DISPLAY_SET);
        displaySet.addPayload(Payload.DisplaySet, DashboardStore.DisplaySet.DEFAULT);
        displaySet.addPayload(Payload.IgnoreAPICall, true);
        Dispatcher.instance().dispatch(displaySet);
        // The drag needs at least two cards, so the test waits until the store's display order
        // holds more than one.
        await(() -> DashboardStore.instance().getDisplayOrderCopy().size() > 1 ? true : null);

        DashboardSettingActivity settings = Robolectric.buildActivity(DashboardSettingActivity.class).setup().visible().get();
        // Idling the main looper runs posted work, so the fragment and the list rows exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DashboardReorderFragment fragment = (DashboardReorderFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(DashboardReorderFragment.class.getSimpleName());
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recycler_view);
        DashboardSettingAdapter adapter = (DashboardSettingAdapter) list.getAdapter();
        // The holders are taken before the move, so first and second keep naming the original top
        // two cards.
        Holder first = adapter.getDisplayHolder().get(0);
        Holder second = adapter.getDisplayHolder().get(1);

        // The first card is dragged one row down, then switched off.
        new SimpleItemTouchHelperCallback(adapter).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        ((DashboardSettingItemView) list.findViewHolderForAdapterPosition(1).itemView).findViewById(R.id.switch1).performClick();
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_dashboard_complete));

        // The wait ends once the server account has the order key; its value is a JSON array of
        // strings, compared below with Holder.toString().
        String order = await(() -> me.settings.get(SettingType.Key.DASHBOARD_ORDER.toString()));
        JsonArray saved = new JsonParser().parse(order).getAsJsonArray();
        // The saved order string is passed as the failure message, so a wrong order shows up in
        // the report.
        assertTrue(order, indexOf(saved, second) < indexOf(saved, first));
        JsonObject shown = new JsonParser().parse(me.settings.get(SettingType.Key.DASHBOARD_USER_SHOW_OPTION.toString())).getAsJsonObject();
        assertEquals(false, shown.get(first.value()).getAsBoolean());
        assertTrue(settings.isFinishing());
    }

    /**
     * Returns -1 when the holder is absent. If both cards were missing, -1 < -1 is false, so the
     * order check fails.
     */
    private static int indexOf(JsonArray array, Holder holder) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(holder.toString())) return i;
        }
        return -1;
    }
}
