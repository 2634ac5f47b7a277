package uk.co.valroro.api.response;

/**
 * The legal document versions the user has accepted.
 */
public class AgreedLegal {
    protected int privacyPolicyVersion;
    protected int termsConditionsVersion;

    public int getPrivacyPolicyVersion() {
        return privacyPolicyVersion;
    }

    public int getTermsConditionsVersion() {
        return termsConditionsVersion;
    }
}
