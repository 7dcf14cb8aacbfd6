/*
 * Shrinks a picture file in place to at most 1280 px on its long side, and maps a file's extension
 * to a MIME type.
 */
package com.selmeto.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片：缩到长边不超过 1280 px，以 JPEG(80) 写回原文件。无法解码时不改动文件。
     */
    public static void compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: 4000×3000 doubles the sample from 1 to 2 to 4, and 4000/4 = 1000 ends the loop.
        // The sample is always a power of two. If the bounds cannot be read, the sizes are not
        // positive and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        // Opening the stream empties the original file before the JPEG is written into it.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
    }

    /**
     * MIME type from the file's extension; application/octet-stream when unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        // A name without a dot gives lastIndexOf -1, so the whole lowercased name is taken as the
        // extension.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }
}
