// Stand-in for SnappyDB 0.5's DB: snappydb-lib is served, but its LevelDB is native code built for Android only.
// Each key is kept in a file of its own under the database folder in the app's files dir.
package com.snappydb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

public class DB {
    private final File mDir;

    DB(File dir) {
        mDir = dir;
    }

    private File file(String key) throws SnappydbException {
        try {
            return new File(mDir, "k" + URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            throw new SnappydbException(e.getMessage());
        }
    }

    public boolean exists(String key) throws SnappydbException {
        return file(key).exists();
    }

    public void putBoolean(String key, boolean val) throws SnappydbException {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(val ? 1 : 0);
        } catch (IOException e) {
            throw new SnappydbException(e.getMessage());
        }
    }

    public boolean getBoolean(String key) throws SnappydbException {
        try (InputStream in = new FileInputStream(file(key))) {
            return in.read() == 1;
        } catch (IOException e) {
            throw new SnappydbException("Failed to get a boolean: " + key);
        }
    }
}
