/*
 * The timers are ten millisecond timestamps kept in a static array, indexed 0 to 9; any other
 * index throws ArrayIndexOutOfBoundsException, and a slot holding 0 counts as not started.
 */
package com.teltedor.brasavik.app;

/**
 * 单例类, 持有多个时间计数器; 均支持使用setActive()进行重置
 */
public class ThrottleTimer {
    private static ThrottleTimer instance;
    private static long[] lastTimes;

    private ThrottleTimer() {
    }

    public static ThrottleTimer getInstance() {
        // The array is allocated together with the instance, so every method relies on getInstance
        // having run first.
        if (instance == null) {
            instance = new ThrottleTimer();
            lastTimes = new long[10];
        }
        return instance;
    }

    /**
     * 重置指定计时器: condition为true时记录当前时间, 否则清零
     */
    public final void setActive(int index, boolean condition) {
        if (condition) {
            lastTimes[index] = System.currentTimeMillis();
        } else {
            lastTimes[index] = 0;
        }
    }

    /**
     * Example: a slot at 0 makes ti equal to the current epoch time, far above the limit, so the
     * first call returns true and starts the slot; after that it returns false until more than
     * 1800000 ms have passed.
     */
    public final boolean isIntervalElapsed(int index) {
        final long currentTime = System.currentTimeMillis();
        long ti = currentTime - lastTimes[index];
        // 30分钟
        if (ti > 1800000L) {
            lastTimes[index] = currentTime;
            return true;
        }
        return false;
    }

    public final void reset() {
        for (int i = 0; i < lastTimes.length; i++) {
            lastTimes[i] = 0;
        }
    }

    /**
     * 计时器未启动时记录当前时间并返回true; 否则返回false
     */
    public final boolean markIfFirst(int index) {
        if (lastTimes[index] == 0) {
            lastTimes[index] = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }
}
