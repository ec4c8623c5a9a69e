// Stand-in for cjj MaterialRefreshLayout com.cjj.MaterialRefreshListener: called when the user
// pulls the layout far enough to refresh.
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
