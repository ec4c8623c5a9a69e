/*
 * Builds a profile screen with a faded, blurred copy of the default profile picture as backdrop,
 * the user's own display name, a circular profile image, and a vertical list whose adapter gets
 * post and user-info data from a shared in-memory finder. Pull-to-refresh waits two seconds, then
 * reloads both data sets from the same finder into the adapter and ends the refresh animation. The
 * edit label opens the profile settings screen, the header's friend action opens the friend search
 * screen, and the back button defers to onBackPressed.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofilesetting.ProfileSettingActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CircleTransform;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.ImageViewUtil;
import com.pelraro.libcore.ViewUtil;
import com.squareup.picasso.Picasso;

public class UserProfileDetailActivity extends BaseActivity{

    private ImageView userprofile_blur_icon;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView profileUserName;
    private ImageView userprofile_pro_image;
    private TextView profiledetails_edit;
    private MaterialRefreshLayout pullToRefreshRecycler;
    private ProfileDetailPostAdapter detailAdapter;
    /**
     * Shared instance from getInstance; it supplies both the first adapter data and the data
     * reloaded on each pull-to-refresh.
     */
    private InMemoryUserDetailFinder finder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile_detail);

        finder = InMemoryUserDetailFinder.getInstance(this);

        base_toolbar = ((CustomizeToolBar) ViewUtil.findViewById(this, R.id.toolbar));
        //blur the bg icon
        userprofile_blur_icon = (ImageView) ViewUtil.findViewById(this, R.id.userprofile_blur_icon);



        // The cast holds only while this resource is a bitmap drawable; any other drawable type
        // would throw ClassCastException here.
        Bitmap image = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.default_profile_pic)).getBitmap();
        Bitmap blurred = ImageViewUtil.instance().fastblur(image, 0.8f, 5);
        final BitmapDrawable drawable = new BitmapDrawable(getResources(), blurred);
        // Drawable alpha runs from 0 to 255, so 20 leaves the blurred backdrop about 8% opaque.
        drawable.setAlpha(20);

        userprofile_blur_icon.setImageDrawable(drawable);

        pullToRefreshRecycler = (MaterialRefreshLayout) ViewUtil.findViewById(this,R.id.pullToRefreshRecycler);
        pullToRefreshRecycler.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                Handler handler = new Handler();
                // Each refresh posts its own reload 2000 ms later; the reload reads detailAdapter,
                // which is assigned further down in onCreate, only when this task runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posts and user info are replaced separately, both from the finder's
                        // current state at the moment the delay ends.
                        detailAdapter.setUserPostData(finder.getUserPostData());
                        detailAdapter.setmUserInfoData(finder.getUserInfoData());
                        // Without this call the refresh indicator keeps spinning after the data is
                        // reloaded.
                        pullToRefreshRecycler.finishRefresh();
                    }
                }, 2000);
            }
        });



        profileUserName = (TextView) ViewUtil.findViewById(this, R.id.userprofile_name);
        // The name is read once from a copy of the self profile, so changes made in the settings
        // screen are not shown until this activity is recreated.
        profileUserName.setText(UserProfileStore.instance().getSelfProfileCopy().getDisplayName());
        //display profile image
        userprofile_pro_image = (ImageView) ViewUtil.findViewById(this,R.id.userprofile_pro_image);

        //using picasso
        Picasso.with(this).load(R.drawable.default_profile_pic).skipMemoryCache().transform(new CircleTransform()).into(userprofile_pro_image);

        profiledetails_edit = (TextView) ViewUtil.findViewById(this,R.id.profiledetails_edit);
        profiledetails_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileDetailActivity.this, ProfileSettingActivity.class);
                startActivity(intent);
            }
        });


        ViewUtil.findViewById(this, R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // base_toolbar is assigned near the top of onCreate, before these base-class setup calls
        // run.
        initStatusBar();
        init();
        initToolBar();


        mLinearLayoutManager = new LinearLayoutManager(this);
        // A vertical linear layout stacks the header and posts as one scrolling column.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        RecyclerView cateRecyclerView = (RecyclerView) ViewUtil.findViewById(this, R.id.cateRecyclerView);
        cateRecyclerView.setLayoutManager(mLinearLayoutManager);

        detailAdapter = new ProfileDetailPostAdapter(new ProfileDetailPostAdapter.ItemHolder.IClickHandler() {
            @Override
            public void onClick(View v, int position) {

            }
        },finder.getUserPostData(),finder.getUserInfoData(), this);

        detailAdapter.setHeaderListener(new ProfileDetailPostAdapter.HeaderHolder.HeaderClickListener() {
            @Override
            public void onAwardClick() {

            }

            @Override
            public void onFriendClick() {

                // The friend entry in the list header opens the friend search screen.
                Intent intent = new Intent(UserProfileDetailActivity.this,UserProfileFindFriendActivity.class);
                startActivity(intent);

            }
        });

        cateRecyclerView.setAdapter(detailAdapter);



        cateRecyclerView.setItemAnimator(new DefaultItemAnimator());



    }


}
