/*
 * Binds each EmojiBean to an item_emoji row by putting its code point, already turned into a
 * string, into the et_emoji view.
 */
package com.selmeto.app.ui.components.emoji;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeto.app.R;

import java.util.List;

public class EmojiAdapter extends BaseQuickAdapter<EmojiBean, BaseViewHolder> {

    public EmojiAdapter(List<EmojiBean> data) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiBean item) {
        helper.setText(R.id.et_emoji, item.getUnicodeInt());
    }
}
