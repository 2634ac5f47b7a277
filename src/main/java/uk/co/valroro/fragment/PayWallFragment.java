/*
 * Shows the subscription paywall: a list of store subscription products, explanatory text, terms
 * links, and either a "not now" button or a logout button depending on whether the configuration
 * forces a trial. Products are loaded only once the SubscriptionManager reports its service
 * connection, and the second text is shown only when some product's trial period gives a positive
 * value. While resumed, each startup response rechecks the subscription and ends the paywall once
 * the user is subscribed; a finished purchase marks the status and completes onboarding.
 */
package uk.co.valroro.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import uk.co.valroro.activity.WelcomeActivity;
import uk.co.valroro.activity.WelcomeSubscribeActivity;
import uk.co.valroro.adapter.SubscriptionsAdapter;
import uk.co.valroro.api.response.StartupResponse;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.AppDataClearer;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.ImageHelpers;
import uk.co.valroro.helpers.ImageUtils;
import uk.co.valroro.helpers.ScreenPercentUtils;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.UserState;
import uk.co.valroro.subscription.IabSubscription;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public class PayWallFragment extends BaseFragment implements SubscriptionManager.PurchaseListener {
    @Inject StartupService startupService;
    @Inject ConfigurationServiceUncached configurationService;
    @Inject SubscriptionStatusManager subscriptionStatusManager;
    @BindView(R.id.not_now) @Nullable View notNow;
    @BindView(R.id.paywalltext1) @Nullable TextView paywalltext1;
    @BindView(R.id.paywalltext2) TextView paywalltext2;
    @BindView(R.id.subscriptions_list_container) View subscriptionsListContainer;
    @BindView(R.id.subscriptions_list) RecyclerView subscriptionsList;
    @BindView(R.id.logout) View logout;
    @Inject AppAnalytics appState;

    @Inject AppDataClearer logoutHelper;

    SubscriptionsAdapter subscriptionsAdapter;

    public static PayWallFragment newInstance() {
        return new PayWallFragment();
    }

    /**
     * Inverted from the configuration: with forced trial enabled, the user cannot skip, so the
     * not-now button is hidden and logout is offered.
     */
    protected boolean isTrialOffered() {
        return !configurationService.getLatestConfiguration().isForceTrialEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DiscipleApplication.getAppComponent().inject(this);

        // onCreate also runs on recreation, so this event is tracked again after, for example, a
        // rotation.
        appState.enterPreTrialEvent.fire();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome_subscribe2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the list container height through ScreenPercentUtils with 45 as the percent
        // argument, before the list is laid out.
        subscriptionsListContainer.getLayoutParams().height = ScreenPercentUtils.getHeightFromScreenPercent(45, 0);

        // The adapter starts with no data; the products are set in the connection callback below.
        subscriptionsAdapter = new SubscriptionsAdapter(null, this, getSubscriptionManager(), appState);
        subscriptionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        subscriptionsList.setAdapter(subscriptionsAdapter);



        paywalltext1.setText(view.getContext().getString(R.string.paywall_free_trial_text1));

        String text2 = getString(R.string.paywall_free_trial_text2);

        paywalltext2.setText(Html.fromHtml(text2));

        // notNow is bound as optional; in a layout without it, neither the not-now nor the logout
        // click is set up here.
        if (null!=notNow) {
            if (isTrialOffered()) {
                logout.setVisibility(View.GONE);
                notNow.setVisibility(View.VISIBLE);

                notNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the choice, then completes onboarding in WelcomeActivity, or
                        // flags WelcomeSubscribeActivity to continue free and goes back.
                        UserState.setContiueAsFreeChosen();
                        if (getActivity() instanceof WelcomeActivity) {
                            ((WelcomeActivity) getActivity()).completeOnboarding();
                        } else {
                            if(getActivity() instanceof WelcomeSubscribeActivity) {
                                ((WelcomeSubscribeActivity)getActivity()).setContinueAsFree(true);
                            }
                            getActivity().onBackPressed();
                        }
                    }
                });
            } else {
                notNow.setVisibility(View.GONE);
                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutHelper.logout(getActivity());
                    }
                });
            }
        }

        final SubscriptionManager subscriptionManager = getSubscriptionManager();
        if (subscriptionManager != null) {
            // The product list needs the store connection, so it is read only when this callback
            // runs.
            subscriptionManager.setConnectionListener(new SubscriptionManager.ConnectionListener() {
                @Override
                public void onConnected() {
                    List<IabSubscription> products = subscriptionManager.getPremiumItems(configurationService.getLatestConfiguration());
                    boolean offerFreeTrial = false;
                    // The loop does not stop at the first match; offerFreeTrial becomes true if
                    // any product's period gives a toStandardDays().getDays() value above zero.
                    for (int i=0; i<products.size(); i++) {

                        org.joda.time.Period freeTrialPeriod = new org.joda.time.Period(products.get(i).getFreeTrialPeriod());
                        if (freeTrialPeriod.toStandardDays().getDays() > 0) {
                            offerFreeTrial = true;

                        }
                    }

                    if (offerFreeTrial) {
                        paywalltext2.setVisibility(View.VISIBLE);
                    } else {
                        paywalltext2.setVisibility(View.GONE);
                    }

                    subscriptionsAdapter.setData(products);
                }
            });
        }

        // The overlay colour combines a colour resource with an opacity-percent resource; the
        // overlay is shown only over bitmap backgrounds.
        View overlay = view.findViewById(R.id.welcome_subscribe_background_overlay);
        int overlayColour = ImageUtils.Companion.applyAlphaPercent(getResources(),
                R.color.ref_welcome_subscribe_background_overlay_colour,
                R.integer.ref_welcome_subscribe_background_overlay_opacity_percent);

        ImageView background = (ImageView) view.findViewById(R.id.fragment_welcome_subscribe_background);
        Drawable navDrawerBackground = getResources().getDrawable(R.drawable.ref_welcome_subscribe_background);
        // Bitmap backgrounds are decoded downsampled through BackgroundLoader; any other drawable,
        // such as a colour, is shown directly with the overlay hidden.
        if (navDrawerBackground instanceof BitmapDrawable) {
            ImageHelpers.Companion.loadImage(background, R.drawable.ref_welcome_subscribe_background, getActivity());
            overlay.setBackgroundColor(overlayColour);
            overlay.setVisibility(View.VISIBLE);
        } else {
            background.setImageDrawable(navDrawerBackground);
            overlay.setVisibility(View.INVISIBLE);
        }

        TextView tvTerms = (TextView) view.findViewById(R.id.tc_pp);
        // Both URLs are built on the server base from resources and placed into the tc_pp_links
        // format; Html.fromHtml turns them into link spans, and LinkMovementMethod makes them
        // respond to taps.
        String privacyUrl = getString(R.string.disciple_server) + "/privacy_policy";
        String termsUrl = getString(R.string.disciple_server) + "/terms_and_conditions";
        String linkText = getString(R.string.tc_pp_links, privacyUrl, termsUrl);
        Spanned linksText = Html.fromHtml(linkText);
        tvTerms.setText(linksText);
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The response content is not read; each emission only triggers finishIfSubscribed.
        subscribeObservable(startupService.asObservable(), new Action1<StartupResponse>() {
            @Override
            public void call(StartupResponse response) {
                onStartupResponse(response);
            }

            public void onStartupResponse(StartupResponse response) {
                finishIfSubscribed();
            }
        });

        //refresh startup data so the subscription status is checked again
        if (subscriptionStatusManager.needsStatusRefresh()) {
            startupService.update();
        }
    }

    /**
     * Ends the paywall only when subscribed: it completes onboarding in WelcomeActivity or
     * finishes WelcomeSubscribeActivity, and leaves any other host open.
     */
    private void finishIfSubscribed() {
        if(subscriptionStatusManager.isSubscribed()) {
            if(getActivity() instanceof WelcomeActivity) {
                ((WelcomeActivity) getActivity()).completeOnboarding();
            } else if(getActivity() instanceof WelcomeSubscribeActivity){
                getActivity().finish();
            }
        }
    }

    @Override
    public void onPurchaseFinished() {
        // The purchase is marked before onboarding completes; the cast means the host must be a
        // WelcomeActivity here.
        subscriptionStatusManager.markPurchased();
        ((WelcomeActivity) getActivity()).completeOnboarding();
    }
}
