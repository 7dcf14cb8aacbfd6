/*
 * Shows a list of microlesson comments, both top-level ones and replies, in a RecyclerView, and
 * lets the user like or unlike each one. Callers fill the list through setData or addData.
 * onCreateViewHolder inflates a row, and onBindViewHolder copies one comment's name, avatar, text,
 * like count, like state and time into it and wires its taps. Tapping the like icon runs setLike,
 * which picks a like or unlike request from the row's is_praise value; on a success code it
 * updates the bean's count and state and redraws the list. Row taps, long presses and reply taps
 * are passed out through OnItemClickListener.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.selmeto.app.R;
import com.selmeto.app.bean.MicroLessonHotComAllBean;
import com.selmeto.app.bean.MicroLessonSetLikeBean;
import com.selmeto.app.networkutils.APIService;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MicroLessonsAllCommentAdapter extends RecyclerView.Adapter<MicroLessonsAllCommentAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds rows as plain Objects, but onBindViewHolder and setLike cast each one to
     * MicroLessonHotComAllBean.DataBean, so every element must be that type or binding throws
     * ClassCastException.
     */
    private List<Object> mDatas = new ArrayList<>();
    /**
     * Shared by every row. setLike writes it from the tapped comment's is_praise before sending
     * the request, and the response callback reads it again to choose between applying a like and
     * an unlike. If is_praise is neither "1" nor "0", it keeps the value the last tap left.
     */
    private boolean setLikeState = false;

    public MicroLessonsAllCommentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 添加数据
     */
    public void addData(List<Object> mDatas) {
        // Appends only a non-empty list. A null or empty argument adds nothing, but the list is
        // still redrawn below.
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
     * Returns the live list, not a copy. When there are no rows it returns null rather than an
     * empty list, so callers must check for null.
     */
    public List<Object> getmDatas() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas;
        } else {
            return null;
        }
    }

    /**
     * Keeps the given list object itself, so later addData and clear calls change the caller's
     * list too. A null argument instead empties the current list.
     */
    public void setData(List<Object> list) {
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
        // Reads the position from the holder at bind time. The like listener below captures this
        // value, while the other tap listeners ask for getLayoutPosition when tapped.
        final int position = holder.getAdapterPosition();
        final MicroLessonHotComAllBean.DataBean dataBean = (MicroLessonHotComAllBean.DataBean) mDatas.get(position);
        if (dataBean != null) {

            //来自用户名
            if (dataBean.getFrom_user_name() != null) {
                holder.tv_from_user_name.setText(dataBean.getFrom_user_name());
            }

            //设置头像
            if (dataBean.getFrom_user_face() != null) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(dataBean.getFrom_user_face());
                requestBuilder.placeholder(R.drawable.no_banner);
                requestBuilder.error(R.drawable.no_banner);
                requestBuilder.into(holder.img_hot_Top_Comments);
            }

            // is_others "1" marks a reply, drawn as "回复@" plus the target user name plus the text.
            // "0" or a missing flag draws the text alone. Any other value leaves the text view
            // unchanged.
            if (dataBean.getIs_others() != null) {
                if (dataBean.getIs_others().equals("1")) {
                    //二级评论
                    if (dataBean.getContent() != null) {
                        String content = "回复" + "@" + dataBean.getTo_user_name() + dataBean.getContent();
                        // The span covers only the "@name" part. For to_user_name "Li" and content
                        // "ok", the text is "回复@Liok". indexOf finds "@Li" at 2, and end is 2 + 3
                        // = 5, so characters 2 to 4 take the colour from R.color.color_43C6F5.
                        int start = content.indexOf("@" + dataBean.getTo_user_name());
                        int end = start + ("@" + dataBean.getTo_user_name()).length();
                        SpannableStringBuilder style = new SpannableStringBuilder(content);
                        // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted at the end of the
                        // span takes the colour, but text inserted at its start does not.
                        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_43C6F5)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.tv_content_hot_comments.setText(style);
                    }
                } else if (dataBean.getIs_others().equals("0")) {
                    //一级评论
                    if (dataBean.getContent() != null) {
                        holder.tv_content_hot_comments.setText(dataBean.getContent());
                    }
                }
            } else {
                if (dataBean.getContent() != null) {
                    holder.tv_content_hot_comments.setText(dataBean.getContent());
                }
            }

            //点赞数量
            if (dataBean.getPraise_num() != null) {
                holder.tv_hot_cons_num.setText(dataBean.getPraise_num());
            }

            //是否点赞
            if (dataBean.getIs_praise() != null) {
                // "1" shows the red icon and "0" the grey one. setLike reads the same field to
                // choose between a like and an unlike.
                if (dataBean.getIs_praise().equals("1")) {
                    holder.img_micro_lesson_con_set_like.setBackgroundResource(R.drawable.easy_like_red_img);
                } else if (dataBean.getIs_praise().equals("0")) {
                    holder.img_micro_lesson_con_set_like.setBackgroundResource(R.drawable.easy_like_gray_img);
                }
            }

            if (dataBean.getMdate() != null) {
                holder.tv_Time_Minutes_ago.setText(dataBean.getMdate());
            }

            // Passes the bind-time position and this holder on, so setLike looks up the bean at
            // that index and has this row's views at hand.
            holder.img_micro_lesson_con_set_like.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    setLike(position, holder);
                }
            });

            holder.tv_reply_from_user.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Sends the tag "回复", so the listener can tell a tap on the reply label from a
                    // tap on the whole row, which sends an empty string.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition(), "回复");
                }
            });
        }

        // Row tap and long-press handlers are set only when a listener exists at bind time. A
        // listener set later applies only to rows bound after that.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition(), "");
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning false leaves the long press unconsumed, so the view's normal click
                    // handling may still follow it.
                    return false;
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_all_comments_item_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds one row's views, looked up once per inflated layout so that binding does not search
     * the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //用户头像
        public CircleImageView img_hot_Top_Comments;
        //用户名
        public TextView tv_from_user_name;
        //评论内容
        public TextView tv_content_hot_comments;
        //点赞人数
        public TextView tv_hot_cons_num;
        //点赞按钮
        public ImageView img_micro_lesson_con_set_like;
        //时间
        public TextView tv_Time_Minutes_ago;
        //回复
        public TextView tv_reply_from_user;


        public ViewHolder(View itemView) {
            super(itemView);

            // In this layout the avatar id is img_hot_Top_all_Comments, which differs from the
            // field name.
            img_hot_Top_Comments = (CircleImageView) itemView.findViewById(R.id.img_hot_Top_all_Comments);
            img_micro_lesson_con_set_like = (ImageView) itemView.findViewById(R.id.img_micro_lesson_con_set_like);
            tv_from_user_name = (TextView) itemView.findViewById(R.id.tv_from_user_name);
            tv_content_hot_comments = (TextView) itemView.findViewById(R.id.tv_content_hot_comments);
            tv_hot_cons_num = (TextView) itemView.findViewById(R.id.tv_hot_cons_num);
            tv_Time_Minutes_ago = (TextView) itemView.findViewById(R.id.tv_Time_Minutes_ago);
            tv_reply_from_user = (TextView) itemView.findViewById(R.id.tv_reply_from_user);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String info);

        void onItemLongClick(View view, int position);
    }

    /**
     * @Description : 点击点赞
     */
    private void setLike(int positionSetLike, ViewHolder viewHolder) {
        // Sends a like or unlike for the comment at positionSetLike and, on success, updates that
        // bean and redraws the list. The holder is kept final so the response callback can reach
        // it.
        final ViewHolder holder = viewHolder;
        final APIService apiService = RetrofitUtil.getInstance(mContext).getRetrofit();
        final MicroLessonHotComAllBean.DataBean dataBean = (MicroLessonHotComAllBean.DataBean) mDatas.get(positionSetLike);
        if (dataBean != null) {
            if (dataBean.getIs_praise() != null) {
                if (dataBean.getIs_praise().equals("1")) {
                    setLikeState = true;
                } else if (dataBean.getIs_praise().equals("0")) {
                    setLikeState = false;
                }
            }
        }
        // Without the stored login flag, no request is sent and nothing changes on screen.
        if (SPUtils.getInstance(mContext).getBoolean("login")) {
            if (dataBean != null && dataBean.getComment_id() != null) {
                // When setLikeState is false (not yet liked), this sends
                // microLessonCommentSetLike; when true, microLessonCommentSetUnLike. Both take the
                // comment id and the stored u_id parsed as ints, plus the stored token.
                // Integer.parseInt throws NumberFormatException if either string is not a plain
                // integer.
                RetrofitUtil.doHttpRequest(!setLikeState
                        ? apiService.microLessonCommentSetLike(Integer.parseInt(dataBean.getComment_id()), Integer.parseInt(SPUtils.getInstance(mContext).getString("u_id")), SPUtils.getInstance(mContext).getString("token"))
                        : apiService.microLessonCommentSetUnLike(Integer.parseInt(dataBean.getComment_id()), Integer.parseInt(SPUtils.getInstance(mContext).getString("u_id")), SPUtils.getInstance(mContext).getString("token")),
                        new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void error(Throwable e) {
                        // A failed request is only logged; the bean and the icon stay as they
                        // were.
                        LogUtils.d("=====点赞=====" + e.toString());
                    }

                    @Override
                    public void onNext(String stringBaseResponse) {
                        // The bean is changed only when DataUtils.disposeErrorCode accepts the raw
                        // response and the parsed dec code is "000000".
                        if (DataUtils.disposeErrorCode(mContext, stringBaseResponse)) {
                            if (stringBaseResponse != null) {
                                MicroLessonSetLikeBean bean = GsonUtil.getInstance().parseJson(stringBaseResponse, MicroLessonSetLikeBean.class);
                                if (bean.getDec().getCode().equals("000000")) {
                                    // setLikeState is read here at response time rather than
                                    // captured, so it reflects the most recent tap on any row.
                                    if (!setLikeState) {
                                        holder.img_micro_lesson_con_set_like.setBackgroundResource(R.drawable.easy_like_red_img);
                                        ToastUtils.getInstance(mContext).showToast(bean.getDec().getMsg());
                                        if (dataBean.getPraise_num() != null) {
                                            // For a like, praise_num "4" becomes "5" and is_praise
                                            // becomes "1". notifyDataSetChanged then rebinds every
                                            // row, so the count and red icon are drawn from the
                                            // bean.
                                            int num = Integer.parseInt(dataBean.getPraise_num()) + 1;
                                            dataBean.setPraise_num(num + "");
                                            dataBean.setIs_praise("1");
                                            notifyDataSetChanged();
                                        }
                                    } else {
                                        //取消点赞
                                        if (dataBean.getPraise_num() != null) {
                                            // An unlike lowers a positive count by one, for
                                            // example "5" to "4". A count of "0" or below is
                                            // written as "0". Either way is_praise becomes "0",
                                            // and the rebind draws the grey icon.
                                            if (Integer.parseInt(dataBean.getPraise_num()) > 0) {
                                                int num = Integer.parseInt(dataBean.getPraise_num()) - 1;
                                                dataBean.setPraise_num(num + "");
                                                dataBean.setIs_praise("0");
                                                notifyDataSetChanged();
                                            } else {
                                                dataBean.setPraise_num("0");
                                                dataBean.setIs_praise("0");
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
