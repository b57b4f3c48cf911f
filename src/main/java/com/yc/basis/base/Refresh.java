package com.yc.basis.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.R;
import com.yc.basis.http.BaseHttpListener;

import java.util.List;

/**
 * The piece BaseRefreshActivity and BaseRefreshFragment share: pulling srl_refresh reloads page 1, the
 * end of its list asks for the next page, and a page that brings nothing leaves the page index as it was.
 */
abstract class Refresh implements BaseHttpListener {
    /**
     * loading blocks another next-page request until an answer arrives; isRefresh tells that
     * answer which kind of load it was.
     */
    private boolean isRefresh, loading;
    private SwipeRefreshLayout srl;

    abstract int page(int add); // adds to the host's pageIndex and returns it

    abstract void load();

    abstract void done(boolean isRefresh, Object o, String error);

    void bind(View root) {
        srl = root.findViewById(R.id.srl_refresh);
        if (srl == null) {
            return;
        }
        srl.setOnRefreshListener(this::refresh);
        // The list must be the last child of srl_refresh and must be a RecyclerView, or the cast
        // fails.
        RecyclerView list = (RecyclerView) srl.getChildAt(srl.getChildCount() - 1);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Fires on a downward scroll once the list cannot scroll further down.
                if (dy > 0 && !loading && !view.canScrollVertically(1)) {
                    isRefresh = false;
                    loading = true;
                    page(1);
                    load();
                }
            }
        });
    }

    void refresh() {
        isRefresh = true;
        loading = true;
        // Resets to page 1: with pageIndex 4, page(0) is 4 and page(-3) leaves 1.
        page(1 - page(0));
        if (srl != null) {
            srl.setRefreshing(true);
        }
        load();
    }

    @Override
    public void success(Object o) {
        // An empty next page undoes the earlier page(1), so the next scroll asks for the same page
        // again. For example, an empty page 3 sets pageIndex back to 2.
        if (!isRefresh && o instanceof List && ((List<?>) o).isEmpty()) {
            page(-1);
        }
        // loading is cleared before done, so the host can start another load from its callback.
        end();
        done(isRefresh, o, null);
    }

    @Override
    public void error(String e) {
        // A failed next page is undone the same way; a failed refresh stays on page 1.
        if (!isRefresh) {
            page(-1);
        }
        end();
        done(isRefresh, null, e);
    }

    private void end() {
        loading = false;
        if (srl != null) {
            srl.setRefreshing(false);
        }
    }
}
