/*
 * Shows the hot comments of a microlesson in a RecyclerView. Each row has an avatar, name, text,
 * like count, time and a like icon that toggles the like. Callers fill the typed list through
 * setData or addData, and onBindViewHolder copies one MicroLessonInfoHotComBean.DataBean into a
 * row and hides the row's reply area. A like tap calls setLike, which chooses a like or unlike
 * request from the bean's is_praise; on a success code it changes the icon, adjusts the bean's
 * count and state, and redraws. Row taps and long presses go to OnItemClickListener with the
 * position at tap time.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.MicroLessonInfoHotComBean;
import com.selmeto.app.bean.MicroLessonSetLikeBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MicroLessonsHotCommentAdapter extends RecyclerView.Adapter<MicroLessonsHotCommentAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<MicroLessonInfoHotComBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Shared by all rows. setLike sets it from the tapped comment's is_praise, then the response
     * callback reads it to choose between applying a like and an unlike. Values other than "1" and
     * "0" leave the previous tap's value in place.
     */
    private boolean setLikeState = false;

    public MicroLessonsHotCommentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 添加数据
     */
    public void addData(List<MicroLessonInfoHotComBean.DataBean> mDatas) {
        // Only a non-empty list is appended, but the list is redrawn either way.
        if (this.mDatas != null && mDatas != null && !mDatas.isEmpty()) {
            this.mDatas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * 清除内存中的数据
     */
    public void clear() {
        this.mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Hands back the live list itself, or null when it has no rows.
     */
    public List<MicroLessonInfoHotComBean.DataBean> getmDatas() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas;
        } else {
            return null;
        }
    }

    /**
     * Stores the given list itself, not a copy, so later addData and clear calls change the
     * caller's list. A null argument empties the current list instead.
     */
    public void setData(List<MicroLessonInfoHotComBean.DataBean> list) {
        if (list != null) {
            mDatas = list;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int bindPosition) {
        // Position taken at bind time. The like listener captures it, while the row tap listeners
        // read getLayoutPosition when tapped.
        final int position = holder.getAdapterPosition();
        if (mDatas.get(position) != null) {
            //来自用户名
            if (mDatas.get(position).getFrom_user_name() != null) {
                holder.tv_from_user_name.setText(mDatas.get(position).getFrom_user_name());
            }

            //设置头像
            if (mDatas.get(position).getFrom_user_face() != null) {
                // The avatar is loaded through DataUtils.loadImage with this adapter's context.
                DataUtils.loadImage(mContext, mDatas.get(position).getFrom_user_face(), holder.img_hot_Top_Comments);
            }

            //评论内容
            if (mDatas.get(position).getContent() != null) {
                holder.content.setText(mDatas.get(position).getContent());
            }

            //点赞数量
            if (mDatas.get(position).getPraise_num() != null) {
                holder.tv_hot_cons_num.setText(mDatas.get(position).getPraise_num());
            }

            if (mDatas.get(position).getMdate() != null) {
                holder.tv_Time_Minutes_ago.setText(mDatas.get(position).getMdate());
            }

            if (mDatas.get(position).getChildrens() != null) {
                mDatas.get(position).getChildrens().size();
            }
            // The reply container is hidden on every bind, so this adapter never shows the
            // child-reply views found in ViewHolder.
            holder.show_children_LinearLayout.setVisibility(View.GONE);

            // "1" draws the red icon and "0" the grey one; other values set no icon here.
            if (mDatas.get(position) != null && mDatas.get(position).getIs_praise() != null) {
                if (mDatas.get(position).getIs_praise().equals("1")) {
                    holder.img_micro_lesson_con_set_like.setBackgroundResource(R.drawable.easy_like_red_img);
                } else if (mDatas.get(position).getIs_praise().equals("0")) {
                    holder.img_micro_lesson_con_set_like.setBackgroundResource(R.drawable.easy_like_gray_img);
                }
            }

            holder.img_micro_lesson_con_set_like.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Passes the bind-time index, so setLike reads the same bean, and the holder,
                    // so it can change this row's icon straight away.
                    setLike(position, holder);
                }
            });
        }

        // Tap and long-press listeners are attached only if one was set before this row was bound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // This adapter's listener takes no tag string; every row tap reports only the
                    // view and its current layout position.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning false leaves the long press unconsumed, so normal click handling
                    // may still follow.
                    return false;
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_comments_item_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the views of hot_comments_item_layout once per inflated row. The field content maps
     * to the id tv_content_hot_comments.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //用户头像
        public CircleImageView img_hot_Top_Comments;
        //用户名
        public TextView tv_from_user_name;
        //评论内容
        public TextView content;
        public TextView title;
        //点赞人数
        public TextView tv_hot_cons_num;
        //点赞按钮
        public ImageView img_micro_lesson_con_set_like;

        public TextView tv_Time_Minutes_ago;
        //一级评论
        public LinearLayout show_children_LinearLayout;
        //二级评论第一个
        public LinearLayout show_children_one_LinearLayout;
        public TextView tv_con_children_one_name;
        public TextView tv_con_children_one_con;
        //二级评论第二个
        public LinearLayout show_children_two_LinearLayout;
        public TextView tv_con_children_two_name;
        public TextView tv_con_children_two_con;
        //显示更多
        public TextView tv_show_more_con;

        public ViewHolder(View itemView) {
            super(itemView);
            img_hot_Top_Comments = (CircleImageView) itemView.findViewById(R.id.img_hot_Top_Comments);
            tv_hot_cons_num = (TextView) itemView.findViewById(R.id.tv_hot_cons_num);
            tv_from_user_name = (TextView) itemView.findViewById(R.id.tv_from_user_name);
            content = (TextView) itemView.findViewById(R.id.tv_content_hot_comments);
            show_children_LinearLayout = (LinearLayout) itemView.findViewById(R.id.show_children_LinearLayout);
            show_children_one_LinearLayout = (LinearLayout) itemView.findViewById(R.id.show_children_one_LinearLayout);
            tv_con_children_one_name = (TextView) itemView.findViewById(R.id.tv_con_children_one_name);
            tv_con_children_one_con = (TextView) itemView.findViewById(R.id.tv_con_children_one_con);
            show_children_two_LinearLayout = (LinearLayout) itemView.findViewById(R.id.show_children_two_LinearLayout);
            tv_con_children_two_name = (TextView) itemView.findViewById(R.id.tv_con_children_two_name);
            tv_con_children_two_con = (TextView) itemView.findViewById(R.id.tv_con_children_two_con);
            tv_show_more_con = (TextView) itemView.findViewById(R.id.tv_show_more_con);
            tv_Time_Minutes_ago = (TextView) itemView.findViewById(R.id.tv_Time_Minutes_ago);
            img_micro_lesson_con_set_like = (ImageView) itemView.findViewById(R.id.img_micro_lesson_con_set_like);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * @Description : 点击点赞
     */
    private void setLike(int positionSetLike, ViewHolder viewHolder) {

        // Sends a like or unlike for the comment at positionSetLike. It looks the bean up again in
        // mDatas at each step, including inside the response callback, so the list must still hold
        // that index when the reply arrives.
        final ViewHolder holder = viewHolder;
        final APIService apiService = RetrofitUtil.getInstance(mContext).getRetrofit();
        if (mDatas.get(positionSetLike) != null) {
            if (mDatas.get(positionSetLike).getIs_praise() != null) {
                if (mDatas.get(positionSetLike).getIs_praise().equals("1")) {
                    setLikeState = true;
                } else if (mDatas.get(positionSetLike).getIs_praise().equals("0")) {
                    setLikeState = false;
                }
            }
        }
        // Nothing is sent unless the stored "login" flag is true and the bean has a comment id.
        if (SPUtils.getInstance(mContext).getBoolean("login")) {
            if (mDatas.get(positionSetLike) != null && mDatas.get(positionSetLike).getComment_id() != null) {
                // When setLikeState is false (not yet liked), this calls
                // microLessonCommentSetLike; otherwise microLessonCommentSetUnLike. Each takes the
                // comment id and the stored u_id parsed to int, plus the stored token. A
                // non-numeric id or u_id makes Integer.parseInt throw.
                RetrofitUtil.doHttpRequest(!setLikeState
                        ? apiService.microLessonCommentSetLike(Integer.parseInt(mDatas.get(positionSetLike).getComment_id()), Integer.parseInt(SPUtils.getInstance(mContext).getString("u_id")), SPUtils.getInstance(mContext).getString("token"))
                        : apiService.microLessonCommentSetUnLike(Integer.parseInt(mDatas.get(positionSetLike).getComment_id()), Integer.parseInt(SPUtils.getInstance(mContext).getString("u_id")), SPUtils.getInstance(mContext).getString("token")),
                        new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void error(Throwable e) {
                        // Errors are only logged; the row keeps its icon and count.
                        LogUtils.d("=====点赞=====" + e.toString());
                    }

                    @Override
                    public void onNext(String stringBaseResponse) {
                        // Changes apply only if DataUtils.disposeErrorCode accepts the response
                        // and the parsed dec code equals "000000".
                        if (DataUtils.disposeErrorCode(mContext, stringBaseResponse)) {
                            if (stringBaseResponse != null) {
                                MicroLessonSetLikeBean bean = GsonUtil.getInstance().parseJson(stringBaseResponse, MicroLessonSetLikeBean.class);
                                if (bean.getDec().getCode().equals("000000")) {
                                    // No toast is shown here. The icon changes at once, and the
                                    // bean change and full rebind follow.
                                    if (!setLikeState) {
                                        holder.img_micro_lesson_con_set_like.setBackgroundResource(R.drawable.easy_like_red_img);
                                        if (mDatas.get(positionSetLike).getPraise_num() != null) {
                                            // A like turns praise_num "7" into "8" and is_praise
                                            // into "1". notifyDataSetChanged then rebinds all rows
                                            // from their beans.
                                            int num = Integer.parseInt(mDatas.get(positionSetLike).getPraise_num()) + 1;
                                            mDatas.get(positionSetLike).setPraise_num(num + "");
                                            mDatas.get(positionSetLike).setIs_praise("1");
                                            notifyDataSetChanged();
                                        }
                                    } else {
                                        //取消点赞
                                        holder.img_micro_lesson_con_set_like.setBackgroundResource(R.drawable.easy_like_gray_img);
                                        if (mDatas.get(positionSetLike).getPraise_num() != null) {
                                            // A positive count drops by one, for example "8" to
                                            // "7". Zero or below is written as "0". Both paths set
                                            // is_praise to "0" and rebind the list.
                                            if (Integer.parseInt(mDatas.get(positionSetLike).getPraise_num()) > 0) {
                                                int num = Integer.parseInt(mDatas.get(positionSetLike).getPraise_num()) - 1;
                                                mDatas.get(positionSetLike).setPraise_num(num + "");
                                                mDatas.get(positionSetLike).setIs_praise("0");
                                                notifyDataSetChanged();
                                            } else {
                                                mDatas.get(positionSetLike).setPraise_num("0");
                                                mDatas.get(positionSetLike).setIs_praise("0");
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, mContext));
            }
        }
    }

}
