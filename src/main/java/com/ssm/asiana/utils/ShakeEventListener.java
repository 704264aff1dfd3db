/*
 * Turns accelerometer events into onShake calls. A reading counts when the summed change of its
 * three axes, measured against the last counted reading, exceeds MIN_FORCE. Counted readings must
 * come under 200 ms apart, and the third one fires onShake if it falls under 400 ms after the
 * first. A reset returns to the idle state, which mFirstDirectionChangeTime == 0 marks.
 */
package com.ssm.asiana.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Accelerometer listener that reports a shake: at least MIN_DIRECTION_CHANGE strong movements,
 * each within MAX_PAUSE_BETWEEN_DIRECTION_CHANGE ms of the one before, all within
 * MAX_TOTAL_DURATION_OF_SHAKE ms.
 */
public class ShakeEventListener implements SensorEventListener {
	/** Minimum movement force to consider. */
	private static final int MIN_FORCE = 10;
	private static final int MIN_DIRECTION_CHANGE = 3;
	private static final int MAX_PAUSE_BETWEEN_DIRECTION_CHANGE = 200;
	private static final int MAX_TOTAL_DURATION_OF_SHAKE = 400;

	private long mFirstDirectionChangeTime = 0;
	private long mLastDirectionChangeTime;
	private int mDirectionChangeCount = 0;
	private float lastX = 0;
	private float lastY = 0;
	private float lastZ = 0;

	private OnShakeListener mShakeListener;

	public interface OnShakeListener {
		void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		float x = se.values[0];
		float y = se.values[1];
		float z = se.values[2];

		float totalMovement = Math.abs(x + y + z - lastX - lastY - lastZ);
		if (totalMovement > MIN_FORCE) {
			long now = System.currentTimeMillis();
			if (mFirstDirectionChangeTime == 0) {
				mFirstDirectionChangeTime = now;
				mLastDirectionChangeTime = now;
			}

			// For example, counted readings at 0, 150 and 300 ms reach a count of 3 at 300 ms, and
			// 300 < 400, so onShake fires. A gap of 200 ms or more resets instead, and the reading
			// that caused it is not counted.
			if (now - mLastDirectionChangeTime < MAX_PAUSE_BETWEEN_DIRECTION_CHANGE) {
				mLastDirectionChangeTime = now;
				mDirectionChangeCount++;

				lastX = x;
				lastY = y;
				lastZ = z;

				if (mDirectionChangeCount >= MIN_DIRECTION_CHANGE) {
					if (now - mFirstDirectionChangeTime < MAX_TOTAL_DURATION_OF_SHAKE && mShakeListener != null) {
						mShakeListener.onShake();
					}
					// The reset after the third reading happens whether or not onShake fired, so a
					// slow burst is dropped and the next shake starts from zero.
					resetShakeParameters();
				}
			} else {
				resetShakeParameters();
			}
		}
	}

	private void resetShakeParameters() {
		mFirstDirectionChangeTime = 0;
		mDirectionChangeCount = 0;
		mLastDirectionChangeTime = 0;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
