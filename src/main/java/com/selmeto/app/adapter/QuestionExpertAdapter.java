/*
 * Backs a small set of chosen experts that also offers an add slot. getCount decides how many
 * slots exist, getView builds each row, and initData fills it either with an expert or with the
 * add_expert image. A click on the delete icon removes that expert from the shared list and
 * redraws.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.ExpertBean;
import com.selmeto.app.util.DataUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class QuestionExpertAdapter extends BaseAdapter implements View.OnClickListener {
  private final LayoutInflater mLayoutInflater;
  private List<ExpertBean.DataBean> mDataBeans;
  private Context mContext;

  /**
   * Any position at or past the end of the list is the add slot: it shows add_expert, hides the
   * delete icon and clears name and field. Real rows tag the delete icon with their position so
   * that onClick knows which entry to drop.
   */
  private void initData(ViewHolder holder, ExpertBean.DataBean data, int position) {
    if (mDataBeans == null || position >= mDataBeans.size()) {
      holder.mImgHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.add_expert));
      holder.mImgDelete.setVisibility(View.GONE);
      DataUtils.setData(null, holder.mTvName, false);
      DataUtils.setData(null, holder.mTvField, false);
    } else {
      DataUtils.loadImage(mContext, data.getUser_face(), holder.mImgHead);
      holder.mImgDelete.setVisibility(View.VISIBLE);
      holder.mImgDelete.setOnClickListener(this);
      holder.mImgDelete.setTag(position);
      DataUtils.setData(data.getNick_name(), holder.mTvName, true);
      DataUtils.setData(data.getReal_name(), holder.mTvField, true);
    }
  }

  public QuestionExpertAdapter(List<ExpertBean.DataBean> adapter, Context context) {
    mDataBeans = adapter;
    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
  }

  /**
   * Allows at most three slots. A null or empty list gives the single add slot, and one or two
   * experts get the add slot after them, so sizes 1 and 2 give 2 and 3. Three or more show only
   * the first three experts, with no add slot.
   */
  @Override public int getCount() {
    if (mDataBeans == null) {
      return 1;
    } else if (mDataBeans.size() >= 3) {
      return 3;
    } else {
      return mDataBeans.size() + 1;
    }
  }

  @Override public Object getItem(int position) {
    return mDataBeans.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * A new row and holder are made on every call, so no views carry over between positions.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View itemView = mLayoutInflater.inflate(R.layout.item_question_expert, parent, false);
    ViewHolder holder = new ViewHolder(itemView);
    if (mDataBeans == null || mDataBeans.size() <= position) {
      initData(holder, null, position);
    } else {
      initData(holder, mDataBeans.get(position), position);
    }
    return itemView;
  }

  /**
   * Removes from the same list object passed to the constructor, so the caller's list shrinks too.
   * Dropping below three entries brings the add slot back after notifyDataSetChanged.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.tv_delete) {
      int position = (int) v.getTag();
      mDataBeans.remove(position);
      notifyDataSetChanged();
    }
  }

  static class ViewHolder {
    View view;
    CircleImageView mImgHead;
    TextView mTvName;
    TextView mTvField;
    CircleImageView mImgDelete;

    ViewHolder(View view) {
      this.view = view;
      mImgHead = (CircleImageView) view.findViewById(R.id.img_head);
      mTvName = (TextView) view.findViewById(R.id.tv_name);
      mTvField = (TextView) view.findViewById(R.id.tv_field);
      mImgDelete = (CircleImageView) view.findViewById(R.id.tv_delete);
    }
  }
}
