/*
 * Shows a list of point records in a RecyclerView, one row per PointBean.DataBean, with the time,
 * the remark and a signed, coloured point value. onCreateViewHolder inflates item_point_detail,
 * and onBindViewHolder fills the three text views from the bean at that position, formatting
 * add_time with DateUtil and the points through getPoint.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.PointBean;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;

import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final LayoutInflater mLayoutInflater;
  /**
   * Held by reference as passed to the constructor; a null list gives zero rows in getItemCount.
   */
  private List<PointBean.DataBean> mBeanList;
  private Context mContext;

  public PointAdapter(List<PointBean.DataBean> beanList, Context context) {
    mBeanList = beanList;
    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
  }

  /**
   * Builds the coloured text for a point value. A positive value gets a leading plus and
   * color_78ac32, and anything else, zero included, keeps its own text and gets color_f03c2b. For
   * example 5 becomes "+5", -3 stays "-3" and 0 stays "0", each span covering the whole string.
   */
  private SpannableString getPoint(int point) {
    String string = String.valueOf(point);
    SpannableString spannableString;
    if (point > 0) {
      spannableString = new SpannableString("+" + string);
      spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_78ac32)),
          0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      spannableString = new SpannableString(string);
      spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_f03c2b)),
          0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spannableString;
  }

  @Override
  public int getItemCount() {
    return mBeanList == null ? 0 : mBeanList.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewHolder mHolder = (ViewHolder) holder;
    PointBean.DataBean data = mBeanList.get(position);
    // The date uses the full yyyy-MM-dd HH:mm:ss pattern, unlike the shorter MM-dd HH:mm one in
    // the reply list.
    DataUtils.setData(DateUtil.getFormatDate(data.getAdd_time(), "yyyy-MM-dd HH:mm:ss"), mHolder.mTvDate, true);
    DataUtils.setData(data.getRemark(), mHolder.mTvTitle, true);
    // Integer.valueOf throws if getPoints() is not a plain integer string. The span is set on the
    // view directly so its colour is kept.
    mHolder.mTvPoint.setText(getPoint(Integer.valueOf(data.getPoints())));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mLayoutInflater.inflate(R.layout.item_point_detail, parent, false);
    return new ViewHolder(view);
  }

  /**
   * Caches the three text views of one item_point_detail row so that binding does not search the
   * layout again.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    TextView mTvTitle;
    TextView mTvDate;
    TextView mTvPoint;

    public ViewHolder(View itemView) {
      super(itemView);
      mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
      mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
      mTvPoint = (TextView) itemView.findViewById(R.id.tv_point);
    }
  }
}
