/*
 * Pages a caller-supplied list of fragments in a ViewPager and builds custom tab views labelled
 * from a fixed array of three titles. The page count follows the fragment list while the titles
 * are indexed separately, so getTitleView accepts positions 0 to 2 only.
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

import java.util.List;

public class MineMicroPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<Fragment> mList;
    private String[] titles = {"全部", "直播课程", "精品课程"};

    public MineMicroPagerAdapter(FragmentManager fm, List<Fragment> list, Context context) {
        super(fm);
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    public View getTitleView(int position) {
        // Inflated with no parent, so layout params from item_tab's root are not applied until the
        // caller adds the view to a tab.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(titles[position]);
        return view;
    }
}
