package uk.co.valroro.subscription;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

import uk.co.valroro.activity.SubscriptionProvider;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.SubscriberOnly;

/**
 * The user's subscription status: how many of the configuration's premium products and
 * subscriptions the Play billing service reports as owned. Content that is subscriber only opens
 * when that count is above zero.
 */
public class SubscriptionStatusManager {

    JsonConfiguration jsonConfiguration;
    ConfigurationServiceUncached configurationService;

    private final Application application;
    private final UserAccountService userAccountService;
    private final StartupService startupService;

    private SubscriptionProvider provider;
    private boolean connected;
    private boolean purchaseToConfirm;
    private int ownedPremiumItems;

    public SubscriptionStatusManager(Application application, UserAccountService userAccountService, StartupService startupService) {
        this.application = application;
        this.userAccountService = userAccountService;
        this.startupService = startupService;
        DiscipleApplication.getAppComponent().inject(this);
    }

    /**
     * Reads the status through the provider's billing connection once it is up, and again on each
     * refresh.
     */
    public void register(SubscriptionProvider provider) {
        this.provider = provider;
        provider.getSubscription().setConnectionListener(new SubscriptionManager.ConnectionListener() {
            @Override
            public void onConnected() {
                SubscriptionStatusManager.this.onConnected();
                refresh();
            }
        });
    }

    /**
     * Told by each activity's billing connection when the Play billing service is bound.
     */
    public void onConnected() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void refresh() {
        if (!connected || provider == null) {
            return;
        }
        List<String> premium = Arrays.asList(configurationService.getLatestConfiguration().getIap().getAndroidPremiumAsArray());
        int owned = 0;
        for (IabPurchase purchase : provider.getSubscription().getAllPurchases()) {
            if (premium.contains(purchase.getProductId())) {
                owned++;
            }
        }
        update(owned);
    }

    public void update(int ownedPremiumItems) {
        DebugLog.logPair("owned premium items", ownedPremiumItems);
        this.ownedPremiumItems = ownedPremiumItems;
        purchaseToConfirm = false;
    }

    /**
     * A purchase the billing flow has just completed counts until the next status update.
     */
    public void markPurchased() {
        purchaseToConfirm = true;
    }

    public boolean needsStatusRefresh() {
        return purchaseToConfirm;
    }

    public boolean isSubscribed() {
        return ownedPremiumItems > 0 || purchaseToConfirm;
    }

    public boolean isSubscribed(boolean subscriberOnly) {
        return !subscriberOnly || isSubscribed();
    }

    public boolean isSubscribed(SubscriberOnly item) {
        return isSubscribed(item.isSubscriberOnly());
    }

    public boolean hasAccess(SubscriberOnly item) {
        return isSubscribed(item);
    }

    public boolean canAccess(SubscriberOnly item) {
        return isSubscribed(item);
    }
}
