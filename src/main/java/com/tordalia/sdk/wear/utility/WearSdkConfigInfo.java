/*
 * Wraps one private SharedPreferences file with typed getters and setters, each looking the file
 * up through getPreferences on every call. Setters save with apply, so later getters see the new
 * value at once while the disk write happens in the background. When nothing was stored, the
 * profile and step getters fall back to defaults: male for gender and 0 for the numbers.
 */
package com.tordalia.sdk.wear.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the context's SharedPreferences: the user profile and target step that
 * WearManager sends, and the states it stores.
 */
public final class WearSdkConfigInfo {
    public static final String PREFERENCES_NAME = "WearSdkConfigInfo";
    public static final String KEY_GENDAR = "gendar";
    public static final String KEY_AGE = "age";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_TOTAL_STEP = "total_step";
    public static final String KEY_CONTINUE_HRP_CONTROL = "continue_hrp_control";
    public static final String KEY_CONTROL_SWITCH_LOST = "control_switch_lost";

    public static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True is man, false is woman, as ApplicationLayer.SEX_MAN.
     */
    public static boolean getGendar(Context context) {
        return getPreferences(context).getBoolean(KEY_GENDAR, true);
    }

    public static void setGendar(Context context, boolean male) {
        getPreferences(context).edit().putBoolean(KEY_GENDAR, male).apply();
    }

    public static int getAge(Context context) {
        // Returns 0 until setAge has stored a value, so a stored 0 and a missing value look the
        // same.
        return getPreferences(context).getInt(KEY_AGE, 0);
    }

    public static void setAge(Context context, int age) {
        getPreferences(context).edit().putInt(KEY_AGE, age).apply();
    }

    /**
     * In centimetres.
     */
    public static int getHeight(Context context) {
        return getPreferences(context).getInt(KEY_HEIGHT, 0);
    }

    public static void setHeight(Context context, int height) {
        getPreferences(context).edit().putInt(KEY_HEIGHT, height).apply();
    }

    /**
     * In kilograms.
     */
    public static int getWeight(Context context) {
        return getPreferences(context).getInt(KEY_WEIGHT, 0);
    }

    public static void setWeight(Context context, int weight) {
        getPreferences(context).edit().putInt(KEY_WEIGHT, weight).apply();
    }

    public static int getTotalStep(Context context) {
        return getPreferences(context).getInt(KEY_TOTAL_STEP, 0);
    }

    public static void setTotalStep(Context context, int totalStep) {
        getPreferences(context).edit().putInt(KEY_TOTAL_STEP, totalStep).apply();
    }

    /**
     * Only written here; this class has no getter for this key or for KEY_CONTROL_SWITCH_LOST.
     */
    public static void setContinueHrpControl(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_CONTINUE_HRP_CONTROL, enabled).apply();
    }

    public static void setControlSwitchLost(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_CONTROL_SWITCH_LOST, enabled).apply();
    }

    /**
     * Stores a string under the given key, such as a device name under its address.
     */
    public static void setInfoKeyValue(Context context, String key, String value) {
        // The key shares the file with the KEY_ constants, and a string stored under one of them
        // makes that key's typed getter throw ClassCastException.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
