// Stand-in for Matisse's CaptureStrategy: the system picker offers no camera, so nothing is captured.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
