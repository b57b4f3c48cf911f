/*
 * Gives an activity a paged list on top of BasisBaseActivity. A shared Refresh object handles the
 * srl_refresh layout, and pageIndex is the page counter that Refresh moves. getData must request
 * page pageIndex and pass httpListener to the request, so the answer returns through Refresh to
 * onSuccess or onFailure.
 */
package com.yc.basis.base;

import com.yc.basis.http.BaseHttpListener;

/** A screen with a paged list in srl_refresh; getData asks for page pageIndex and answers on httpListener. */
public abstract class BaseRefreshActivity extends BasisBaseActivity {
    /**
     * Starts at 1. Refresh adds 1 for each load-more and takes 1 back when that page is empty or
     * fails.
     */
    protected int pageIndex = 1;
    /**
     * page(0) reads pageIndex. A pull-refresh resets it through page(1 - page(0)): with pageIndex
     * 4 that is page(-3), which gives 1.
     */
    private final Refresh refresh = new Refresh() {
        @Override
        int page(int add) {
            return pageIndex += add;
        }

        @Override
        void load() {
            getData();
        }

        @Override
        void done(boolean isRefresh, Object o, String error) {
            if (error == null) onSuccess(isRefresh, o);
            else onFailure(error);
        }
    };
    /**
     * Pass this listener to each request so Refresh can fix the page and stop the spinner before
     * the subclass callbacks run.
     */
    protected BaseHttpListener httpListener = refresh;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds only after the layout is set, because srl_refresh cannot be found before that. A
        // layout without it still loads through autoRefresh, but it has no pull or load-more.
        refresh.bind(getWindow().getDecorView());
    }

    /**
     * Resets to page 1, shows the spinner if one is bound, and calls getData.
     */
    protected void autoRefresh() {
        refresh.refresh();
    }

    protected abstract void getData();

    /**
     * isRefresh is true for a page-1 reload, where the list should be replaced, and false for a
     * load-more, where it should be appended.
     */
    protected abstract void onSuccess(boolean isRefresh, Object o);

    protected abstract void onFailure(String e);
}
