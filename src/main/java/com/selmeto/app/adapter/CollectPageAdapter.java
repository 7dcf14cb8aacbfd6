/*
 * Supplies collection pages to a ViewPager from the fragment list given at construction. It also
 * builds tab views whose text comes from a fixed two-entry title array.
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
import com.selmeto.app.ui.mine.collect.CollectFragment;

import java.util.List;

public class CollectPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;
    private Context mContext;

    //标题数组
    private String[] titles = {"课程", "问答"};

    public CollectPageAdapter(FragmentManager fm, List<Fragment> mList, Context context) {
        super(fm);
        this.mList = mList;
        this.mContext = context;

    }


    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Fragment getItem(int position) {

        // If the list is null, a new CLASS_KEY CollectFragment is created instead of throwing.
        return mList == null ? CollectFragment.newInstance(CollectFragment.CLASS_KEY, "") : mList.get(position);
    }

    public View getTitleView(int position) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflating with a null parent means the root layout params of item_tab are not applied.
        View view = mInflater.inflate(R.layout.item_tab, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // position must be 0 or 1; any larger position throws ArrayIndexOutOfBoundsException, even
        // when mList holds more fragments.
        tv_title.setText(titles[position]);
        return view;
    }
}
