/*
 * Turns app actions into named events whose string or boolean properties are packed into a
 * JSONObject and handed to logEvent, which writes the event name to DebugLog. Predefined events
 * are final fields holding inner Event2 objects: NamedEvent passes its name to trackScreenView,
 * and ParamEvent passes its name and key/value strings to trackEventParams. JSON failures go to
 * logException, which reports to DebugLog and to the Crashlytics log. Two counters keep running
 * totals of button taps for the life of each instance.
 */
package uk.co.valroro.application.analytics;

import com.crashlytics.android.Crashlytics;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.valroro.logging.DebugLog;

public class AppAnalytics {


    /**
     * Incremented on every trackButtonTap call before any JSON work, so a tap counts even when
     * building its properties fails.
     */
    private int eventCount;
    /**
     * Counts taps whose title contains "buy" in any case: "Buy Now" becomes "buy now" and counts,
     * while a null title does not.
     */
    private int paywallBuyCount;

    public AppAnalytics() {
    }

    public void trackOpenDocument(String docTitle, String UserContent) {
        // UserContent is upper-cased with the default locale, so it must not be null.
        trackKeyValueEvent("Open Document", "Document Title", docTitle, "App Location", UserContent.toUpperCase(Locale.getDefault()));
    }

    public void trackButtonTap(String currentEventId, String buttonTitle, String buttonUrl, boolean blockedByPaywall) {
        eventCount++;
        if (buttonTitle != null && buttonTitle.toLowerCase(Locale.getDefault()).contains("buy")) {
            paywallBuyCount++;
        }
        JSONObject props = new JSONObject();
        try {
            props.put("Event ID", currentEventId);
            props.put("Button Title", buttonTitle);
            props.put("Button URL", buttonUrl);
            props.put("Free User Blocked by Paywall", blockedByPaywall);

            logEvent("Tap Button on Event", props);
        } catch (JSONException e) {
            logException(e);
        }
    }


    public void trackScreenView(String UserContent) {
    }

    public void trackProfileUpdate(boolean usernameUpdated, boolean avatarUpdated) {
        JSONObject props = new JSONObject();
        try {
            props.put("Username Updated", usernameUpdated);
            props.put("Avatar Updated", avatarUpdated);
        } catch (JSONException e) {
            DebugLog.countCalls(e.getMessage());
        }
        // logEvent sits outside the try, so the event is still logged when a put fails, carrying
        // only the properties added before the failure.
        logEvent("Complete Update Profile", props);
    }

    //Registered events
    public class NamedEvent implements Event2 {
        private final String eventName;

        public NamedEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public void fire() {
            trackScreenView(eventName);
        }
    }

    public class ParamEvent implements Event2 {
        private final String eventName;
        private final String[] params;

        /**
         * trackEventParams later reads params as alternating keys and values, so an odd count
         * makes fire log a warning and send nothing.
         */
        public ParamEvent(String eventName, String... params) {
            this.eventName = eventName;
            this.params = params;
        }

        @Override
        public void fire() {
            trackEventParams(eventName, params);
        }
    }

    /**
     * Fires first, then second.
     */
    public class EventPair {
        private final Event2 first;
        private final Event2 second;

        public EventPair(Event2 first, Event2 second) {
            this.first = first;
            this.second = second;
        }

        public void fire() {
            first.fire();
            second.fire();
        }
    }

    public void trackStartRegistration() {
        startRegistration.fire();
    }

    /**
     * Field initializers run when AppAnalytics is constructed, so trackStartRegistration can use
     * startRegistration though it is declared below; each inner event keeps a reference to this
     * instance.
     */
    public final Event2 startRegistration = new NamedEvent("Start Registration");

    /**
     * The three registrations share one event name and differ only in the "Registration Method"
     * value.
     */
    public final ParamEvent completeEmailRegistration = new ParamEvent("Complete Registration", "Registration Method", "Email");
    public final ParamEvent completeFacebookRegistration = new ParamEvent("Complete Registration", "Registration Method", "Facebook");
    public final ParamEvent completeGoogleRegistration = new ParamEvent("Complete Registration", "Registration Method", "Google");

    public final Event2 enterPreTrialEvent = new NamedEvent("Enter Pre-trial page");
    public final Event2 completePreTrialEvent = new NamedEvent("Complete Pre-Trial page");
    public final Event2 startLiveWatchEvent = new NamedEvent("Start Watching Live Stream");
    public final Event2 stopLiveWatchEvent = new NamedEvent("Stop Watching Live Stream");
    public final Event2 muteVideoEvent = new NamedEvent("Mute Preboarding Video");
    public final Event2 beginPremiumIapEvent = new NamedEvent("Begin Premium IAP");
    public final Event2 tapClientLogoEvent = new NamedEvent("Tap Client Logo");
    //end of registered events

    public EventPair createLiveWatchEvents() {
        // Firing the returned pair sends the start event and then the stop event in one call; to
        // mark the two moments apart, fire each field separately.
        return new EventPair(startLiveWatchEvent, stopLiveWatchEvent);
    }

    public void trackSharePost(Long postid) {
        // postid is converted with toString, so a null id throws before anything is logged.
        trackEventParams("Share Post", "Post ID", postid.toString());
    }

    public void logEvent(String eventName, JSONObject props) {
        DebugLog.logTag(eventName);
    }

    public void trackEventParams(String eventName, String... paramerms) {
        // Rejects null and odd-length input: three strings give 3 % 2 = 1 and return early, while
        // ("Post ID", "42") has length 2 and yields one pair.
        if (paramerms == null || paramerms.length % 2 > 0) {
            DebugLog.countCalls("paramterms are invalid, or null");
            return;
        }
        JSONObject props = new JSONObject();
        try {
            // Steps by two, so each even index is a key and the following odd index is its value.
            for (int i = 0; i < paramerms.length; i += 2) {
                props.put(paramerms[i], paramerms[i + 1]);
            }
            logEvent(eventName, props);
        } catch (JSONException e) {
            logException(e);
        }
    }

    public void trackKeyValueEvent(String eventName,
                                   String key1, String value1,
                                   String key2, String value2) {
        JSONObject props = new JSONObject();
        try {
            props.put(key1, value1);
            props.put(key2, value2);
            logEvent(eventName, props);
        } catch (JSONException e) {
            logException(e);
        }
    }


    public void logException(Throwable throwable) {
        DebugLog.logError(throwable);
        // Only the throwable's string form goes to the Crashlytics log.
        Crashlytics.log(throwable.toString());
    }


}
