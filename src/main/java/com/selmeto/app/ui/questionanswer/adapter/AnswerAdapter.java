/*
 * Binds a list of answer beans into item_answer rows and forwards taps on those rows to one
 * ItemClickListener. Each row shows the author, avatar, time, content, a like counter and an
 * acceptance label. The adapter itself is the View.OnClickListener for every clickable view, and
 * each such view carries its adapter position as a tag so onClick can look the answer up again.
 * setData supplies the list and setIsMine decides whether the acceptance label is clickable; both
 * force a full rebind.
 */
package com.selmeto.app.ui.questionanswer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.QuestionDetailBean;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Null until setData is called; getItemCount reports 0 in that case, so no row is bound before
     * data arrives.
     */
    private List<QuestionDetailBean.DataBean.AnswerListBean> answerList;
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * When true the acceptance label of each row is enabled and gets the adapter as its click
     * listener; changed only through setIsMine.
     */
    private boolean mIsMine = false;
    private ItemClickListener mItemClickListener;

    public AnswerAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mImgHead;
        TextView mTvName,mTvAnswerTag,mTvContent,mTvStar,mTvDate, ckAnswerAccept;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgHead = itemView.findViewById(R.id.img_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAnswerTag = itemView.findViewById(R.id.tv_answer_tag);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvStar = itemView.findViewById(R.id.tv_star);
            mTvDate = itemView.findViewById(R.id.tv_date);
            ckAnswerAccept = itemView.findViewById(R.id.tv_answer_accept);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_answer, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        initData(holder,answerList.get(position),position);
    }

    /**
     * Fills one row. Because holders are recycled, the views it touches are reset on each bind:
     * the star and row listeners are cleared first and reattached only for answers whose audit
     * status is not -1, 0 or 1.
     */
    private void initData(ViewHolder holder, QuestionDetailBean.DataBean.AnswerListBean answerListBean, int position) {
        holder.mTvName.setText(answerListBean.getNick_name());
        holder.mTvDate.setText(DateUtil.getFormatDate(answerListBean.getAdd_time(),"yyyy-MM-dd HH:mm:ss"));
        holder.mTvContent.setText(answerListBean.getContent());
        DataUtils.loadImage(context,answerListBean.getUser_face(),holder.mImgHead);
        // A disabled view does not deliver clicks, so for other users' questions the label stays
        // inert even if an earlier binding attached the adapter as its listener.
        if (mIsMine){
            holder.ckAnswerAccept.setEnabled(true);
            holder.ckAnswerAccept.setOnClickListener(this);
            holder.ckAnswerAccept.setTag(position);

        }else {
            holder.ckAnswerAccept.setEnabled(false);
        }

        // Is_zan picks the star icon and text colour: 0 gives img_start_normal with color_999999,
        // 1 gives img_start_checked with color_F57745.
        if (answerListBean.getIs_zan().equals("0")) {
            holder.mTvStar.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.img_start_normal), null, null, null);
            holder.mTvStar.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else if (answerListBean.getIs_zan().equals("1")) {
            holder.mTvStar.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.img_start_checked), null, null, null);
            holder.mTvStar.setTextColor(context.getResources().getColor(R.color.color_F57745));
        }
        holder.mTvStar.setText(answerListBean.getZan());
        // Cleared here so a recycled holder that was last bound to a clickable answer stops
        // forwarding taps when it shows a pending or rejected one.
        holder.mTvStar.setOnClickListener(null);
        holder.itemView.setOnClickListener(null);
        // Statuses -1, 0 and 1 each get a fixed label in grey on white and leave star and row
        // without listeners; any other status falls to the else branch and is treated as passed.
        if (answerListBean.getAudit_status().equals("-1")){
            holder.ckAnswerAccept.setText("未通过");
            holder.ckAnswerAccept.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.ckAnswerAccept.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        }else if (answerListBean.getAudit_status().equals("0")){
            holder.ckAnswerAccept.setText("未提交");
            holder.ckAnswerAccept.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.ckAnswerAccept.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        }else if (answerListBean.getAudit_status().equals("1")){
            holder.ckAnswerAccept.setText("待审核");
            holder.ckAnswerAccept.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.ckAnswerAccept.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        }else{
            // For passed answers the star and the whole row both route to onClick with the same
            // position tag, so the listener must tell them apart by the view it receives.
            holder.mTvStar.setOnClickListener(this);
            holder.mTvStar.setTag(position);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);

            // Is_best 1 shows the accepted label in grey on white; any other value shows the
            // not-accepted label in color_F57745 on answer_accept_shape.
            if (answerListBean.getIs_best().equals("1")){
                holder.ckAnswerAccept.setText("已采纳");
                holder.ckAnswerAccept.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.ckAnswerAccept.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            }else{
                holder.ckAnswerAccept.setText("未采纳");
                holder.ckAnswerAccept.setTextColor(context.getResources().getColor(R.color.color_F57745));
                holder.ckAnswerAccept.setBackground(context.getResources().getDrawable(R.drawable.answer_accept_shape));
            }

        }

    }

    /**
     * Returns the raw bean at a position; answerList must already be set by setData.
     */
    public Object getItem(int position) {
        return answerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return answerList==null?0:answerList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position stored during binding, so only views tagged in initData
        // may use this listener. Example: tapping the star of the third row gives position 2 and
        // passes answerList.get(2).
        int position= (int) v.getTag();
        if (null!=mItemClickListener){
            mItemClickListener.onItemClickListener(v,position,answerList.get(position));
        }
    }

    public interface ItemClickListener{
        void onItemClickListener(View view,int position,Object data);
    }

    /**
     * Keeps the caller's list reference and rebinds all rows.
     */
    public void setData(List<QuestionDetailBean.DataBean.AnswerListBean> data){
        this.answerList = data;
        notifyDataSetChanged();
    }

    /**
     * Rebinds everything because the enabled state of every acceptance label depends on this flag.
     */
    public void setIsMine(boolean isMine){
        this.mIsMine = isMine;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }
}
