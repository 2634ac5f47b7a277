package uk.co.valroro.model;

/**
 * Music services a link can point to, each with a display name and a store URL for its app; OTHER
 * has no store URL, so callers must handle null. getName returns the display label, not the enum
 * constant's name.
 */
public enum MusicService {
    OTHER("Other", null),
    SPOTIFY("Spotify", "market://details?id=com.spotify.music"),
    APPLE_MUSIC("Apple Music", "");

    private final String name;
    private final String marketUrl;

    private MusicService(String name, String marketUrl) {
        this.name = name;
        this.marketUrl = marketUrl;
    }

    public String getName() {
        return name;
    }

    public String getMarketUrl() {
        return marketUrl;
    }
}
