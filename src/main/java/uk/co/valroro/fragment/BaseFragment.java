/*
 * Base for the app's fragments: each instance is reported to the leak tracker when built and when
 * finalized, gets its helper fields injected through the app component in onCreate, and asks to be
 * retained across configuration changes. Network work goes through requestTracker via the
 * subscribe helpers, and onPause cancels all of it and hides the soft keyboard, so a subclass that
 * needs fresh data must subscribe again on resume. Swipe-to-refresh and scheduleRefresh both call
 * refresh, which only forwards to refresh2, the hook subclasses override. The title from getTitle
 * is pushed to the activity both on attach and after the view is created.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import uk.co.valroro.activity.SubscriptionProvider;
import uk.co.valroro.adapter.poll.Permission;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.Service;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.debug.FragmentLifecycleLogger;
import uk.co.valroro.debug.TimelineReporter;
import uk.co.valroro.deeplink.push.BasePn;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.ManagedSubscriptions;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.image.ImageStyle;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.SubscriberOnly;
import uk.co.valroro.network.LeakDetector;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.dialog.DiscipleProgressDialog;

public abstract class BaseFragment extends Fragment {
// ------------------------------ FIELDS ------------------------------

    //ui
    protected SwipeRefreshLayout swipeRefreshLayout;

    //dependency
    protected NavigationHelper dataHelper;
    protected UserHelper userHelper;
    protected SubscriptionStatusManager subscriptionManager;
    /**
     * Injected like the helpers above but package-private, so only code in this package can read
     * it.
     */
    ConfigurationServiceUncached configService;

    //requests
    protected ManagedSubscriptions requestTracker = new ManagedSubscriptions();

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so
     * scheduled refreshes run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * A single shared runnable, so scheduleRefresh and onDestroy can remove a pending one by
     * identity before posting or tearing down.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override public void run() {
            refresh();
        }
    };

// --------------------------- CONSTRUCTORS ---------------------------

    public BaseFragment() {
        // Each instance is logged and reported to LeakDetector as created; finalize reports the
        // same instance as destroyed.
        DebugLog.logError(this);
        LeakDetector.trackCreated(this);
    }

// -------------------------- OTHER METHODS --------------------------

    @Override public void onCreate(Bundle saved) {
        FragmentLifecycleLogger.getInstance().logOnCreate(this, true);
        DebugLog.logError(this);
        super.onCreate(saved);
        // If retaining is refused, the IllegalStateException is logged and creation continues with
        // a fragment that is not retained.
        try {
            setRetainInstance(true);
        } catch (IllegalStateException e) {
            DebugLog.logError(e);
        }
        DiscipleApplication.from(getActivity());
        // Injected fields stay null until this line, so subclasses must call super.onCreate before
        // touching dataHelper, userHelper, subscriptionManager or configService.
        DiscipleApplication.getAppComponent().inject(this);
        FragmentLifecycleLogger.getInstance().logOnCreate(this, false);
    }

    /**
     * attachToRoot is false, so the container only supplies layout parameters and the caller
     * attaches the returned view.
     */
    protected View inflateView(LayoutInflater inflater, ViewGroup container, int viewId) {
        return inflater.inflate(viewId, container, false);
    }

    @Override public void onViewCreated(View view, Bundle saved) {
        DebugLog.logEmpty();
        super.onViewCreated(view, saved);
        // Binds the annotated view fields of the concrete subclass to this view; they are not
        // bound before onViewCreated.
        ButterKnife.bind(this, view);
        getActivity().setTitle(getTitle());
    }

    /**
     * The title is set as soon as the fragment attaches and again in onViewCreated, so a getTitle
     * that depends on later state is applied the second time.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setTitle(getTitle());
    }

    @Override public void onResume() {
        DebugLog.logError(this);
        super.onResume();
    }

    @Override public void onPause() {
        DebugLog.logError(this);
        super.onPause();
        // The keyboard is hidden on every pause; getActivity is still set here because onPause
        // runs while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        // Cancels every tracked request, so results arriving after pause are dropped and a
        // subclass has to load again on resume.
        cancelRequests();
    }

    @Override public void onStop() {
        DebugLog.logError(this);
        super.onStop();
    }

    @Override public void onDestroy() {
        // Removes a pending scheduled refresh so the runnable cannot call refresh after the
        // fragment is destroyed.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    /**
     * If there are pending requests this method will cancel them.
     */
    public void cancelRequests() {
        requestTracker.unsubscribeAll();
    }

    /**
     * Subscribes to the service through the request tracker; pending requests are cancelled in
     * onPause.
     */
    public <T> void subscribeService(Service<T, ?> service, rx.functions.Action1<T> onNext, rx.functions.Action1<Throwable> onError) {
        requestTracker.subscribe(service, onNext, onError);
    }

    /**
     * Subscribes to the service through the request tracker; pending requests are cancelled in
     * onPause.
     */
    public <T> void subscribeService(Service<T, ?> service, rx.functions.Action1<T> onNext) {
        requestTracker.subscribe(service, onNext);
    }

    /**
     * Subscribes to the observable through the request tracker; pending requests are cancelled in
     * onPause.
     */
    public <T> void subscribeObservable(rx.Observable<T> observable, rx.functions.Action1<? super T> onNext) {
        requestTracker.subscribe(observable, onNext);
    }

    /**
     * Runs the subscribed-user check with the latest user, the activity's SubscriptionManager,
     * which is null when the activity does not provide one, and the injected status manager.
     */
    protected boolean canAccess() {
        return Permission.Companion
            .subscribed(userHelper.getLatestUser(), getActivity(), getSubscriptionManager(),
                subscriptionManager).check();
    }

    /**
     * Same check as canAccess, but for one item whose subscriber-only flag is passed in.
     */
    protected boolean canAccess(SubscriberOnly subscriberOnly) {
        return Permission.Companion
            .premiumItem(subscriberOnly, userHelper.getLatestUser(), getActivity(), getSubscriptionManager(),
                subscriptionManager).check();
    }

    /**
     * Returns null both when the fragment is detached and when the activity is not a
     * SubscriptionProvider; only the second case is counted in the debug log.
     */
    protected SubscriptionManager getSubscriptionManager() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof SubscriptionProvider) {
                return ((SubscriptionProvider) activity).getSubscription();
            } else {
                DebugLog.countCalls(
                    "Unable to get subscription manager from activity: " + activity.getClass()
                        .getSimpleName());
            }
        }
        return null;
    }

    /**
     * Pairs with the constructor's trackCreated so LeakDetector sees the instance as collected.
     */
    @Override protected void finalize() throws Throwable {
        super.finalize();
        DebugLog.logError(this);
        LeakDetector.trackDestroyed(this);
    }

// ------------------------ CANONICAL METHODS ------------------------

    @Override public String toString() {
        // Appends the current view, so the text shows null whenever no view exists.
        return super.toString() + " " + getView();
    }

    /**
     * Hook for subclasses to start loading their content.
     */

    protected void loadContent() {
    }

    /**
     * Title set on the activity when this fragment is attached and when its view is created.
     */
    protected String getTitle() {
        // Empty by default, so the activity title is blanked unless a subclass overrides this.
        return "";
    }

    /**
     * Sets up the swipe refresh layout if the given view contains one.
     */
    protected View setupViews(View root) {
        DebugLog.logEmpty();
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recycler_view);
        // Layouts without R.id.swipe_refresh leave this field null; hideRefreshing checks for
        // that.
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.fixed_color_white_opacity_40,
                R.color.fixed_color_black_opacity_70, R.color.fixed_color_white_opacity_40,
                R.color.fixed_color_black_opacity_70);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override public void onRefresh() {
                    // The response id is logged as soon as refresh returns, so the timeline covers
                    // only the part of the refresh that runs synchronously.
                    String requestId = TimelineReporter.getInstance()
                        .logRequest("Gson", BaseFragment.this.getClass().getSimpleName(),
                            "onRefresh");
                    refresh();
                    TimelineReporter.getInstance().logResponseId(requestId);
                }
            });
        } else {
            DebugLog.logTag("No swipe refresh layout found, ignoring setup");
        }
        return root;
    }

    /**
     * @return True if the content is still being loaded; false by default.
     */
    public boolean isLoading() {
        DebugLog.logEmpty();
        return false;
    }

    /**
     * @return True if the fragment handled the back press itself; false by default.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void hideRefreshing() {
        DebugLog.logEmpty();
        // Safe to call for layouts without swipe-to-refresh, where the field stays null.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Decides whether an incoming push notification is accepted.
     *
     * @param pn
     * incoming PN
     * @return True if it should be accepted, by default all are accepted.
     */
    public boolean acceptPn(BasePn pn) {
        return true;
    }

    /**
     * Shows the image at path in the view using the PLAIN style; the path is also written to the
     * debug log.
     */
    protected void loadImage(ImageView imageView, String path) {
        DebugLog.logTag(path);
        ImageStyle.PLAIN.display(path, imageView);
    }

    /**
     * Removing first keeps at most one refresh pending: calling with 5000 and then 1000
     * milliseconds gives a single refresh about 1000 milliseconds after the second call.
     */
    protected void scheduleRefresh(long delayMillis) {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, delayMillis);
    }

    protected void showProgressDialog() {
        DebugLog.logEmpty();
        // Reuses a dialog already registered under the dialogLoadingId tag, so repeated calls show
        // only one.
        DiscipleProgressDialog pd = (DiscipleProgressDialog) getFragmentManager()
            .findFragmentByTag("dialogLoadingId");
        if (pd == null) {
            pd = DiscipleProgressDialog.newInstance(false);
        }
        try {
            // executePendingTransactions commits the show at once, so a second call finds the
            // dialog added; if the show is refused, for example after state is saved, the
            // IllegalStateException is counted and no dialog appears.
            if (pd != null && !pd.isAdded()) {
                pd.show(getFragmentManager(), "dialogLoadingId");
                getFragmentManager().executePendingTransactions();
            }
        } catch (IllegalStateException e) {
            DebugLog.countCalls(e.getMessage());
        }
    }

    protected void hideProgressDialog() {
        DebugLog.logEmpty();
        FragmentManager fm = getFragmentManager();
        // getFragmentManager returns null once the fragment is detached; nothing is dismissed
        // then.
        if (fm != null) {
            DiscipleProgressDialog pd = (DiscipleProgressDialog) fm
                .findFragmentByTag("dialogLoadingId");
            if (pd != null) {
                if (pd.isAdded()) {
                    pd.dismiss();
                }
            }
        }
    }

    /**
     * Shared entry point for swipe and scheduled refreshes; it only forwards to refresh2.
     */
    protected void refresh() {
        refresh2();
    }

    /**
     * The reload that list fragments override; swipe to refresh and scheduled refreshes reach it
     * through refresh.
     */
    protected void refresh2() {
    }

    /**
     * The fragment's view, for code that runs only while the view exists; throws otherwise.
     */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException(this + " has no view");
        }
        return view;
    }
}
