/*
 * Pairs an int position with a boolean check flag, both mutable; a new instance reads position 0
 * and check false.
 */
package com.selmeto.app.bean;

public class SeclectProblemCheckBean {

    private int position;

    private boolean check;

    public int getPosition() {
        return position;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
