/*
 * Reads device hardware facts: the CPU name from the kernel's cpuinfo text, with the build's
 * hardware name as the fallback, and whether the device has a light sensor.
 */
package com.dalsavia.base.communal.utils.various;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public class DevicesUtils {

    /**
     * /proc/cpuinfo 的 Hardware 或 model name, 读不到时为 Build.HARDWARE
     */
    public static String getSimpleCpuInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // The first line starting with either prefix wins; for a line such as "Hardware\t:
                // abc" the text after the first colon, trimmed, is returned, here "abc".
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
        return Build.HARDWARE;
    }

    public static boolean hasLightSensorManager(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // False both when the sensor service is missing and when no default light sensor is
        // registered.
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }
}
