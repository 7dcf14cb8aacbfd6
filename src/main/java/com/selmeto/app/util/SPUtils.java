/*
 * Stores simple key-value settings in the private SharedPreferences file "swanreader" through one
 * lazily created instance. Getters return fixed defaults for absent keys. Each save opens its own
 * editor and applies it, so saveMapObject writes entry by entry.
 */
package com.selmeto.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SPUtils {

    private static SPUtils mSPUtils;
    public static final String SP_NAME = "swanreader";

    public static final String ID_KEY = "u_id";
    public static final String AVATOR_KEY = "u_avator";
    public static final String NAME_KEY = "name";
    public static final String SEX_KEY = "sex";
    public static final String TOKEN_KEY = "token";
    public static final String TOKEN_EXPIRE_KEY = "u_token_expire";
    public static final String EMAIL_KEY = "email";

    public static final String LOGIN_KEY = "login";
    public static final String PASSWORD = "password";
    public static final String IS_PHONE = "is_phone";
    public static final String PHONE = "phone";
    public static final String BIRTHDAY = "birth";
    public static final String USER_TYPE = "user_type";
    public static final String USER_LEVEL = "user_level";
    /**
     * Key templates with %s slots: String.format(MEDIA_ID_POS, "42") gives "mid_42_pos", and
     * MEDIA_ID_PERCENT takes two values.
     */
    public static final String MEDIA_ID_POS = "mid_%s_pos";
    public static final String MEDIA_ID_PERCENT = "mid_%s_%s_percent";
    public static final String MEDIA_ID = "media_id";


    private final SharedPreferences mSharedPreferences;


    private SPUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /***
     * 单例
     */
    public static SPUtils getInstance(Context context) {

        // Only the first call's context opens the file; later calls ignore their argument and get
        // the same instance.
        if (null == mSPUtils) {
            mSPUtils = new SPUtils(context);
        }
        return mSPUtils;
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public float getFloat(String key) {
        return mSharedPreferences.getFloat(key, 0f);
    }

    public int getInt(String key) {
        // An absent int key reads as -1, so a stored -1 cannot be told apart from a missing value.
        return mSharedPreferences.getInt(key, -1);
    }

    public String getString(String key) {
        // An absent string key reads as "" rather than null.
        return mSharedPreferences.getString(key, "");
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        editor.apply();
    }

    public void saveFloat(String key, float value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveMapObject(Map<String, Object> map) {
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            Object obj = map.get(key);
            // Chooses the save method by runtime type. A null value, or any type other than
            // String, Integer, Boolean and Float (for example Long or Double), is skipped without
            // notice.
            if (obj instanceof String) {
                saveString(key, (String) obj);

            } else if (obj instanceof Integer) {
                saveInt(key, (Integer) obj);

            } else if (obj instanceof Boolean) {
                saveBoolean(key, (boolean) obj);
            } else if (obj instanceof Float) {
                saveFloat(key, (Float) obj);

            }
        }
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
