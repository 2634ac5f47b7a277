/*
 * Binds the activity to the Play Store billing service and hands the resulting
 * IInAppBillingService out through an Observable. The service and serviceConnection fields are
 * shared by connect, the connection callbacks and disconnect. disconnect relies on connect having
 * already created serviceConnection.
 */
package uk.co.valroro.iap

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.android.vending.billing.IInAppBillingService
import rx.Observable
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.subject.extensions.emit

class GooglePlayServiceConnection(val activity: Activity) {
    private var service: IInAppBillingService? = null
    private var serviceConnection: ServiceConnection? = null

    fun connect(): Observable<IInAppBillingService> {
        DebugLog.logPair(serviceConnection, service);
        // After the first connect, later calls return the cached service right away. That value is
        // null if the service has since disconnected.
        if (serviceConnection != null) return Observable.just(service)
        return Observable.create { subscriber ->
            val serviceIntent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            // The explicit package is needed because Android 5.0 and later reject binding to a
            // service with an implicit intent.
            serviceIntent.setPackage("com.android.vending")

            serviceConnection = object : ServiceConnection {
                override fun onServiceDisconnected(name: ComponentName) {
                    service = null
                }

                override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                    service = IInAppBillingService.Stub.asInterface(binder)
                    // The service reaches the subscriber asynchronously, on each
                    // onServiceConnected callback after bindService.
                    subscriber.emit(service)
                }
            }
            activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    fun disconnect() {
        activity.unbindService(serviceConnection)
    }
}
