package us.zoom.androidlib.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

import us.zoom.androidlib.util.DeviceModelRank;

/** CPU facts read from sysfs, and the rank of the device drawn from them. */
public class ZmDeviceUtils {
    public static final int CPU_FREQUENCY_MIN = 0;
    public static final int CPU_FREQUENCY_CUR = 1;
    public static final int CPU_FREQUENCY_MAX = 2;

    private static final String CPU_DIR = "/sys/devices/system/cpu/";
    private static final String[] FREQUENCY_FILES = {"cpuinfo_min_freq", "scaling_cur_freq", "cpuinfo_max_freq"};
    private static final Pattern CPU_NAME = Pattern.compile("cpu[0-9]+");

    /** Number of CPU cores, offline ones included. */
    public static int getCPUKernalNumbers() {
        File[] cpus = new File(CPU_DIR).listFiles(file -> CPU_NAME.matcher(file.getName()).matches());
        if (cpus == null || cpus.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cpus.length;
    }

    /**
     * Frequency of a core in kHz; type is CPU_FREQUENCY_MIN, CPU_FREQUENCY_CUR or CPU_FREQUENCY_MAX.
     * 0 when it cannot be read.
     */
    public static int getCPUKernelFrequency(int cpuIndex, int type) {
        if (type < 0 || type >= FREQUENCY_FILES.length) {
            return 0;
        }
        String path = CPU_DIR + "cpu" + cpuIndex + "/cpufreq/" + FREQUENCY_FILES[type];
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /** High for 8 or more cores at 2 GHz or more, Medium for 4 or more at 1.5 GHz or more, Low otherwise. */
    public static DeviceModelRank getDeviceModelRank() {
        int cores = getCPUKernalNumbers();
        int maxFrequency = 0;
        for (int i = 0; i < cores; i++) {
            maxFrequency = Math.max(maxFrequency, getCPUKernelFrequency(i, CPU_FREQUENCY_MAX));
        }
        if (cores >= 8 && maxFrequency >= 2000000) {
            return DeviceModelRank.High;
        }
        if (cores >= 4 && maxFrequency >= 1500000) {
            return DeviceModelRank.Medium;
        }
        return DeviceModelRank.Low;
    }
}
