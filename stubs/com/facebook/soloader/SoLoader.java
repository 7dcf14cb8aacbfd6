// Stand-in for Facebook's SoLoader: the served one unpacks Android-only native libraries and fails on
// this host (no nativeLibraryDir); here it does no unpacking and hands loading on to the JVM.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, int flags) {
    }

    public static void init(Context context, boolean nativeExopackage) {
    }

    public static boolean loadLibrary(String shortName) {
        System.loadLibrary(shortName);
        return true;
    }
}
