/*
 * Renders the dashboard's breath-training card: a RelativeLayout that inflates its own layout and
 * shows either a score arc with average heart rate or a button panel, plus a swipe-out drawer of
 * horizontal menu actions. While its window is visible it subscribes to BreathTrainingStore. Each
 * store notification posts a refresh to the main thread, which reads the averaged record for the
 * current date, compares it with the last snapshot and switches modes. Drawer items and the two
 * panel buttons lead into the same private actions (tutorial, start training, records, share).
 * setDate picks the day and refreshes when the calendar day changes.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.breathindicator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.share.UpdateShareInfoRequest;
import com.pelraro.hehahealth.api.task.share.UpdateShareInfoTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.Share;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.BaseTheme;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathMainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardMenuType;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.ButtonDrawerIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.DrawerMenuAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenu;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenuFinder;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.hehahealth.utility.WebBrowserUtil;
import com.pelraro.hehahealth.utility.breath.BreatheTrainingUtil;
import com.pelraro.libcore.Logger;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BreathIndicator extends RelativeLayout implements Store.StateChangeListener, DrawerMenuAdapter.DrawerMenuListener {

    /**
     * Passed as both of the first two arguments of every logEvent call in this class.
     */
    private String screenName = "dashboard";
    protected final static ThemeManager.ThemeType COLOR_THEME_TYPE = ThemeManager.ThemeType.BLUE;

    protected BaseTheme colorTheme;
    protected ImageView iv_icon;
    protected TextView tv_col_1_title;
    protected TextView tv_col_1_value;
    protected TextView tv_title;

    protected DrawerLayout drawer_layout;
    protected RecyclerView rv_right_menu_container;
    protected DrawerMenuAdapter adapter;
    protected SeekArcMenuFinder breathMenuFinder;

    protected ButtonDrawerIndicator button_indicator;
    protected BreathSeekArcIndicator seekarc_indicator;

    /**
     * The day being shown. It defaults to now, is the key for the store query, decides between
     * start buttons and the empty message in changeMode, and is sent as created_at by share.
     */
    private Date date = new Date(System.currentTimeMillis() );

    /**
     * Cached copies of what is displayed, kept so share can send them. resetValue sets both back
     * to 0 in no-data mode.
     */
    protected int _score = 0;
    protected int _heartRate = 0;

    private boolean hasData = false;

    /**
     * Only the adapter and menu finder are built here. Child views do not exist until
     * onFinishInflate inflates the layout.
     */
    public BreathIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        adapter = new DrawerMenuAdapter( getContext() );
        breathMenuFinder = new BreathMenuFinderImpl();
    }

    @Override
    public void onFinishInflate() {
        // The inflate must come before initView, because every findViewById there looks up a child
        // of this layout.
        inflate( getContext(), R.layout.dashboard_breath_indicator, this );
        initView();
        super.onFinishInflate();
    }

    /**
     * initColor must run first, since initHolder, initDrawer and initButtonView all read
     * colorTheme. changeMode(false) runs last because it touches seekarc_indicator and
     * button_indicator. The card therefore starts in no-data mode until the first store refresh
     * finds a record.
     */
    protected void initView(){
        iv_icon = ( ImageView ) findViewById( R.id.iv_icon );
        tv_col_1_value = ( TextView ) findViewById( R.id.tv_col_1_value );
        tv_col_1_title = ( TextView ) findViewById( R.id.tv_col_1_title );
        button_indicator = ( ButtonDrawerIndicator ) findViewById( R.id.button_indicator );
        tv_title = ( TextView ) findViewById( R.id.tv_title );

        rv_right_menu_container = ( RecyclerView ) findViewById( R.id.rv_right_menu_container);
        seekarc_indicator = ( BreathSeekArcIndicator ) findViewById( R.id.seekarc_indicator );
        drawer_layout = ( DrawerLayout ) findViewById( R.id.drawer_layout );

        initColor();
        initHolder();
        initDrawer();
        initButtonView();
        changeMode(false);

        // set on click listener
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "hrv");
            }
        });

        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide( View drawerView, float slideOffset ) {
            }

            @Override
            public void onDrawerOpened( View drawerView ) {
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "swipe", "breath_swipe");
            }

            @Override
            public void onDrawerClosed( View drawerView ) {
            }

            @Override
            public void onDrawerStateChanged( int newState ) {
                // Disallow Drawer to intercept touch events.
                if( newState == DrawerLayout.STATE_DRAGGING ){
                    // requestDisallowInterceptTouchEvent sets the flag on the drawer and passes it
                    // to each ancestor, so no scrolling parent takes over the gesture mid-drag.
                    // Every other state clears it again.
                    drawer_layout.requestDisallowInterceptTouchEvent( true );
                }
                // Allow Drawer to intercept touch events.
                else {
                    drawer_layout.requestDisallowInterceptTouchEvent( false );
                }
            }
        });
    }

    private void initColor(){
        colorTheme = ThemeManager.getInstance( COLOR_THEME_TYPE );
    }

    private void initHolder(){
        iv_icon.setImageResource( R.drawable.dashboard_icon_breath );
        tv_title.setText(R.string.dashboard_main_breathing_training_brething_training_label);
        tv_title.setTextColor(getResources().getColor(colorTheme.getColorPrimaryDark2ResId()));
        tv_col_1_title.setText(R.string.dashboard_main_breathing_training_average_bpm_label );
    }

    /**
     * The adapter must get its listener and drawer before use. The menu strip's width is 80dp per
     * item at the moment of this call, for example 4 items give 320dp, converted to pixels by
     * dp2px.
     */
    private void initDrawer(){
        adapter.setDrawerMenuListener( this );
        rv_right_menu_container.setBackgroundColor( getResources().getColor( colorTheme.getColorPrimaryDark2ResId() ) );
        rv_right_menu_container.setLayoutManager( new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false ) );
        rv_right_menu_container.setAdapter( adapter );
        adapter.setDrawerLayout( drawer_layout );
        int numberOfMenu = adapter.getItemCount();
        ViewGroup.LayoutParams lp = rv_right_menu_container.getLayoutParams();
        lp.width = dp2px( numberOfMenu * 80 );
        rv_right_menu_container.setLayoutParams( lp );
    }

    /**
     * The left button runs the same action as the GUIDE menu item, and the right button the same
     * as PROCESS. The empty message set here is what changeMode shows for days other than today.
     */
    private void initButtonView(){
        button_indicator.setLeftButtonText( R.string.dashboard_main_hrv_beginner_guide_button , getResources().getColor(colorTheme.getColorPrimaryDark1ResId()));
        button_indicator.setLeftBackground( R.drawable.greenoutline_btn );
        button_indicator.setLeftIcon( R.drawable.breath_tips_icon );
        button_indicator.setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                watchTutorial();
            }
        });

        button_indicator.setRightButtonText( R.string.dashboard_main_breathing_trainning_start_trainining_button , getResources().getColor(R.color.white) );
        button_indicator.setRightBackground( R.drawable.green_btn );
        button_indicator.setRightIcon( R.drawable.dashboard_breath_btn );
        button_indicator.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                processBreathTraining();
            }
        });

        button_indicator.setEmptyMessage( R.string.dashboard_main_breath_training_no_breath_training_record_label );
    }

    /**
     * Without data, the arc is hidden and the panel is shown. The panel offers the start buttons
     * only when date falls on today; any other day gets the empty message, for example a past day
     * with no record. Shown values are then cleared. With data, the arc is shown and the panel
     * hidden.
     */
    public void changeMode( boolean hasData ){
        this.hasData = hasData;
        if( !hasData ){
            seekarc_indicator.setVisibility(View.GONE);
            if( DateUtil.isSameDay( date, new Date( System.currentTimeMillis() ) ) ){
                button_indicator.showButtons();
            }else{
                button_indicator.showEmptyMessage();
            }
            button_indicator.setVisibility(View.VISIBLE);
            resetValue();
        }else {
            seekarc_indicator.setVisibility(View.VISIBLE);
            button_indicator.setVisibility(View.GONE);
        }
    }

    public void setDate( Date date ){
        // The comparison uses the old date before it is overwritten. A new time on the same
        // calendar day only updates the field and does not query the store.
        boolean isSameDay = DateUtil.isSameDay( date, this.date );
        this.date = date;
        if( !isSameDay ){
            onDateChanged();
        }
    }

    public boolean isHasData(){
        return this.hasData;
    }

    public void setBreathScore( int score ){
        _score = score;
        seekarc_indicator.setBreathScore( score );
    }

    /**
     * The value goes into _heartRate for share and into the text under the average-bpm title.
     */
    public void setHeartHRV( int heart_rate ){
        _heartRate = heart_rate;
        tv_col_1_value.setText( "" +  heart_rate );
    }

    /**
     * Masks off the top byte, so an ARGB color loses its alpha: 0xFF336699 gives "336699".
     * Integer.toHexString does not pad, so 0xFF0000FF gives "ff".
     */
    public String changeToHexString(int n)  {
        return Integer.toHexString(0xFFFFFF & n);
    }

    public boolean isMenuOpen(){
        return drawer_layout.isDrawerOpen( rv_right_menu_container );
    }

    public void setDrawerLayoutOnTouchListener( OnTouchListener otl ){
        drawer_layout.setOnTouchListener( otl );
    }

    private int dp2px( int dp ){
        // The cast truncates any fraction. For example, 80dp at density 2.0 gives 160px.
        int px = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics() );
        return px;
    }

    public void closeDrawer(){
        drawer_layout.closeDrawers();
    }

    //////////////////////////////////////
    // Subscribe to the store while the window is visible
    @Override
    protected void onWindowVisibilityChanged( int visibility ){
        // Subscribing alone would miss changes made while the card was hidden. The immediate
        // onStateChanged call brings the view up to date. Unsubscribing when hidden stops
        // refreshes for an invisible card.
        if( visibility == View.VISIBLE ){
            BreathTrainingStore.instance().subscribe( this );
            onStateChanged();
            Logger.log( "onWindowVisibilityChanged + visible" );
        }else{
            BreathTrainingStore.instance().unsubscribe( this );
            Logger.log( "onWindowVisibilityChanged + inVisible" );
        }
        super.onWindowVisibilityChanged( visibility );
    }

    /**
     * The last snapshot applied to the view. It starts null, so the first comparison in
     * onStateChangedFunction finds a difference.
     */
    private JSONObject _state;

    /**
     * If the store returns null, JSONObject.put removes the key rather than storing null. The
     * snapshot is then empty, which onStateChangedFunction treats as no data.
     */
    private JSONObject getStateFromStore(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put( Payload.BreathTrainingData.key, BreathTrainingStore.instance().getAverageBTDayRecord( date ) );
        }catch ( JSONException e ){ e.printStackTrace(); }
        return jsonObject;
    }

    public void onDateChanged(){
        onStateChanged();
    }

    @Override
    public void onStateChanged() {
        // Posting to the main looper means the view work runs on the main thread whichever thread
        // calls this. It also runs after the current message instead of inside it.
        handler_.post( new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        } );

    }

    /**
     * Field initializers run before the constructor body, so the handler already exists when the
     * first window visibility callback reaches onStateChanged.
     */
    private Handler handler_ = new Handler( Looper.getMainLooper() );

    /**
     * A changed snapshot is cached and applied. A record with a final record switches to data mode
     * and shows its score and heart rate; a record without one, or no record at all, switches to
     * no-data mode.
     */
    private void onStateChangedFunction(){
        JSONObject currentState = _state;
        JSONObject latestState = getStateFromStore();
        // An unchanged snapshot skips the update.
        if ( !DeepEquals.deepEquals(currentState, latestState)) {
            _state = latestState;
            try{
                if( latestState.has( Payload.BreathTrainingData.key )){ // get record
                    // The value under this key is the record object that getStateFromStore put in,
                    // so the cast gets it back as is.
                    BreathTrainingRecord latestBreathRecord = ( BreathTrainingRecord ) latestState.get( Payload.BreathTrainingData.key );
                    if( latestBreathRecord != null ){
                        // if has average record
                        if (latestBreathRecord.getFinalRecord() != null ){
                            changeMode(true);
                            Logger.log("comehere has data");
                            setBreathScore(latestBreathRecord.getFinalRecord().getScore());
                            setHeartHRV(latestBreathRecord.getFinalRecord().getHeartRate());
                        }
                        // else show default page
                        else {
                            Logger.log("comehere no data");
                            changeMode( false );
                        }
                    }
                }else{
                    changeMode( false );
                }
            }catch ( JSONException e ){
                changeMode( false );
                e.printStackTrace();
            }
        }
        else{
            // When two days both lack a record, their empty snapshots compare equal. Calling
            // changeMode(false) again still lets the panel switch between start buttons and empty
            // message after setDate.
            if( !latestState.has( Payload.BreathTrainingData.key ))
                changeMode( false );
        }
    }

    /////////////////////////////////////
    // Menu drawer listener
    @Override
    public DashboardMenuType getType() {
        return DashboardMenuType.MENU_BREATH;
    }

    @Override
    public List<SeekArcMenu> loadMenu() {
        return breathMenuFinder.findAll();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions 0–3 match the order of BreathMenuFinderImpl's entries: tutorial, start,
        // records, share. Any other position gives null and is ignored.
        BreathMenuType type = BreathMenuType.getType( position );
        if( type != null ) {
            switch (type) {
                case GUIDE:
                    watchTutorial();
                    break;
                case PROCESS:
                    processBreathTraining();
                    break;
                case RECORD:
                    checkRecords();
                    break;
                case SHARE:
                    share();
                    break;
            }
        }
    }

    /////////////////////////////////////
    // Util Section Action
    private void watchTutorial(){
        WebBrowserUtil.openUrl(getContext(), getContext().getString(R.string.breath_training_webview_url_tutorial));
        // send google analytics
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "breath_instruction");
    }

    private void processBreathTraining(){
        // The analytics event is logged only when startBreatheTraining reports that training
        // began.
        boolean btStarted = BreatheTrainingUtil.startBreatheTraining( getContext() );
        if( btStarted ) {
            // send google analytics start breath training
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "breath_training");
        }

    }

    private void checkRecords(){
        // Opens BreathMainActivity with the extra "input" set to 0.
        Intent intent = new Intent(getContext(), BreathMainActivity.class);
        intent.putExtra("input", 0);
        getContext().startActivity( intent );
        // send google analytics breath record
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "breath_record");
    }

    /**
     * getType maps positions with its own switch and does not read the value field.
     */
    private enum BreathMenuType {
        GUIDE( 0 ),
        PROCESS( 1),
        RECORD( 2 ),
        SHARE( 3 );

        private final int value;

        BreathMenuType( int value ){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        public static BreathMenuType getType( int value ){
            BreathMenuType type = null;
            switch ( value ){
                case 0 : type = GUIDE; break;
                case 1 : type = PROCESS; break;
                case 2 : type = RECORD; break;
                case 3 : type = SHARE; break;
            }
            return type;
        }
    }

    //////////////////////////////////////
    // function for share
    private void share(){

        try {
            JSONObject shareInfo = new JSONObject();
            shareInfo.put( "created_at", DateUtil.convertDateToISOString( date ) );
            shareInfo.put( "score", _score );
            shareInfo.put("heart_rate", _heartRate);
            shareInfo.put( "member_id", WalkingManager.getInstance().userId );

            UpdateShareInfoTask apiTask = new UpdateShareInfoTask( getContext() );
            apiTask.setListener(new Share.UpdateShareInfoTaskListener() {
                @Override
                public void onUrlGet(String shareUrl) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            DialogUtil.hideLoading(getContext());

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                            getContext().startActivity(sendIntent);
                        }
                    });
                }

                @Override
                public void onShareFailed() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(getContext());
                        }
                    });
                }
            });
            apiTask.setRequest(new UpdateShareInfoRequest(Share.ShareType.BREATH_TRAINING_DASHBOARD.value(), shareInfo.toString()));
            ApiManager.instance().addRequest(apiTask);

            DialogUtil.showLoading( getContext() );

        } catch ( JSONException e) {
            e.printStackTrace();
        }

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "hrv_share");
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "breath_share");

    }

    ////////////////////////////////////////
    // when data is not available
    private void resetValue(){
        // The displayed value, _score and _heartRate are all reset.
        _score = 0;
        _heartRate = 0;
        // The dash replaces the number. The arc's progress is left untouched because changeMode
        // has just hidden the arc.
        tv_col_1_value.setText( "-" );
    }
}
