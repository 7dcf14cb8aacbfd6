/*
 * Shows question entries in three row layouts, chosen by how many comma-separated image sources an
 * entry has: none, one or two, or three or more. getItemViewType picks the layout,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the entry to the
 * bean type its branch reads and fills title, view and follow counts, edit time and images. One
 * list is shared by setData, addData, clear and getmDatas, and each of the first three calls
 * notifyDataSetChanged, so every row is rebound. Row clicks go to a single listener, which is
 * attached only to rows bound after it is set.
 */
package com.selmeto.app.ui.questionanswer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.selmeto.app.R;
import com.selmeto.app.bean.HomeBean;
import com.selmeto.app.bean.QuestionBean;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class UserHotQuestionAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder, so the three values must stay distinct.
     */
    private final int SPAN_SIZE_NONE = 1001;
    private final int SPAN_SIZE_ONE = 1002;
    private final int SPAN_SIZE_THREE = 1003;
    /**
     * Starts as an empty list rather than null, so getItemCount works before setData; setData may
     * later replace it with the caller's own list.
     */
    private List<Object> mDatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public UserHotQuestionAnswerAdapter(Context context) {

        this.mContext = context;
    }

    /**
     * A non-null list is kept as is, not copied, so later addData and clear change the caller's
     * list too; null empties the current list in place instead of replacing it.
     */
    public void setData(List<Object> list) {
        if (list != null) {
            this.mDatas = list;
        } else {
          this.mDatas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, which after setData is the caller's list.
     */
    public void clear(){
        this.mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than an empty list when there are no entries, so callers must check for
     * null.
     */
    public List<Object> getmDatas() {
        if(mDatas != null && mDatas.size() > 0){
            return mDatas;
        }else {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == SPAN_SIZE_NONE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item_one_layout, parent, false);

            return new ViewHolderNone(view);
        } else if (viewType == SPAN_SIZE_ONE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item_two_layout, parent, false);

            return new ViewHolderOne(view);
        } else if (viewType == SPAN_SIZE_THREE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item_three_layout, parent, false);

            return new ViewHolderThree(view);
        }


        // Reached only for a view type other than the three codes, and getItemViewType returns
        // none other.
        return null;
    }

    // 按图片数量区分条目类型
    @Override
    public int getItemViewType(int position) {


        // Example: "a,b,c" splits into 3 parts and gives SPAN_SIZE_THREE; "a" or "a,b" gives
        // SPAN_SIZE_ONE; a null or empty string gives SPAN_SIZE_NONE, and so does ",,", since
        // split drops trailing empty parts and returns an empty array.
        if (!TextUtils.isEmpty(((HomeBean.UserHotQuestionBean.DataBean) mDatas.get(position)).getImgs())) {
            String[] listImage = ((HomeBean.UserHotQuestionBean.DataBean) mDatas.get(position)).getImgs().split(",");
            if (listImage.length > 2) {
                return SPAN_SIZE_THREE;
            } else if (listImage.length > 0) {
                return SPAN_SIZE_ONE;
            }
        }
        return SPAN_SIZE_NONE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The type is recomputed from the entry, so each cast below expects the holder that
        // onCreateViewHolder made for that same type.
        int type = getItemViewType(position);
        switch (type) {
            case SPAN_SIZE_NONE: {

                final ViewHolderNone viewHolder = (ViewHolderNone) holder;
                QuestionBean.DataBean dataBean = (QuestionBean.DataBean) mDatas.get(position);
                viewHolder.tvTitle.setText(dataBean.getQa_title());
                viewHolder.mTvHotMessagesNum.setText(dataBean.getViews() + "");
                viewHolder.mTvHotCollectionNum.setText(dataBean.getFollows() + "");
                viewHolder.tvDate.setText(DateUtil.getFormatDate(dataBean.getEdit_time(), "yyyy-MM-dd HH:mm:ss"));
                // A listener set after a row was bound is not attached to it until the row is
                // bound again.
                if (null != onItemClickListener) {
                    // The position is read from the holder's layout position at click time, not
                    // the bound position, so it reports where the row is when tapped.
                    viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            int position = viewHolder.getLayoutPosition();
                            onItemClickListener.onItemClick(viewHolder.itemView, position);

                        }
                    });
                }
            }
            break;

            case SPAN_SIZE_ONE: {
                final ViewHolderOne viewHolder = (ViewHolderOne) holder;

                QuestionBean.DataBean dataBean = (QuestionBean.DataBean) mDatas.get(position);

                // Null fields are skipped, so a recycled holder keeps the text it showed before
                // for that field.
                if (dataBean.getQa_title() != null) {
                    viewHolder.title.setText(dataBean.getQa_title());
                }

                if (dataBean.getViews() != null) {
                    viewHolder.tv_hot_messages_num.setText(dataBean.getViews() + "");
                }
                if (dataBean.getFollows() != null) {
                    viewHolder.tv_hot_collection_num.setText(dataBean.getFollows() + "");
                }

                if (dataBean.getEdit_time() != null) {
                    viewHolder.tv_date.setText(DateUtil.getFormatDate(dataBean.getEdit_time(), "yyyy-MM-dd HH:mm:ss"));
                }
                if (!TextUtils.isEmpty(dataBean.getImgs())) {
                    // The whole imgs string is passed to Glide as one source, without splitting on
                    // commas; no_banner shows while loading and on failure.
                    RequestBuilder<Drawable> request = Glide.with(mContext).load(dataBean.getImgs());
                    request.placeholder(R.drawable.no_banner);
                    request.error(R.drawable.no_banner);
                    request.centerCrop();
                    request.into(viewHolder.icon);
                }

                if (null != onItemClickListener) {
                    viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            int position = viewHolder.getLayoutPosition();
                            onItemClickListener.onItemClick(viewHolder.itemView, position);

                        }
                    });
                }
            }
            break;

            case SPAN_SIZE_THREE: {
                final ViewHolderThree viewHolder = (ViewHolderThree) holder;

                // This branch reads the entry as HomeBean.UserHotQuestionBean.DataBean, the same
                // type getItemViewType casts to.
                HomeBean.UserHotQuestionBean.DataBean dataBean = (HomeBean.UserHotQuestionBean.DataBean) mDatas.get(position);
                if (dataBean.getQa_title() != null) {
                    viewHolder.tvTitle.setText(dataBean.getQa_title());
                }

                if (dataBean.getViews() != null) {
                    viewHolder.mTvHotMessagesNum.setText(dataBean.getViews() + "");
                }
                if (dataBean.getFollows() != null) {
                    viewHolder.mTvHotCollectionNum.setText(dataBean.getFollows() + "");
                }

                if (dataBean.getEdit_time() != null) {
                    viewHolder.tvDate.setText(DateUtil.getFormatDate(dataBean.getEdit_time(), "yyyy-MM-dd HH:mm:ss"));
                }

                if (!TextUtils.isEmpty(dataBean.getImgs())) {
                    String[] listImage = dataBean.getImgs().split(",");
                    // Index 2 exists here because this branch runs only when the split gave more
                    // than two parts; for "a,b,c" it loads c, b and a into the third, second and
                    // first icons.
                    if (listImage.length > 1) {
                        RequestBuilder<Drawable> request = Glide.with(mContext).load(listImage[2]);
                        request.placeholder(R.drawable.no_banner);
                        request.error(R.drawable.no_banner);
                        request.centerCrop();
                        request.into(viewHolder.icon_three);
                    }
                    if (listImage.length > 1) {
                        RequestBuilder<Drawable> request = Glide.with(mContext).load(listImage[1]);
                        request.placeholder(R.drawable.no_banner);
                        request.error(R.drawable.no_banner);
                        request.centerCrop();
                        request.into(viewHolder.icon_two);
                    }
                    if (listImage.length > 0) {
                        RequestBuilder<Drawable> request = Glide.with(mContext).load(listImage[0]);
                        request.placeholder(R.drawable.no_banner);
                        request.error(R.drawable.no_banner);
                        request.centerCrop();
                        request.into(viewHolder.icon_one);
                    }
                }

                if (null != onItemClickListener) {
                    viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            int position = viewHolder.getLayoutPosition();
                            onItemClickListener.onItemClick(viewHolder.itemView, position);

                        }
                    });
                }
            }
            break;

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Null or empty lists add nothing, but the adapter is still notified, so every row is rebound
     * either way.
     */
    public void addData(List<Object> lists) {
        if (null != mDatas) {
            if (null != lists && !lists.isEmpty()) {
                // 处理数据，存入，刷新界面,通知adapter数据集改变了
                mDatas.addAll(lists);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 接口回调，监听实现具体的点击事件封装对象
     */
    public interface OnItemClickListener {
        /**
         * Called from the click handlers in onBindViewHolder with the clicked row's view and its
         * layout position.
         */
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    /**
     * Holder for entries with one or two image sources: a single icon plus title, date and the two
     * counts.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView tv_date;
        public TextView tv_hot_messages_num;
        public TextView tv_hot_collection_num;


        public ViewHolderOne(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_question_head);
            title = (TextView) view.findViewById(R.id.tv_hot_question_title);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_hot_messages_num = (TextView) view.findViewById(R.id.tv_hot_messages_num);
            tv_hot_collection_num = (TextView) view.findViewById(R.id.tv_hot_collection_num);
        }
    }

    /**
     * Holder for entries with three or more image sources, one ImageView for each of the first
     * three, plus title, date and the two counts.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder {
        public ImageView icon_one;
        public ImageView icon_two;
        public ImageView icon_three;
        public TextView mTvHotMessagesNum;
        public TextView tvTitle;
        public TextView mTvHotCollectionNum;
        public TextView tvDate;


        public ViewHolderThree(View view) {
            super(view);
            icon_one = (ImageView) view.findViewById(R.id.img_question_item_three_one);
            icon_two = (ImageView) view.findViewById(R.id.img_question_item_three_two);
            icon_three = (ImageView) view.findViewById(R.id.img_question_item_three_three);

            mTvHotCollectionNum = (TextView) view.findViewById(R.id.tv_hot_collection_num);
            mTvHotMessagesNum = (TextView) view.findViewById(R.id.tv_hot_messages_num);
            tvTitle = (TextView) view.findViewById(R.id.tv_title_item_three);
            tvDate = (TextView) view.findViewById(R.id.tv_data_item_three);
        }
    }

    /**
     * Holder for entries without image sources, filled with title, date and the two counts.
     */
    class ViewHolderNone extends RecyclerView.ViewHolder {
        TextView mTvHotMessagesNum;
        TextView mTvHotCollectionNum;
        ImageView mImgHotCollectionNum;
        TextView tvTitle;
        TextView tvDate;


        public ViewHolderNone(View view) {
            super(view);
            mTvHotCollectionNum = (TextView) view.findViewById(R.id.tv_hot_collection_num);
            mImgHotCollectionNum = (ImageView) view.findViewById(R.id.img_hot_collection_num);
            mTvHotMessagesNum = (TextView) view.findViewById(R.id.tv_hot_messages_num);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDate = (TextView) view.findViewById(R.id.tv_data);
        }
    }
}
