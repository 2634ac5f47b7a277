/*
 * Lists the internal asset kinds. Only images and videos carry a server asset name; the other
 * kinds return null from getServerAssetType.
 */
package uk.co.valroro.model;

public enum AssetTypeInternal {

	IMAGE_ASSET("image"),
	VIDEO_ASSET("video"),
	AUDIO_ASSET(null),
	NO_ASSET(null),
	UNKNOWN_ASSET(null),
	;

	private final String serverAssetType;

	AssetTypeInternal(String serverAssetType) {
		this.serverAssetType = serverAssetType;
	}

	public String getServerAssetType() {
		return serverAssetType;
	}

}
