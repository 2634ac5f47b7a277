/*
 * Builds a Pubnub client from the latest Configuration and the current user, or returns null when
 * no Pubnub settings are present; PubnubProviderFactory calls createPubnub and turns that null
 * into an exception.
 */
package uk.co.valroro.application;

import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubException;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.User;

public class PubnubFactory {
    public Pubnub createPubnub(ConfigurationServiceUncached configurationService, UserHelper sessionProvider) {
        final Configuration configuration = configurationService.getLatestConfiguration();
        // Both checks are needed: a missing configuration and a configuration without a pubnub
        // section each end in a null return before any key is read.
        if (configuration == null || configuration.getPubnub() == null) {
            return null;
        } else {
            String subscribeKey = configuration.getPubnub().getSubscribeKey();
            // Stays empty unless the branch below finds a user who can stream.
            String publishKey = "";
            // Only a user who can stream gets a publish key
            User currentUser = sessionProvider.getLatestUser();
            if (currentUser != null && currentUser.canStream()) {
                publishKey = sessionProvider.getPubnubPublishKey();
            } else {
                DebugLog.logTag("User is null or not artist");
            }
            Pubnub pubnub = new Pubnub(publishKey, subscribeKey) {
                // The realtime origin is read from the app's server setting.
                @Override
                protected String getPubnubUrl() {
                    // The regex strips any run of trailing slashes, so a server string ending in
                    // two slashes yields the same origin as one ending in none.
                    return DiscipleApplication.getInstance().getString(R.string.disciple_server).replaceAll("/+$", "");
                }

                @Override
                public void subscribe(String channel, Callback eventHandler) throws PubnubException {
                    // Logs the channel name before delegating, so each subscription appears in the
                    // debug log.
                    DebugLog.logTag(channel);
                    super.subscribe(channel, eventHandler);
                }
            };

            pubnub.setPnExpires(20);

            return pubnub;
        }
    }
}
