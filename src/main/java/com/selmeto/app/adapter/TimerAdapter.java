/*
 * Shows a list of timer choices, each a title with a radio button, and reports taps to an
 * OnItemClickListener. Rows are built from TimerBean entries, whose checked flag sets the radio
 * button when bound. Both the whole row and the radio button forward clicks to onClick, with the
 * row position as tag.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.util.OnItemClickListener;

import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

  private final LayoutInflater mLayoutInflater;
  private List<TimerBean> mList;
  private Context mContext;
  private OnItemClickListener mOnItemClickListener;

  public TimerAdapter(List<TimerBean> list, Context context) {
    mList = list;
    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override public int getItemCount() {
    return mList == null ? 0 : mList.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    TimerBean bean = mList.get(position);
    ViewHolder mHolder = (ViewHolder) holder;

    // Tagging both views with the same position lets one onClick serve either tap.
    mHolder.itemView.setTag(position);
    mHolder.itemView.setOnClickListener(this);

    mHolder.mRadioButton.setTag(position);
    mHolder.mRadioButton.setOnClickListener(this);
    mHolder.mTvTitle.setText(bean.getTitle());
    mHolder.mRadioButton.setChecked(bean.isChecked());
  }

  /**
   * Only forwards the tap with the position and its TimerBean. No checked flag changes here, so
   * the shown selection moves only after the beans are updated and the rows are bound again.
   */
  @Override public void onClick(View v) {
    int position = (int) v.getTag();
    if (mOnItemClickListener != null) {
      mOnItemClickListener.itemClickListener(v, position, mList.get(position));
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mLayoutInflater.inflate(R.layout.item_pop_timer, parent, false);
    return new ViewHolder(view);
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    mOnItemClickListener = itemClickListener;
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    View view;
    TextView mTvTitle;
    RadioButton mRadioButton;

    ViewHolder(View view) {
      super(view);
      this.view = view;
      mTvTitle = (TextView) view.findViewById(R.id.tv_title);
      mRadioButton = (RadioButton) view.findViewById(R.id.radio_button);
    }
  }

  /**
   * Holds one choice: the title shown in the row, whether its radio button is checked, and a time
   * value. All three are set through the constructor and can be changed through setters.
   */
  public static class TimerBean {
    private String title;
    private boolean isChecked;
    private long time;

    public TimerBean(String title, boolean isChecked, long time) {
      this.title = title;
      this.isChecked = isChecked;
      this.time = time;
    }

    public long getTime() {
      return time;
    }

    public String getTitle() {
      return title;
    }

    public boolean isChecked() {
      return isChecked;
    }

    public void setChecked(boolean checked) {
      isChecked = checked;
    }

    public void setTime(long time) {
      this.time = time;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }
}
