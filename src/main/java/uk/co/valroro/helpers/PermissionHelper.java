/*
 * Works out the device orientation from accelerometer readings and publishes it as a stream of
 * Configuration orientation values. The context field must be injected, by
 * OrientationMembersInjector, before start or stop is called. start() registers a sensor listener,
 * every reading is classified as landscape or portrait and pushed into orientationSubject, and
 * stop() unregisters it. Callers subscribe through observeOrientation.
 */
package uk.co.valroro.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.crashlytics.android.Crashlytics;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.Subject;
import uk.co.valroro.logging.DebugLog;

public class PermissionHelper {

    Context context;

    /**
     * Last computed orientation, written from the sensor callback; it starts as portrait.
     */
    int orientation = Configuration.ORIENTATION_PORTRAIT;

    private Subject<Integer, Integer> orientationSubject = rx.subjects.BehaviorSubject.create();
    private SensorEventListener sensorListener = new OrientationListener();

    public void start() {
        // The accelerometer is read at SENSOR_DELAY_NORMAL; a repeated start before stop registers
        // the same listener again.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorListener, ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
    }

    public Observable<Integer> observeOrientation() {
        return orientationSubject.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).asObservable();
    }

    private class OrientationListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                float x = event.values[0];
                float y = event.values[1];

                // Gravity mostly along the x axis means the device is held sideways
                if ((x > 5 || x < -5) && y < 5 && y > -5) {
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                } else {
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                }

                // Every reading is emitted, including repeats of the same orientation.
                orientationSubject.onNext(orientation);
            } catch (Exception e) {
                // Errors in one reading are logged and sent to Crashlytics so the listener keeps
                // receiving later events.
                DebugLog.logObject(e);
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }

}
