/*
 * Looks up the more link, the content layout and the title in an inflated section header. It then
 * sets the title from the user_type string stored through SPUtils: "1" gives the purchased online
 * courses title and "2" the courses-I-lecture title. Any other value leaves the layout's text.
 */
package com.selmeto.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.HomeBean;
import com.selmeto.app.util.SPUtils;

/*
 * 在线课程  头布局
 * */
public class ClassOnLineViewHolder{
    LinearLayout mLayoutContent;//内容
    private final TextView mTvTitle;//标题
    TextView mTvMore;
    private final int pageNum=2;//微课exe页
    private Context context;

    private HomeBean.OnLineBean mdata;

    public ClassOnLineViewHolder(View view, Context context) {
        this.context=context;
        mTvMore=view.findViewById(R.id.tv_more);
        mLayoutContent=view.findViewById(R.id.layout_content);
        mTvTitle=view.findViewById(R.id.tv_type_title);
        String type= SPUtils.getInstance(context).getString("user_type");
           if(type.equals("1")){//1学员,2老师
               mTvTitle.setText("已购在线课程");
           }else if(type.equals("2")){
               mTvTitle.setText("我主讲的课程");
           }
    }
}
