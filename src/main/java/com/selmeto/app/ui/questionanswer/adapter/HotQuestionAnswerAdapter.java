/*
 * Shows a list of question beans in one of three row layouts, chosen by how many comma-separated
 * image URLs each question carries, and reports row taps to an OnItemClickListener.
 * getItemViewType parses the imgs field to pick the layout, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder casts the holder back and fills titles, counts,
 * dates and images, loading images with Glide. The list is typed List<Object>, but getItemViewType
 * and onBindViewHolder cast every element to QuestionBean.DataBean, so only such beans may be
 * stored. setData, addData and clear each change the list and trigger a full rebind.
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
import com.selmeto.app.bean.QuestionBean;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点问题
 */
public class HotQuestionAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty rather than null, so getItemCount is 0 before any data arrives; setData may
     * replace it with the caller's own list.
     */
    private List<Object> mDatas = new ArrayList<>();
    private Context mContext ;

    /**
     * View-type codes returned by getItemViewType: NONE is the text-only row, ONE the single-image
     * row and THREE the multi-image row.
     */
    private final int SPAN_SIZE_NONE = 1001;
    private final int SPAN_SIZE_ONE = 1002;
    private final int SPAN_SIZE_THREE = 1003;

    public HotQuestionAnswerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns these three codes, so the trailing null return is not
        // reached for this adapter's own view types.
        if (viewType == SPAN_SIZE_NONE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item_one_layout, parent, false);
            return new ViewHolderNone(view);
        }else  if (viewType == SPAN_SIZE_ONE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item_two_layout, parent, false);
            return new ViewHolderOne(view);
        }else if (viewType == SPAN_SIZE_THREE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item_three_layout, parent, false);
            return new ViewHolderThree(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the view type from the item, which gives the same code the holder was created
        // for, so each cast below hits the right holder class.
        switch (getItemViewType(position)){
            case SPAN_SIZE_NONE:
                final ViewHolderNone viewHolder = (ViewHolderNone)holder;
                QuestionBean.DataBean dataBean = (QuestionBean.DataBean) mDatas.get(position);
                // Each text field is written only when its value is non-null.
                if (dataBean.getQa_title() != null){
                    viewHolder.tvTitle.setText(dataBean.getQa_title());;
                }
                if (dataBean.getAnswer_count() != null){
                    viewHolder.mTvHotMessagesNum.setText(""+dataBean.getAnswer_count());
                }
                if (dataBean.getFollows() != null){
                    viewHolder.mTvHotCollectionNum.setText(""+dataBean.getFollows());
                }
                if (dataBean.getEdit_time() != null){
                    viewHolder.tvDate.setText(DateUtil.getFormatDate(dataBean.getAdd_time(),"yyyy-MM-dd HH:mm:ss"));
                }
                // The listener is attached only if one was registered before this row was bound;
                // rows bound earlier get none until they are rebound.
                if(onItemClickListener != null) {
                    viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // getLayoutPosition is read at tap time rather than captured at bind
                            // time, so the reported index reflects moves made since binding.
                            onItemClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                        }
                    });
                }
                break;
            case SPAN_SIZE_ONE:
                final ViewHolderOne viewHolderOne = (ViewHolderOne)holder;
                QuestionBean.DataBean dataBeanOne = (QuestionBean.DataBean) mDatas.get(position);
                if (dataBeanOne.getQa_title() != null){
                    viewHolderOne.title.setText(dataBeanOne.getQa_title());
                }
                if (dataBeanOne.getAnswer_count() != null){
                    viewHolderOne.tv_hot_messages_num.setText(dataBeanOne.getAnswer_count());
                }
                if (dataBeanOne.getFollows() != null){
                    viewHolderOne.tv_hot_collection_num.setText(""+dataBeanOne.getFollows());
                }
                if (dataBeanOne.getEdit_time() != null){
                    viewHolderOne.tv_date.setText(DateUtil.getFormatDate(dataBeanOne.getEdit_time(),"yyyy-MM-dd HH:mm:ss"));
                }
                // An empty or null img_list hides the icon with GONE so the row collapses;
                // otherwise Glide loads it center-cropped, showing no_banner while loading and on
                // failure.
                if (!TextUtils.isEmpty(dataBeanOne.getImg_list())){
                    viewHolderOne.icon.setVisibility(View.VISIBLE);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(dataBeanOne.getImg_list());
                    requestBuilder.placeholder(R.drawable.no_banner);
                    requestBuilder.error(R.drawable.no_banner);
                    requestBuilder.centerCrop();
                    requestBuilder.into(viewHolderOne.icon);
                }else {
                    viewHolderOne.icon.setVisibility(View.GONE);
                }

                // Same click wiring as the text-only row: attached only when a listener exists,
                // position read at tap time.
                if(onItemClickListener != null) {
                    viewHolderOne.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            onItemClickListener.onItemClick(viewHolderOne.itemView, viewHolderOne.getLayoutPosition());
                        }
                    });
                }
                break;
            case SPAN_SIZE_THREE:
                final ViewHolderThree viewHolderThree = (ViewHolderThree)holder;
                QuestionBean.DataBean dataBeanThree = (QuestionBean.DataBean) mDatas.get(position);
                if (dataBeanThree.getQa_title() != null){
                    viewHolderThree.tvTitle.setText(dataBeanThree.getQa_title());
                }
                if (dataBeanThree.getAnswer_count() != null){
                    viewHolderThree.mTvHotMessagesNum.setText(dataBeanThree.getAnswer_count());
                }
                if (dataBeanThree.getFollows() != null){
                    viewHolderThree.mTvHotCollectionNum.setText(""+dataBeanThree.getFollows());
                }
                if (dataBeanThree.getEdit_time() != null){
                    viewHolderThree.tvDate.setText(DateUtil.getFormatDate(dataBeanThree.getEdit_time(),"yyyy-MM-dd HH:mm:ss"));
                }
                // Up to three of the comma-separated URLs are loaded, part i into the i-th image
                // view, each center-cropped with no_banner as placeholder and error image.
                if (!TextUtils.isEmpty(dataBeanThree.getImgs())){
                    // Example: "a,b" splits into 2 parts, so only icon_two and icon_one are
                    // loaded; icon_three is cleared and hidden.
                    String[] listTemp = dataBeanThree.getImgs().split(",");
                    // The third view has an explicit else: Glide.clear cancels any load still
                    // pending for the recycled view so an earlier question's image cannot land in
                    // it, and INVISIBLE keeps its space in the row.
                    if (listTemp.length>2){
                        viewHolderThree.icon_three.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(listTemp[2]);
                        requestBuilder.placeholder(R.drawable.no_banner);
                        requestBuilder.error(R.drawable.no_banner);
                        requestBuilder.centerCrop();
                        requestBuilder.into(viewHolderThree.icon_three);
                    } else {
                        Glide.with(mContext).clear(viewHolderThree.icon_three);
                        viewHolderThree.icon_three.setVisibility(View.INVISIBLE);
                    }
                    if (listTemp.length>1){
                        viewHolderThree.icon_two.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(listTemp[1]);
                        requestBuilder.placeholder(R.drawable.no_banner);
                        requestBuilder.error(R.drawable.no_banner);
                        requestBuilder.centerCrop();
                        requestBuilder.into(viewHolderThree.icon_two);
                    }
                    if (listTemp.length>0){
                        viewHolderThree.icon_one.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(listTemp[0]);
                        requestBuilder.placeholder(R.drawable.no_banner);
                        requestBuilder.error(R.drawable.no_banner);
                        requestBuilder.centerCrop();
                        requestBuilder.into(viewHolderThree.icon_one);
                    }
                }

                // Same click wiring as the other two row types.
                if(onItemClickListener != null) {
                    viewHolderThree.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            onItemClickListener.onItemClick(viewHolderThree.itemView, viewHolderThree.getLayoutPosition());
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getImgs may return null; TextUtils.isEmpty treats null and empty alike.
        String imgs = ((QuestionBean.DataBean) mDatas.get(position)).getImgs();
        if (!TextUtils.isEmpty(imgs)){
            // String.split drops trailing empty parts, so "a," yields one part and maps to
            // SPAN_SIZE_ONE, while "a,b" and "a,b,c" both map to SPAN_SIZE_THREE.
            String[] imgTemp = imgs.split(",");
            if (imgTemp.length > 2){
                // 3张图片
                return SPAN_SIZE_THREE;
            }else if (imgTemp.length > 1){
                // 2张图片
                return SPAN_SIZE_THREE;
            }
            // 其余非空图片字段
            return SPAN_SIZE_ONE;
        }
        // Null or empty imgs selects the text-only layout.
        return SPAN_SIZE_NONE;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * A non-null list becomes the backing list itself, so later addData or clear also modify the
     * caller's list; null empties the current list instead of replacing it.
     */
    public void setData(List<Object> data) {
        if (data != null) {
            mDatas = data;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items to the current list.
     */
    public void addData(List<Object> data) {
        // Null or empty input adds nothing but still triggers a rebind. Example: 10 items plus 5
        // gives 15, and every row is rebound, not only the new ones.
        if (mDatas != null && data != null && !data.isEmpty()) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear(){
        mDatas.clear();
        notifyDataSetChanged();

    }

    /**
     * Returns null rather than an empty list when there are no items, so callers must null-check;
     * otherwise the live backing list is returned, not a copy.
     */
    public List<Object> getmDatas(){
        if (mDatas != null && mDatas.size() > 0){
            return mDatas;
        }
        return null;
    }

    // 点击事件
    private OnItemClickListener onItemClickListener;
    /**
     * Must be set before rows are bound for them to get a click listener; see the null checks in
     * onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holder for the text-only row; tvDate is looked up by the tv_data id.
     */
    class ViewHolderNone extends RecyclerView.ViewHolder{
        TextView mTvHotCollectionNum,mTvHotMessagesNum,tvTitle,tvDate;
        ImageView mImgHotCollectionNum;
        public ViewHolderNone(View itemView) {
            super(itemView);
            mTvHotCollectionNum = itemView.findViewById(R.id.tv_hot_collection_num);
            mImgHotCollectionNum = itemView.findViewById(R.id.img_hot_collection_num);
            mTvHotMessagesNum = itemView.findViewById(R.id.tv_hot_messages_num);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_data);
        }
    }
    /**
     * Holder for the single-image row; icon is the view whose visibility follows img_list.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView title,tv_date,tv_hot_messages_num,tv_hot_collection_num;
        public ViewHolderOne(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_question_head);
            title = itemView.findViewById(R.id.tv_hot_question_title);
            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            tv_hot_messages_num = itemView.findViewById(R.id.tv_hot_messages_num);
            tv_hot_collection_num = itemView.findViewById(R.id.tv_hot_collection_num);
        }
    }

    /**
     * Holder for the multi-image row; icon_one, icon_two and icon_three take parts 0, 1 and 2 of
     * the split URLs.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder{
        public ImageView icon_one,icon_two,icon_three;
        public TextView tvTitle,tvDate,mTvHotCollectionNum,mTvHotMessagesNum;

        public ViewHolderThree(View itemView) {
            super(itemView);
            icon_one = (ImageView)itemView.findViewById(R.id.img_question_item_three_one);
            icon_two = (ImageView)itemView.findViewById(R.id.img_question_item_three_two);
            icon_three = (ImageView)itemView.findViewById(R.id.img_question_item_three_three);
            mTvHotCollectionNum = itemView.findViewById(R.id.tv_hot_collection_num);
            mTvHotMessagesNum = itemView.findViewById(R.id.tv_hot_messages_num);
            tvTitle = itemView.findViewById(R.id.tv_title_item_three);
            tvDate = itemView.findViewById(R.id.tv_data_item_three);
        }
    }

    /**
     * Callback for row taps; position is the holder's layout position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
