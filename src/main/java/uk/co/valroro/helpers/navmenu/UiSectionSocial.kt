/*
 * Menu section that opens a social-network link by sending an ACTION_VIEW intent for the stored
 * URL, and maps its SocialType to a drawable for the menu icon. The parcel holds the URL first and
 * the type's ordinal second, and it is read back in the same order.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import uk.co.valroro.joyundiluted.R

class UiSectionSocial(private val urlSocial:String, private val socialType: SocialType) : UiSection(UiSection.UiSectionType.social, "", false), Parcelable {
    /**
     * Constants are stored in parcels by ordinal, so reordering them changes how an existing
     * parcel decodes.
     */
    enum class SocialType { youtube, facebook, twitter, instagram, spotify, soundcloud }

    override fun launch(activity: Activity) {
        var intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(urlSocial)
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
        activity.startActivity(intent)
    }

    fun getIconId(): Int {
        // The when covers every SocialType, so a new constant must get a branch here or the code
        // will not compile.
        return when (socialType) {
            UiSectionSocial.SocialType.facebook -> R.drawable.icon_social_dark_facebook;
            UiSectionSocial.SocialType.twitter -> R.drawable.icon_social_dark_twitter;
            UiSectionSocial.SocialType.instagram -> R.drawable.icon_social_dark_instagram;
            UiSectionSocial.SocialType.soundcloud -> R.drawable.icon_social_soundcloud;
            UiSectionSocial.SocialType.spotify -> R.drawable.icon_social_dark_spotify;
            UiSectionSocial.SocialType.youtube -> R.drawable.icon_social_dark_youtube;
        }
    }

    // The social type is stored by its ordinal
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(urlSocial)
        dest.writeInt(socialType.ordinal)
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * If the stored ordinal is outside SocialType.values(), this throws
     * ArrayIndexOutOfBoundsException.
     */
    constructor(source: Parcel) : this(source.readString(), SocialType.values()[source.readInt()])

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionSocial> = object : Parcelable.Creator<UiSectionSocial> {
            override fun createFromParcel(source: Parcel): UiSectionSocial = UiSectionSocial(source)
            override fun newArray(size: Int): Array<UiSectionSocial?> = arrayOfNulls(size)
        }
    }
}
