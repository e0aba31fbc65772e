package com.pririnex.dancewithmadhuri.accelerometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pririnex.dancewithmadhuri.fragments.DWMQuickStartHomeFragment;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;

/**
 * Listens to the accelerometer and reports every reading and every shake to one listener. A shake
 * is a change of the summed axes above SHAKE_THRESHOLD between two readings; shakes closer than
 * SHAKE_INTERVAL_MS are reported once.
 */
public class AccelerometerManager {

	/**
	 * Example: summed axes of 9.8 then 27.0 give a force of 17.2, which is above 15 and counts as
	 * a shake.
	 */
	private static final float SHAKE_THRESHOLD = 15.0f;
	private static final long SHAKE_INTERVAL_MS = 1000;

	private static Context sContext;
	private static SensorManager sSensorManager;
	private static Sensor sSensor;
	private static DWMQuickStartHomeFragment.AccelerometerListener sListener;
	private static Boolean sSupported;
	/**
	 * All state is static, so there is one listener and one registration for the whole process.
	 */
	private static boolean sRunning = false;
	// Last reading; reset on each start so a stale reading cannot count as a shake.
	private static long sLastUpdate = 0;
	private static long sLastShake = 0;
	private static float sLastX = 0, sLastY = 0, sLastZ = 0;

	public static boolean isListening() {
		return sRunning;
	}

	public static void stopListening() {
		sRunning = false;
		try {
			if (sSensorManager != null) {
				sSensorManager.unregisterListener(sEventListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener is dropped even if unregistering throws, so no later reading is forwarded
		// to it.
		sListener = null;
	}

	/**
	 * True when the device has an accelerometer. The context is kept for startListening.
	 */
	public static boolean isSupported(Context context) {
		if (context == null)
			return false;
		sContext = context.getApplicationContext();
		// Probed once and cached for the process, while the stored context is replaced on every
		// call.
		if (sSupported == null) {
			SensorManager manager = (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
			if (manager != null) {
				List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
				sSupported = Boolean.valueOf(sensors.size() > 0);
			} else {
				sSupported = Boolean.FALSE;
			}
		}
		return sSupported;
	}

	/**
	 * Registers for accelerometer readings; isSupported(Context) must have been called first. A
	 * second call only replaces the listener.
	 */
	public static void startListening(DWMQuickStartHomeFragment.AccelerometerListener accelerometerListener) {
		sListener = accelerometerListener;
		// Without a stored context (isSupported never called), nothing is registered and sRunning
		// stays false.
		if (sRunning || sContext == null)
			return;
		sSensorManager = (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
		if (sSensorManager == null)
			return;
		sLastUpdate = 0;
		sLastShake = 0;
		List<Sensor> sensors = sSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			sSensor = sensors.get(0);
			// sRunning takes the result of registerListener, so a refused registration lets a
			// later call try again.
			sRunning = sSensorManager.registerListener(sEventListener, sSensor, SensorManager.SENSOR_DELAY_GAME);
		}
		DWMUtils.Log("SHAKE", "listening " + sRunning);
	}

	private static final SensorEventListener sEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Timestamps are in nanoseconds.
			long now = event.timestamp / 1000000L;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			// The first reading after a start is never a shake; it only records the time and the
			// axes.
			if (sLastUpdate == 0) {
				sLastUpdate = now;
			} else if (now - sLastUpdate > 0) {
				float force = Math.abs(x + y + z - sLastX - sLastY - sLastZ);
				if (force > SHAKE_THRESHOLD) {
					// Example: shakes at 1000 ms and 1500 ms are reported once; a shake at 2000 ms
					// is reported again.
					if (now - sLastShake >= SHAKE_INTERVAL_MS) {
						sLastShake = now;
						if (sListener != null)
							sListener.onShake(force);
					}
				}
				sLastUpdate = now;
			}
			sLastX = x;
			sLastY = y;
			sLastZ = z;

			if (sListener != null)
				sListener.onAccelerationChanged(x, y, z);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
}
