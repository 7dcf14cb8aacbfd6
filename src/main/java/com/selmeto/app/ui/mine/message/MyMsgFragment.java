/*
 * Shows a message list in a RecyclerView using SysMsgAdapter set to message type 1, with padded
 * dividers and an observer given the empty-text view. newInstance stores the given string in the
 * arguments under ARGUMENT. onCreateView inflates the layout and calls initView. mList is passed
 * to the adapter empty and nothing here adds to it, so the list starts with no rows.
 */
package com.selmeto.app.ui.mine.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.SysMsgAdapter;
import com.selmeto.app.bean.MsgBean;
import com.selmeto.app.util.SwanAdapterDataObserver;
import com.selmeto.app.util.SwanDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyMsgFragment extends Fragment {
    public static final String ARGUMENT = "argument";
    private View view;
    private RecyclerView mRvMsg;
    private SmartRefreshLayout mLayoutRefresh;
    private TextView mTvEmpty;
    private List<MsgBean> mList = new ArrayList<>();

    /**
     * 我的消息
     */
    public static MyMsgFragment newInstance(String url){
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, url);
        MyMsgFragment fragment = new MyMsgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initView(View view) {
        mRvMsg = view.findViewById(R.id.rv_msg);
        mLayoutRefresh = view.findViewById(R.id.layout_refresh);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        // The adapter is built over mList, which is still empty at this point.
        SysMsgAdapter msgAdapter = new SysMsgAdapter(mList,getActivity());
        msgAdapter.setMessageType(1); // 1任务化 0系统通知
        mRvMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvMsg.setAdapter(msgAdapter);
        mRvMsg.addItemDecoration(new SwanDividerItemDecoration(10,10,5,5));
        // The observer is registered through getAdapter only after setAdapter, because
        // RecyclerView.getAdapter returns null until an adapter is attached.
        mRvMsg.getAdapter().registerAdapterDataObserver(new SwanAdapterDataObserver(mTvEmpty,mRvMsg));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_message, null, false);
        initView(view);
        return view;
    }
}
