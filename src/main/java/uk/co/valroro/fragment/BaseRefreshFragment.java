/*
 * Base for fragments with a grid recycler view and an optional pull-to-refresh layout that turns
 * scroll position and swipe gestures into hooks for subclasses. setLoading is the shared switch:
 * it sets the refresh spinner, toggles the recycler view's touch interception, and sets the flag
 * that keeps the scroll listener silent while a load runs.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.valroro.debug.TimelineReporter;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.views.DiscipleRecyclerView;

public class BaseRefreshFragment extends SubscriptionFragment {

    protected DiscipleRecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    private boolean refreshing;

    protected int getLayoutResId() {
        // Returns 0, which is not an inflatable layout; subclasses must override it to supply a
        // layout that contains recycler_view.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);

        // The layout must contain recycler_view, because the result is used below without a null
        // check.
        recyclerView = (DiscipleRecyclerView) view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.wall_grid_columns));
        recyclerView.setLayoutManager(gridLayoutManager);
        // GridLayoutManager extends LinearLayoutManager, which gives the listener the linear
        // visibility queries.
        final LinearLayoutManager layoutManager = gridLayoutManager;

        if (hasInfiniteScroll()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (refreshing) {
                        return;
                    }

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // Position just past the last attached child. For example, first visible 10
                    // with 5 children calls onLoadMore when there are 15 items and
                    // onScrolledRemaining(15) when there are 30.
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition() + visibleItemCount;

                    if (pastVisiblesItems >= totalItemCount)
                    {
                        // Runs on every scroll event at the end of the list until setLoading(true)
                        // sets refreshing.
                        onLoadMore();
                    } else {
                        onScrolledRemaining(totalItemCount - pastVisiblesItems);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView view, int scrollState) {
                }
            });
        }

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        // swipe_refresh is optional; without it, onRefreshRequested is never wired to a gesture.
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_loading_colour);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    final String requestId = TimelineReporter.getInstance().logRequest("Gson", BaseRefreshFragment.this.getClass().getSimpleName(), "onRefresh");
                    onRefreshRequested();
                    TimelineReporter.getInstance().logResponseId(requestId);
                }
            });
        }

        return view;
    }

    protected boolean hasInfiniteScroll() {
        return true;
    }

    protected void onScrolledRemaining(int totalPast) {

    }

    protected void onLoadMore() {

    }

    protected void onRefreshRequested() {

    }

    public void setLoading(boolean loading) {
        if (recyclerView != null) {
            recyclerView.setInterceptTouchEvent(loading);
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(loading);
        }

        // refreshing changes only here, so the scroll hooks stay blocked until setLoading(false).
        refreshing = loading;
    }
}
