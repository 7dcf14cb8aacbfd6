/*
 * Shows system notices in a vertical RecyclerView using SysMsgAdapter set to message type 0.
 * newInstance puts the given string into the arguments under ARGUMENT. onCreateView inflates the
 * layout and runs initView, which wires the adapter, the divider and the empty-state observer. It
 * then loads twenty placeholder MsgBean items into mList.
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

/**
 * 系统通知
 */
public class SysMsgFragment extends Fragment {
    public static final String ARGUMENT = "argument";
    private View view;
    private RecyclerView mRvMsg;
    private SmartRefreshLayout mLayoutRefresh;
    private TextView mTvEmpty;
    private List<MsgBean> mList = new ArrayList<>();

    public static SysMsgFragment newInstance(String url){
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, url);
        SysMsgFragment sysMsgFragment = new SysMsgFragment();
        sysMsgFragment.setArguments(bundle);
        return sysMsgFragment;
    }

    public void initView(View view) {
        mRvMsg = view.findViewById(R.id.rv_msg);
        mLayoutRefresh = view.findViewById(R.id.layout_refresh);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        // mList is passed in empty; the placeholders are added to this same list further down.
        SysMsgAdapter sysMsgAdapter = new SysMsgAdapter(mList,getActivity());
        sysMsgAdapter.setMessageType(0); // 1任务化 0系统通知
        mRvMsg.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mRvMsg.setAdapter(sysMsgAdapter);
        mRvMsg.addItemDecoration(new SwanDividerItemDecoration(10,10,5,5));
        // Registering here, before the items are added and notifyDataSetChanged is sent, lets the
        // observer receive that change notification.
        mRvMsg.getAdapter().registerAdapterDataObserver(new SwanAdapterDataObserver(mTvEmpty,mRvMsg));
        for (int i = 0; i <20 ; i++) {
            mList.add(new MsgBean());
        }
        // The list changed after the adapter was created, so notifyDataSetChanged is what makes
        // the RecyclerView rebind and show the twenty rows.
        mRvMsg.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_message, null, false);
        initView(view);
        return view;
    }
}
