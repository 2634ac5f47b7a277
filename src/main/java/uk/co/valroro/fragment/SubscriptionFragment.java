/*
 * A lighter base fragment that repeats parts of BaseFragment without extending it. Each instance
 * is reported to the leak tracker when built and when finalized, and subscriptionManager is
 * injected through the app component in onCreate. getTitle is pushed to the activity on attach and
 * after the view is created, and the soft keyboard is hidden on pause. Rx subscriptions are
 * collected in one CompositeSubscription through subscribe or subscribeObservable and are released
 * only when unsubscribe or unsubscribeAll is called; onPause does not release them, and
 * setRetainInstance is never called here.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import uk.co.valroro.activity.SubscriptionProvider;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.debug.FragmentLifecycleLogger;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.network.LeakDetector;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public class SubscriptionFragment extends Fragment {

    protected SubscriptionStatusManager subscriptionManager;

    /**
     * clear unsubscribes everything added so far but leaves the composite usable, so subscribe
     * works again after unsubscribe.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public SubscriptionFragment() {
        DebugLog.logError(this);
        LeakDetector.trackCreated(this);
    }

    @Override
    public void onCreate(Bundle saved) {
        FragmentLifecycleLogger.getInstance().logOnCreate(this, true);
        DebugLog.logError(this);
        super.onCreate(saved);
        DiscipleApplication.from(getActivity());
        // subscriptionManager is null until this line, so subclasses must call super.onCreate
        // before using it.
        DiscipleApplication.getAppComponent().inject(this);
        FragmentLifecycleLogger.getInstance().logOnCreate(this, false);
    }

    @Override
    public void onViewCreated(View view, Bundle saved) {
        DebugLog.logEmpty();
        super.onViewCreated(view, saved);
        // Binds the annotated view fields of the concrete subclass; they stay unbound before
        // onViewCreated.
        ButterKnife.bind(this, view);
        getActivity().setTitle(getTitle());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setTitle(getTitle());
    }

    @Override
    public void onPause() {
        DebugLog.logError(this);
        super.onPause();
        // getActivity is set here because onPause runs while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }


    public void unsubscribe() {
        subscriptions.clear();
    }

    protected <T> void subscribe(rx.Observable<T> observable, rx.functions.Action1<? super T> onNext) {
        // The subscription is added to the composite so a later unsubscribe can release it.
        subscriptions.add(observable.subscribe(onNext));
    }

    /**
     * The same as subscribe, under the name the wall fragments use.
     */
    protected <T> void subscribeObservable(rx.Observable<T> observable, rx.functions.Action1<? super T> onNext) {
        subscribe(observable, onNext);
    }

    public void unsubscribeAll() {
        // Same effect as unsubscribe; both clear the composite.
        unsubscribe();
    }

    public String getTitle() {
        // Empty by default, so the activity title is blanked unless a subclass overrides this.
        return "";
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        DebugLog.logError(this);
        LeakDetector.trackDestroyed(this);
    }

    /**
     * Returns null both when detached and when the activity is not a SubscriptionProvider; only
     * the second case is counted in the debug log.
     */
    protected SubscriptionManager getSubscriptionManager() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof SubscriptionProvider) {
                return ((SubscriptionProvider) activity).getSubscription();
            } else {
                DebugLog.countCalls("Unable to get subscription manager from activity: " + activity.getClass().getSimpleName());
            }
        }
        return null;
    }

}
