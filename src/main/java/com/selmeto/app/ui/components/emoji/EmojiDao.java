/*
 * Builds the emoji panel's keys on first request and hands every caller the same list through one
 * lazily created instance.
 */
package com.selmeto.app.ui.components.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel's keys: the smileys U+1F600..U+1F636 and a backspace key (⌫) at the end.
 */
public class EmojiDao {
    private static EmojiDao sInstance;
    private List<EmojiBean> mEmojiBeans;

    public static synchronized EmojiDao getInstance() {
        if (sInstance == null) {
            sInstance = new EmojiDao();
        }
        return sInstance;
    }

    public List<EmojiBean> getEmojiBean() {
        if (mEmojiBeans == null) {
            mEmojiBeans = new ArrayList<>();
            for (int code = 0x1F600; code <= 0x1F636; code++) {
                // Ids start at 1: 0x1F600 - 0x1F5FF = 1, up to 0x1F636 - 0x1F5FF = 55, so no
                // smiley shares the backspace key's id 0.
                mEmojiBeans.add(new EmojiBean(code - 0x1F5FF, code));
            }
            mEmojiBeans.add(new EmojiBean(0, 0x232B));
        }
        return mEmojiBeans;
    }
}
