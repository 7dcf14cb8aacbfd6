/*
 * Binds a home section that holds a nested list of hot questions and answers. Tapping the more
 * link casts the context to HomeActivity and calls changeShowFragment. setData inflates a fresh
 * child with its own vertical RecyclerView and UserHotQuestionAnswerAdapter, copies the bean's
 * items into it and swaps it into layout_content. mChild keeps the current child so that the next
 * bind removes it instead of stacking another.
 */
package com.selmeto.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.HomeBean;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.homeview.HomeActivity;
import com.selmeto.app.ui.questionanswer.adapter.HotQuestionAnswerAdapter;
import com.selmeto.app.ui.questionanswer.adapter.UserHotQuestionAnswerAdapter;

import java.util.ArrayList;
import java.util.List;

//标识
public class HomeFlagViewHolder extends RecyclerView.ViewHolder{
    private Context context;
    private int type;
    LinearLayout mLayoutContent;
    private UserHotQuestionAnswerAdapter userHotQuestionAnswerAdapter;
    private RecyclerView recyclerview_look_question_answer;
    private HotQuestionAnswerAdapter hotQuestionAnswerAdapter;
    private TextView mTvMore;
    private View mChild;

    public HomeFlagViewHolder(View view, final Context context, int type) {
        super(view);
        this.type=type;
        this.context = context;
        mTvMore=view.findViewById(R.id.tv_more);
        mLayoutContent=view.findViewById(R.id.layout_content);
        // The cast needs the constructor's context to be a HomeActivity. Any other Context throws
        // ClassCastException when the link is tapped.
        mTvMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ((HomeActivity)context).changeShowFragment();
            }
        });
    }

    public void setFlag(int type) {
    }

    //热门答疑
    public void setData(HomeBean.UserHotQuestionBean dataBean) {
        // Each call inflates a new child and replaces the one added by the previous bind.
        if(dataBean.getData().size()>=0) {
            if (mChild != null)
                mLayoutContent.removeView(mChild);
            mChild = getChild(dataBean);
            mLayoutContent.addView(mChild);
        }
    }

    private View getChild(HomeBean.UserHotQuestionBean dataBean) {
        // With a null parent the root's XML layout parameters are dropped, and addView later gives
        // it the container's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_question_answer_item, null);
        recyclerview_look_question_answer = view.findViewById(R.id.recyclerview_look_question_answer);
        recyclerview_look_question_answer.setLayoutManager(new LinearLayoutManager(context));
        userHotQuestionAnswerAdapter=new UserHotQuestionAnswerAdapter(context);
        recyclerview_look_question_answer.setAdapter(userHotQuestionAnswerAdapter);
        // The items are copied into a new List of Object, so the adapter gets a new list rather
        // than the bean's own.
        List<Object> data=new ArrayList<Object>();
        data.clear();
        data.addAll(dataBean.getData());
        userHotQuestionAnswerAdapter.setData(data);

        // Both callbacks are empty, so tapping or long-pressing an item does nothing here.
        userHotQuestionAnswerAdapter.setOnItemClickListener(new UserHotQuestionAnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });
        return view;
    }
}
