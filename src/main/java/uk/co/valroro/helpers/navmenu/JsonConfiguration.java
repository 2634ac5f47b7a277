/*
 * Holds the configuration values read from JSON into its fields. The list getters never return
 * null, and the other values keep their field defaults when the JSON has no such key.
 */
package uk.co.valroro.helpers.navmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own configuration shipped with it (navigation sections, onboarding, registration),
 * read by JsonConfigurationParser through ApiModule.JsonConfigurationIN.
 */
public class JsonConfiguration {

    private List<Section> sections = new ArrayList<>();
    /**
     * Registration is on unless the configuration turns it off, while freeApplication and
     * appsflyerEventsEnabled default to false.
     */
    private boolean registrationEnabled = true;
    private boolean freeApplication;
    private boolean appsflyerEventsEnabled;
    private String onboardingVideoUrl;
    private List<OnboardingWebview> onboardingWebviews = new ArrayList<>();

    public List<Section> getSections() {
        // A null list gives a new empty list on each call that is not stored, so adding to it
        // changes nothing here.
        return sections == null ? new ArrayList<Section>() : sections;
    }

    public boolean getRegistrationEnabled() {
        return registrationEnabled;
    }

    public void setRegistrationEnabled(boolean registrationEnabled) {
        this.registrationEnabled = registrationEnabled;
    }

    public boolean getFreeApplication() {
        return freeApplication;
    }

    public void setFreeApplication(boolean freeApplication) {
        this.freeApplication = freeApplication;
    }

    public boolean getAppsflyerEventsEnabled() {
        return appsflyerEventsEnabled;
    }

    public String getOnboardingVideoUrl() {
        return onboardingVideoUrl;
    }

    public List<OnboardingWebview> getOnboardingWebviews() {
        return onboardingWebviews == null ? new ArrayList<OnboardingWebview>() : onboardingWebviews;
    }
}
