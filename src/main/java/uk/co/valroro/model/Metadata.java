/*
 * Release metadata for a post: title, description, artists, dates, credits, images and store
 * links. It displays through the cover image and travels through a Parcel. The parcel writer and
 * the private parcel constructor must keep the same field order. Only the fields written there are
 * carried across; upc, isrc, thumbnail, duration, androidLinkUrl and the two link flags keep their
 * default values after unparceling.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class Metadata implements Parcelable {
    String title;
    String description;
    String upc;
    String isrc;
    String[] artistsNames;
    String releaseDate;
    String copyright;
    String type;
    String credits;
    /**
     * The cover image is the only image display uses; setCoverImage can replace it.
     */
    PostImage coverImage;
    PostImage secondaryImage;
    PostImage thumbnail;
    PostImage[] artwork;
    Integer duration;
    String androidSpotifyUrl;
    String androidAppleMusicUrl;
    String androidLinkUrl;
    /**
     * Read through getLinksAppearnative and getLinksShareable; both default to false.
     */
    boolean linksAppearNative;
    boolean linksShareable;

    public String getTitle() {
        return title;
    }

    /**
     * Returns the array itself, so changes made by the caller affect this object.
     */
    public String[] getArtistsNames() {
        return artistsNames;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getType() {
        return type;
    }

    public String getCredits() {
        return credits;
    }

    public PostImage getCoverImage() {
        return coverImage;
    }

    public PostImage getThumbnail() {
        return thumbnail;
    }

    public PostImage[] getArtwork() {
        return artwork;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getSpotifyUrl() {
        return androidSpotifyUrl;
    }

    public String getAppleMusicUrl() {
        return androidAppleMusicUrl;
    }

    public String getAndroidLinkUrl() {
        return androidLinkUrl;
    }

    /**
     * Does nothing without a cover image; otherwise minWidth is passed to the cover image
     * unchanged.
     */
    public void display(ImageView imageView, float minWidth) {
        if (coverImage != null) {
            coverImage.display(imageView, minWidth);
        }
    }

    public void setCoverImage(PostImage postImage) {
        this.coverImage = postImage;
    }

    public boolean getLinksAppearnative() {
        return linksAppearNative;
    }

    public boolean getLinksShareable() {
        return linksShareable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeStringArray(this.artistsNames);
        dest.writeString(this.releaseDate);
        dest.writeString(this.copyright);
        dest.writeString(this.type);
        dest.writeString(this.credits);
        dest.writeParcelable(this.coverImage, 0);
        dest.writeParcelable(this.secondaryImage, 0);
        dest.writeTypedArray(this.artwork, flags);
        dest.writeString(this.androidSpotifyUrl);
        dest.writeString(this.androidAppleMusicUrl);
    }

    public Metadata() {
    }

    private Metadata(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.artistsNames = in.createStringArray();
        this.releaseDate = in.readString();
        this.copyright = in.readString();
        this.type = in.readString();
        this.credits = in.readString();
        this.coverImage = in.readParcelable(PostImage.class.getClassLoader());
        this.secondaryImage = in.readParcelable(PostImage.class.getClassLoader());
        // Uses PostImage.CREATOR because writeTypedArray stores no class name per element.
        this.artwork = in.createTypedArray(PostImage.CREATOR);
        this.androidSpotifyUrl = in.readString();
        this.androidAppleMusicUrl = in.readString();
    }

    public static final Parcelable.Creator<Metadata> CREATOR = new Parcelable.Creator<Metadata>() {
        public Metadata createFromParcel(Parcel source) {
            return new Metadata(source);
        }

        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public PostImage getSecondaryImage() {
        return secondaryImage;
    }

    @Override
    public String toString() {
        // Arrays are appended through their default toString, so artist names and artwork show as
        // type and hash, not their contents.
        return "title=" + title + ";desc=" + description + ";upc=" + upc + ";isrc=" + isrc
                + ";artNames=" + artistsNames + ";releaseDate=" + releaseDate + ";copyright=" + copyright + ";type=" + type
                + ";credits=" + credits + ";coverImage=" + coverImage + ";secondaryImage=" + secondaryImage + ";thumbnail=" + thumbnail
                + ";artwork=" + artwork + ";duration=" + duration + ";androidSpotifyUrl=" + androidSpotifyUrl + ";androidAppMusicUrl="
                + androidAppleMusicUrl + ";androidLinkUrl=" + androidLinkUrl + ";linksAppearNative=" + linksAppearNative + ";linksShareable=" + linksShareable;
    }

}
