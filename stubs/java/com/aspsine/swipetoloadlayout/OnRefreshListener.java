// Stand-in for com.aspsine.swipetoloadlayout.OnRefreshListener (SwipeToLoadLayout), which the
// registry does not serve. Called when SwipeToLoadLayout starts refreshing.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
