/*
 * Event object holding a change type and, only with the two-argument constructor, a phone number;
 * the one-argument form leaves the number null.
 */
package com.selmeto.app.ui.components;

/**
 * 用户信息已修改: "infochage" 资料, "phoneChange" 手机号
 */
public class OnInfoChangeEvent {
    private String type;
    private String phoneNumber;

    public OnInfoChangeEvent(String type) {
        this.type = type;
    }

    public OnInfoChangeEvent(String type, String phoneNumber) {
        this.type = type;
        this.phoneNumber = phoneNumber;
    }

    public String getType() {
        return type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
