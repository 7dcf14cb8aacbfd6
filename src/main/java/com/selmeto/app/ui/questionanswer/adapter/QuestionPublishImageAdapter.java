/*
 * Shows a list of image sources plus one add tile after them, until the count reaches maxImages.
 * getView fills image rows through initData and draws the add tile itself, tagging each clickable
 * view with its position. onClick reads that tag and passes the view, the position and the source
 * (null for the add tile) to the one registered listener. The photo and delete icons of a row both
 * report through that listener, so callers tell them apart by the view.
 */
package com.selmeto.app.ui.questionanswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.selmeto.app.R;

import java.util.List;

public class QuestionPublishImageAdapter extends BaseAdapter implements View.OnClickListener {

    private List<String> mList;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Zero until setMaxImages is called, and with zero getCount never adds the add tile for a
     * non-null list, since size >= 0 always holds.
     */
    private int maxImages;

    public QuestionPublishImageAdapter(List<String> list, Context context) {
        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (mList == null){
            return 1;
        }
        // Example: with maxImages 9, three sources give 4 rows, the last being the add tile, and
        // nine sources give 9 rows with no add tile.
        return mList.size() >= maxImages ? mList.size() : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if(mList != null && mList.size() > 0)
        return mList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row is inflated on every call and convertView is not reused, so each row gets a
        // fresh holder, tags and listeners.
        view = mLayoutInflater.inflate(R.layout.item_question_publish_image, parent, false);
        holder = new ViewHolder(view);
        // Positions past the end of the list, or any position when the list is null, become the
        // add tile.
        if (mList != null && position < mList.size()) {
                initData(mList.get(position), position, holder);
        } else {
            holder.mImgView.setTag(null);
            RequestBuilder<Drawable> request = Glide.with(mContext).load(R.drawable.photo);
            request.centerCrop();
            request.into(holder.mImgView);
            holder.mImgView.setOnClickListener(this);
            // onClick reads this tag back; for the add tile it is at least mList.size(), or 0 with
            // a null list, and onClick then passes a null item.
            holder.mImgView.setTag(position);
            holder.mImgDelete.setVisibility(View.GONE);
        }
        return view;
    }

    private void initData(String item, int position, ViewHolder holder) {
        holder.mImgDelete.setTag(position);
        holder.mImgDelete.setOnClickListener(this);
        holder.mImgView.setTag(null);
        Glide.with(mContext).load(item).into(holder.mImgView);
        holder.mImgView.setOnClickListener(this);
        holder.mImgView.setTag(position);
        holder.mImgDelete.setVisibility(View.VISIBLE);

    }

    public interface OnItemClickListener {
        void itemClickListener(View v, int pos, Object bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null) {
            int pos = (int) v.getTag();
            if(mList == null || pos >= mList.size()) {
                mOnItemClickListener.itemClickListener(v, pos, null);
            } else {
                mOnItemClickListener.itemClickListener(v, pos, mList.get(pos));
            }

        }
    }

    static class ViewHolder {
        View view;
        ImageView mImgView;
        ImageView mImgDelete;

        ViewHolder(View view) {
            this.view = view;
            mImgView = (ImageView) view.findViewById(R.id.img_view);
            mImgDelete = (ImageView) view.findViewById(R.id.img_delete);
        }

    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }
}
