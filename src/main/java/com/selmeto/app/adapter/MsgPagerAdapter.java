/*
 * Supplies a ViewPager with exactly two message pages, system messages and the user's own. The
 * page count, tab titles and fragment arguments all come from one titles array. getItem builds a
 * new fragment for position 0 or 1, and getTabView inflates a custom tab label for the same
 * positions.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.ui.mine.message.MyMsgFragment;
import com.selmeto.app.ui.mine.message.SysMsgFragment;

public class MsgPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private String[] titles = {"系统消息", "我的消息"};

    public MsgPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached, so each page is normally built once. Positions other than 0 and 1 would yield
        // null, but a getCount of two keeps them out of range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = SysMsgFragment.newInstance(titles[position]);
                break;
            case 1:
                fragment = MyMsgFragment.newInstance(titles[position]);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public View getTabView(int position) {
        // Inflated without a parent, so item_tab's root layout params take effect only once the
        // caller places the view in a tab.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(titles[position]);
        return view;
    }
}
