/*
 * Callback for keyboard changes that receives the visibility flag plus three integer values named
 * left, bottom and navigation.
 */
package com.selmeto.app.ui.components.keyboard;

public interface OnKeyboardChangedListener {
    /**
     * 是否显示键盘
     *
     * @param isVisible  键盘是否显示
     */
    void onChange(boolean isVisible, int left, int bottom, int navigation);
}
