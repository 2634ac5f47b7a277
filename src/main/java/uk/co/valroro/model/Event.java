/*
 * Models an event with its place, texts, images, buttons and type, and passes itself between
 * Android components as a Parcelable. The date getters use the lazily parsed at text for gigs and
 * phoneDateTime for every other type. They render parts of the date through Joda-Time in the
 * default locale. writeToParcel and the private constructor handle fields in one fixed order that
 * both must keep in step. context is not parcelled; Event_MembersInjector sets it.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import uk.co.valroro.logging.DebugLog;

public class Event implements Parcelable, WithId {

    /**
     * Public int, widened to long by getId.
     */
    public int id;

    private String location;
    private String title;
    private String venue;
    /**
     * Raw date text. getOriginalDateTime parses it on first use and caches the result.
     */
    private String at;
    private DateTime originalDateTime;
    private DateTime phoneDateTime;
    private boolean hasTime;
    private String description;
    private String ticketUrl;
    private Image[] images;
    private List<EventButton> buttons;
    private EventType eventType;

    /**
     * Package-private so Event_MembersInjector can set it. It is left out of the parcel and of
     * toString.
     */
    Context context;

    @Override
    public long getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    public String getVenue() {
        return venue;
    }

    public DateTime getOriginalDateTime() {
        if (originalDateTime == null) {
            // withOffsetParsed keeps the offset found in the text instead of converting to the
            // default time zone.
            originalDateTime = DateTimeFormat.forPattern("").withOffsetParsed().parseDateTime(at);
        }
        return originalDateTime;
    }

    public DateTime getPhoneDateTime() {
        return phoneDateTime;
    }

    public DateTime getCorrectDateTime() {
        // Gigs use the parsed original time. Livestream, other and a null type all fall through to
        // phoneDateTime.
        if (eventType == EventType.GIG) {
            return getOriginalDateTime();
        }

        return getPhoneDateTime();
    }

    public String getDescription() {
        return description;
    }

    public String getDayOfWeek() {
        // Day name text in the default locale. The chosen date must be non-null.
        return getCorrectDateTime().dayOfWeek().getAsText();
    }

    public String getDayOfMonth() {
        return getCorrectDateTime().dayOfMonth().getAsText();
    }

    public String getMonth() {
        return getCorrectDateTime().monthOfYear().getAsText();
    }

    public String getYear() {
        return getCorrectDateTime().year().getAsText();
    }

    public String getTime() {
        // Events without a time give an empty string rather than a midnight time.
        return hasTime ? format(getCorrectDateTime()) : "";
    }

    private String format(DateTime date) {
        // Joda-Time short time style, whose layout follows the default locale.
        return date.toString(DateTimeFormat.shortTime());
    }

    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", location='" + location + '\'' +
                ", title='" + title + '\'' +
                ", venue='" + venue + '\'' +
                ", dateTime=" + at +
                ", hasTime=" + hasTime +
                ", description='" + description + '\'' +
                ", ticketUrl='" + ticketUrl + '\'' +
                ", eventType=" + eventType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        DebugLog.logError(images);
        dest.writeInt(this.id);
        dest.writeString(this.location);
        dest.writeString(this.title);
        dest.writeString(this.venue);
        dest.writeString(this.at);
        // Both DateTime values travel as Serializable, including any cached parse, so the receiver
        // does not re-parse at.
        dest.writeSerializable(this.originalDateTime);
        dest.writeSerializable(this.phoneDateTime);
        dest.writeInt(this.hasTime ? 1 : 0);
        dest.writeString(this.description);
        dest.writeString(this.ticketUrl);
        // The type travels as its ordinal, with -1 for null. The reader indexes EventType.values()
        // with it, so both sides must share one constant order.
        dest.writeInt(this.eventType == null ? -1 : this.eventType.ordinal());
        // Images and then buttons come last, and the constructor reads them in that same order.
        dest.writeTypedArray(this.images, flags);
        dest.writeTypedList(buttons);
    }

    public Event() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Reading one value out of place would
     * misassign every later field.
     */
    private Event(Parcel in) {
        this.id = in.readInt();
        this.location = in.readString();
        this.title = in.readString();
        this.venue = in.readString();
        this.at = in.readString();
        this.originalDateTime = (DateTime) in.readSerializable();
        this.phoneDateTime = (DateTime) in.readSerializable();
        this.hasTime = in.readInt() != 0;
        this.description = in.readString();
        this.ticketUrl = in.readString();
        int tmpEventType = in.readInt();
        this.eventType = tmpEventType == -1 ? null : EventType.values()[tmpEventType];
        this.images = in.createTypedArray(Image.CREATOR);
        // A fresh list is always created, so buttons is non-null after unparcelling.
        buttons = new ArrayList<>();
        in.readTypedList(buttons, EventButton.CREATOR);
        DebugLog.logError(images);
    }

    /**
     * Static factory that Android uses to rebuild events from a parcel. newArray only allocates.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public void displayFullWidth(ImageView image) {
        DebugLog.logEmpty();
        // With no images, nothing is displayed. Otherwise only the first image is shown.
        if (images == null || images.length <= 0) {
            return;
        }
        Image image1 = images[0];
        image1.displayFullWidth(image);
    }

    public Image[] getImages() {
        return images;
    }

    public List<EventButton> getButtons() {
        return buttons;
    }
}
