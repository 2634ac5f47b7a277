/*
 * Base screen for the app's activities: it builds the toolbar from an ActionBarSettings object,
 * wires the navigation drawer and back handling, and shows live-stream and push-notification
 * banners. Subscriptions to the injected services are opened in onResume, kept in the shared
 * subscriptions list and dropped in onPause, so every callback only runs while the screen is in
 * front. A configuration emission triggers a startup request, and its response feeds the
 * notification count, the legal-update check and subscription registration. Subclasses customise
 * it through hooks such as routeActivityResult, onContentReady and isProcessing, and through the
 * view ids their layouts provide.
 */
package uk.co.valroro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;
import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.valroro.api.response.AgreedLegal;
import uk.co.valroro.api.response.StartupResponse;
import uk.co.valroro.api.service.AvatarUploadService;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.HashtagFollowService;
import uk.co.valroro.api.service.HashtagFollowingService;
import uk.co.valroro.api.service.HashtagUnfollowService;
import uk.co.valroro.api.service.Service;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.FlagEvent;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.callbacks.Dismissible;
import uk.co.valroro.callbacks.OnReloadListener;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.deeplink.push.BasePn;
import uk.co.valroro.deeplink.push.FMFriendRequestPn;
import uk.co.valroro.deeplink.push.FMMessagePn;
import uk.co.valroro.deeplink.push.GenericPn;
import uk.co.valroro.deeplink.push.LivePn;
import uk.co.valroro.deeplink.push.PostPn;
import uk.co.valroro.dialog.ForceUpgradeDialog;
import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.fragment.LegalFragment;
import uk.co.valroro.fragment.NavigationDrawerFragment;
import uk.co.valroro.fragment.PurchaseFragment;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.ui.wall.IWallActivityView;
import uk.co.valroro.helpers.AppPreferences;
import uk.co.valroro.helpers.BitmapLoader;
import uk.co.valroro.helpers.DialogHelper;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.helpers.PostShareHelper;
import uk.co.valroro.helpers.UriHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSection;
import uk.co.valroro.helpers.navmenu.UiSectionArchiveSearch;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.HashTagFollowingResponse;
import uk.co.valroro.model.Legal;
import uk.co.valroro.model.NavigationDrawerElement;
import uk.co.valroro.model.NotificationCountData;
import uk.co.valroro.model.User;
import uk.co.valroro.realtime.ControlChannelObserver;
import uk.co.valroro.realtime.LiveState;
import uk.co.valroro.realtime.NotificationCountHolder;
import uk.co.valroro.realtime.PushNotificationHolder;
import uk.co.valroro.service.MediaPlayerService;
import uk.co.valroro.service.ServiceHelper;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.SnackbarHelper;
import uk.co.valroro.ui.base.ActionBarListener;
import uk.co.valroro.ui.base.ActionBarSettings;
import uk.co.valroro.ui.base.IActivityBackgroundedListener;
import uk.co.valroro.ui.base.ActivityResultRouter;
import uk.co.valroro.ui.base.BlockUserCommand;
import uk.co.valroro.ui.base.DismissCommand;
import uk.co.valroro.ui.base.FollowAction;
import uk.co.valroro.ui.base.IFragmentCommand;
import uk.co.valroro.ui.base.IToolbared;
import uk.co.valroro.ui.base.NavIconMode;
import uk.co.valroro.ui.base.RequestCode;
import uk.co.valroro.ui.base.SearchIndicatorMode;
import uk.co.valroro.ui.base.ViewCloseListener;

/**
 * Implements the drawer callbacks, reload, dismiss, background and toolbar interfaces, so
 * fragments and helpers can drive the toolbar, banners and dismissal through this activity. Most
 * view lookups use findViewById and skip work when an id is absent, which lets layouts that lack a
 * toolbar widget, drawer or banner reuse this class.
 */
@SuppressLint("Registered")
public class NavigationActivity extends AppCompatActivity implements SubscriptionProvider, NavigationDrawerFragment.NavigationDrawerCallbacks,
        OnReloadListener, Dismissible, IActivityBackgroundedListener, ViewCloseListener, IToolbared {

    /**
     * Its flag drives the equaliser indicator: onResume subscribes to changes and also reads the
     * current value once, and setActionBarState re-applies it after rebuilding the toolbar.
     */
    @Inject FlagEvent loginState;
    @Inject ControlChannelObserver streamStatusProvider;
    @Inject NotificationCountHolder notificationCountProvider;
    @Inject PushNotificationHolder pushNotificationProvider;
    @Inject StartupService startupService;
    @Inject ConfigurationServiceUncached configurationService;
    @Inject public UserHelper userSession;
    /**
     * Banner and indicator views are cached by bindViews on every onResume; each may stay null
     * when the current layout has no view with that id.
     */
    protected TextView liveStreamText;
    protected View liveStreamBanner;
    protected View liveStreamClose;
    protected View chatNotificationBanner;
    protected TextView chatNotificationText;
    protected View chatNotificationClose;
    protected ImageView eqIndicator;
    /**
     * Created in onCreate and used by the follow and unfollow error handlers to report a missing
     * connection.
     */
    private SnackbarHelper messageToaster;
    private DiscipleApplication application;
    /**
     * Connected in onCreate and disconnected in onDestroy, so it lives for the whole activity
     * rather than only the resumed period; it is also fed every activity result.
     */
    protected SubscriptionManager subscriptionManager;
    @Inject PostShareHelper shareHelper;
    @Inject AvatarUploadService avatarUploadService;
    @Inject ServiceHelper sessionService;
    @Inject PermissionHelper2 permissionHelper;
    @Inject NavigationHelper navigationHelper;
    @Inject AppAnalytics analytics;
    @Inject ActivityResultRouter activityResultHandler;
    @Inject protected HashtagFollowingService hashtagFollowingService;
    @Inject HashtagFollowService hashtagFollowService;
    @Inject HashtagUnfollowService hashtagUnfollowService;
    @Inject SubscriptionStatusManager subscriptionHandler;
    @Inject public UiSectionManager uiSectionManager;
    /**
     * Filled by subscribe while resumed; onPause unsubscribes each entry and empties the list, so
     * onResume can add a fresh set without piling up duplicate observers.
     */
    protected List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Kept separately from the view so that onResume can re-apply the last requested mode to the
     * search indicator, even when setSearchMode ran before the view existed.
     */
    private SearchIndicatorMode searchMode = SearchIndicatorMode.NONE;
    /**
     * Last settings applied by setActionBarState. It is null until the first call and serves as
     * the equality guard that skips repeat work; the follow handlers in onResume read its
     * FollowAction.
     */
    private ActionBarSettings currentActionBar = null;
    /**
     * Shared click handler for the toolbar text, the logo image and the info indicator, so all
     * three lead to the same destination.
     */
    final View.OnClickListener infoClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A wall answers the header click itself, with its group's info.
                    if (NavigationActivity.this instanceof IWallActivityView && ((IWallActivityView) NavigationActivity.this).onHeaderClickHandled()) {
                        return;
                    }
                    // isProcessing is a hook that returns false here; a subclass can override it
                    // to ignore header taps while busy, and then no navigation or analytics event
                    // happens.
                    if (!isProcessing()) {
                        User latestUser = userSession.getLatestUser();

                        // Users allowed into the artist screen get it stacked on top of this one;
                        // everyone else gets the logged-in main screen and this activity finishes,
                        // so back does not return here.
                        if (latestUser != null && latestUser.canEnterArtistMainScreen()) {
                            startActivity(new Intent(NavigationActivity.this, ArtistMainActivity.class));
                        } else {
                            new AppNavigator(NavigationActivity.this).startLoggedInMain(false);
                            finish();
                        }

                        // Fired for both outcomes, but only when the tap was not swallowed by the
                        // wall check or by isProcessing.
                        analytics.tapClientLogoEvent.fire();
                    }
                }
            };

    /**
     * Handles the overflow icon that ActionBarSettings.setupThreeDots wires up, showing a popup
     * menu anchored to the tapped view.
     */
    private ActionBarListener threeDotsListener = new ActionBarListener() {
        @Override
        public void onThreeDotsClicked(View v) {
            // The menu has one handled item: block user is broadcast as a BlockUserCommand to
            // every fragment through runOnFragments, and each fragment decides whether to act on
            // it. Any other id returns false so the popup's default handling applies.
            PopupMenu popupMenu = new PopupMenu(NavigationActivity.this, v);
            popupMenu.inflate(R.menu.fmprofile_threedots_menu);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.fmprofile_block_user:
                            runOnFragments(new BlockUserCommand());
                            return true;
                    }
                    return false;
                }
            });
            popupMenu.show();
        }
    };

    /**
     * Injection runs before super.onCreate so that fields are ready for anything the superclass
     * restores, and it runs again after the snackbar helper is created. The subscription manager
     * connects here and is paired with disconnect in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        DebugLog.logTag(this.getClass().getSimpleName());
        // Window features must be requested before any content is set. The overlay flag lets the
        // content draw underneath the action bar.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        DiscipleApplication.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        messageToaster = new SnackbarHelper(this);
        DiscipleApplication.getAppComponent().inject(this);
        subscriptionManager = new SubscriptionManager(this);
        subscriptionManager.connect();
        // Kept as a field because onPause and onResume report background and foreground
        // transitions to the application object.
        application = (DiscipleApplication) getApplication();
    }

    /**
     * Wraps the base context with Calligraphy so the custom fonts set in layouts and styles are
     * applied to inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public SubscriptionManager getSubscription() {
        return subscriptionManager;
    }

    /**
     * Syncs the drawer toggle only after the activity state is restored, so the hamburger or arrow
     * icon matches whether the drawer was left open; drawer layouts that have no toggle are
     * skipped.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        NavigationDrawerFragment drawerFragment = getNavigationDrawer();
        if (drawerFragment != null && drawerFragment.drawerToggle != null) {
            drawerFragment.drawerToggle.syncState();
        }
    }

    /**
     * An OnErrorNotImplementedException, which RxJava 1 raises when a subscriber has no error
     * handler, is caught around super.onPause and sent to Crashlytics, so the teardown below still
     * runs.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (OnErrorNotImplementedException e) {
            Crashlytics.logException(e);
        }
        // Every subscription made since onResume is dropped here, so callbacks that touch views or
        // currentActionBar cannot fire while the screen is paused.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }

        subscriptions.clear();
        // Pairs with application.onForeground in onResume, and sessionService.stop pairs with the
        // start call there.
        application.onBackground();
        sessionService.stop();
    }

    /**
     * Replaces the stored intent, so later getIntent calls see the newest launch intent instead of
     * the one that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application is told which activity came to the front; this activity is also passed
        // as the listener that receives wasInBackground.
        application.onForeground(this, this);
        setSearchMode(searchMode);
        // The session service is restarted with the most recent cached configuration each time the
        // screen returns to the foreground.
        sessionService.start(this, configurationService.getLatestConfiguration());

        // Each login-state emission shows or hides the equaliser indicator and starts or stops its
        // animation.
        subscribe(loginState.asObservable(), new Action1<FlagEvent>() {
            @Override
            public void call(FlagEvent event) {
                setEqIndicatorVisible(event.isFlag());

            }
        });

        // A successful follow flips the toolbar's action to unfollow and refreshes the following
        // list. That refresh emits through hashtagFollowingService and redraws the follow button
        // via the subscriber further down.
        subscribeService(hashtagFollowService, new Action1<Response>() {
            @Override
            public void call(Response o) {
                NavigationActivity.this.currentActionBar.getFollowAction().setType(FollowAction.FollowType.unfollow);
                hashtagFollowingService.update();
            }
        });

        // Mirror of the follow case: a successful unfollow sets the type back to follow and
        // refreshes the following list.
        subscribeService(hashtagUnfollowService, new Action1<String>() {
            @Override
            public void call(String s) {
                NavigationActivity.this.currentActionBar.getFollowAction().setType(FollowAction.FollowType.follow);
                hashtagFollowingService.update();
            }
        });


        // On a failed follow, the user gets a no-connection message, and the button is redrawn
        // from the action's unchanged type. This brings back the text and hides the progress
        // spinner that the tap had shown.
        subscribe(hashtagFollowService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError retrofitError) {
                messageToaster.showText(getString(R.string.no_internet_connection));
                updateFollowState(NavigationActivity.this.currentActionBar.getFollowAction());
            }
        });

        subscribe(hashtagUnfollowService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError retrofitError) {
                messageToaster.showText(getString(R.string.no_internet_connection));
                updateFollowState(NavigationActivity.this.currentActionBar.getFollowAction());
            }
        });


        // A refreshed following list redraws the follow button from the current action bar. The
        // null check covers emissions that arrive before any settings have been applied.
        subscribeService(hashtagFollowingService, new Action1<HashTagFollowingResponse>() {
            @Override
            public void call(HashTagFollowingResponse o) {
                if (currentActionBar != null) {
                    updateFollowState(currentActionBar.getFollowAction());
                }
            }
        });

        // The indicator is set from the flag's current value straight away instead of waiting for
        // the observable to emit.
        // Views are bound before the stream and notification observers start, because those
        // callbacks read the banner fields.
        bindViews();
        setEqIndicatorVisible(loginState.isFlag());
        observeStreamStatus();
        observeNotifications();

    }

    /**
     * Pairs with connect in onCreate; the manager stays connected across pause and resume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptionManager.disconnect();
    }

    /**
     * Every subscription made here is stored for onPause to cancel. Only an onNext action is
     * given, so an error from the source is not handled by this subscriber.
     */
    protected <T> void subscribe(Observable<T> observable, Action1<T> onNext) {
        subscriptions.add(observable.subscribe(onNext));
    }

    /**
     * Shortcut that subscribes to a service's result stream, for services typed as Service<T, ?>.
     */
    protected <T> void subscribeService(Service<T, ?> service, Action1<T> onNext) {
        subscribe(service.asObservable(), onNext);
    }

    /**
     * Shows the force-upgrade dialog at most once, by looking for an existing one under its tag
     * before creating it. Its dismiss action closes every activity in the task with
     * finishAffinity, and the listener is attached again even when the dialog was already showing.
     */
    @Override
    public void onReload() {
        DebugLog.logEmpty();
        if (!isFinishing()) {
            ForceUpgradeDialog forceUpgradeDialog = (ForceUpgradeDialog) getFragmentManager().findFragmentByTag("forceUpgradeDialog");
            if (forceUpgradeDialog == null) {
                forceUpgradeDialog = new ForceUpgradeDialog();
                forceUpgradeDialog.show(getFragmentManager(), "forceUpgradeDialog");

            }

            forceUpgradeDialog.setOnDismissClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAffinity();
                }
            });
        }
    }

    /**
     * BIND_AUTO_CREATE starts the media player service if it is not already running; the caller's
     * connection receives the binder.
     */
    public void bindMediaPlayerService(ServiceConnection serviceConnection) {
        DebugLog.logEmpty();
        bindService(new Intent(this, MediaPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Every permission result goes to the media permission handler, with null as its first
     * argument and this activity as the context.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults) {
        permissionHelper.handleMediaPermissionResult(null, this, requestCode, permission, grantResults);
    }

    /**
     * Hands a result to the router; a screen with a commenting bar also hands it the bar's media.
     */
    protected void routeActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultHandler.onActivityResult(requestCode, resultCode, data, this);
    }

    /**
     * Each result is offered in turn to the superclass, the subscription manager, the session
     * service and the route hook, before this class checks for its own avatar and dismiss cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        DebugLog.logPair(requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        subscriptionManager.onActivityResult(requestCode, resultCode, data);
        sessionService.onActivityResult(requestCode, resultCode, data);
        routeActivityResult(requestCode, resultCode, data);

        // The request code is compared against the enum ordinal, so the avatar picker must be
        // launched with RequestCode.CHANGE_AVATAR.ordinal() as its code. Any other code that comes
        // back RESULT_OK with the dismiss extra set to true dismisses all fragments; a null intent
        // counts as no dismiss.
        if (requestCode == RequestCode.CHANGE_AVATAR.ordinal()) {
            if (resultCode == Activity.RESULT_OK) {
                // In the RESULT_OK branch the returned data is read without a null check, so the
                // picker must return an intent. When the bitmap fails to load, nothing is uploaded.
                String picturePath = UriHelper.Companion.getPath(this, data.getData());
                // The resolved file path is parsed back into a Uri, so that the bitmap loader can
                // read the orientation and the upload can carry the path.
                Uri pictureUri = Uri.parse(picturePath);
                Bitmap avatarBitmap = null;

                try {
                    avatarBitmap = BitmapLoader.loadOrientedBitmap(this, pictureUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // Both the decoded bitmap and the file path are sent to the upload service.
                avatarUploadService.update(new AvatarUploadService.AvatarUploadParams(avatarBitmap, pictureUri.getPath()));
            }
        } else if (resultCode == Activity.RESULT_OK && (data != null ? data.getBooleanExtra(PurchaseFragment.Companion.getDismissExtra(), false) : false) && this instanceof Dismissible) {
            dismiss();
        }

    }

    /**
     * A null url hides the share icon; a url shows it and shares it with the given title, or with
     * the literal "Title" when none is passed. Layouts without the share view ignore the call.
     */
    @Override
    public void showShareButton(final String url, final String title) {
        ImageView share = (ImageView) findViewById(R.id.share_indicator);
        if (share != null) {
            if (url != null) {
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.share(url, title != null ? title : "Title", NavigationActivity.this);
                    }
                });
            } else {
                share.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the hashtag follow button from the action's type: follow, unfollow, or none, which
     * hides it. The text view, progress bar and container are looked up together, and only the
     * text view is null-checked, so a layout must provide all three or none.
     */
    private void updateFollowState(final FollowAction action) {
        final TextView followText = (TextView) findViewById(R.id.follow_unfollow_indicator);
        final ProgressBar progress = (ProgressBar) findViewById(R.id.follow_progress);

        final ViewGroup container = (ViewGroup) findViewById(R.id.follow_unfollow_container);
        if (followText != null) {
            switch (action.getType()) {
                // Tapping follow swaps the text for the spinner, then starts the follow request
                // and a following-list refresh. The follow success or error subscribers in
                // onResume then restore the button.
                case follow:
                    container.setVisibility(View.VISIBLE);
                    followText.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    followText.setText(getString(R.string.hashtag_follow));
                    followText.setTextColor(getResources().getColor(R.color.ref_hashtag_detail_follow_follow_textview_colour));
                    followText.setVisibility(View.VISIBLE);

                    followText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followText.setVisibility(View.GONE);
                            progress.setVisibility(View.VISIBLE);
                            hashtagFollowService.update(action.getHashtag());
                            hashtagFollowingService.update();
                        }
                    });
                    break;
                // Unfollow asks for confirmation first. Only the dialog's confirm callback hides
                // the text, shows the spinner and sends the request, so cancelling leaves the
                // button unchanged.
                case unfollow:
                    container.setVisibility(View.VISIBLE);
                    followText.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    followText.setText(getString(R.string.hashtag_unfollow));
                    followText.setTextColor(getResources().getColor(R.color.ref_hashtag_detail_follow_unfollow_textview_colour));

                    followText.setVisibility(View.VISIBLE);

                    followText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.Companion.showUnfollowConfirmation(NavigationActivity.this, action.getHashtag(),
                                    new Function1<DialogInterface, Unit>() {
                                        @Override
                                        public Unit invoke(DialogInterface dialogInterface) {
                                            followText.setVisibility(View.GONE);
                                            progress.setVisibility(View.VISIBLE);
                                            hashtagUnfollowService.update(action.getHashtag());
                                            return null;
                                        }
                                    });


                        }
                    });
                    break;
                // The listener is cleared so that a hidden button holds no reference to a stale
                // hashtag action.
                case none:
                    container.setVisibility(View.GONE);
                    followText.setVisibility(View.GONE);
                    followText.setOnClickListener(null);
            }
        }

    }

    /**
     * Shows the settings gear with a tap that opens UserSettingsActivity, or hides it; nothing
     * happens when the layout has no such button.
     */
    public void setSettingsVisible(Boolean visible) {

        ImageView settingsButton = (ImageView) findViewById(R.id.settings_button);
        if (settingsButton != null) {
            if (visible) {
                settingsButton.setVisibility(View.VISIBLE);
                settingsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(NavigationActivity.this, UserSettingsActivity.class));
                    }
                });
            } else {
                settingsButton.setVisibility(View.GONE);
            }
        }
    }

    public void setProfileSaveVisible(boolean visible) {
        TextView saveText = (TextView) findViewById(R.id.profile_save_button);
        if (saveText != null) {
            saveText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only a visible indicator gets the shared info click handler. Hiding it leaves any earlier
     * listener in place, which has no effect on a gone view.
     */
    public void setInfoIndicatorVisible(boolean visible) {
        ImageView info = (ImageView) findViewById(R.id.info_indicator);
        if (info != null) {
            info.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                info.setOnClickListener(infoClickListener);

            }
        }
    }

    /**
     * Archive mode opens the archive search section, hashtag mode opens hashtag search, and any
     * other mode, including NONE, hides the indicator.
     */
    public void setSearchMode(SearchIndicatorMode mode) {
        this.searchMode = mode;
        View search = findViewById(R.id.search_indicator);
        if (search != null) {
            switch (mode) {
                case ARCHIVE:
                    search.setVisibility(View.VISIBLE);
                    search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UiSectionArchiveSearch().launch(NavigationActivity.this);
                        }
                    });
                    break;
                case HASHTAG:
                    search.setVisibility(View.VISIBLE);
                    search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AppNavigator(NavigationActivity.this).startSearchHashtag(true);
                        }
                    });
                    break;
                default:
                    search.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The toolbar's home or up item behaves exactly like the back key, including the fragment
     * handling and drawer closing in onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null when the current layout has no drawer fragment, and every caller checks for
     * that.
     */
    protected NavigationDrawerFragment getNavigationDrawer() {
        return (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }

    @Override
    public ActionBarSettings getCurrentActionBar() {
        return currentActionBar;
    }

    /**
     * A null argument, or settings equal to the ones already applied, return early, so repeated
     * calls with the same object cost nothing. The support action bar is reset to the layout's
     * toolbar, and each toolbar widget is then shown, hidden or rewired from the settings.
     */
    @Override
    public void setActionBarState(final ActionBarSettings actionBarSettings) {
        if (actionBarSettings == null) {
            DebugLog.logTag("Hmm Actionbar settings null? well lets ignore it.");
            return;
        }

        if (actionBarSettings.equals(currentActionBar)) {
            return;
        }
        View toolbarSpacer = findViewById(R.id.toolbar_spacer);
        final ImageView image = (ImageView) findViewById(R.id.toolbar_image);
        View layout = findViewById(R.id.appbar_layout);
        final TextView text = (TextView) findViewById(R.id.toolbar_text);
        ImageView threeDots = (ImageView) findViewById(R.id.three_dots_user_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbarSpacer != null) {
            toolbarSpacer.setVisibility(actionBarSettings.getSpacerVisibility());
        }
        if (image != null) {
            image.setVisibility(actionBarSettings.getImageVisibility());
        }
        if (layout != null) {
            layout.setBackgroundResource(actionBarSettings.getBackgroundResource());
        }
        if (layout != null) {
            if (actionBarSettings.isAppBarVisible()) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }

        // Checks whether the header drawable resource inflates to a GradientDrawable; together
        // with hasAvatar, this decides whether the title text becomes clickable and gets its text.
        boolean hasBackground = getResources().getDrawable(actionBarSettings.getHeaderDrawable()) instanceof GradientDrawable;
        boolean showTextLogo = image != null;
        // Compares against 0, which is View.VISIBLE, so this is true whenever the image is set to
        // invisible or gone, and false when it is visible.
        boolean hasAvatar = actionBarSettings.getImageVisibility() != 0;
        if (text != null) {
            text.setVisibility(actionBarSettings.getTextVisibility());
            // When neither condition holds, the text keeps whatever content and listener it had,
            // and only its visibility changes.
            if (hasBackground || hasAvatar) {
                text.setOnClickListener(infoClickListener);
                // Posted so that the text and auto-sizing are applied after the view is laid out.
                // Auto-size is set to range from 10 to 20, in steps of 1.
                text.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fallback order: the settings' own header text, then the header_text
                        // string resource, then the app name. For example, an empty header text
                        // with an empty header_text resource shows the app name.
                        String headerText = actionBarSettings.getHeaderText();
                        if (TextUtils.isEmpty(headerText)) {
                            headerText = getString(R.string.header_text);
                        }

                        if (TextUtils.isEmpty(headerText)) {
                            headerText = getString(R.string.app_name);
                        }

                        text.setText(headerText);
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(text, 10, 20, 1, 1);
                    }
                });

            }
        }

        if (showTextLogo) {
            image.setOnClickListener(infoClickListener);
        }

        // ActionBarSettings decides whether the overflow icon appears, and it receives the shared
        // listener that shows the block-user popup.
        actionBarSettings.setupThreeDots(threeDots, threeDotsListener, this);

        configureNavigationIcon(actionBarSettings.getNavIconMode(), toolbar);
        setSearchMode(actionBarSettings.getSearchMode());

        // The follow button is redrawn from these settings' FollowAction before currentActionBar
        // is replaced, so that later follow callbacks read the same action.
        updateFollowState(actionBarSettings.getFollowAction());

        setSettingsVisible(actionBarSettings.isSettingsVisible());
        setProfileSaveVisible(actionBarSettings.isProfileSaveVisible());

        setInfoIndicatorVisible(actionBarSettings.isInfoIndicatorVisible());

        // Stored only after all widgets are updated; the next call compares against this object to
        // skip redundant work.
        currentActionBar = actionBarSettings;
        if (loginState != null) {
            setEqIndicatorVisible(loginState.isFlag());
        }

    }

    /**
     * BACK and CLOSE show an arrow or a close icon that behaves as back and lock the drawer
     * closed. MENU, when a drawer exists, hands the toolbar to the drawer and unlocks it. Any
     * other mode changes nothing except the final tint.
     */
    private void configureNavigationIcon(final NavIconMode navIcon, Toolbar toolbar) {
        final NavigationDrawerFragment drawer = getNavigationDrawer();
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        Drawable navigationIcon = null;
        if (navIcon == NavIconMode.BACK || navIcon == NavIconMode.CLOSE) {
            navigationIcon = AppCompatDrawableManager.get().getDrawable(this, R.drawable.up_arrow);
            // CLOSE starts from the same branch as BACK and only swaps the drawable, so both modes
            // share the back click and the drawer lock.
            if (navIcon == NavIconMode.CLOSE) {
                navigationIcon = AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_icon_close);
            }

            navigationIcon.setColorFilter(ContextCompat.getColor(this, R.color.ref_actionbar_menu_icon_tint), PorterDuff.Mode.SRC_ATOP);
            if (toolbar != null) {
                toolbar.setNavigationIcon(navigationIcon);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }

            // Home-as-up is enabled so that the action bar reports taps on the up affordance;
            // onOptionsItemSelected routes them to onBackPressed.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
            // Locking the drawer closed stops a swipe from opening the menu on screens that show a
            // back or close icon.
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } else if (navIcon == NavIconMode.MENU && drawer != null) {


            // The drawer fragment sets up its toggle against this toolbar. The toolbar's
            // navigation click is then replaced so that it always opens the drawer.
            drawer.setUp(R.id.navigation_drawer,
                    (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);


            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHomeButtonEnabled(false);

            }
            if (drawer.drawerToggle != null) {
                drawer.drawerToggle.setDrawerIndicatorEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer();
                }
            });
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }

        // Tints whatever icon the toolbar ends up with, including one the drawer toggle installed,
        // so that every mode uses the same menu icon tint.
        Drawable drawable = toolbar != null ? toolbar.getNavigationIcon() : null;
        if (drawable != null) {
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.ref_actionbar_menu_icon_tint), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The navigation helper gets the first chance to consume back against the fragment back stack;
     * only when it declines does the default behaviour run. The drawer is closed and
     * onContentReady is called in either case.
     */
    @Override
    public void onBackPressed() {
        if (!navigationHelper.handleBackPressed(getSupportFragmentManager())) {
            super.onBackPressed();
        }
        NavigationDrawerFragment drawerFragment = getNavigationDrawer();
        if (drawerFragment != null) {
            drawerFragment.closeDrawer();
        }
        onContentReady();
    }

    /**
     * Empty hook that subclasses can override; it is called after every back press.
     */
    public void onContentReady() {}

    /**
     * Sends a DismissCommand to each fragment, so that each can close itself in its own way.
     */
    @Override
    public void dismiss() {
        runOnFragments(new DismissCommand());
    }

    /**
     * Applies one command to every fragment the support manager currently lists; an empty list or
     * a null list does nothing.
     */
    public void runOnFragments(IFragmentCommand callback) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    callback.execute(fragment);
                }
            }
        }
    }

    /**
     * Opening the chosen drawer entry is left entirely to the navigation helper, which receives
     * the entry and its position.
     */
    @Override
    public void onItemSelected(int position, NavigationDrawerElement element) {
        navigationHelper.openDrawerElement(this, element, position);
    }

    protected void refreshNavigationDrawer() {
        NavigationDrawerFragment drawerFragment = getNavigationDrawer();
        if (drawerFragment != null) {
            drawerFragment.refresh();
        }
    }

    /**
     * The indicator's drawable must be an AnimationDrawable, because it is cast in both branches.
     * Showing it also installs a tap that opens the music player and starts the animation; hiding
     * it stops the animation.
     */
    private void setEqIndicatorVisible(boolean visible) {
        if (eqIndicator != null) {
            eqIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                eqIndicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AppNavigator(NavigationActivity.this).startMusicPlayer(null, false);
                    }
                });
                ((AnimationDrawable) eqIndicator.getDrawable()).start();
            } else {
                ((AnimationDrawable) eqIndicator.getDrawable()).stop();
            }
        }
    }

    /**
     * Runs only after a return from the background on Android versions below API 21. The warning
     * repeats at most once per interval, because the timestamp is saved in the dialog's callback.
     */
    @Override
    public void wasInBackground(boolean wasInBackground) {
        if (wasInBackground && Build.VERSION.SDK_INT < 21) {
            long now = System.currentTimeMillis();
            long last = AppPreferences.getLastDeprecationWarningTime(this);
            // 1209600 seconds is 14 days; multiplied by 1000 this is 1,209,600,000 milliseconds.
            long warningInterval = 1209600L * 1000L;

            // For example, a warning last recorded 10 days ago gives a difference of 864,000,000
            // ms, which is below the interval, so no dialog is shown.
            if (now - last > warningInterval) {
                DialogHelper.Companion.showDeprecationWarning(this, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // The time is stored only when the dialog calls back; until then, each
                        // return from the background can show the warning again.
                        AppPreferences.setLastDeprecationWarningTime(NavigationActivity.this);
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    }

    private void observeStreamStatus() {
        subscribe(streamStatusProvider.observeState(), new Action1<LiveState>() {
            @Override
            public void call(LiveState liveState) {
                // OFF hides the banner, STANDBY shows it with the standby text, and LIVE shows it
                // with the live-streaming header.
                switch (liveState) {
                    case OFF:
                        hideLiveStreamBanner();
                        break;
                    case STANDBY:
                        updateLiveStreamBanner(false);
                        break;
                    case LIVE:
                        updateLiveStreamBanner(true);
                }
            }
        });
    }

    /**
     * Uses the field cached by bindViews, so it does nothing before onResume has bound the views.
     */
    public void hideLiveStreamBanner() {
        if (liveStreamBanner != null) {
            liveStreamBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Looks its views up fresh instead of using the bound fields. It does nothing unless a live UI
     * section exists and the banner is in the layout. The text is set at once, while the listeners
     * and visibility are posted to the banner's message queue.
     */
    public void updateLiveStreamBanner(final boolean live) {
        final View banner = findViewById(R.id.live_stream_banner);
        final TextView text = (TextView) findViewById(R.id.live_stream_text);
        final View close = findViewById(R.id.live_stream_close);

        final UiSection section = uiSectionManager.getUiSection(UiSection.UiSectionType.live);
        if (section != null && banner != null) {
            if (live) {
                text.setText(getResources().getString(R.string.live_streaming_header));
            } else {
                text.setText(R.string.live_stream_banner);
            }
            // Inside the posted runnable, the close view only hides the banner, while the text
            // launches the live section.
            banner.post(new Runnable() {
                @Override
                public void run() {

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLiveStreamBanner();
                        }
                    });
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            section.launch(NavigationActivity.this);
                        }
                    });

                    // The live banner takes priority: a visible chat banner is hidden, and
                    // showChatBanner refuses to appear while the live banner is visible.
                    if (chatNotificationBanner != null && chatNotificationBanner.getVisibility() == View.VISIBLE) {
                        chatNotificationBanner.setVisibility(View.GONE);
                    }

                    banner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Called from onResume before the stream and notification observers start. Any id missing from
     * the current layout leaves its field null.
     */
    void bindViews() {
        liveStreamText = (TextView) findViewById(R.id.live_stream_text);
        liveStreamBanner = findViewById(R.id.live_stream_banner);
        liveStreamClose = findViewById(R.id.live_stream_close);
        chatNotificationBanner = findViewById(R.id.notification_banner_chat);
        chatNotificationText = (TextView) findViewById(R.id.notification_banner_chat_text);
        chatNotificationClose = findViewById(R.id.notification_banner_chat_close);
        eqIndicator = (ImageView) findViewById(R.id.eq_indicator);
    }



    /**
     * Wires four chains: a null notification count requests startup data; push notifications turn
     * into banners by type; startup responses update the count and run the legal and subscription
     * steps; and each configuration emission requests startup again.
     */
    void observeNotifications() {
        subscribe(notificationCountProvider.observeCount(), new Action1<NotificationCountData>() {
            @Override
            public void call(NotificationCountData notificationCountData) {

                // A null value means no cached count exists, so the startup request is the one
                // that fetches it.
                if (notificationCountData == null) {
                    DebugLog.logTag("Requesting Notification data to server");
                    startupService.update();
                } else {
                    DebugLog.logTag("Got cached data for F&M Notifications count, NOT requesting to server");
                }
            }
        });
        // Message and friend-request notifications go through a check that any visible fragment
        // can veto. Post, generic and live notifications go straight to the banner, and other
        // types are only logged.
        subscribe(pushNotificationProvider.observe(), new Action1<BasePn>() {
            @Override
            public void call(final BasePn pn) {

                if (pn != null) {
                    if (pn instanceof FMMessagePn) {
                        handleMessagePn((FMMessagePn) pn);
                    } else if (pn instanceof PostPn) {
                        showPnBanner(pn);
                    } else if (pn instanceof FMFriendRequestPn) {
                        handleFriendRequestPn((FMFriendRequestPn) pn);
                    } else if (pn instanceof GenericPn) {
                        showPnBanner(pn);
                    } else if(pn instanceof LivePn) {
                        showPnBanner(pn);
                    } else {
                        DebugLog.countCalls("Unhandled Pn type: " + pn.getClass().getSimpleName());
                    }
                }
            }
        });

        subscribe(startupService.asObservable(), new Action1<StartupResponse>() {
            @Override
            public void call(StartupResponse startupResponse) {

                // A response updates the shared count holder, checks whether the user must accept
                // new legal terms, and registers this activity with the subscription status
                // manager.
                if (startupResponse != null) {
                    final NotificationCountData notificationCountData = startupResponse.getNotificationCountData();
                    notificationCountProvider.updateCount(notificationCountData);
                    showLegalUpdateIfNeeded();
                    registerSubscriptionHandler();
                }
            }
        });
        // Startup data is refetched whenever a new configuration arrives, so that counts and legal
        // versions follow the latest configuration.
        subscribe(configurationService.asObservable(), new Action1<Configuration>() {
            @Override
            public void call(Configuration configuration) {

                startupService.update();
            }
        });
        // A failed configuration fetch is only counted in the debug log; the previous
        // configuration stays in use.
        subscribe(configurationService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError retrofitError) {

                DebugLog.countCalls("Error fetching new config " + retrofitError.getMessage());
            }
        });
    }

    /**
     * True only when the configuration has a privacy policy with a non-empty url and a version
     * above the one the user agreed to. For example, an agreed version of 2 and a cached version
     * of 3 with a url gives true; the same versions with an empty url give false.
     */
    private boolean isPrivacyPolicyOutdated() {
        Configuration configuration = configurationService.getLatestConfiguration();
        AgreedLegal userLegal = userSession.getLatestUser().getAgreedLegal();
        Legal localLegal = configuration.getLegal();

        // A missing configuration legal block, missing agreement data, or a missing privacy policy
        // all count as not outdated.
        if (localLegal == null || userLegal == null || localLegal.getPrivacyPolicy() == null) {
            return false;
        }

        int usersPolicyVersion = userLegal.getPrivacyPolicyVersion();
        int cachedPolicyVersion = localLegal.getPrivacyPolicy().getVersion();
        String url = localLegal.getPrivacyPolicy().getUrl();

        boolean valid = url != null && !url.isEmpty();

        return usersPolicyVersion < cachedPolicyVersion && valid;
    }

    /**
     * Same rule as the privacy policy check, applied to the terms and conditions: a newer cached
     * version with a non-empty url is needed.
     */
    private boolean isTermsConditionsOutdated() {
        Configuration configuration = configurationService.getLatestConfiguration();
        AgreedLegal userLegal = userSession.getLatestUser().getAgreedLegal();
        Legal localLegal = configuration.getLegal();

        if (localLegal == null || userLegal == null || localLegal.getTermsConditions() == null) {
            return false;
        }

        int usersTermsConditionsVersion = userLegal.getTermsConditionsVersion();
        int cachedTermsConditionsVersion = localLegal.getTermsConditions().getVersion();
        String url = localLegal.getTermsConditions().getUrl();
        boolean valid = url != null && !url.isEmpty();
        return usersTermsConditionsVersion < cachedTermsConditionsVersion && valid;
    }

    /**
     * Picks which legal screen to show from the two outdated checks, refreshes the drawer, and
     * opens the legal fragment with the configuration's legal data.
     */
    private void showLegalUpdateIfNeeded() {
        User user = userSession.getLatestUser();
        Configuration configuration = configurationService.getLatestConfiguration();
        // The user is null-checked before both outdated checks read it.
        if (user == null) {
            return;
        }
        boolean privacyPolicyOutdated = isPrivacyPolicyOutdated();
        boolean termsConditionsOutdated = isTermsConditionsOutdated();
        Legal legal = configuration.getLegal();
        LegalFragment.LegalType type = null;
        // When both are outdated, type is set to both here, and neither condition below matches,
        // so it stays both. One outdated document gives pp or tc, and none leaves type null, so
        // nothing is shown.
        if (termsConditionsOutdated && privacyPolicyOutdated) {
            type = LegalFragment.LegalType.both;
        }

        if (!termsConditionsOutdated && privacyPolicyOutdated) {
            type = LegalFragment.LegalType.pp;
        } else if (termsConditionsOutdated && !privacyPolicyOutdated) {
            type = LegalFragment.LegalType.tc;
        }

        if (type != null) {
            refreshNavigationDrawer();
            new AppNavigator(this).showLegalFragment(type, legal, false);
        }
    }

    /**
     * A positive unread count shows a banner unless a visible fragment vetoes it; zero or fewer
     * hides any chat banner that is showing.
     */
    private void handleMessagePn(FMMessagePn pn) {
        if (pn.getUnreadCount() > 0) {

            if (canShowChatBanner(pn)) {
                showPnBanner(pn);
            }
        } else {
            hideChatBanner();
        }

    }

    public void hideChatBanner() {
        if (chatNotificationBanner != null) {
            chatNotificationBanner.setVisibility(View.GONE);
        }
    }

    /**
     * The notification's message is the banner text; tapping hides the banner and opens the
     * notification's target, with the section and subscription managers passed along.
     */
    public void showPnBanner(final BasePn pn) {
        showChatBanner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideChatBanner();
                pn.open(NavigationActivity.this, uiSectionManager, subscriptionHandler);
            }
        }, pn.getMessage());
    }

    /**
     * Friend requests have no unread count, so only the fragment veto decides whether a banner is
     * shown.
     */
    public void handleFriendRequestPn(FMFriendRequestPn pn) {
        if (canShowChatBanner(pn)) {
            showPnBanner(pn);
        }
    }


    /**
     * Shows the shared chat banner with the given text. The close tap only hides it, while the
     * text tap runs the listener if one is given and then hides it.
     */
    public void showChatBanner(final View.OnClickListener listener, String friend) {
        if (liveStreamBanner != null && chatNotificationBanner != null) {
            // Nothing is shown while the live-stream banner is visible, and an empty text also
            // suppresses the banner.
            if (liveStreamBanner.getVisibility() != View.VISIBLE) {
                if (!friend.isEmpty()) {
                    chatNotificationText.setText(friend);
                    chatNotificationClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatNotificationBanner.setVisibility(View.GONE);
                        }
                    });
                    chatNotificationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(v);
                            }
                            chatNotificationBanner.setVisibility(View.GONE);
                        }
                    });
                    chatNotificationBanner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Any added, visible, not-removing BaseFragment whose acceptPn returns false blocks the
     * banner. With no fragments, or none that object, the answer is true.
     */
    private boolean canShowChatBanner(BasePn pn) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment && fragment.isAdded() && fragment.isVisible() && !fragment.isRemoving()) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (baseFragment != null && !baseFragment.acceptPn(pn)) {
                        DebugLog.logTag("Found a fragment that cannot show the new chat banner");
                        return false;
                    }
                }

            }
        }
        return true;

    }

    /**
     * Runs on every startup response, each time registering this activity with the subscription
     * status manager.
     */
    private void registerSubscriptionHandler() {
        subscriptionHandler.register(this);
    }

    /**
     * Hook for subclasses; returning true makes header taps in infoClickListener do nothing.
     */
    protected boolean isProcessing() {
        return false;
    }

}
