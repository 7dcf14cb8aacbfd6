/*
 * Shows a vertical list in a fragment whose two creation values travel through its arguments
 * Bundle. newInstance stores them, and onCreate reads them back into mParam1 and mParam2.
 * onCreateView then inflates the layout and hands it to initView. initView builds the RecyclerView
 * with a divider, an adapter built from mParam1 and an observer given the empty-text view, then
 * fills the list with ten placeholder objects.
 */
package com.selmeto.app.ui.mine.collectfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.CollectAdapter;
import com.selmeto.app.util.SwanAdapterDataObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CollectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CollectFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static final int CLASS_KEY = 0; // 课程
    public static final int QUESTION_KEY = 1; // 问题

    private int mParam1;
    private String mParam2;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mLayoutRefresh;
    private View view;
    private TextView mTvEmpty;
    /**
     * Backing list handed to the adapter; initView appends ten placeholders to it each time it
     * runs.
     */
    private List<Object> mList = new ArrayList<>();

    public CollectFragment() {
        // Required empty public constructor
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLayoutRefresh = view.findViewById(R.id.layout_refresh);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter receives mParam1, so onCreate must already have read the arguments; without
        // arguments mParam1 keeps its default of 0.
        CollectAdapter adapter = new CollectAdapter(getActivity(), mParam1);
        adapter.registerAdapterDataObserver(new SwanAdapterDataObserver(mTvEmpty, mRecyclerView));
        mRecyclerView.setAdapter(adapter);
        // Ten plain Object instances stand in as rows and reach the adapter as one list through
        // setObjects.
        for (int i = 0; i < 10; i++) {
            mList.add(new Object());
        }
        adapter.setObjects(mList);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CollectFragment.
     */
    public static CollectFragment newInstance(int param1, String param2) {
        CollectFragment fragment = new CollectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments are set on the new instance before it is returned, so both values are
        // available from onCreate onward.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a Bundle without it passes 0 to the
            // adapter.
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        // initView must run on the freshly inflated view before it is returned, because it looks
        // up every child view by id inside that view.
        initView(view);
        return view;
    }
}
