/*
 * Adapter for the navigation drawer list, whose rows are NavItem views built with the stored
 * context, each bound to one SeekArcMenu from a list fetched once from the listener.
 * setDrawerMenuListener must run before the list is shown, because menus stays null until then and
 * both getItemCount and onBindViewHolder read it. A row click closes the drawer when one was set,
 * then passes the clicked view and its position to the listener.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.pelraro.hehahealth.ui.walkingnextui.base.RecyclerViewAdapterBase;
import com.pelraro.hehahealth.ui.walkingnextui.base.ViewWrapper;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardMenuType;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.NavItem;

import java.util.List;

public class DrawerMenuAdapter
        extends RecyclerViewAdapterBase<SeekArcMenu, NavItem> {

    private Context mContext;

    public interface DrawerMenuListener {
        DashboardMenuType getType();
        List<SeekArcMenu> loadMenu();
        void onItemClick(View view, int position);
    }

    @NonNull
    private DrawerMenuListener mDrawerMenuListener;
    private List<SeekArcMenu> menus;
    private DrawerLayout drawer_layout;

    public DrawerMenuAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only views created after this call use the new context; rows already built keep the old one.
     */
    public void rebind(Context context) {
        mContext = context;
    }

    public void setDrawerMenuListener(@NonNull DrawerMenuListener drawerMenuListener) {
        mDrawerMenuListener = drawerMenuListener;
        init();
    }

    private void init() {
        menus = mDrawerMenuListener.loadMenu();
    }

    @Override
    protected NavItem onCreateItemView(ViewGroup parent, int viewType) {
        NavItem navItem = new NavItem(mContext);
        return navItem;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<NavItem> holder, final int position) {
        NavItem view = holder.getView();
        SeekArcMenu menu = menus.get(position);
        view.bind(menu);
        // Each bind replaces the row's previous listener, so a recycled row reports its current
        // position rather than an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer_layout != null){
                    drawer_layout.closeDrawers();
                }
                mDrawerMenuListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawer_layout = drawerLayout;
    }
}
