/*
 * Shows the onboarding step before the paywall: an HTML page from app assets in a transparent
 * WebView, a background image with an optional tinted overlay, and a continue button that fires an
 * analytics event and opens the paywall. onCreate injects the analytics field and registers a
 * connection listener on the subscription manager. That listener finishes onboarding in
 * WelcomeActivity once a connection is reported, but only while this fragment is added and
 * visible. The bound view fields are used in onViewCreated, so they must be bound by then.
 */
package uk.co.valroro.fragment.welcome;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import javax.inject.Inject;

import uk.co.valroro.activity.WelcomeActivity;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.ImageHelpers;
import uk.co.valroro.helpers.ImageUtils;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.subscription.SubscriptionManager;

public class WelcomeSubscribeFragment extends BaseFragment {
  @BindView(R.id.webview)
  WebView webView;
  @BindView(R.id.continueButton)
  View continueButton;
  /**
   * Filled by the app component in onCreate. Although named navigation, it holds the analytics
   * object whose completePreTrialEvent is fired on continue.
   */
  @Inject
  AppAnalytics navigation;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DiscipleApplication.from(getActivity());
    // Must run before onViewCreated, because the click listener set there reads navigation.
    DiscipleApplication.getAppComponent().inject(this);

    SubscriptionManager subscriptionManager = getSubscriptionManager();
    // With no subscription manager, no listener is set and this fragment will not complete
    // onboarding on connection.
    if (subscriptionManager != null) {
      subscriptionManager.setConnectionListener(new SubscriptionManager.ConnectionListener() {
        @Override
        public void onConnected() {
          // The check skips the cast of getActivity() when the fragment is detached or hidden; the
          // cast assumes the host is a WelcomeActivity.
          if (isAdded() && isVisible()) {
            ((WelcomeActivity)getActivity()).completeOnboarding();
          }
        }
      });
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_welcome_subscribe, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // Loads a page bundled in the app's assets folder; the transparent background lets the
    // background image behind the WebView show through the page.
    webView.loadUrl("file:///android_asset/PrePaywallText.html");
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    continueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        navigation.completePreTrialEvent.fire();
        new AppNavigator(getActivity()).showPayWall();
      }
    });

    //background
    View overlay = view.findViewById(R.id.welcome_subscribe_background_overlay);
    // Combines the colour resource with the percentage resource into one colour with alpha, which
    // is used only in the bitmap case below.
    int overlayColor = ImageUtils.Companion.applyAlphaPercent(getResources(), R.color.ref_welcome_subscribe_background_overlay_colour,
        R.integer.ref_welcome_subscribe_background_overlay_opacity_percent);


    ImageView backgroundImageView = (ImageView) view.findViewById(R.id.welcome_subscribe_background);
    Drawable drawable = getResources().getDrawable(R.drawable.ref_welcome_subscribe_background);

    // bitmap backgrounds get the tinted overlay; any other drawable is shown with the overlay hidden
    if (drawable instanceof BitmapDrawable) {
      // Bitmaps go through ImageHelpers.loadImage with the resource id rather than the drawable
      // already fetched; that drawable serves here only for the type test.
      ImageHelpers.Companion.loadImage(backgroundImageView, R.drawable.ref_welcome_subscribe_background, getActivity());

      overlay.setBackgroundColor(overlayColor);
      overlay.setVisibility(View.VISIBLE);
    } else {
      // Non-bitmap drawables, such as vector or shape resources, are set directly without the
      // overlay tint.
      backgroundImageView.setImageDrawable(drawable);

      // INVISIBLE hides the overlay but keeps its layout space.
      overlay.setVisibility(View.INVISIBLE);
    }

  }
  @Override
  public boolean isLoading() {
    return true;
  }
}
