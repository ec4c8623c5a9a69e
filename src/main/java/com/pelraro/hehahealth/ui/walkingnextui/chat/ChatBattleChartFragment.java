/*
 * Shows the ranking of one battle: the time left, the start and end times, and the member list as
 * sorted by BattleStore. The battle id comes from the fragment arguments. getStateFromStore packs
 * the battle's times, its sorted members and the app's last update info into a JSONObject.
 * onStateChangedFunction compares that snapshot with the previous one, so the views and the
 * analytics screen visit change only when the data does. While resumed, the fragment listens to
 * BattleStore and AppStateStore, and every notification is posted to the main looper before the
 * comparison runs.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.request.chat.GetBattleMembersRequest;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.flux.store.AppStateStore;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatBattleChartAdapter;
import com.pelraro.hehahealth.utility.DateUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBattleChartFragment extends BaseFragment implements Store.StateChangeListener
{
    public static final String BATTLE_ID_ARG = "battleId";
    protected ListView listView;
    private ChatBattleChartAdapter adapter;
    /**
     * Set once the end time has passed and never cleared within this fragment; it selects the
     * "_finished_ranking" screen suffix.
     */
    private boolean _battleFinished = false;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    TextView leftTimeTextView, startTimeTextView, endTimeTextView;
    /**
     * Stays 0 when the arguments are missing or lack BATTLE_ID_ARG.
     */
    int battleId;

    /**
     * Null until the first successful refresh, so closing the screen before then logs the event
     * with a null screen name.
     */
    private String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            if(args.containsKey(BATTLE_ID_ARG))
            {
            battleId = args.getInt(BATTLE_ID_ARG);
        }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class may supply the view; the battle chart layout is inflated only when it
        // does not.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(view == null)
        {
            view = inflater.inflate(R.layout.fragment_chat_battlt_chart, container, false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        my_toolbar              = (Toolbar) view.findViewById(R.id.my_toolbar);
        listView                = (ListView) view.findViewById(R.id.listView);
        leftTimeTextView        = (TextView) view.findViewById(R.id.textView_leftTime);
        endTimeTextView         = (TextView) view.findViewById(R.id.textView_endTime);
        startTimeTextView       = (TextView) view.findViewById(R.id.textView_startTime);


        View button_close = view.findViewById(R.id.button_close);
        if(button_close != null)
        {
            button_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    button_close();
                }
            });
        }

        // initView comes after the views are found because it attaches the adapter to listView.
        // The adapter must exist before onResume triggers the first refresh.
        initStatusBar();
        initActionBar();

        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == android.R.id.home)
        {
            onHomeClick();

            consumed = true;
        }
        else
        {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    public void button_close()
    {
        // Closes by popping the activity's fragment back stack rather than by finishing the
        // activity.
        getActivity().getSupportFragmentManager().popBackStack();

        //Ga
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "chat_room");
    }

    protected void initView() {
        adapter = new ChatBattleChartAdapter(getActivity());
        listView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();

        BattleStore.instance().subscribe(this);
        AppStateStore.instance().subscribe(this);

        // Refreshes at once so the screen shows the store's current data even if no notification
        // arrives.
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        BattleStore.instance().unsubscribe(this);
        AppStateStore.instance().unsubscribe(this);
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // The refresh is posted twice, so it runs on the main thread one more queue turn after the
        // outer post.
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

    public void onStateChangedFunction()
    {
        // jsonBattleObject is replaced before the redraw, so a snapshot that fails to draw is not
        // retried until the store data changes again.
        JSONObject oldObj = jsonBattleObject;

        JSONObject newObj = getStateFromStore();
        boolean isSame = DeepEquals.deepEquals(oldObj, newObj);
        jsonBattleObject = newObj;
        try
        {
            // When the battle is absent the snapshot has no keys; if that differs from the
            // previous snapshot, getLong throws and the catch leaves the views as they were.
            if (!isSame)
            {
                long battle_Start_Time_Milli = newObj.getLong("battle_start_time_milli");
                long battle_End_Time_Milli = newObj.getLong("battle_end_time_milli");

                Date battle_Start_Time = new Date(battle_Start_Time_Milli);
                Date battle_End_Time = new Date(battle_End_Time_Milli);

                if(battle_End_Time.before(new Date()))
                {
                    _battleFinished = true;
                }

                // 換算自訂規格
                Date now = new Date();
                // Stays 0 before the start and after the end, so both of those cases show 0 hours
                // and 0 minutes.
                long timeToFinishMS = 0; // Ms
                if(battle_End_Time.after(now) && battle_Start_Time.before(now)){
                    // 結束時間未到 & 起始時間已到
                    timeToFinishMS = battle_End_Time_Milli - now.getTime(); // Ms
                }
                // Example: 98,100,000 ms left gives 27 hours and 1635 min % 60 = 15
                // minutes. Whole days are counted in the hours.
                int hours = (int) (timeToFinishMS / (1000*60*60));
                int minutes = (int) (timeToFinishMS / (1000*60) % 60);
                leftTimeTextView.setText( getString(R.string.battle_remaining_time_title_label_android, hours, minutes));


                startTimeTextView.setText( getString(R.string.battle_start_time_title_label, DateUtil.formatChatBattleChartDate(getContext(), battle_Start_Time)) );
                endTimeTextView.setText( getString(R.string.battle_finish_time_title_label, DateUtil.formatChatBattleChartDate(getContext(), battle_End_Time)) );

                // Read back under the same key that getStateFromStore stored the list with.
                ArrayList<BattleMemberInfo> memberList = (ArrayList) newObj.get("battle_members_info");

                adapter.updateData(memberList);

                // Exactly two members make the screen a one-on-one battle, and any other count
                // makes it a group battle. Example: two members after the end time give
                // "1on1_battle_finished_ranking".
                if(memberList.size() == 2)
                {
                    screenName = "1on1_battle";
                }
                else
                {
                    screenName = "group_battle";
                }

                if(_battleFinished == false)
                {
                    screenName += "_in_progress_ranking";
                }
                else
                {
                    screenName += "_finished_ranking";
                }

                //Ga
                GoogleAnalyticsHandler.instance().visitScreen(screenName);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The previous snapshot. It starts empty, so the first snapshot that contains a battle always
     * counts as a change.
     */
    JSONObject jsonBattleObject = new JSONObject();
    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jsonObject = new JSONObject();
        try
        {
            Battle battle = BattleStore.instance().getBattleWithId(false, battleId);
            if(battle != null)
            {
                // The member request is built from the battle's relation type and id and passed to
                // the store together with the battle id when reading the sorted members.
                GetBattleMembersRequest request = new GetBattleMembersRequest(battle.getRelationType(), battle.getId());
                ArrayList<BattleMemberInfo> memberList = BattleStore.instance().getSortedMemberInfosCopyWithBattleId(battle.getId(), false, request);

                jsonObject.put("battle_start_time_milli", battle.getStartTime().getTime());
                jsonObject.put("battle_end_time_milli", battle.getEndTime().getTime());
                jsonObject.put("battle_members_info", memberList);
                // Including the last update info means a change in app state alone makes the new
                // snapshot differ from the old one and triggers a redraw.
                jsonObject.put(Payload.UpdateInfo.key, AppStateStore.instance().getLastUpdateInfoCopy());
            }

        }
        catch(JSONException jsonException)
        {
            jsonException.printStackTrace();
        }
        // If the battle is missing or a put fails, the object is returned as filled so far, which
        // may be empty.
        return jsonObject;
    }

    private ArrayList<BattleMemberInfo> getMockMemberDate()
    {
        ArrayList<BattleMemberInfo> arrayList = new ArrayList<>();

        String[] names = {"朱美", "Mary", "我", "大媽", "董老師", "全解", "拔絲地瓜", "小倩", "高飛", "愛妃"};

        int[] steps = {90000, 60000, 30000, 12340, 8200, 7200, 6200, 520, 420, 320};

        for(int i = 0; i < names.length; i++)
        {
            BattleMemberInfo m = new BattleMemberInfo();
            m.setDisplayName(names[i]);
            m.setSteps(steps[i]);
            m.setRank(i + 1);
            arrayList.add(m);
        }
        return arrayList;
    }
}
