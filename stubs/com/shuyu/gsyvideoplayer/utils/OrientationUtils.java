// Stand-in for GSYVideoPlayer 7.x's OrientationUtils: no orientation listener is ever started here.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
    public void releaseListener() {
    }
}
