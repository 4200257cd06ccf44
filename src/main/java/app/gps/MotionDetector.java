/*
 * Watches a motion sensor and reports moving or still through a MotionCallback, with getStillSince
 * exposing when stillness was last recorded. getInstance creates one shared detector and keeps the
 * first context it receives; start picks the gyroscope, or the accelerometer when no gyroscope
 * exists, and registers at the fastest rate. setCallback must run before start, because readings
 * call the callback without a null check. stop unregisters but keeps the chosen sensor, so a later
 * start reuses it.
 */
package app.gps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MotionDetector implements SensorEventListener
{
	private static MotionDetector instance;
	private static Context appContext;
	private MotionCallback callback;
	private Sensor sensor;
	private SensorManager sensorManager;
	public static MotionDetector getInstance(Context context)
	{
		// The context is stored only on the first call; contexts passed later are ignored.
		if(instance==null)
		{
			instance = new MotionDetector();
			appContext = context;
		}
		return instance;
	}
	public long getStillSince()
	{
		return stillSince;
	}

	public void setCallback(MotionCallback callback)
	{
		this.callback = callback;
	}

	public void start()
	{
		if(sensorManager==null)
		{
			sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
		}

		if(sensorManager!=null)
		{
			if(sensor==null)
			{
				// sensorType records which branch onSensorChanged takes: 1 for the gyroscope, 2
				// for the accelerometer.
				if((sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE))!=null)
				{
					Logger.log("\u9640\u87ba\u4eea\u4f20\u611f\u5668\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a");
					sensorType = 1;
				}
			}

			if(sensor==null)
			{
				if((sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))!=null)
				{
					Logger.log("\u91cd\u529b\u4f20\u611f\u5668\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a");
					sensorType = 2;
				}
			}
		}


		if(sensor!=null)
		{
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		}
	}

	public void stop()
	{
		if(sensorManager!=null)
		{
			sensorManager.unregisterListener(this);
		}
	}

	private long stillSince;
	private int stillCount;
	private long lastEventTime;
	@Override public void onSensorChanged(SensorEvent event)
	{
		long now = System.currentTimeMillis();

		// Readings closer than 100 ms to the last accepted one are dropped, so at most about ten
		// per second are processed.
		if((now-lastEventTime)<100)
		{
			return;
		}
		lastEventTime = now;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		if(sensorType==1)
		{
			// Still only when each axis truncates to 0 after multiplying by 10, meaning its
			// magnitude is below 0.1; 0.09 gives 0.9, which truncates to 0.
			boolean still = ((int)Math.abs(10.0f*x))==0 && ((int)Math.abs(10.0f*y))==0 && ((int)Math.abs(10.0f*z))==0;

			if(still)
			{
				// Each still reading moves stillSince to now, so it marks the latest still reading
				// rather than the start of stillness.
				stillSince = System.currentTimeMillis();
			}
			else
			{
				stillSince = 0;
			}

			callback.onMotion(!still, x, y, z);
		}
		else
		{

			float dfX = Math.abs(lastX - x);
			float dfY = Math.abs(lastY - y);
			float dfZ = Math.abs(lastZ - z);
			lastX = x;
			lastY = y;
			lastZ = z;

			// The first accelerometer reading has no previous value, so its differences are
			// meaningless and it only seeds lastX/Y/Z.
			if(firstReading)
			{
				firstReading = false;
				return;
			}

			if(isStill(dfX, dfY, dfZ))
			{
				stillCount+=1;

				// Ten still readings in a row, at least 100 ms apart and so at least a second in
				// total, report not moving once and then restart the count.
				if(stillCount==10)
				{
					Logger.log("设备 静止，距离上一次:"+(System.currentTimeMillis()-stillSince));

					stillSince = System.currentTimeMillis();
					stillCount = 0;
					callback.onMotion(false, x, y, z);
				}

			}
			else
			{
				stillSince = 0;
				stillCount = 0;
				callback.onMotion(true, x, y, z);
			}
		}
	}

	boolean firstReading = true;
	float lastX;
	float lastY;
	float lastZ;

	private boolean isStill(float dfX, float dfY, float dfZ)
	{
		int t = 0;

		t+=dfX<0.2f?1:0;
		t+=dfY<0.2f?1:0;
		t+=dfZ<0.2f?1:0;

		// At least two of the three axes must change by less than 0.2; differences of 0.1, 0.3 and
		// 0.15 count as still.
		return t>=2;
	}

	@Override public void onAccuracyChanged(Sensor sensor, int i)
	{

	}

	public interface MotionCallback
	{
		void onMotion(boolean moving, float x, float y, float z);
	}

	int sensorType;
}
