/*
 * Holds the emoji list read from an asset. Each entry keeps only an int unicode value.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * The emoji.json asset.
 */
public class EmojiBean {
    private List<EmojiListBean> emoji_list;

    public List<EmojiListBean> getEmoji_list() {
        return emoji_list;
    }

    public static class EmojiListBean {
        private int unicode;

        public int getUnicode() {
            return unicode;
        }
    }
}
