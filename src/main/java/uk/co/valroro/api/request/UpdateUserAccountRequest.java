/*
 * Carries the fields of a user account update to the API. The main constructor stores each
 * argument as given and turns a Location into one text pair. The two shorter constructors pass
 * null for everything except the Facebook token and display name, or except the location.
 */
package uk.co.valroro.api.request;

import android.location.Location;

import org.joda.time.DateTime;

public class UpdateUserAccountRequest {

    private String sex;

    private String location;

    private DateTime bornAt;

    private String facebookToken;

    private String displayName;

    /**
     * Starts true in every instance, because no constructor assigns it.
     */
    public boolean onboardingCompleted = true;

    private String email;

    public UpdateUserAccountRequest(DateTime bornAt, String sex, Location location, String facebookToken, String displayName, final String email) {
        this.bornAt = bornAt;
        this.sex = sex;

        if(location != null) {
            // Longitude comes first, so longitude -0.12 and latitude 51.5 give "(-0.12,51.5)"; a
            // null Location leaves this field null.
            this.location = "(" + location.getLongitude() + "," + location.getLatitude() + ")";
        }

        this.facebookToken = facebookToken;
        this.displayName = displayName;
        this.email = email;
    }

    public UpdateUserAccountRequest(String facebookToken, String displayName) {
        this(null, null, null, facebookToken, displayName, null);
    }

    public UpdateUserAccountRequest(Location location) {
        this(null, null, location, null, null, null);
    }
}
