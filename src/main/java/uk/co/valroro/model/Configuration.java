/*
 * Holds app-wide settings such as social and store links, feature switches, a minimum supported
 * version, and chat and livestream options, and stores the whole object as one Gson JSON string in
 * private SharedPreferences. save serialises the fields under the key "JSON". The static load
 * reads that string back, rebuilds the object and passes it through Hacker.Companion.hack before
 * returning it. Most getters return their field unchanged. A few supply defaults when a nested
 * section is absent, and the has... methods treat null, empty or "placeholder" links as missing.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;

public class Configuration {

    /**
     * Starts as an empty Iap. Gson builds Configuration through its public no-argument
     * constructor, so stored JSON without this key leaves the default in place instead of null.
     */
    protected Iap iap = new Iap();
    /**
     * Social and store links. The has... methods below count null, empty or placeholder values as
     * absent.
     */
    private String youtubeUrl;
    private String storeUrl;
    private String facebookUrl;
    private String twitterUrl;
    private String instagramUrl;
    private String spotifyUrl;
    private String soundcloudUrl;
    private String artistShortName;
    private String artistLongName;
    protected Products products;
    private MinSupportedVersion minSupportedVersion;
    private boolean premiumAuthorisationEnabled;
    private boolean subscriptionsEnabled;
    private boolean forcedTrialEnabled;
    private long locationCheckInterval;
    protected PubnubChannelNames pubnub;
    private int maxChatUsers;
    private LiveStreamingUrls livestreamingUrls;
    private PostImage magazineImage;
    private LivestreamChat livestreamChat;
    private boolean livestreamPremiumRequired;
    private boolean musicStreamingServiceEnabled;
    private boolean memeGeneratorEnabled;
    /**
     * Defaults to true for the same reason: if the key is missing from the JSON, the initialiser
     * value stays.
     */
    private boolean alwaysSendPnWhenLiveStreaming = true;
    private boolean gifUploadEnabled;
    private boolean stickerPacksEnabled;
    private boolean taplyticsEnabled;
    private boolean emailConfirmationEnabled;
    private boolean loginUsingMagicLinks;
    protected Livestream livestream;
    protected HashTags hashtags;
    private Legal legal;

    /**
     * Gson creates instances through this no-argument constructor, so the field initialisers run
     * before any JSON values are applied.
     */
    public Configuration() {
    }

    public boolean isLoginUsingMagicLinks() {
        return loginUsingMagicLinks;
    }

    public boolean isTaplyticsEnabled() {
        return taplyticsEnabled;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public String getSpotifyUrl() {
        return spotifyUrl;
    }

    public String getSoundcloudUrl() {
        return soundcloudUrl;
    }

    public boolean getSubscriptionsEnabled() {
        return subscriptionsEnabled;
    }

    public long getLocationCheckInterval() {
        return locationCheckInterval;
    }

    public boolean isMemeGeneratorEnabled() {
        return memeGeneratorEnabled;
    }

    public Iap getIap() {
        return iap;
    }

    /**
     * Returns only the Android entry of the nested version object. It returns null when that
     * section is missing, which isThisVersionSupported treats as no limit.
     */
    public String getMinSupportedVersion() {
        return minSupportedVersion == null ? null : minSupportedVersion.getAndroid();
    }

    //whether the current application version is supported or not
    public boolean isThisVersionSupported() {
        String minSupportedVersion = getMinSupportedVersion();
        // With no minimum configured, every version is accepted.
        if (minSupportedVersion == null) {
            return true;
        }
        // The version checked here is the literal 2.46, not a value read from the installed
        // package.
        Version v1 = new Version("2.46");
        Version v2 = new Version(getMinSupportedVersion());

        // Only a negative compareTo result, meaning 2.46 ranks below the configured minimum, gives
        // false. Zero or positive gives true.
        return v1.compareTo(v2) < 0 ? false : true;
    }

    public String getHdForId(String id) {
        // Dereferences livestreamingUrls directly, so that section must have been loaded before
        // this is called.
        return livestreamingUrls.getHdForId(id);
    }

    public PostImage getMagazineImage() {
        return magazineImage;
    }

    public boolean isPremiumAuthorisationEnabled() {
        return premiumAuthorisationEnabled;
    }

    public PubnubChannelNames getPubnub() {
        return pubnub;
    }

    public int getMaxChatUsers() {
        return maxChatUsers;
    }

    public static SharedPreferences getSprefs(Context context) {
        // save and load share this private preferences file, which is named after the fully
        // qualified class name. Renaming or moving the class therefore points both at a different
        // file.
        return context.getSharedPreferences(Configuration.class.getName(), Context.MODE_PRIVATE);
    }

    public boolean isForceTrialEnabled() {
        return forcedTrialEnabled;
    }

    public int getHeartbeatInterval() {
        // With no chat section configured, the interval falls back to 15.
        if (livestreamChat == null) {
            return 15;
        }
        return livestreamChat.getHeartbeatInterval();
    }

    public boolean isStreamingServiceEnabled() {
        return musicStreamingServiceEnabled;
    }

    public boolean isGifUploadEnabled() {
        return gifUploadEnabled;
    }

    public boolean isStickersEnabled() {
        return stickerPacksEnabled;
    }

    public boolean isEmailConfirmationEnabled() {
        // Under Espresso tests, email confirmation is always reported as off, whatever the stored
        // flag says.
        if (DiscipleApplication.isEspressoTest()) {
            return false;
        }
        return emailConfirmationEnabled;
    }

    public boolean getAreHashtagsEnabled() {
        // A missing hashtags section reads as disabled.
        return hashtags != null && hashtags.enabled;
    }

    public Legal getLegal() {
        return legal;
    }

    public boolean getLivestreamPremiumRequired(){
        return livestreamPremiumRequired;
    }


    public String getLiveStreamHoldingMessage() {
        // Uses the configured message only when both the section and its text exist. Otherwise it
        // uses the localised no-stream string from the application resources.
        if (livestream != null && livestream.holdingMessage != null) {
            return livestream.holdingMessage;
        }
        return DiscipleApplication.getInstance().getString(R.string.livestream_status_no_stream);
    }

    /**
     * Gson target for the livestream section, whose only field is holdingMessage.
     */
    public static class Livestream {
        public String holdingMessage;
    }

    @Override
    public String toString() {
        // Builds a debug string from most fields. Hashtags appear through their enabled flag,
        // which is false when the section is absent.
        return "Configuration{" +
                "iap=" + iap +
                ", youtubeUrl='" + youtubeUrl + '\'' +
                ", storeUrl='" + storeUrl + '\'' +
                ", facebookUrl='" + facebookUrl + '\'' +
                ", twitterUrl='" + twitterUrl + '\'' +
                ", instagramUrl='" + instagramUrl + '\'' +
                ", spotifyUrl='" + spotifyUrl + '\'' +
                ", artistShortName='" + artistShortName + '\'' +
                ", artistLongName='" + artistLongName + '\'' +
                ", products=" + products +
                ", minSupportedVersion=" + minSupportedVersion +
                ", premiumAuthorisationEnabled=" + premiumAuthorisationEnabled +
                ", subscriptionsEnabled=" + subscriptionsEnabled +
                ", forcedTrialEnabled=" + forcedTrialEnabled +
                ", maxChatUsers=" + maxChatUsers + "" +
                pubnub +
                ", livestreamingUrls=" + livestreamingUrls +
                ", magazineImage=" + magazineImage +
                ", livestreamChat=" + livestreamChat +
                ", livestreamPremiumRequired" + livestreamPremiumRequired +
                ", musicStreamingServiceEnabled=" + musicStreamingServiceEnabled +
                ", livestream=" + livestream +
                ", memeGeneratorEnabled=" + memeGeneratorEnabled +
                ", alwaysSendPnWhenLiveStreaming=" + alwaysSendPnWhenLiveStreaming +
                ", gifUploadEnabled=" + gifUploadEnabled +
                ", stickerPacksEnabled=" + stickerPacksEnabled +
                ", emailConfirmationEnabled=" + emailConfirmationEnabled +
                ", hashTagsEnabled=" + (hashtags != null ? hashtags.enabled : false) +
                '}';
    }

    public boolean hasFacebookUrl() {
        return isUrlValid(facebookUrl);
    }

    public boolean hasYoutubeUrl() {
        return isUrlValid(youtubeUrl);
    }

    public boolean hasTwitterUrl() {
        return isUrlValid(twitterUrl);
    }

    public boolean hasInstagramUrl() {
        return isUrlValid(instagramUrl);
    }

    public boolean hasSpotify() {
        return isUrlValid(spotifyUrl);
    }

    public boolean hasSoundCloudUrl() {
        return isUrlValid(soundcloudUrl);
    }

    private boolean isUrlValid(String url) {
        // A link counts only when it is non-null, non-empty and not the word placeholder in any
        // letter case. For example, "PlaceHolder" gives false and any other non-empty text gives
        // true.
        return url != null && !url.isEmpty() && !url.toLowerCase().equals("placeholder");
    }


    public void save(Context context) {
        DebugLog.logEmpty();

        Gson gson = new Gson();
        // Gson serialises every non-transient field of this object, nested sections included.
        String json = gson.toJson(this);

        // commit writes synchronously and replaces any earlier value under the same key.
        getSprefs(context).edit().
                putString("JSON", json).
                commit();
    }

    public static Configuration load(Context context) {
        DebugLog.logEmpty();
        Gson gson = new Gson();
        // Reads the string written by save. Before the first save this lookup yields null, and
        // Gson's fromJson returns null for a null string, so the configuration handed on is null.
        String json = getSprefs(context).getString("JSON", null);
        Configuration configuration = gson.fromJson(json, Configuration.class);
        // Runs on each freshly parsed object before it reaches the caller, so whatever it adjusts
        // is in place on every load.
        Hacker.Companion.hack(configuration);
        return configuration;
    }

    /**
     * Non-static inner class. Only its enabled flag is read, by getAreHashtagsEnabled and
     * toString.
     */
    class HashTags {
        boolean enabled;
    }

}
