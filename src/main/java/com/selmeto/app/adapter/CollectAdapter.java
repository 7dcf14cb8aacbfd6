/*
 * Shows collected items in a RecyclerView. The constructor's type fixes one row kind for the whole
 * adapter: CLASS_TYPE builds rows from the class layout and QUESTION_KEY from the question layout.
 * setObjects replaces the List<Object> data and refreshes every row. Only class rows are bound.
 * Each bound row gets the adapter as its click listener and its position as its tag, so onClick
 * can look up the object at that position and pass the view, position and object to the registered
 * OnItemClickListener.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmeto.app.R;
import com.selmeto.app.adapter.viewholder.ClassViewHolder;
import com.selmeto.app.adapter.viewholder.QuestionViewHolder;
import com.selmeto.app.bean.MicroLessonsListBean;
import com.selmeto.app.util.OnItemClickListener;

import java.util.List;

/**
 * 收藏
 */
public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    public static final int CLASS_TYPE = 0;
    public static final int QUESTION_KEY = 1;

    /**
     * Every position reports this value as its view type, so one adapter never mixes class rows
     * and question rows.
     */
    private int type;

    /**
     * Stays null until setObjects is called; getItemCount treats null as an empty list.
     */
    public List<Object> mObjects;
    private final LayoutInflater mLayoutInflater;

    private OnItemClickListener mOnItemClickListener;

    public CollectAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    public int getItemViewType(int position) {
        if (type == CLASS_TYPE) {
            return CLASS_TYPE;
        } else if (type == QUESTION_KEY) {
            return QUESTION_KEY;
        } else {
            // Any other type falls back to RecyclerView's default view type of 0, which equals
            // CLASS_TYPE, so such an adapter still builds and binds class rows.
            return super.getItemViewType(position);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == CLASS_TYPE) {
            ClassViewHolder classViewHolder = (ClassViewHolder) holder;
            // In class mode every element must be a MicroLessonsListBean.DataBean, or this cast
            // throws ClassCastException.
            MicroLessonsListBean.DataBean listBean = (MicroLessonsListBean.DataBean) mObjects.get(position);
            classViewHolder.setData(mContext, listBean);
            classViewHolder.itemView.setOnClickListener(this);
            // The tag holds the position at bind time; onClick uses it to find the clicked object.
            classViewHolder.itemView.setTag(position);
        }
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Unboxes the Integer tag that onBindViewHolder stored.
            int tag = (int) view.getTag();
            Object object = mObjects.get(tag);
            mOnItemClickListener.itemClickListener(view, tag, object);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CLASS_TYPE) {
            View inflate = mLayoutInflater.inflate(R.layout.item_collect_class, parent, false);
            return new ClassViewHolder(inflate);
        } else if (viewType == QUESTION_KEY) {
            View inflate = mLayoutInflater.inflate(R.layout.item_collect_question, parent, false);
            return new QuestionViewHolder(inflate);
        } else {
            return null;
        }

    }

    public void setObjects(List<Object> objects) {
        this.mObjects = objects;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
