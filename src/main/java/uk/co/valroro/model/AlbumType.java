/*
 * Lists the album kinds, each tied to the lowercase name returned by getServerName.
 */
package uk.co.valroro.model;

public enum AlbumType {

    EXCLUSIVE("exclusive"),
    ALBUM("album"),
    EP("ep"),
    SINGLE("single");

    private final String serverName;

    AlbumType(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }
}
