/*
 * Models one archive entry, either a folder or a file, as parsed from the server and passed
 * between Android components as a Parcelable. The server's file-type string drives most behaviour.
 * ArchiveItemType maps it to a kind, and that kind picks how display fills the two image views,
 * what getArchiveView reports and whether hasDuration holds. Title, artists, release date, cover
 * and streaming links come from the nested Metadata, and most of those getters dereference meta
 * unchecked, so meta must be set first. Identity and the download file name both come from the id
 * alone.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import uk.co.valroro.fragment.ArchiveSection;
import uk.co.valroro.helpers.ArchiveDownloads;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;

@SuppressWarnings({"SameParameterValue", "unused"})
public class ArchiveItem implements Parcelable, SubscriberOnly, WithId {

	// Sole field compared by equals and hashCode, and also the download file's name.
	protected long id;
	// Not written to the Parcel, so after a Parcel round trip this is null, as are publishedAt,
	// displayUrl and contentTags.
	protected String productName;
	protected String name;
	protected String fileType;
	protected PostImage file;
	protected Metadata meta;
	protected boolean premiumOnly;
	protected boolean hasNestedFolders;
	// May be null; getArchiveView then falls through to SINGLE_FOLDER unless nested folders are
	// flagged.
	protected ViewType viewType;
	protected DateTime publishedAt;
	protected String displayUrl;
	protected List<String> contentTags;

	@Override
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMetaData(Metadata metadata){
		this.meta = metadata;
	}

	public String getName() {
		// For any type other than Article, getTitle returns an empty string, so the raw name is
		// returned; for example, a Track named by the server gets that name back.
		return TextUtils.isEmpty(getTitle()) ? name : getTitle();
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFolder() {
		// Agrees with ArchiveItemType.fromServerFileType, which also turns a null or empty type
		// into FOLDER.
		return TextUtils.isEmpty(fileType);
	}

	public String getFileType() {
		return fileType;
	}

	public PostImage getFile() {
		return file;
	}

	public ArchiveItemType getArchiveItemType() {
		return ArchiveItemType.fromServerFileType(fileType);
	}

	public AssetTypeInternal getMediaType() {
		return getArchiveItemType().getAssetTypeInternal();
	}

	public String getFileUrl() {
		// Dereferences file without a check.
		return file.getFileUrl();
	}

	// The checks run in priority order, so an item with nested folders and a LIST view type still
	// yields FOLDERS; GALLERY, FOLDER and a null view type all reach SINGLE_FOLDER.
	public ArchiveSection getArchiveView() {
		if (hasNestedFolders()) {
			return ArchiveSection.FOLDERS;
		}
		if (isListView()) {
			return ArchiveSection.SINGLE_FOLDER_LISTVIEW;
		}
		if (isArticleListView()) {
			return ArchiveSection.ARTICLE_LIST;
		}
		return ArchiveSection.SINGLE_FOLDER;
	}

	public void display(ImageView imageView, float circleCropRadius) {
		display(imageView, null, circleCropRadius);
	}

	/**
	 * Displays cover or thumbnail
	 * @param backgroundImageView - may be null, imageView is used instead then
	 * @param imageView - the main image, must not be null
	 */
	@SuppressWarnings("deprecation")
	public void display(ImageView imageView, ImageView backgroundImageView, float circleCropRadius) {
		DebugLog.logPair(getArchiveItemType(), file != null);
		// Cleared first so that an image from an earlier call doesn't stay when no branch below
		// sets one.
		imageView.setImageDrawable(null);
		// With no separate background view, both roles share one view; showFirstHideSecond skips
		// hiding when its two arguments are the same view, so that view stays visible.
		if (backgroundImageView == null) {
			backgroundImageView = imageView;
		}

		if (file != null) {
			if (getArchiveItemType() == ArchiveItemType.VIDEO) {
				file.displayThumbnail(imageView, circleCropRadius);
			} else {
				file.display(imageView, circleCropRadius);
			}
			showFirstHideSecond(imageView, backgroundImageView);
		}

		// Runs after the file branch and can override it: audio and documents put a fixed icon on
		// the background view and hide the main one. The cover image is used only when neither
		// case applies.
		if (getArchiveItemType() == ArchiveItemType.AUDIO) {
			if (backgroundImageView != null) {
				backgroundImageView.setImageResource(R.drawable.icon_archive_music);
			}
			showFirstHideSecond(backgroundImageView, imageView);
		} else if (isDocument()) {
			if (backgroundImageView != null) {
				backgroundImageView.setImageResource(R.drawable.icon_archive_document);
			}
			showFirstHideSecond(backgroundImageView, imageView);
		} else if(getCoverImage() != null){
			getCoverImage().display(imageView, circleCropRadius);
			showFirstHideSecond(imageView, backgroundImageView);
		}
		// The tint applies to whatever the background view shows; when it is the same view as
		// imageView, the main image is tinted too.
		if (backgroundImageView != null) {
			ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(backgroundImageView.getContext(), R.color.ref_archive_item_icon_tint));
			ImageViewCompat.setImageTintList(backgroundImageView, color);
		}
	}

	private static void showFirstHideSecond(ImageView first, ImageView second) {
		DebugLog.logPair(first == null ? "null" : first.getId(), second == null ? "null" : second.getId());
		if (first != null) {
			first.setVisibility(View.VISIBLE);
		}
		if (second != null && first != second) {
			// INVISIBLE rather than GONE, so the hidden view keeps its layout space.
			second.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean isSubscriberOnly() {
		return premiumOnly;
	}

	public boolean hasNestedFolders() {
		return hasNestedFolders;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public Metadata getMeta() {
		return meta;
	}

	public String getTitle() {
		// The title starts as empty, not null, so the metadata title on the next line is used only
		// when an article's file returns a null title; every other type returns an empty string.
		String title = "";        if(isArticleFileType() && file!=null){
			title = file.getTitle();
		}
		title = title == null && meta != null ? meta.getTitle() : title;
		return title;
	}

	public String[] getArtistsNames() {
		return meta.getArtistsNames();
	}

	public String getReleaseDate() {
		return meta.getReleaseDate();
	}

	// Turns an incoming yyyy-MM-dd string into a short month name and year, in the default locale.
	// Unparseable input is logged and returned unchanged, and null becomes an empty string.
	public String getReleaseDateFormatted() {
		String resultDate = this.getReleaseDate();
		if (resultDate != null) {
			SimpleDateFormat inFormatter = new SimpleDateFormat(DATE_FORMAT_INCOMING);
			try {
				// parse reads from the start of the string and ignores any text after the date.
				Date parsedDate = inFormatter.parse(resultDate);
				SimpleDateFormat outFormatter = new SimpleDateFormat(DATE_FORMAT_DESIRED);
				resultDate = outFormatter.format(parsedDate);
			} catch (ParseException e) {
				DebugLog.logDebug("Error parsing music album date: " + resultDate);
			}
		} else {
			resultDate = "";
		}
		return resultDate;
	}

	public String getCopyright() {
		return meta.getCopyright();
	}

	public String getType() {
		return meta.getType();
	}

	public String getCredits() {
		return meta.getCredits();
	}

	public PostImage getCoverImage() {
		// Prefers the cover and falls back to the thumbnail; returns null when meta is null.
		return meta != null ? meta.getCoverImage() == null ? meta.getThumbnail() : meta.getCoverImage() : null;
	}

	public PostImage[] getArtwork() {
		return meta.getArtwork();
	}

	private static final String DATE_FORMAT_INCOMING = "yyyy-MM-dd";
	private static final String DATE_FORMAT_DESIRED = "MMM yyyy";

	public File getDownloadFile(Context context) {
		// The file name is only the id, so items with the same id share one download file.
		File file = new File(context.getExternalFilesDir("TrackDownloads4"), getDownloadFileName());
		DebugLog.logError(file);
		return file;
	}

	/**
	 * @return file name sans path
	 */
	public String getDownloadFileName() {
		return String.valueOf(getId());
	}

	public boolean isDownloaded(Context context) {
		return getDownloadFile(context).exists();
	}

	public boolean canDownload(Context context) {
		return ArchiveDownloads.canDownload(context, this);
	}

	/**
	 * @return in seconds
	 */
	public Integer getDuration() {
		// The metadata value is divided by 1000 with integer division, so 215999 becomes 215; the
		// file's duration is returned as it is. When meta has no duration, file must be non-null.
		return meta != null && meta.getDuration() != null
			? meta.getDuration() / 1000
			: file.getDuration() == null ? 0 : file.getDuration();
	}

	@Override
	public String toString() {
		return "ArchiveItem{" +
			"id=" + id +
			", name='" + name + '\'' +
			", fileType='" + fileType + '\'' +
			", file=" + file +
			'}';
	}

	public boolean isOfType(ArchiveItemType type) {
		return getArchiveItemType() == type;
	}

	public boolean hasDeeplinks() {
		// Both getters read meta unchecked, so meta must be set.
		return getSpotifyUrl() != null || getAppleMusicUrl() != null;
	}

	public String getDeepLink(MusicService service) {
		// Any service other than these two gets null.
		switch (service) {
			case SPOTIFY:
				return getSpotifyUrl();
			case APPLE_MUSIC:
				return getAppleMusicUrl();
		}
		return null;
	}

	public String getAppleMusicUrl() {
		return meta.getAppleMusicUrl();
	}

	public String getSpotifyUrl() {
		return meta.getSpotifyUrl();
	}

	public String getDescription() {
		return meta.getDescription();
	}

	public PostImage getSecondaryImage() {
		return meta.getSecondaryImage();
	}

	public String getProductName(){
		// A name starting with the fixed prefix maps to a fixed product name; otherwise
		// productName is returned. name must be non-null.
		return name.startsWith("Pat - Random") ? "stickerpack2" : productName;
	}

	public enum ViewType {
		/**
		 * The SerializedName values are the server's strings that Gson maps onto each constant.
		 */
		@SerializedName("gallery") GALLERY,
		@SerializedName("article_list") ARTICLE_LIST,
		@SerializedName("folder") FOLDER,
		@SerializedName("list") LIST;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor read for read; any change must be made
		// in both places.
		dest.writeLong(this.id);
		dest.writeString(this.name);
		dest.writeString(this.fileType);
		dest.writeParcelable(this.file, 0);
		dest.writeParcelable(this.meta, 0);
		// Booleans go as single bytes, and the reader treats any non-zero byte as true.
		dest.writeByte(premiumOnly ? (byte) 1 : (byte) 0);
		dest.writeByte(hasNestedFolders ? (byte) 1 : (byte) 0);
		// A null viewType is written as a null string, and the reader restores it as null.
		ViewType viewType = this.viewType;
		dest.writeString(viewType != null ? viewType.name() : null);
	}

	public ArchiveItem() {
	}

	protected ArchiveItem(Parcel in) {
		this.id = in.readLong();
		this.name = in.readString();
		this.fileType = in.readString();
		this.file = in.readParcelable(PostImage.class.getClassLoader());
		this.meta = in.readParcelable(Metadata.class.getClassLoader());
		this.premiumOnly = in.readByte() != 0;
		this.hasNestedFolders = in.readByte() != 0;
		String viewTypeName = in.readString();
		// valueOf accepts only a constant's exact name, which is what writeToParcel writes.
		this.viewType = viewTypeName != null ? ViewType.valueOf(viewTypeName) : null;
	}

	public static final Parcelable.Creator<ArchiveItem> CREATOR = new Parcelable.Creator<ArchiveItem>() {
		public ArchiveItem createFromParcel(Parcel source) {
			return new ArchiveItem(source);
		}

		public ArchiveItem[] newArray(int size) {
			return new ArchiveItem[size];
		}
	};

	public boolean isDocument() {
		return getArchiveItemType() == ArchiveItemType.DOCUMENT;
	}

	public boolean isListView() {
		return viewType == ViewType.LIST;
	}

	public boolean isArticleListView() {
		return viewType == ViewType.ARTICLE_LIST;
	}

	public boolean isArticleFileType() {
		return "Article".equals(fileType);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ArchiveItem that = (ArchiveItem) o;

		// Equality by id alone, so list equals, contains and remove, including
		// ArchiveItems.equals, match items by id whatever their other fields.
		return id == that.id;
	}

	@Override
	public int hashCode() {
		// Folds the upper 32 bits of the id into the lower, as Long.hashCode does, which keeps it
		// consistent with equals.
		return (int) (id ^ (id >>> 32));
	}

	public boolean hasDuration() {
		// Only VIDEO and AUDIO count here; getDuration itself can still be called on any item.
		return getArchiveItemType() == ArchiveItemType.VIDEO || getArchiveItemType() == ArchiveItemType.AUDIO;
	}
}
