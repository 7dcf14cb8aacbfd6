/*
 * Event object that carries one public flag, set by its constructor, for whether the keyboard is
 * visible.
 */
package com.selmeto.app.ui.components.keyboard;

// 是否显示键盘
public class KeyboardVisibleEvent {

    public boolean isVisible;

    public KeyboardVisibleEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
