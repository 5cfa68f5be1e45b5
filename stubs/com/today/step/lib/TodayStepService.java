/*
 * Stand-in for the step counter library's service (com.today.step.lib, not served): it counts the step sensor's
 * events by day and answers through ISportStepInterface.
 */
package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TodayStepService extends Service implements SensorEventListener {

    /** Steps and time of the last step, by day "yyyy-MM-dd". */
    private final Map<String, long[]> mDays = new TreeMap<>();
    /** The step counter's last value (steps since boot), -1 before its first event. */
    private float mLastCounter = -1;

    private final ISportStepInterface.Stub mBinder = new ISportStepInterface.Stub() {
        @Override
        public void check() {
        }

        @Override
        public int getCurrentTimeSportStep() {
            synchronized (mDays) {
                long[] day = mDays.get(format(System.currentTimeMillis()));
                return null == day ? 0 : (int) day[0];
            }
        }

        @Override
        public String getTodaySportStepArray() {
            return getTodaySportStepArrayByDate(format(System.currentTimeMillis()));
        }

        @Override
        public String getTodaySportStepArrayByDate(String date) {
            return getTodaySportStepArrayByStartDateAndDays(date, 1);
        }

        @Override
        public String getTodaySportStepArrayByStartDateAndDays(String date, int days) {
            JSONArray array = new JSONArray();
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date));
                synchronized (mDays) {
                    for (int i = 0; i < days; i++, calendar.add(Calendar.DAY_OF_MONTH, 1)) {
                        String today = format(calendar.getTimeInMillis());
                        long[] day = mDays.get(today);
                        if (null != day) {
                            array.put(new JSONObject().put("today", today).put("date", day[1]).put("step", day[0]));
                        }
                    }
                }
            } catch (ParseException | JSONException e) {
                throw new IllegalArgumentException(date, e);
            }
            return array.toString();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (null == sensor) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (null != sensor) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** A detector event is one step; the counter adds what it rose by since its last event. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long steps;
        if (Sensor.TYPE_STEP_DETECTOR == event.sensor.getType()) {
            steps = 1;
        } else {
            float counter = event.values[0];
            steps = mLastCounter < 0 || counter < mLastCounter ? 0 : (long) (counter - mLastCounter);
            mLastCounter = counter;
        }
        long now = System.currentTimeMillis();
        synchronized (mDays) {
            long[] day = mDays.get(format(now));
            if (null == day) {
                // Each day's steps live only in this map, so they are gone once the service ends,
                // unlike the library's service, which keeps them in a database.
                mDays.put(format(now), new long[]{steps, now});
            } else {
                day[0] += steps;
                day[1] = now;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(time);
    }
}
