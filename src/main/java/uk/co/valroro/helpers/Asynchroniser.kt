package uk.co.valroro.helpers

import com.crashlytics.android.Crashlytics
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import uk.co.valroro.logging.DebugLog

open class Asynchroniser<T>(val busyCallback: (Boolean) -> Unit) {

    var isBusy: Boolean = false

    // Runs background off the main thread and hands its result (null on failure) to ui; ignored while busy
    open fun run(background: () -> T?, ui: (T?) -> Unit) {

        if (isBusy) {
            return
        }

        // Set before the async work starts so a second call before completion returns early
        // instead of queuing.
        isBusy = true
        busyCallback(true)

        doAsync {

            // Exceptions become a null result, so ui cannot tell failure from a null returned by
            // background.
            val result = try {
                background()
            } catch (e: Exception) {
                DebugLog.logObject(e)
                Crashlytics.logException(e)
                null
            }

            // isBusy is cleared only after ui returns, so a run() call made from inside ui is
            // still dropped.
            uiThread {
                busyCallback(false)
                ui(result)
                isBusy = false
            }
        }

    }

}
