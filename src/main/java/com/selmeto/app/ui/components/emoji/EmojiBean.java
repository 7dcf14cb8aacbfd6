package com.selmeto.app.ui.components.emoji;

/**
 * One key of the emoji panel; id 0 is the backspace key.
 */
public class EmojiBean {
    private int id;
    private int unicodeInt;

    public EmojiBean(int id, int unicodeInt) {
        this.id = id;
        this.unicodeInt = unicodeInt;
    }

    public int getId() {
        return id;
    }

    /**
     * The code point as text, ready to append to an EditText.
     */
    public String getUnicodeInt() {
        // A code point above U+FFFF becomes a surrogate pair: U+1F600 gives two chars, U+232B
        // gives one.
        return new String(Character.toChars(unicodeInt));
    }
}
