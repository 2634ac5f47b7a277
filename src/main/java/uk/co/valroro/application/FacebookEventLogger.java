/*
 * Sends app events and purchases to the Facebook AppEventsLogger. Each constructor injects itself
 * through the application component. The no-argument constructor then takes the user from
 * UserHelper.getLatestUser, so injection has to come first there. logEvent attaches the user's
 * email to a named event, and logSubscription feeds logPurchase, which converts a micro-unit price
 * string and flushes the logger after each purchase.
 */
package uk.co.valroro.application;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import javax.inject.Inject;

import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.User;
import uk.co.valroro.subscription.IabSubscription;

public class FacebookEventLogger {

    public static String beginSubscriptionEvent = "Begin Subscription";
    public static String sendFriendRequestEvent = "Send Friend Request";
    public static String acceptFriendRequestEvent = "Accept Friend Request";
    public static String makePostEvent = "Make Post";
    public static String makeCommentEvent = "Make Comment";

    @Inject AppEventsLogger facebookLogger;
    @Inject     UserHelper userHelper;

    private User user;

    public FacebookEventLogger(){
        DiscipleApplication.getAppComponent().inject(this);
        // This must follow inject, because userHelper is null until the component has set it.
        user = userHelper.getLatestUser();
    }

    public FacebookEventLogger(User user) {
        this.user = user;
        DiscipleApplication.getAppComponent().inject(this);
    }

    public enum ProductType {
        PRODUCT, SUBSCRIPTION
    }

    public void logEvent(String eventName){
        Bundle parameters = new Bundle();
        // user must be non-null here; a null user throws a NullPointerException before anything is
        // logged.
        parameters.putString("email", user.getEmail());
        facebookLogger.logEvent(eventName, parameters);
    }


    public void logSubscription(IabSubscription subscription) {
        logPurchase(subscription.getPriceValue(), subscription.getPriceCurrencyCode(), subscription.getTitle(), subscription.getProductId(), ProductType.SUBSCRIPTION);

    }

    public void logPurchase(String priceString, String currencyStr, String name, String productId, ProductType type) {

        // A null price or currency skips the whole method, so nothing is sent or flushed.
        if(priceString != null && currencyStr != null) {

            // Fallback values used when the price string does not parse: zero in USD.
            BigDecimal value = new BigDecimal("0");
            Currency currency = Currency.getInstance("USD");

            // Example: "4990000" parses to 4990000.0, and dividing by 1,000,000 gives about 4.99.
            // If parsing fails, the currency line is skipped too, so the event goes out as zero
            // USD.
            try {
                // Prices arrive in micro-units
                value = new BigDecimal((double)Double.valueOf(priceString) / 1000000) ;
                currency = Currency.getInstance(currencyStr);
            } catch (java.lang.NumberFormatException ex) {
                DebugLog.countCalls("Cant convert: " + priceString + " to Double.");
            }

            Bundle parameters = new Bundle();
            DebugLog.logTag("Sending FB purchase event");
            parameters.putString("product_type", type.toString());
            parameters.putString("product_name", name);
            parameters.putString("product_id", productId);

            // Every purchase is followed at once by a flush of the logger's queued events.
            facebookLogger.logPurchase(value, currency, parameters);
            facebookLogger.flush();

        }
    }

    public void flush() {
        facebookLogger.flush();
    }
}
