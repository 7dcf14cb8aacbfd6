/*
 * Lists replies to a question in a RecyclerView. The list is typed Object, but onBindViewHolder
 * casts each entry to QuestionCommentBean.DataBean, and initQuestionCommentData fills the avatar,
 * nickname, content, short time and like count and state. Taps on the reply and like views both go
 * to onClick, which finds the row from the view's tag and hands the view, position and entry to
 * the registered ItemClickListener.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.QuestionCommentBean;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class QuestionReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

  private List<Object> mList;
  private Context mContext;
  private ItemClickListener mItemClickListener;
  private final LayoutInflater mLayoutInflater;

  /**
   * Needs getUser() and getIszan() to be non-null. The time uses the short MM-dd HH:mm pattern.
   */
  private void initQuestionCommentData(QuestionCommentBean.DataBean data, RecyclerView.ViewHolder holder, int position) {
    ViewHolder mHolder = (ViewHolder) holder;
    DataUtils.loadImage(mContext, data.getUser().getUser_face(), mHolder.mImgHead);
    DataUtils.setData(data.getUser().getNick_name(), mHolder.mTvName, true);
    DataUtils.setData(data.getContent(), mHolder.mTvContent, true);
    DataUtils.setData(DateUtil.getFormatDate(data.getAdd_time(), "MM-dd HH:mm"), mHolder.mTvTime, true);
    // When zan is empty the like count text is cleared.
    if (!TextUtils.isEmpty(data.getZan())) {
      mHolder.mTvStar.setText(data.getZan());
    } else {
      mHolder.mTvStar.setText("");
    }
    // Both clickable views carry the same position as tag, so the listener tells them apart by the
    // view it receives, not by the tag.
    mHolder.mTvReply.setOnClickListener(this);
    mHolder.mTvReply.setTag(position);
    mHolder.mTvStar.setOnClickListener(this);
    mHolder.mTvStar.setTag(position);

    // An iszan of "0" shows the unliked star with color_999999, and "1" shows the liked star with
    // color_F57745. The drawable sits to the left of the count.
    if (data.getIszan().equals("0")) {
      Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_start_normal);
      mHolder.mTvStar.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      mHolder.mTvStar.setTextColor(mContext.getResources().getColor(R.color.color_999999));
    } else if (data.getIszan().equals("1")) {
      Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_start_checked);
      mHolder.mTvStar.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      mHolder.mTvStar.setTextColor(mContext.getResources().getColor(R.color.color_F57745));
    }
  }

  public QuestionReplyAdapter(List<Object> list, Context context) {
    mList = list;
    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override public int getItemCount() {
    return mList == null ? 0 : mList.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    QuestionCommentBean.DataBean data = (QuestionCommentBean.DataBean) mList.get(position);
    initQuestionCommentData(data, holder, position);
  }

  /**
   * With no listener set, taps do nothing. The tag is the position at bind time, so the entry
   * passed on is mList.get of that index.
   */
  @Override public void onClick(View v) {
    if (mItemClickListener != null) {
      int position = (int) v.getTag();
      mItemClickListener.onItemClickListener(v, position, mList.get(position));
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mLayoutInflater.inflate(R.layout.item_answer_reply, parent, false);
    return new ViewHolder(view);
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    mItemClickListener = itemClickListener;
  }

  /**
   * Receives the tapped view (tv_reply or tv_star), its row position and that row's entry from the
   * list.
   */
  public interface ItemClickListener {
    void onItemClickListener(View view, int position, Object data);
  }

  /**
   * Also finds view and mLayoutHeader, though binding uses only the avatar and the five text
   * views.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    View view;
    CircleImageView mImgHead;
    FrameLayout mLayoutHeader;
    TextView mTvName, mTvContent, mTvTime, mTvStar, mTvReply;

    public ViewHolder(View view) {
      super(view);
      this.view = view;
      mImgHead = (CircleImageView) view.findViewById(R.id.img_head);
      mLayoutHeader = (FrameLayout) view.findViewById(R.id.layout_header);
      mTvName = (TextView) view.findViewById(R.id.tv_name);
      mTvContent = (TextView) view.findViewById(R.id.tv_content);
      mTvTime = (TextView) view.findViewById(R.id.tv_time);
      mTvStar = (TextView) view.findViewById(R.id.tv_star);
      mTvReply = (TextView) view.findViewById(R.id.tv_reply);
    }
  }
}
