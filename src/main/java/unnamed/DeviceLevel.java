package unnamed;

/**
 * Grades a device from its hardware: CPU cores, average maximum CPU frequency and total memory
 * each get a level from 1 to 10, and the score is the average of the levels that could be read.
 * 0 means nothing could be read.
 */
public class DeviceLevel {

    private static final int[] CORE_STEPS = {1, 2, 4, 6, 8};
    /** KHz */
    private static final int[] FREQ_STEPS = {1000000, 1400000, 1800000, 2200000, 2600000};
    /** Bytes */
    private static final long[] MEMORY_STEPS = {1L << 30, 2L << 30, 3L << 30, 4L << 30, 6L << 30};

    public static float getAverageLevel(DeviceInfo info) {
        int sum = 0;
        int count = 0;
        if (info.coreCount > 0) {
            sum += level(info.coreCount, CORE_STEPS);
            count++;
        }
        if (info.averageCpuFreq > 0) {
            sum += level(info.averageCpuFreq, FREQ_STEPS);
            count++;
        }
        if (info.totalMemory > 0) {
            sum += level(info.totalMemory, MEMORY_STEPS);
            count++;
        }
        return count == 0 ? 0f : (float) sum / count;
    }

    /** 2 levels for each step reached, so 1 below the first step and 10 at or past the last. */
    private static int level(long value, int[] steps) {
        long[] longSteps = new long[steps.length];
        for (int i = 0; i < steps.length; i++) {
            longSteps[i] = steps[i];
        }
        return level(value, longSteps);
    }

    private static int level(long value, long[] steps) {
        int reached = 0;
        for (long step : steps) {
            if (value >= step) {
                reached++;
            }
        }
        return reached == 0 ? 1 : reached * 2;
    }
}
