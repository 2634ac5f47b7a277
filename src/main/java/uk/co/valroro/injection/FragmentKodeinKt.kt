package uk.co.valroro.injection

import android.support.v4.app.Fragment
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import uk.co.valroro.logging.DebugLog

// Looks up the Kodein container from the parent fragment first, then from the hosting activity.
fun kodeinFromParent(fragment: Fragment): Kodein {
    // A parent fragment that is a KodeinHolder wins over the activity, so nested fragments can use
    // a narrower container.
    val holder = fragment.parentFragment as? KodeinHolder ?:
            fragment.activity as? KodeinHolder ?: run {
                // Both candidates are logged before failing, to show which host lacked the
                // interface.
                DebugLog.logObject(fragment.activity)
                DebugLog.logObject(fragment.parentFragment)
                null
            }
    if (holder != null) {
        return holder.getKodein()
    } else {
        throw RuntimeException("Parent doesn't Implement HasKodein!")
    }
}

// The instance of T that the parent's container binds.
inline fun <reified T : Any> Fragment.fromParent(): T = kodeinFromParent(this).instance()
