package uk.co.valroro.helpers.navmenu;

/**
 * One page of the onboarding shown before registration, from "onboarding_webviews" of the JSON
 * configuration.
 */
public class OnboardingWebview {

    private String webviewUrl;
    private String titleText;
    private String buttonText;
    private String bgColour;

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getBgColour() {
        return bgColour;
    }
}
