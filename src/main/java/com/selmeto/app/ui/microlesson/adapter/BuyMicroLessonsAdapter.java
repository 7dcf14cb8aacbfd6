/*
 * RecyclerView adapter for a list of courses offered for purchase, where each row shows a cover
 * image, title, lecturer, price and a buy button. The price strings "0.00" and "0" are shown as
 * free. The buy button reads 查看 when the course is owned, through the is_oa flag or is_buy;
 * otherwise its click opens the online purchase screen after checking the live state and status.
 * Tapping the row's info area opens the course detail screen, and an optional OnItemClickListener
 * receives taps on the whole row.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.BuySimilarClassBean;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.ui.microlesson.activity.OnLineBuyMicroLessonActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyMicroLessonsAdapter extends RecyclerView.Adapter<BuyMicroLessonsAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }

    /**
     * Never null: the list starts empty, and setData replaces it only with a non-null list.
     */
    private List<BuySimilarClassBean.DataBean> mDatas = new ArrayList<>();

    /**
     * Null or empty input appends nothing, but the list is still refreshed.
     */
    public void addData(List<BuySimilarClassBean.DataBean> datas) {
        if (mDatas != null && datas != null && !datas.isEmpty()) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns null instead of an empty list, so callers must check before indexing.
     */
    public List<BuySimilarClassBean.DataBean> getmDatas() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas;
        }
        return null;
    }

    /**
     * Stores the caller's list by reference rather than copying it; null clears the current list
     * instead.
     */
    public void setData(List<BuySimilarClassBean.DataBean> datas) {
        if (datas != null) {
            mDatas = datas;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private Context mContext;

    public BuyMicroLessonsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position is captured at bind time and used by the click handlers below, so they act
        // on the item this row showed when it was bound.
        final int index = holder.getAdapterPosition();
        if (mDatas.get(index) != null) {
            if (mDatas.get(index).getCover() != null) {
                DataUtils.loadImage(mContext, mDatas.get(index).getImg_list(), holder.icon);
            }
            if (mDatas.get(index).getTitle() != null) {
                holder.title.setText(mDatas.get(index).getTitle());
            }
            if (mDatas.get(index).getLecturer_name() != null) {
                holder.author.setText(mDatas.get(index).getLecturer_name());
            }
            if (mDatas.get(index).getNow_price() != null) {
                // Only these two exact strings count as free; for example, "0.0" is displayed as
                // it is.
                if (mDatas.get(index).getNow_price().equals("0.00") ||
                        mDatas.get(index).getNow_price().equals("0")) {
                    holder.price.setText("免费");
                } else {
                    holder.price.setText(mDatas.get(index).getNow_price());
                }
            }
            //判断该用户是否已购
            if (mDatas.get(index).getIs_oa() != null) {
                // Clears any listener a recycled row kept from a previous item, so the button of
                // an owned course does nothing when tapped.
                holder.tv_buy.setOnClickListener(null);
                // is_oa "1" is checked first and takes precedence over is_buy.
                if (mDatas.get(index).getIs_oa().equals("1")) {//1已购 需要审核
                    holder.tv_buy.setVisibility(View.VISIBLE);
                    holder.tv_buy.setText("查看");
                } else {
                    if (mDatas.get(index).getIs_buy().equals("1")) {//直接购
                        holder.tv_buy.setVisibility(View.VISIBLE);
                        holder.tv_buy.setText("查看");
                    } else {//未购买
                        holder.tv_buy.setVisibility(View.VISIBLE);
                        holder.tv_buy.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                if (mDatas.get(index) != null) {
                                    // Values are re-read at tap time: is_live 0 goes straight to
                                    // purchase, is_live 1 goes there only while status is not "2",
                                    // and any other value does nothing.
                                    if (mDatas.get(index).getIs_live() == 0) {
                                        Intent intent = new Intent(mContext, OnLineBuyMicroLessonActivity.class);
                                        intent.putExtra("course_id", mDatas.get(index).getCourse_id());
                                        mContext.startActivity(intent);
                                    } else if (mDatas.get(index).getIs_live() == 1) {
                                        if (!mDatas.get(index).getStatus().equals("2")) {//还在直播中 可以跳到支付页面
                                            Intent intent = new Intent(mContext, OnLineBuyMicroLessonActivity.class);
                                            intent.putExtra("course_id", mDatas.get(index).getCourse_id());
                                            mContext.startActivity(intent);
                                        } else {
                                            // Status "2" is treated as a finished live course, so
                                            // purchase is refused with a toast.
                                            ToastUtils.getInstance(mContext).showToast("课程已结束，暂不支持购买！");
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
        //微课详情和购买界面
        holder.linearLayout_to_Microinfo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the detail screen with the course_id of the item bound at index.
                Intent intent = new Intent(mContext, MicroLessonInfoAndBuyActivity.class);
                intent.putExtra("course_id", mDatas.get(index).getCourse_id());
                mContext.startActivity(intent);
            }
        });
        // The listener must be set before binding, because rows bound earlier get no row-level
        // click handlers.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still follow it.
                    return false;
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_buy_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title, tv_buy, author, price;
        public LinearLayout linearLayout_to_Microinfo;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_buy_similar_class);
            title = (TextView) itemView.findViewById(R.id.tv_title_buy_similar_class);
            author = (TextView) itemView.findViewById(R.id.tv_author_buy_similar_class);
            price = (TextView) itemView.findViewById(R.id.tv_price_buy_similar_class);
            tv_buy = (TextView) itemView.findViewById(R.id.tv_buy);
            linearLayout_to_Microinfo = (LinearLayout) itemView.findViewById(R.id.linearLayout_to_Microinfo);
        }
    }
}
