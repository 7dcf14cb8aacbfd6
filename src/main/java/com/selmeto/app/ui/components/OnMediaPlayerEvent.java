package com.selmeto.app.ui.components;

/**
 * 播放器事件
 */
public class OnMediaPlayerEvent {
}
