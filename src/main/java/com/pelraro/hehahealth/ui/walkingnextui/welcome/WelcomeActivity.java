/*
 * Shows a full-screen welcome pager, then hands off to login. Each page pairs a title and a
 * description from the string arrays with an image from imageIds, and a row of dots tracks the
 * current page. Pressing start launches the API service and then opens LoginActivity after the
 * full-screen flag is cleared. Builds other than release show the build type, branch and commit
 * date in a debug label. Analytics record the screen, each page shown and the start click.
 */
package com.pelraro.hehahealth.ui.walkingnextui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.BuildConfig;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.login.LoginActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.utility.GitInfoProvider;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    protected TextView btn_start;
    protected TextView debugText;

    protected ViewGroup ll_indicator;
    protected ViewPager mViewPager;

    /**
     * One dot per page, in page order, so a pager position indexes the matching dot.
     */
    private ImageView[] dots;
    /**
     * Page i uses imageIds[i], so the titles array can have at most four entries, and descriptions
     * needs at least as many entries as titles.
     */
    private int[] imageIds = new int[]{R.drawable.welcome_screen_1,R.drawable.welcome_screen_2,R.drawable.welcome_screen_3,R.drawable.welcome_screen_4};

    private String screenName = "welcome";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because
        // Android rejects requestWindowFeature once content has been added.
        initData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_main);

        base_toolbar = (CustomizeToolBar)findViewById(R.id.toolbar);
        ll_indicator = (ViewGroup)findViewById(R.id.ll_indicator);
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        debugText = (TextView)findViewById(R.id.debugText);
        btn_start = (TextView) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStartButton();
            }
        });



        initStatusBar();
        initToolBar();
        // init, initViewPager and initDebugText all need the views found above, so they must stay
        // after the findViewById calls.
        init();
        initViewPager();
        initDebugText();
    }

    private void initData(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void init() {
        super.init();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initDebugText(){
        // Any build type other than exactly "release" gets the three-line debug label; release
        // hides it with GONE so it takes no layout space.
        if(!BuildConfig.BUILD_TYPE.equals("release")){
            debugText.setText(BuildConfig.BUILD_TYPE+"\n"+GitInfoProvider.instance().getGitBranch()+"\n"+GitInfoProvider.instance().getCommitDate());
        }else {
            debugText.setVisibility(View.GONE);
        }
    }

    protected void initViewPager(){
        List<WelcomeInfo> list = new ArrayList<WelcomeInfo>();

        String titles[] = getResources().getStringArray(R.array.titles);
        String descriptions[] = getResources().getStringArray(R.array.descriptions);


        // Page count follows the titles array, and the arrays and imageIds are read at the same
        // index i.
        for(int i=0;i < titles.length;i++){
            WelcomeInfo information = new WelcomeInfo();

            information.setImageId(imageIds[i]);
            information.setTitle(titles[i]);
            information.setDescription(descriptions[i]);

            list.add(information);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(this, list);
        mViewPager.setAdapter(adapter);

        //initial dots allocation
        dots = new ImageView[list.size()];

        for(int i = 0; i < list.size(); i++){
            ImageView iv_dot = new ImageView(this);
            // Sizes are raw pixels rather than dp: each dot is 20x20 with 10 on each side, so dot
            // centres sit 40 pixels apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
            params.leftMargin = 10;
            params.rightMargin = 10;
            iv_dot.setLayoutParams(params);
            dots[i] = iv_dot;

            // The first dot starts active to match the pager's initial page 0.
            if(i == 0){
                dots[i].setBackgroundResource(R.drawable.dot_indicator_active);
            }else{
                dots[i].setBackgroundResource(R.drawable.dot_indicator);
            }

            ll_indicator.addView(iv_dot);
        }


        //dots state update
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 is logged as "welcome_1" and page 3 as
                // "welcome_4".
                String pagerScreenName = screenName + "_" + (position + 1);

                // Every dot is reset on each selection, so exactly one dot is active however far
                // the user jumps.
                for(int i = 0; i < dots.length; i++){
                    if(position != i){
                        dots[i].setBackgroundResource(R.drawable.dot_indicator);
                    }else{
                        dots[position].setBackgroundResource(R.drawable.dot_indicator_active);
                    }
                }

                GoogleAnalyticsHandler.instance().visitScreen(pagerScreenName);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void onClickStartButton(){
        login();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "start");
    }

    public void login() {
        ApiManager.instance().startService();
        // The Handler is created on the thread handling the click, so the posted work runs on that
        // thread after the click handler returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Full screen is cleared before login so the next screen does not inherit it. This
                // activity is not finished, so going back from login returns here.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                Intent navigationIdx = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(navigationIdx);
            }
        });
    }

}
