/*
 * Base screen for the app's activities. onCreate injects dependencies through the application
 * component and builds the navigator, the subscription manager and the snackbar helper; onDestroy
 * disconnects that manager again. Rx subscriptions made through subscribe are collected in one
 * list and all dropped in onPause, so streams opened in onResume live only while the screen is in
 * front. Except in StartupActivity, pause and resume report background and foreground changes to
 * the application, and each emission of an error stream becomes a snackbar. Back presses go to
 * NavigationHelper first and then close the navigation drawer if there is one.
 */
package uk.co.valroro.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import uk.co.valroro.adapter.poll.Permission;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.Service;
import uk.co.valroro.application.ErrorSubject;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.callbacks.OnReloadListener;
import uk.co.valroro.dialog.ForceUpgradeDialog;
import uk.co.valroro.fragment.NavigationDrawerFragment;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.SnackbarHelper;
import uk.co.valroro.joyundiluted.R;

@SuppressLint("Registered")
public class BaseActivity extends android.support.v4.app.FragmentActivity implements SubscriptionProvider, OnReloadListener {
    protected SubscriptionManager subscriptionManager;
    protected AppNavigator backPressHelper;
    private SnackbarHelper messageHelper;
    private DiscipleApplication application;
    /**
     * Every Subscription made through subscribe stays here until the next onPause unsubscribes and
     * clears it. One added in onCreate therefore stops at the first pause and is not restored on
     * resume.
     */
    protected List<Subscription> subscriptions = new ArrayList<>();

    /**
     * These are package-private so BaseActivityMembersInjector, in the same package, can assign
     * them. They stay unset until inject(this) runs in onCreate.
     */
    UserHelper userHelper;
    NavigationHelper featureHelper;
    ErrorSubject accountManager;
    SubscriptionStatusManager subscriptionService;
    ConfigurationServiceUncached configurationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logTag(getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        DiscipleApplication.from(this);
        // Injection runs after super.onCreate and before the helpers below are built. The injected
        // fields are therefore set before onResume, isForceUpgradeRequired or onBackPressed read
        // them.
        DiscipleApplication.getAppComponent().inject(this);

        backPressHelper = new AppNavigator(this);

        subscriptionManager = new SubscriptionManager(this);
        // Paired with disconnect in onDestroy. This is also the manager that getSubscription
        // returns and that receives forwarded activity results.
        subscriptionManager.connect();

        application = (DiscipleApplication) getApplication();

        messageHelper = new SnackbarHelper(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        // Clearing after unsubscribing stops the list from gaining one more dead error
        // subscription on every resume and pause cycle.
        subscriptions.clear();
        // StartupActivity is skipped here and in onResume, so only the other screens drive the
        // application's background and foreground calls.
        if (!(this instanceof StartupActivity)) {
            application.onBackground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!(this instanceof StartupActivity)) {
            // The activity fills both arguments. It also implements OnReloadListener, whose
            // onReload below shows the force-upgrade dialog.
            application.onForeground(this, this);
        }

        // A new subscription is made on each resume and dropped in onPause. Whatever
        // accountManager emits is cast to Exception and shown as the same fixed text, whatever the
        // error.
        subscribe(accountManager.observe(),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Exception) o);
                    }

                    public void handleError(Exception error) {
                        showMessage("No Internet Connection");
                    }
                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptionManager.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is also passed on to the subscription manager.
        subscriptionManager.onActivityResult(requestCode, resultCode, data);
    }

    // region Observable extension methods

    protected <T> void subscribe(Observable<T> observable, Action1<T> onNext) {
        // Recorded so the next onPause unsubscribes it.
        Subscription subscription = observable.subscribe(onNext);
        subscriptions.add(subscription);
    }

    protected <T> void subscribe(Service<T, ?> service, Action1<T> onNext) {
        subscribe(service.asObservable(), onNext);
    }

    // endregion

    protected boolean isForceUpgradeRequired() {
        // Builds a Permission from the latest user, the latest configuration and this activity.
        // The boolean returned comes entirely from Permission.check.
        Permission permission = Permission.Companion.confirmed(
                userHelper.getLatestUser(), configurationService.getLatestConfiguration(), this);
        return permission.check();
    }

    @Override
    public SubscriptionManager getSubscription() {
        return subscriptionManager;
    }

    @Override
    public void onReload() {
        DebugLog.logEmpty();
        if (!isFinishing()) {
            ForceUpgradeDialog dialog =
                    (ForceUpgradeDialog) getFragmentManager().findFragmentByTag("forceUpgradeDialog");
            if (dialog == null) {
                dialog = new ForceUpgradeDialog();
            }
            // A dialog found by tag is normally already added, so in practice only a newly created
            // one is shown and given the click listener.
            if (!dialog.isAdded()) {
                dialog.show(getFragmentManager(), "forceUpgradeDialog");
                dialog.setOnUpgradeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finishAffinity closes this activity and the activities below it in the
                        // task that share its affinity.
                        finishAffinity();
                    }
                });
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to views
        // this activity inflates.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper gets null as its first argument and receives every permission result,
        // whatever its request code.
        new PermissionHelper2().handleMediaPermissionResult(null, this, requestCode, permissions, grantResults);
    }

    /**
     * The three display methods call different SnackbarHelper methods: showMessage calls showText,
     * showError calls showMessage, and showMessageResId calls showMessageRes with a string
     * resource id.
     */
    public void showMessage(String message) {
        messageHelper.showText(message);
    }

    public void showError(String message) {
        messageHelper.showMessage(message);
    }

    public void showMessageResId(int textId) {
        messageHelper.showMessageRes(textId);
    }

    @Override
    public void onBackPressed() {
        // Only when NavigationHelper returns false, meaning it did not consume the press, does the
        // default back handling run.
        if (!featureHelper.handleBackPressed(getSupportFragmentManager())) {
            super.onBackPressed();
        }
        // The drawer is closed and the fade transition is applied whether or not the back press
        // was consumed.
        NavigationDrawerFragment frag = getNavigationDrawer();
        if (frag != null) frag.closeDrawer();
        overridePendingTransition(R.anim.fadein_1, R.anim.fadeout_1);
    }

    protected NavigationDrawerFragment getNavigationDrawer() {
        // Returns null when the current layout has no fragment with the navigation_drawer id.
        // onBackPressed checks for that case.
        return (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }
}
