/*
 * Loads the data a session starts with: the startup response, the account's groups and, for users
 * allowed into the artist main screen, a Pubnub publish key that is stored and reused. The
 * logged-in user is saved with its accessible groups. The response is kept for later reads.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import retrofit.RetrofitError;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.PubnubKeyResponse;
import uk.co.valroro.api.response.StartupResponse;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Groups;
import uk.co.valroro.model.User;

public class StartupService extends UncachedService<StartupResponse, Void> {

    protected DiscipleApi discipleApi;

    protected Application context;

    protected AppAnalytics tracking;

    UserHelper userHelper;

    /**
     * Assigned at the start of doWork, and null until doWork has run.
     */
    private StartupResponse startupResponse;

    protected StartupService() {
    }

    @Override
    protected StartupResponse doWork(Void voidParam) {
        startupResponse = discipleApi.retrieveStartupInformation();

        User loggedInUser = startupResponse.getUser();
        // The groups are fetched on every run, even when there is no logged-in user.
        Groups accountGroups = discipleApi.getAccountGroups();
        if (loggedInUser != null && loggedInUser.canEnterArtistMainScreen()) {
            // The key is requested only when none is stored. A null key is stored as an empty
            // string, so the next startup asks again.
            if (userHelper.getPubnubPublishKey().isEmpty()) {
                try {
                    PubnubKeyResponse pubnubKey = discipleApi.getPubnubPublishKey();
                    if (pubnubKey != null) {
                        String publishKey = pubnubKey.getPubnubPublishKey();
                        if (publishKey == null) {
                            publishKey = "";
                        }
                        userHelper.setPubnubPublishKey(publishKey);
                    }
                } catch (RetrofitError retrofitError) {
                    // A failed key request only counts the message, and startup carries on without
                    // a key.
                    DebugLog.countCalls(retrofitError.getMessage());
                }
            }
        }
        if (loggedInUser != null) {
            loggedInUser.setAccessibleGroups(accountGroups.getGroups());
            userHelper.saveUser(loggedInUser);
        }
        return startupResponse;
    }

    public StartupResponse getStartupResponse() {
        return startupResponse;
    }
}
