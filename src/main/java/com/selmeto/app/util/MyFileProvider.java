/*
 * Empty FileProvider subclass that inherits its behavior without changes.
 */
package com.selmeto.app.util;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
