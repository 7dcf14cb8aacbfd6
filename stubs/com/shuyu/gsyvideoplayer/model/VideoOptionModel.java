// Stand-in for GSYVideoPlayer 7.x's VideoOptionModel: an ijkplayer option, which MediaPlayer has no use for.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    public VideoOptionModel(int category, String name, int value) {
    }

    public VideoOptionModel(int category, String name, String value) {
    }
}
