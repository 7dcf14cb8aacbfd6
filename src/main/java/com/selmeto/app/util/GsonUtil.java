/*
 * Lazily creates one shared wrapper around a single Gson instance and parses JSON text into a
 * given class through it.
 */
package com.selmeto.app.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

public class GsonUtil {
    public static final String TAG = "GsonUtil";
    private static GsonUtil gsonUtil;
    private Gson gson;

    private GsonUtil() {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static GsonUtil getInstance() {
        if (gsonUtil == null) {
            gsonUtil = new GsonUtil();
        }
        return gsonUtil;
    }


    /**
     * Malformed JSON is logged and returns null instead of throwing.
     */
    public  <T> T parseJson(String json, Class<T> classOfT)  {
        T t = null;
        try {
            t = gson.fromJson(json, classOfT);
        }catch (JsonSyntaxException e){
            Logger.e(e,"parseJson: json 解析异常:%s",e.getMessage());
        }
        return t;
    }

}
