package com.pelraro.hehahealth.ui.walkingnextui.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.utility.GitInfoProvider;
import com.pelraro.libcore.AppInfoUtil;
import com.pelraro.libcore.ViewUtil;

import pelraro.hehahealth.ApiConfig;

/**
 * A simple {@link android.app.Fragment} subclass.
 */
public class AboutHehaFragment extends BaseFragment {

    private ImageView iv_heha_logo;
    private TextView tv_git_information;
    private TextView tv_current_version;

    private TextView btn_check_version;
    private boolean isForceUpdate = false;
    private String version;

    private String screenName = "account_about_app";

    private int copyrightClickCount=0;

    private int logoClickCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        version = AppInfoUtil.instance().getAppVersionName();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    public AboutHehaFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_setting_about_heha, container, false);

        this.my_toolbar = (Toolbar) ViewUtil.findViewById(root, R.id.my_toolbar);
        this.iv_heha_logo = (ImageView) ViewUtil.findViewById(root, R.id.iv_heha_logo);
        this.iv_heha_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHeHaLogoClicked();
            }
        });
        this.tv_git_information = (TextView) ViewUtil.findViewById(root, R.id.tv_git_information);
        this.tv_current_version = (TextView) ViewUtil.findViewById(root, R.id.tv_current_version);
        this.btn_check_version = (TextView) ViewUtil.findViewById(root, R.id.btn_check_version);

        // The build number from GitInfoProvider is appended in parentheses after the formatted
        // version label, e.g. total commit 345 adds " (345)".
        tv_current_version.setText(
                getString(R.string.account_about_app_current_version_label,
                        AppInfoUtil.instance().getAppVersionName()) + " (" + GitInfoProvider.instance().getTotalCommit() + ")"
        );


        View copyright = ViewUtil.findViewById(root, R.id.tv_copyright);

        // tapping the copyright 10 times reveals build information
        copyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCopyrightClick();
            }
        });

        initActionBar();
        initStatusBar();

        return root;
    }


    @Override
    protected void initActionBar(){
        super.initActionBar();
        setActionBarTitle(R.string.account_about_app_about_heha_app_title);
    }

    @Override
    protected void onHomeClick(){
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    protected void onCopyrightClick(){
        copyrightClickCount++;

        // Uses == rather than >=, so the panel is filled once, on exactly the tenth tap; later
        // taps change nothing.
        if(copyrightClickCount==10){
            String gitInfo = "Commit: " + GitInfoProvider.instance().getGitCommit();
            gitInfo = gitInfo + "\nBranch: " + GitInfoProvider.instance().getGitBranch();
            gitInfo = gitInfo + "\nBuild#: " +GitInfoProvider.instance().getTotalCommit();
            gitInfo = gitInfo + "\nBuild Date: " + GitInfoProvider.instance().getCommitDate();

            // The serial line is added only when a device is linked. Without a linked device the
            // text goes straight from build date to server.
            if(DeviceStore.instance().getLinkedDeviceCopy() != null){
                gitInfo = gitInfo + "\nDevice SN: " + DeviceStore.instance().getLinkedDeviceCopy().getSerialNumber();
            }
            gitInfo = gitInfo + "\nServer: " + ApiConfig.getServerBasePath();
            gitInfo = gitInfo + "\nBuildType: " + WalkingManager.getInstance().getBuildType(getContext());

            tv_git_information.setText(gitInfo);
            // The view is enabled only once the diagnostics text has been filled in.
            tv_git_information.setEnabled(true);
        }
    }

    private void onHeHaLogoClicked(){
    }

}
