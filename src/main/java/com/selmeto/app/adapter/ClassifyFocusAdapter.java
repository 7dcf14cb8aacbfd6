/*
 * Shows focus items as tags in a flow layout, each labelled with its follow name. A single edit
 * flag, set through setEdit, controls two things: whether each tag shows its close icon, and
 * whether tapping a tag sends that item's follow id to the hosting
 * SeclectQuestionClassifyActivity's editClassify.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.view.View;

import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter;
import com.selmeto.app.R;
import com.selmeto.app.bean.ClassifyEditBean;
import com.selmeto.app.ui.microlesson.activity.SeclectQuestionClassifyActivity;

import java.util.List;

public class ClassifyFocusAdapter extends FlowLayoutAdapter<ClassifyEditBean.DataBean.FocusBean> {

    /**
     * Edit mode is read at bind time and again on each click. setEdit only assigns this flag, so
     * tags that are already bound keep their icon visibility until they are bound again.
     */
    private boolean isChecked;

    private Context mContext;

    /**
     * context must be a SeclectQuestionClassifyActivity, because onItemClick casts it to that
     * type.
     */
    public ClassifyFocusAdapter(List<ClassifyEditBean.DataBean.FocusBean> list, Context context) {
        super(list);
        this.mContext = context;
    }

    public void setEdit(boolean edit) {
        isChecked = edit;
    }

    @Override
    public void bindDataToView(ViewHolder viewHolder, int i, ClassifyEditBean.DataBean.FocusBean focusBean) {
        viewHolder.setText(R.id.tv_title, focusBean.getFollow_name());

        if (isChecked) {
            viewHolder.getView(R.id.img_close).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.img_close).setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(int i, ClassifyEditBean.DataBean.FocusBean focusBean) {
        // Outside edit mode a tap does nothing.
        if (isChecked) {
            ((SeclectQuestionClassifyActivity) mContext).editClassify(focusBean.getFollow_id());
        }
    }

    @Override
    public int getItemLayoutID(int i, ClassifyEditBean.DataBean.FocusBean focusBean) {
        return R.layout.item_classify_foucs;
    }
}
