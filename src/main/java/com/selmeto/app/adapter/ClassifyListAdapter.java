/*
 * Shows the available classify entries as flow-layout tags, each labelled with its follow name.
 * Every tap, with no edit-mode check, sends the entry's follow id to the hosting
 * SeclectQuestionClassifyActivity's editClassify. It uses the same item_classify_foucs layout as
 * the focus adapter.
 */
package com.selmeto.app.adapter;

import android.content.Context;

import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter;
import com.selmeto.app.R;
import com.selmeto.app.bean.ClassifyEditBean;
import com.selmeto.app.ui.microlesson.activity.SeclectQuestionClassifyActivity;

import java.util.List;

public class ClassifyListAdapter extends FlowLayoutAdapter<ClassifyEditBean.DataBean.ListBean> {

    private Context mContext;

    /**
     * context must be the SeclectQuestionClassifyActivity, or the cast in onItemClick throws
     * ClassCastException.
     */
    public ClassifyListAdapter(List<ClassifyEditBean.DataBean.ListBean> list, Context context) {
        super(list);
        this.mContext = context;
    }

    @Override
    public void bindDataToView(ViewHolder viewHolder, int i, ClassifyEditBean.DataBean.ListBean listBean) {
        viewHolder.setText(R.id.tv_title, listBean.getFollow_name());
    }

    @Override
    public void onItemClick(int i, ClassifyEditBean.DataBean.ListBean listBean) {
        ((SeclectQuestionClassifyActivity) mContext).editClassify(listBean.getFollow_id());
    }

    @Override
    public int getItemLayoutID(int i, ClassifyEditBean.DataBean.ListBean listBean) {
        return R.layout.item_classify_foucs;
    }
}
