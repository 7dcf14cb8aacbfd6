/*
 * Lists experts in a RecyclerView, showing an avatar, nick name, real name and an invite checkbox
 * that mirrors each DataBean's checked flag. The whole row and the checkbox both carry the row
 * position as their tag and share this adapter as click listener. onClick therefore passes the
 * position and the clicked view to the registered listener, which can tell a row tap from a
 * checkbox tap by the view. onClick never changes a DataBean.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.ExpertBean;
import com.selmeto.app.util.DataUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ExpertListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<ExpertBean.DataBean> mList;

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public ExpertListAdapter(List<ExpertBean.DataBean> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewhHolder = (ViewHolder) holder;
        ExpertBean.DataBean dataBean = mList.get(position);

        // Set from the bean on every bind. A tap toggles the CheckBox without touching the bean,
        // so a rebound or recycled row goes back to the bean's value unless the bean is updated.
        viewhHolder.mCkInvite.setChecked(dataBean.isChecked());


        DataUtils.loadImage(mContext, dataBean.getUser_face(), viewhHolder.mImgHead);
        DataUtils.setData(dataBean.getNick_name(), viewhHolder.mTvName, true);
        DataUtils.setData(dataBean.getReal_name(), viewhHolder.mTvField, true);


        viewhHolder.view.setTag(position);
        viewhHolder.view.setOnClickListener(this);

        viewhHolder.mCkInvite.setTag(position);
        // Both this checkbox and the row share the same listener and tag, so each reports the same
        // position.
        viewhHolder.mCkInvite.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // This is the position as of the last bind.
            int tag = (int) view.getTag();
            mOnItemClickListener.itemClickListener(tag, view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_expert_list, parent, false);
        return new ViewHolder(inflate);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        CircleImageView mImgHead;
        TextView mTvName;
        TextView mTvField;
        CheckBox mCkInvite;


        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImgHead = view.findViewById(R.id.img_head);
            mTvName = view.findViewById(R.id.tv_name);
            mTvField = view.findViewById(R.id.tv_field);
            mCkInvite = view.findViewById(R.id.ck_invite);

        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * A listener type of this adapter's own, separate from the util OnItemClickListener. It passes
     * the position first and no data object.
     */
    public interface OnItemClickListener {
        void itemClickListener(int position, View view);
    }
}
