/*
 * Classifies archive items by the server's file-type string and pairs each kind with an
 * AssetTypeInternal, through which getServerAssetType gives the server's asset name.
 */
package uk.co.valroro.model;

import android.text.TextUtils;

@SuppressWarnings("SpellCheckingInspection")
public enum ArchiveItemType {

	IMAGE(AssetTypeInternal.IMAGE_ASSET),
	VIDEO(AssetTypeInternal.VIDEO_ASSET),
	LIVE_STREAM(AssetTypeInternal.VIDEO_ASSET),
	AUDIO(AssetTypeInternal.AUDIO_ASSET),
	FOLDER(AssetTypeInternal.NO_ASSET),
	DOCUMENT(AssetTypeInternal.NO_ASSET),
	UNKNOWN(AssetTypeInternal.UNKNOWN_ASSET),
	ARTICLE(AssetTypeInternal.NO_ASSET);

	private final AssetTypeInternal assetTypeInternal;

	ArchiveItemType(AssetTypeInternal assetTypeInternal) {
		this.assetTypeInternal = assetTypeInternal;
	}

	public AssetTypeInternal getAssetTypeInternal() {
		return assetTypeInternal;
	}

	public String getServerAssetType() {
		return assetTypeInternal.getServerAssetType();
	}

	/**
	 * Null or empty input gives FOLDER. Matching is exact and case-sensitive, so "track" gives
	 * UNKNOWN. LIVE_STREAM is never returned here.
	 */
	public static ArchiveItemType fromServerFileType(String fileType) {
		if(TextUtils.isEmpty(fileType)){
			return FOLDER;
		}
		switch (fileType) {
			case "Track":
				return AUDIO;
			case "Video":
				return VIDEO;
			case "Image":
				return IMAGE;
			case "Document":
				return DOCUMENT;
			case "Article":
				return ARTICLE;
			default:
				return UNKNOWN;
		}
	}

}
