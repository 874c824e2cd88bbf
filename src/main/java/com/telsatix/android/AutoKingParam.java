/*
 * Holds, as a process-wide singleton created lazily through a holder class, the hunt category
 * ranking plus alarm and timer flags shared between components. The Is... getters for the wake-up
 * flag and the on and off timer flags are read-once: they return the flag and clear it, so only
 * the first caller after the matching Set... sees true.
 */
package com.telsatix.android;

public class AutoKingParam {
    /**
     * The index is the category and the value its rank from 1 to 7, in the order
     * AllPriorityPreferenceFragment labels them; by default index 5 ranks ahead of index 6.
     */
    int[] allKingPriority = {1,2,5,6,7,3,4};
    boolean isAlarmWakeUp = false;
    boolean autoKingSetOnTimer = false;
    long autoKingOnTimerMs = 0;
    boolean isAutoKingStart = false;
    boolean autoKingSetOffTimer = false;
    long autoKingOffTimerMs = 0;


    public static AutoKingParam getInstance(){
        return AutoKingParam.ConfigInstanceHolder.INSTANCE;
    }

    private AutoKingParam() {}

    public static class ConfigInstanceHolder {
        private static final AutoKingParam INSTANCE = new AutoKingParam();
    }

    public int[] GetAllPriority() {
        // Returns the live array rather than a copy, so a caller that changes it changes the
        // shared ranking.
        return allKingPriority;
    }

    public void SetAllPriority(int[] setAllKingPriority) {
        allKingPriority = setAllKingPriority;
    }

    public boolean IsAlarmWakeUp() {
        boolean bWakeUp = isAlarmWakeUp;
        isAlarmWakeUp = false;
        return bWakeUp;
    }

    public void SetAlarmWakeUp() {
        isAlarmWakeUp = true;
    }
    public boolean IsAutoKingSetOnTimer() {
        boolean bAutoKingOnTimer = autoKingSetOnTimer;
        autoKingSetOnTimer = false;
        return bAutoKingOnTimer;
    }
    public long GetAutoKingOnTimerMs() {
        return autoKingOnTimerMs;
    }
    public void SetAutoKingSetOnTimer() {
        autoKingSetOnTimer = true;
    }
    public void SetAutoKingOnTimerMs(long setTimerMs) {
        autoKingOnTimerMs = setTimerMs;
    }

    public void SetTimerAutoKingStart(boolean autoKingStart) {
        isAutoKingStart = autoKingStart;
    }

    public boolean IsTimerAutoKingStart() {
        return isAutoKingStart;
    }


    public boolean IsAutoKingSetOffTimer() {
        boolean bAutoKingOffTimer = autoKingSetOffTimer;
        autoKingSetOffTimer = false;
        return bAutoKingOffTimer;
    }
    public long GetAutoKingOffTimerMs() {
        return autoKingOffTimerMs;
    }
    public void SetAutoKingSetOffTimer() {
        autoKingSetOffTimer = true;
    }
    public void SetAutoKingOffTimerMs(long setTimerMs) {
        autoKingOffTimerMs = setTimerMs;
    }

}
