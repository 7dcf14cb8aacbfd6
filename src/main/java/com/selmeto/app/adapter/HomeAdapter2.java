/*
 * Adapts a mixed List<Object> of home-screen entries for an AdapterView. Every row is inflated
 * from item_home_class and bound through one ClassBestViewHolder. The element's runtime type picks
 * which overloaded setData runs: the best-class DataBean or the online DataBean. For any other
 * element type nothing is bound, so a recycled row keeps showing whatever it displayed last.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmeto.app.R;
import com.selmeto.app.adapter.viewholder.ClassBestViewHolder;
import com.selmeto.app.bean.HomeBean;

import java.util.List;

public class HomeAdapter2 extends BaseAdapter {

    private List<Object> mList;
    private Context mContext;

    private List<HomeBean.BestClassBean.DataBean> mList_2;
    private List<HomeBean.OnLineBean.DataBean> mList_1;

    public HomeAdapter2(List<Object> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_class, parent, false);
            // The holder is built once for each inflated row and kept as its tag, so recycled rows
            // reuse it along with the context it was given.
            convertView.setTag(new ClassBestViewHolder(convertView, mContext));
        }
        ClassBestViewHolder holder = (ClassBestViewHolder) convertView.getTag();

        Object o = mList.get(position);
        // The instanceof checks make sure each element reaches the setData overload that matches
        // its bean type.
        if (o instanceof HomeBean.BestClassBean.DataBean) {
            holder.setData((HomeBean.BestClassBean.DataBean) o);
        } else if (o instanceof HomeBean.OnLineBean.DataBean) {
            holder.setData((HomeBean.OnLineBean.DataBean) o);
        }

        return convertView;
    }


}
