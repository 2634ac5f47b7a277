/*
 * Entry screen that picks the first content to show: a paywall, subscribe onboarding, a remote
 * onboarding video, a bundled video asset or an image. onCreate makes this choice from the intent
 * extras written by createArguments, the network state and the onboarding configuration, and hands
 * every screen change to AppNavigator. Deep links that arrive in onNewIntent pass the text after
 * '#' to a MagicLinkCodeFragment when that fragment fills the container. The public methods
 * showOnboarding and completeOnboarding start the legal, onboarding, registration and exit steps.
 * wasInBackground shows a deprecation warning on old Android versions at most once per recorded
 * fourteen-day period.
 */
package uk.co.valroro.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.fragment.LegalFragment;
import uk.co.valroro.fragment.MagicLinkCodeFragment;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.AppPreferences;
import uk.co.valroro.helpers.DialogHelper;
import uk.co.valroro.helpers.ImageHelpers;
import uk.co.valroro.helpers.ImageUtils;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.OnboardingWebview;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.Legal;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.ui.SnackbarHelper;
import uk.co.valroro.ui.base.IActivityBackgroundedListener;

public class WelcomeActivity extends BaseActivity implements IActivityBackgroundedListener {
    protected NavigationHelper splashHelper;
    /**
     * Built once with this activity; completeOnboarding makes a separate AppNavigator instead of
     * using this one.
     */
    private final AppNavigator navigator = new AppNavigator(this);

    /**
     * The two keys must match the extras that onCreate reads; an extra that is missing reads as
     * false there.
     */
    public static Bundle createArguments(boolean onboarding, boolean paywall) {

        Bundle arguments = new Bundle();
        arguments.putBoolean("show_onboarding_key", onboarding);
        arguments.putBoolean("show_paywall_key", paywall);

        return arguments;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A null intent or an intent without data is ignored.
        if (intent == null)
            return;

        Uri data = intent.getData();

        if (data == null)
            return;

        String url = data.toString();
        // The anchor is everything after the first '#': "x#123" gives "123", "a#b#c" gives "b#c",
        // and a trailing '#' gives an empty anchor.
        if (url.contains("#")) {
            int index = url.indexOf("#") + 1;
            String anchor = url.substring(index, url.length());
            routeToAnchor(anchor);
        }
    }

    private void routeToAnchor(String anchor) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.support.design.R.id.container);
        // The code is passed on only when the container holds a MagicLinkCodeFragment; any other
        // fragment leaves the anchor unused.
        if (fragment instanceof MagicLinkCodeFragment) {
            ((MagicLinkCodeFragment) fragment).onCodeSelected(anchor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before the content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome);

        // Runs before hasOnboardingVideoUrl and the onboarding URL lookup below, both of which
        // read onboardingConfig.
        DiscipleApplication.getAppComponent().inject(this);

        boolean showPaywall = getIntent().getBooleanExtra("show_paywall_key", false);
        boolean showOnboarding = getIntent().getBooleanExtra("show_onboarding_key", false);

        boolean hasWelcomeVideo =  hasWelcomeVideoAsset();
        boolean hasOnboardingVideoUrl = hasOnboardingVideoUrl();

        // A remote URL is required, and then either a network connection or the lack of a bundled
        // video. Offline with a bundled video gives false, so the bundled video plays; offline
        // without one gives true, so the remote video is tried anyway.
        boolean playOnboardingVideo = (NetworkChecker.isActiveNetworkConnected(this) || !hasWelcomeVideo) && hasOnboardingVideoUrl;

        String assetsWelcome = "asset:///" + getString(R.string.welcome_video_asset);
        String onboardingUrl = onboardingConfig.getOnboardingVideoUrl();

        // Order of priority: paywall, then subscribe onboarding, then the remote video, then the
        // bundled video, then the image.
        if(showPaywall)
            navigator.showPayWall();
        else if(showOnboarding)
            navigator.showWelcomeSubscribe();
        else if(playOnboardingVideo)
            navigator.showUrlVideo(onboardingUrl);
        else if(hasWelcomeVideo)
            navigator.showAssetsVideo(true, assetsWelcome);
        else
            navigator.showImage();

        // Asks for a configuration update after the first screen is chosen; the choice above used
        // the configuration already held.
        configurationService6.update();
    }

    /**
     * The warning is suppressed because getDrawable(int) is deprecated.
     */
    @SuppressWarnings("deprecation")
    public void setupBackgroundImage(int backgroundRes, int startColor, int endColor, ImageView imageView, ImageView imageOverlay) {
        Drawable backgroundImage = getResources().getDrawable(backgroundRes);

        // Bitmaps get a color overlay averaged from the two colors. Any other drawable is set on
        // the image view, and the overlay is left invisible.
        if (backgroundImage instanceof BitmapDrawable) {
            ImageHelpers.Companion.loadImage(imageView, backgroundRes, this);

            int averageColor = ImageUtils.Companion.applyAlphaPercent(getResources(), startColor, endColor);

            imageOverlay.setImageDrawable(new ColorDrawable(averageColor));

            imageOverlay.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageDrawable(backgroundImage);
            imageOverlay.setVisibility(View.INVISIBLE);
        }
    }

    private boolean hasOnboardingVideoUrl(){
        String url = onboardingConfig.getOnboardingVideoUrl();
        // A null URL and an empty URL both count as no video.
        return null != url && !url.isEmpty();
    }

    private boolean hasWelcomeVideoAsset(){
        boolean videoFound;
        String asset = getString(R.string.welcome_video_asset);

        try {
            // The asset is opened only to see whether it exists and is closed at once; any
            // IOException, including a missing file, counts as no video.
            InputStream stream = getAssets().open(asset);
            stream.close();
            videoFound = true;
        } catch (IOException e){
            DebugLog.logTag("We dont have a video file to play.");
            videoFound = false;
        }
        return videoFound;
    }

    AppAnalytics appLifecycleHelper;
    JsonConfiguration onboardingConfig;
    ConfigurationServiceUncached configurationService6;

    public void completeOnboarding() {

        DebugLog.logEmpty();

        // The EULA flag is saved before navigating away, so it is already set when the next screen
        // starts.
        AppPreferences.setEula(this, true);

        new AppNavigator(this).startUpdateOrMain(userHelper.getLatestUser());
    }

    NetworkChecker userAccount;

    @Override
    public void wasInBackground(boolean isBackground) {
        // Fourteen days is 1209600000 ms.
        boolean shouldCheck = (System.currentTimeMillis() - AppPreferences.getLastDeprecationWarningTime(this)) > 1209600000L;
        // Only devices below Lollipop qualify. The dialog needs all three conditions, and the time
        // is recorded only when its callback runs, so the warning keeps coming back until then.
        boolean shouldWarn = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        if (isBackground && shouldWarn && shouldCheck) {

            DialogHelper.Companion.showDeprecationWarning(this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    AppPreferences.setLastDeprecationWarningTime(WelcomeActivity.this);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        boolean navigationEnabled = true;

        Fragment fragment = getSupportFragmentManager().findFragmentById(android.support.design.R.id.container);

        if (fragment instanceof BaseFragment) {
            // Back is blocked while the fragment is loading or when its own onBackPressed reports
            // that it handled the press; otherwise the default back handling runs.
            navigationEnabled = !((BaseFragment)fragment).isLoading() && !((BaseFragment)fragment).onBackPressed();
        }

        if (navigationEnabled) {
            super.onBackPressed();
            return;
        }
    }

    public void showOnboarding() {
        Configuration configuration = this.configurationService6.getLatestConfiguration();

        // When offline, only a no-internet snackbar is shown and the configuration read above goes
        // unused.
        if (!this.userAccount.isOnline()) {
            new SnackbarHelper(this).showNoInternet();
            return;
        }

        Legal legal = configuration.getLegal();
        // The order is: a legal screen when an onboarding legal URL is set and not empty, then the
        // first onboarding webview at index 0, then registration or magic link login as the
        // configuration sets.
        if(legal != null && legal.getOnboarding() != null && !legal.getOnboarding().getUrl().isEmpty()) {
            navigator.showLegalFragment(LegalFragment.LegalType.both, legal, true);
        } else if (onboardingConfig.getOnboardingWebviews().size() > 0) {
            OnboardingWebview webview = onboardingConfig.getOnboardingWebviews().get(0);
            navigator.showOnboardingWeb(webview, 0, onboardingConfig.getRegistrationEnabled());
        } else {
            navigator.showRegisterOrMagicLink(configuration.isLoginUsingMagicLinks(), onboardingConfig.getRegistrationEnabled());
        }
    }
}
