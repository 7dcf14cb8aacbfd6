/*
 * Feeds a ListView of question rows and picks one of three row layouts by how many comma-separated
 * image URLs an item carries. getItemViewType classifies each item. getView inflates the matching
 * layout once per recycled view and keeps a holder in its tag. initData casts that holder back
 * using the same type and fills in the title, counts, date and Glide images. All three methods
 * read the shared list, so the type worked out for a position must be the same when getView and
 * initData run; the list should not change between those calls.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.selmeto.app.R;
import com.selmeto.app.bean.QuestionBean;
import com.selmeto.app.util.DateUtil;

import java.util.List;

public class HomeQuestionAdapter extends BaseAdapter {
    private List<QuestionBean.DataBean> mList;
    private Context mContext;
    /**
     * View-type codes returned by getItemViewType. They must stay within 0 to
     * getViewTypeCount()-1, because ListView uses them to pick a recycle pool. SPAN_SIZE_THREE is
     * used for two images as well as three.
     */
    private final int SPAN_SIZE_NONE = 0;
    private final int SPAN_SIZE_ONE = 1;
    private final int SPAN_SIZE_THREE = 2;

    public HomeQuestionAdapter(List<QuestionBean.DataBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Works out the view type for the position again and casts the holder to match, so the holder
     * passed in must be the one getView built for that type. Each field is written only when its
     * bean value is non-null; a null leaves whatever a recycled row last showed.
     */
    private void initData(BaseViewHolder holder, QuestionBean.DataBean dataBean, int position) {
        int itemViewTtye = getItemViewType(position);

        switch (itemViewTtye) {
            case SPAN_SIZE_NONE:
                ViewHolderNone vh_one = (ViewHolderNone) holder;
                if (dataBean.getQa_title() != null) {
                    vh_one.tvTitle.setText(dataBean.getQa_title());
                }
                if (dataBean.getAnswer_count() != null) {
                    vh_one.mTvHotMessagesNum.setText(dataBean.getAnswer_count() + "");
                }
                if (dataBean.getFollows() != null) {
                    vh_one.mTvHotCollectionNum.setText(dataBean.getFollows() + "");
                }
                if (dataBean.getAdd_time() != null) {
                    // This layout formats add_time down to seconds; the image layouts below use
                    // edit_time instead.
                    vh_one.tvDate.setText(DateUtil.getFormatDate(dataBean.getAdd_time(), "yyyy-MM-dd HH:mm:ss"));
                }
                break;
            case SPAN_SIZE_ONE:
                ViewHolderOne vh_two = (ViewHolderOne) holder;
                if (dataBean.getQa_title() != null) {
                    vh_two.title.setText(dataBean.getQa_title());
                }
                if (dataBean.getAnswer_count() != null) {
                    vh_two.tv_hot_messages_num.setText(dataBean.getAnswer_count());
                }
                if (dataBean.getFollows() != null) {
                    vh_two.tv_hot_collection_num.setText(dataBean.getFollows() + "");
                }
                if (dataBean.getEdit_time() != null) {
                    vh_two.tv_date.setText(DateUtil.getFormatDate(dataBean.getEdit_time(), "yyyy-MM-dd HH:mm:ss"));
                }
                // Here imgs is loaded as one URL, since getItemViewType only sends an item to this
                // case when splitting on commas gives one piece. Glide shows no_banner while
                // loading and on error, and centerCrop fills the icon.
                if (!TextUtils.isEmpty(dataBean.getImgs())) {
                    RequestBuilder<Drawable> stringRequestBuilder = Glide.with(mContext)
                            .load(dataBean.getImgs());
                    stringRequestBuilder.placeholder(R.drawable.no_banner);
                    stringRequestBuilder.error(R.drawable.no_banner);
                    stringRequestBuilder.centerCrop();
                    stringRequestBuilder.into(vh_two.icon);
                }
                break;
            case SPAN_SIZE_THREE:
                ViewHolderThree vh_three = (ViewHolderThree) holder;
                if (dataBean.getQa_title() != null) {
                    vh_three.tvTitle.setText(dataBean.getQa_title());
                }
                if (dataBean.getAnswer_count() != null) {
                    vh_three.mTvHotMessagesNum.setText(dataBean.getAnswer_count());
                }
                if (dataBean.getFollows() != null) {
                    vh_three.mTvHotCollectionNum.setText(dataBean.getFollows() + "");
                }
                if (dataBean.getEdit_time() != null) {
                    vh_three.tvDate.setText(DateUtil.getFormatDate(dataBean.getEdit_time(), "yyyy-MM-dd HH:mm:ss"));
                }
                // The third icon is hidden when an item has fewer than three images, so a recycled
                // row that showed three images does not keep its third icon when rebound with two.
                if (!TextUtils.isEmpty(dataBean.getImgs())) {
                    // String.split drops trailing empty strings, so "a.jpg,b.jpg," gives two URLs
                    // and takes the hide branch for the third icon.
                    String[] imgs = dataBean.getImgs().split(",");
                    if (imgs.length > 2) {
                        vh_three.icon_three.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> stringRequestBuilder = Glide.with(mContext)
                                .load(imgs[2]);
                        stringRequestBuilder.placeholder(R.drawable.no_banner);
                        stringRequestBuilder.error(R.drawable.no_banner);
                        stringRequestBuilder.centerCrop();
                        stringRequestBuilder.into(vh_three.icon_three);
                    } else {
                        // Clearing cancels any load still pending on this recycled ImageView, so a
                        // late image from an earlier row cannot show up after the icon is hidden.
                        Glide.with(mContext).clear(vh_three.icon_three);
                        vh_three.icon_three.setVisibility(View.GONE);
                    }
                    // Only the third icon has a hide branch. The first two are shown whenever
                    // their URL exists, which holds for every item sent here, because this type
                    // needs at least two pieces from the same split.
                    if (imgs.length > 1) {
                        vh_three.icon_two.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> stringRequestBuilder = Glide.with(mContext)
                                .load(imgs[1]);
                        stringRequestBuilder.placeholder(R.drawable.no_banner);
                        stringRequestBuilder.error(R.drawable.no_banner);
                        stringRequestBuilder.centerCrop();
                        stringRequestBuilder.into(vh_three.icon_two);
                    }
                    if (imgs.length > 0) {
                        vh_three.icon_one.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> stringRequestBuilder = Glide.with(mContext)
                                .load(imgs[0]);
                        stringRequestBuilder.placeholder(R.drawable.no_banner);
                        stringRequestBuilder.error(R.drawable.no_banner);
                        stringRequestBuilder.centerCrop();
                        stringRequestBuilder.into(vh_three.icon_one);
                    }
                }
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 显示类型
     *
     * @param position
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        // Classifies by the number of split pieces. Null or empty imgs gives SPAN_SIZE_NONE (0).
        // "a,b,c" splits into 3 and "a,b" into 2, and both give SPAN_SIZE_THREE (2). "a" gives
        // SPAN_SIZE_ONE (1). A string of only commas, such as ",", splits into zero pieces and
        // falls through to the base class type.
        if (mList != null && mList.size() > 0) {
            if (TextUtils.isEmpty(mList.get(position).getImgs()))
                return SPAN_SIZE_NONE;
            String[] imgs = mList.get(position).getImgs().split(",");
            if (imgs.length > 2)
                return SPAN_SIZE_THREE;
            if (imgs.length > 1)
                return SPAN_SIZE_THREE;
            if (imgs.length > 0)
                return SPAN_SIZE_ONE;
            return super.getItemViewType(position);
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three distinct codes above, since ListView keeps one recycle pool per
        // type.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView of the same view type, so an existing view's tag
        // is taken to hold the matching holder. A new view gets its holder built once and stored
        // in the tag, which avoids repeated findViewById calls on rebinding.
        if (getItemViewType(position) == SPAN_SIZE_NONE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item_one_layout, parent, false);
                convertView.setTag(new ViewHolderNone(convertView));
            }
            initData((ViewHolderNone) convertView.getTag(), mList.get(position), position);
        } else if (getItemViewType(position) == SPAN_SIZE_ONE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item_two_layout, parent, false);
                convertView.setTag(new ViewHolderOne(convertView));
            }
            initData((ViewHolderOne) convertView.getTag(), mList.get(position), position);
        } else if (getItemViewType(position) == SPAN_SIZE_THREE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item_three_layout, parent, false);
                convertView.setTag(new ViewHolderThree(convertView));
            }
            initData((ViewHolderThree) convertView.getTag(), mList.get(position), position);
        }
        return convertView;
    }

    /**
     * Holder for rows with no image, bound in the SPAN_SIZE_NONE case.
     */
    class ViewHolderNone extends BaseViewHolder {
        ImageView mImgHotCollectionNum;
        TextView mTvHotCollectionNum, mTvHotMessagesNum, tvTitle, tvDate;

        public ViewHolderNone(View view) {
            super();
            mTvHotCollectionNum = (TextView) view.findViewById(R.id.tv_hot_collection_num);
            mImgHotCollectionNum = (ImageView) view.findViewById(R.id.img_hot_collection_num);
            mTvHotMessagesNum = (TextView) view.findViewById(R.id.tv_hot_messages_num);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDate = (TextView) view.findViewById(R.id.tv_data);
        }
    }

    /**
     * Holder for the multi-image layout; icon_three is the icon initData hides when there are
     * fewer than three URLs.
     */
    class ViewHolderThree extends BaseViewHolder {
        public TextView mTvHotMessagesNum, mTvHotCollectionNum, tvTitle, tvDate;
        public ImageView icon_one, icon_two, icon_three;

        public ViewHolderThree(View view) {
            super();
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
     * Holder for the single-image layout; icon receives the whole imgs string as one URL.
     */
    class ViewHolderOne extends BaseViewHolder {
        public TextView title, tv_hot_messages_num, tv_hot_collection_num, tv_date;
        public ImageView icon;

        public ViewHolderOne(View view) {
            super();
            icon = (ImageView) view.findViewById(R.id.img_question_head);
            title = (TextView) view.findViewById(R.id.tv_hot_question_title);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_hot_messages_num = (TextView) view.findViewById(R.id.tv_hot_messages_num);
            tv_hot_collection_num = (TextView) view.findViewById(R.id.tv_hot_collection_num);
        }
    }

    /**
     * 体现不同模板的一个基类
     *
     * @see ViewHolderNone
     */
    class BaseViewHolder {
    }
}
