// Stand-in for SnappyDB 0.5's DBFactory (see DB).
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {
    public static DB open(Context ctx, String dbName) throws SnappydbException {
        File dir = new File(ctx.getFilesDir(), dbName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("Could not open " + dir);
        }
        return new DB(dir);
    }
}
