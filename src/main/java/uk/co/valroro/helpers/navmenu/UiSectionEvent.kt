/*
 * Describes a navigation-menu section for one event, identified by id, that opens
 * EventViewActivity. Launching fetches the event through the injected DiscipleApi on a background
 * thread, builds the fragment arguments with the FUTURE direction and then starts the activity.
 * The id and landing flag go through a Parcel in the same order they are read back.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import org.jetbrains.anko.doAsync
import uk.co.valroro.activity.EventViewActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.EventViewFragment
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.EventDirection

class UiSectionEvent : UiSectionActivity, Parcelable {

    lateinit var discipleApi: DiscipleApi
    var id: Long

    constructor(id: Long, isLanding: Boolean = false) : super(UiSectionType.event, EventViewActivity::class.java, "", isLanding) {
        this.id = id
        // Injection fills discipleApi, which launch needs. The Parcel constructor also goes
        // through here, so restored sections are injected too.
        DiscipleApplication.appComponent.inject(this)
    }

    override fun launch(activity: Activity) {
        doAsync {
            try {
                var bundle = EventViewFragment.newArguments(discipleApi.getEvent(id).event, EventDirection.FUTURE.name)
                val intent = Intent(activity, clazz)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            } catch (e: Exception) {
                DebugLog.logTag(e.message)
            }
        }
    }

    /**
     * The flags given here are not applied to the intent.
     */
    override fun launchWithFlags(activity: Activity, flags: Array<Int>) {
        launch(activity)
    }

    /**
     * Reads the long id, then the int flag, matching the order in writeToParcel. Any value other
     * than 1 restores isLanding as false.
     */
    constructor(source : Parcel) : this(source.readLong(), 1 == source.readInt()) {
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt( if(isLanding) 1 else 0 )
    }

    //The Parcel.Creator interface specifies how to actually create an instance of the object from a Parcel.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionEvent> = object : Parcelable.Creator<UiSectionEvent> {
            override fun createFromParcel(source: Parcel): UiSectionEvent = UiSectionEvent( source )
            override fun newArray(size: Int): Array<UiSectionEvent?> = arrayOfNulls(size)
        }
    }


}
