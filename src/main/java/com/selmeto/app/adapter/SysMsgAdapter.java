/*
 * Shows message rows in a RecyclerView where every row uses one layout chosen for the whole
 * adapter by setMessageType: item_msg_system with SysMsgViewHolder for system messages, or
 * item_msg_mine with MineMsgViewHolder for the user's own. getItemViewType reports that
 * adapter-wide type for each position, and onCreateViewHolder and onBindViewHolder branch on it.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmeto.app.R;
import com.selmeto.app.adapter.viewholder.MineMsgViewHolder;
import com.selmeto.app.adapter.viewholder.SysMsgViewHolder;
import com.selmeto.app.bean.MsgBean;

import java.util.List;

public class SysMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public static final int TYPE_MESSAGE_SYSTEM = 0;
  public static final int TYPE_MESSAGE_MINE = 1;
  private final LayoutInflater mLayoutInflater;
  private List<MsgBean> mMsgBeans;
  private Context mContext;
  private int type = TYPE_MESSAGE_SYSTEM;

  public SysMsgAdapter(List<MsgBean> data, Context context) {
    mMsgBeans = data;
    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override public int getItemCount() {
    return mMsgBeans == null ? 0 : mMsgBeans.size();
  }

  /**
   * The answer does not depend on position. Any type other than the two constants falls back to
   * RecyclerView's default type.
   */
  @Override public int getItemViewType(int position) {
    if (type == TYPE_MESSAGE_SYSTEM) {
      return TYPE_MESSAGE_SYSTEM;
    } else if (type == TYPE_MESSAGE_MINE) {
      return TYPE_MESSAGE_MINE;
    } else {
      return super.getItemViewType(position);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    if (viewType == TYPE_MESSAGE_SYSTEM) {
      SysMsgViewHolder sysMsgViewHolder = (SysMsgViewHolder) holder;
      // System rows pass the whole MsgBean at that position to the holder.
      sysMsgViewHolder.setDate(mMsgBeans.get(position));
    } else if (viewType == TYPE_MESSAGE_MINE) {
      MineMsgViewHolder mineMsgViewHolder = (MineMsgViewHolder) holder;
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    if (viewType == TYPE_MESSAGE_SYSTEM) {
      View view = mLayoutInflater.inflate(R.layout.item_msg_system, parent, false);
      viewHolder = new SysMsgViewHolder(view);
    } else if (viewType == TYPE_MESSAGE_MINE) {
      View view = mLayoutInflater.inflate(R.layout.item_msg_mine, parent, false);
      viewHolder = new MineMsgViewHolder(view);
    }
    return viewHolder;
  }

  /**
   * Changes the view type for all rows. Rows already bound keep their holder until the adapter is
   * told that its data changed.
   */
  public void setMessageType(int type) {
    this.type = type;
  }
}
