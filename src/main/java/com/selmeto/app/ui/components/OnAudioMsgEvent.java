/*
 * Event object carrying a course id and a unique id, both fixed at construction and only read back
 * through getters.
 */
package com.selmeto.app.ui.components;

/**
 * 微课播放页已关闭
 */
public class OnAudioMsgEvent {
    private int course_id;
    private String uniqueID;

    public OnAudioMsgEvent(int course_id, String uniqueID) {
        this.course_id = course_id;
        this.uniqueID = uniqueID;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getUniqueID() {
        return uniqueID;
    }
}
