/*
 * Supplies the pages of a two-tab question screen from a list of fragments, and builds a custom
 * tab view for each page whose title comes from a fixed two-entry array.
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

public class QuestionPageAdapter extends FragmentPagerAdapter {

  private List<Fragment> mList;
  private Context mContext;

  private String[] titles = { "我的提问", "我的问答" };

  public QuestionPageAdapter(FragmentManager fm, List<Fragment> list, Context context) {
    super(fm);
    mList = list;
    mContext = context;
  }

  @Override public int getCount() {
    return mList == null ? 0 : mList.size();
  }

  @Override public Fragment getItem(int position) {
    return mList == null ? null : mList.get(position);
  }

  /**
   * Only positions 0 and 1 have titles; any other position throws from the array lookup. The view
   * is inflated with no parent.
   */
  public View getTabView(int position) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
    TextView textView = (TextView) view.findViewById(R.id.tv_title);
    textView.setText(titles[position]);
    return view;
  }
}
