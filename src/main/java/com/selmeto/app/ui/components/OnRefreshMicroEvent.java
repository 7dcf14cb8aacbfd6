/*
 * Event object holding one type string, set at construction and read back unchanged.
 */
package com.selmeto.app.ui.components;

/**
 * 关注的分类已修改: type "1" 微课, "2" 问答
 */
public class OnRefreshMicroEvent {
    private String type;

    public OnRefreshMicroEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
