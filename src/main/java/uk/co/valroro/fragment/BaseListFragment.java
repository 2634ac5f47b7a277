/*
 * Base for fragments that show a list from a service in a recycler view. Each onResume subscribes
 * to the service's item, busy and error streams and starts a load. itemsListener then stores each
 * new list and renders it, creating the adapter on the first list and replacing its items on later
 * ones. Scrolling to the end asks the service for its next page, and loadingMore blocks further
 * requests until items or an error arrive. Pause and destroy drop the adapter's subscriptions.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.adapter.ModelListAdapter;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.callbacks.Dismissible;
import uk.co.valroro.debug.TimelineReporter;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.model.WithId;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.ui.base.LoadingHost;
import uk.co.valroro.ui.SnackbarHelper;
import uk.co.valroro.ui.views.DiscipleRecyclerView;

public abstract class BaseListFragment<T extends WithId> extends BaseFragment implements Dismissible {

    protected ModelList<T> items;
    protected ModelListAdapter<?, T> adapter;
    protected DiscipleRecyclerView recyclerView;

    /**
     * Set only by markRefreshPending and cleared by finishRefresh; the private setRefreshPending
     * does not touch it and only shows or hides the adapter's loading footer.
     */
    private boolean refreshPending;
    /**
     * True from a next-page request until the items listener or the error listener runs; while
     * true, the paging scroll listener returns at once.
     */
    private boolean loadingMore;

    protected Action1<ModelList<T>> itemsListener = new Action1<ModelList<T>>() {
        @Override
        public void call(ModelList<T> items) {
            DebugLog.logPair(this, items);
            BaseListFragment.this.items = items;
            loadingMore = false;
            // Hides the loading footer before rendering; with paging off or no adapter yet, this
            // does nothing.
            setRefreshPending(false);
            hideRefreshing();
            renderItems(items);
            onItemsLoaded(items);
        }
    };

    public boolean isRefreshPending() {
        return refreshPending;
    }

    public void markRefreshPending() {
        this.refreshPending = true;
    }

    protected void renderItems(ModelList<T> items) {
        String requestId = TimelineReporter.getInstance().logRequest("Fragment", getClass().getSimpleName(), "render");

        if (items != null) {
            DebugLog.logError(items);
            // The first non-null list creates and attaches the adapter; later lists reuse it.
            if (adapter == null) {
                bindAdapter(items, new Action1<ModelListAdapter<?, T>>() {
                    @Override
                    public void call(ModelListAdapter<?, T> adapter) {
                        BaseListFragment.this.adapter = adapter;
                        recyclerView.setAdapter(BaseListFragment.this.adapter);
                    }
                });
                // The footer is hidden after binding because the adapter may only exist from this
                // point; with the default bindAdapter, the consumer has already run synchronously.
                setRefreshPending(false);
            } else {
                updateAdapter(items);

                // Reattached only when the recycler view holds no adapter or a different one.
                if (recyclerView.getAdapter() != adapter) {
                    recyclerView.setAdapter(adapter);
                }
            }

            finishRefresh();
        }

        // Logged even when items is null, so every logged render request gets a matching response.
        TimelineReporter.getInstance().logResponseId(requestId);
    }

    /**
     * Override point: a subclass may build the adapter differently, but it must still pass it to
     * adapterConsumer so it is stored and attached.
     */
    protected void bindAdapter(ModelList<T> items, Action1<ModelListAdapter<?, T>> adapterConsumer) {
        adapterConsumer.call(createAdapter(items));
    }

    protected void updateAdapter(ModelList<T> items) {
        adapter.replaceItems(items);
    }

    protected void finishRefresh() {
        refreshPending = false;
        setRefreshPending(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (DiscipleRecyclerView) view.findViewById(R.id.recycler_view);

        // By default createLayoutManager returns a GridLayoutManager, which extends
        // LinearLayoutManager, so the paging math below also works for grids.
        final LinearLayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        if (hasScrollPaging()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Don't fetch next page before old one is done
                    if (loadingMore) {
                        return;
                    }

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // Position just past the last attached child. For example, first visible 16
                    // with 4 children gives 20, which counts as the end of a 20-item list.
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition() + visibleItemCount;

                    // With an empty list, findFirstVisibleItemPosition returns -1, so past is -1,
                    // this test fails, and onItemsRemaining receives 1.
                    if (pastVisiblesItems >= totalItemCount)
                    {
                        // Nothing is requested when the service reports no further page;
                        // loadingMore stays false, so later scrolls check again.
                        if (getService().hasNextPage()) {
                            setRefreshPending(true);

                            loadingMore = true;
                            loadNextPage();
                        }
                    } else {
                        onItemsRemaining(totalItemCount - pastVisiblesItems);
                    }
                }
                @Override
                public void onScrollStateChanged(RecyclerView view, int scrollState) {
                }
            });
        }
        // Added whether or not paging is on: the event bus pauses while a fling settles and
        // resumes on any other scroll state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    DiscipleApplication.getEventBus().pause();
                } else {
                    DiscipleApplication.getEventBus().resume();
                }
            }
        });
    }

    protected void loadNextPage() {
        DebugLog.logEmpty();
        getService().nextPage();
    }

    protected void onItemsRemaining(int number) {
    }

    protected LinearLayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.wall_grid_columns));
    }

    /**
     * Adapter subscriptions are dropped on pause and restored in onResume by binding every row
     * again, after the service has been resubscribed and loading started.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.unsubscribeAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DebugLog.logEmpty();

        // The listeners are subscribed before loadContent starts the request.
        subscribeToService();

        loadContent();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void subscribeToService() {
        // This runs on every onResume, and cancelRequests is called before the new subscriptions
        // are made.
        cancelRequests();
        BaseService s = getService();

        observeService(s);

        subscribeObservable(s.busy(), new Action1<Boolean>() {
            @Override
            public void call(Boolean loading) {
                showBusy(loading);
            }
        });

        subscribeObservable(s.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError error) {
                // Clearing loadingMore lets a later scroll request the page that failed again.
                loadingMore = false;
                showError(error);
            }
        });
    }

    /**
     * This method is invoked when ANY of observable of the service is triggered with busy state.
     */
    protected void showBusy(Boolean busy) {
        FragmentActivity activity = getActivity();

        if (activity != null && activity instanceof LoadingHost) {
            ((LoadingHost) activity).setLoading(busy);
        }

        // for swipe-to-refresh data
        if (swipeRefreshLayout != null) {
            // Null-checked because the inherited swipeRefreshLayout field may be unset.
            swipeRefreshLayout.setRefreshing(busy);
        }
    }

    /**
     * This method is invoked when ANY of observable of the service is triggered with error.
     */
    protected void showError(RetrofitError error) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof LoadingHost) {
            ((LoadingHost) activity).showError(error);
        }

        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // The no-internet snackbar appears only while the fragment is added to a live activity and
        // no network is connected; other errors go only to the host's showError.
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            if (!NetworkChecker.isAnyNetworkConnected(getActivity())) {
                new SnackbarHelper(getActivity()).showNoInternet();
            }
        }
    }

    protected void observeService(final BaseService service) {
        subscribeService(service, itemsListener);
    }

    /**
     * Off by default, so setRefreshPending never changes the footer unless a subclass returns
     * true.
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    protected boolean hasScrollPaging() {
        return true;
    }

    @Override
    protected void loadContent() {
        DebugLog.logEmpty();
        // Loads without clearing anything, unlike refresh2, which first clears the cache and
        // rewinds to the first page.
        getService().update(null);
    }

    @Override
    protected void refresh2() {
        resetData();
        getService().refresh(null);
    }

    protected void resetData() {
        // Cache is cleared and paging rewound before the refresh call, so the reload starts from
        // the first page.
        getService().clearCache();
        getService().firstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.unsubscribeAll();
        }
    }

    protected void onItemsLoaded(ModelList<T> items) {}

    private void setRefreshPending(boolean isPending) {
        if (isPagingEnabled() && adapter != null) {
            adapter.setLoadingFooterVisible(isPending);
        }
    }

    @Override
    public void dismiss()
    {
        // For the Dismissible interface, dismiss reloads the list from the first page; it does not
        // close a view.
        refresh2();
    }

    /**
     * Called on every load, page request and subscription, so it must return a non-null service
     * from onViewCreated onward.
     */
    protected abstract BaseService getService();

    /**
     * Raw adapter type; the result becomes the adapter field once it has gone through bindAdapter.
     */
    protected abstract ModelListAdapter createAdapter(ModelList<T> items);
}
