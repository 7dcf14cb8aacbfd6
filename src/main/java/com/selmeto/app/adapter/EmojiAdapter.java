/*
 * Fills an AdapterView with emoji characters. Each EmojiListBean holds a Unicode code point, which
 * initData turns into a String and shows in the row's text view. Rows are reused through a view
 * holder that is stored as the row's tag the first time the row is inflated.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.EmojiBean;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    private List<EmojiBean.EmojiListBean> mList;
    private Context mContext;

    private final LayoutInflater mLayoutInflater;

    public EmojiAdapter(List<EmojiBean.EmojiListBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);


    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_emoji, parent, false);
            // The holder is created only for a newly inflated row; a recycled convertView already
            // carries one.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        initData(viewHolder, position);
        return convertView;
    }

    private void initData(ViewHolder viewHolder, int position) {
        // Character.toChars returns a surrogate pair for code points above U+FFFF, so 0x1F600
        // becomes two chars. An invalid code point throws IllegalArgumentException.
        char[] chars = Character.toChars(mList.get(position).getUnicode());
        String s = new String(chars);
        viewHolder.mTvEmoji.setText(s);
    }


    static class ViewHolder {

        TextView mTvEmoji;
        View view;

        ViewHolder(View itemView) {
            this.view = itemView;
            mTvEmoji = view.findViewById(R.id.et_emoji);
        }

    }

}
