package uk.co.valroro.api.request;

/**
 * The document versions the user has accepted; a null version is left out.
 */
public class LegalDocumentUpdateRequest {
    private final Integer privacyPolicyVersion;
    private final Integer termsConditionsVersion;

    public LegalDocumentUpdateRequest(Integer privacyPolicyVersion, Integer termsConditionsVersion) {
        this.privacyPolicyVersion = privacyPolicyVersion;
        this.termsConditionsVersion = termsConditionsVersion;
    }
}
