/*
 * Shows one page of the user's favourites, chosen by the int argument read in onCreate. Only
 * CLASS_KEY (0) sends a request; other values leave the list empty. onCreateView builds the views,
 * wires the refresh listeners, then asks for page index with page size number, using the stored
 * uid and token. A refresh sets index to 1 and clears mList, and a pull-up raises index. onNext
 * parses the reply as MicroLessonsListBean, appends the items and hands the whole list to the
 * adapter. Tapping a course item opens MicroLessonInfoAndBuyActivity with its course_id.
 */
package com.selmeto.app.ui.mine.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.adapter.CollectAdapter;
import com.selmeto.app.base.BaseFragment;
import com.selmeto.app.bean.MicroLessonsListBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.OnItemClickListener;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.SwanAdapterDataObserver;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link CollectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CollectFragment extends BaseFragment implements BaseObserver.LoadState<String>, OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Compared with CLASS_KEY and QUESTION_KEY. With no arguments it stays 0, so the fragment
     * behaves as CLASS_KEY.
     */
    private int mParam1;
    private String mParam2;
    private View view;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mLayoutRefresh;
    private CollectAdapter mAdapter;
    /**
     * Holds every page loaded since the last refresh, and the whole list is passed to the adapter
     * after each reply.
     */
    private List<Object> mList = new ArrayList<>();
    /**
     * index is the 1-based page number and number is the page size. Both are sent as strings.
     */
    private int index = 1, number = 20;
    private TextView mTvEmpty;
    public static final int CLASS_KEY = 0;
    public static final int QUESTION_KEY = 1;

    public CollectFragment() {
        // Required empty public constructor
    }

    /**
     * The parameters shadow the fields of the same name; callers pass the field values already
     * turned into strings. The uid and token are read again on each call.
     */
    private Observable<String> getObservable(String index, String number) {
        SPUtils spUtils = SPUtils.getInstance(getActivity());
        String uid = spUtils.getString("u_id");
        String token = spUtils.getString("token");
        return RetrofitUtil.getInstance(getActivity()).getRetrofit().getCollectList(uid, index, number, token);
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
        args.putInt("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Only CLASS_KEY sends a request; for any other mode this method does nothing.
        if (mParam1 == CLASS_KEY) {
            RetrofitUtil.doHttpRequest(getObservable(String.valueOf(index),String.valueOf(number)), new BaseObserver(this, getActivity()));
        }
    }

    @Override
    public void initEvent() {
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clearing before the request means the reply in onNext becomes the whole list
                // once it is appended.
                index = 1;
                mList.clear();
                initData();
            }
        });
        mLayoutRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request. An error or an empty reply moves it
                // back, so the next pull-up asks for the same page again.
                index++;
                initData();
            }
        });
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLayoutRefresh = view.findViewById(R.id.layout_refresh);
        mLayoutRefresh.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        mLayoutRefresh.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The mode is passed to the adapter along with the context.
        mAdapter = new CollectAdapter(getActivity(), mParam1);
        mAdapter.setOnItemClickListener(this);
        mAdapter.registerAdapterDataObserver(new SwanAdapterDataObserver(mTvEmpty, mRecyclerView));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void itemClickListener(View view, int position, Object object) {
        // A tap that checkDobuleClick reports for this view id is dropped.
        if (checkDobuleClick(view.getId())) {
            return;
        } else {
            Logger.t("DoubleClick").d("不是双击操作");
            // Only course items start navigation; items of any other type are ignored.
            if (object instanceof MicroLessonsListBean.DataBean) {
                MicroLessonsListBean.DataBean bean = (MicroLessonsListBean.DataBean) object;
                Intent intent = new Intent(getActivity(), MicroLessonInfoAndBuyActivity.class);
                intent.putExtra("course_id", bean.getCourse_id());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: 0 and null.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        // Views must exist before initEvent sets listeners on mLayoutRefresh, and both must be
        // ready before initData's reply reaches onNext.
        initView(view);
        initEvent();
        initData();
        return view;
    }

    @Override
    public void onNext(String s) {
        if (DataUtils.disposeErrorCode(getActivity(), s)) {
            List<MicroLessonsListBean.DataBean> beans = GsonUtil.getInstance().parseJson(s, MicroLessonsListBean.class).getData();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            // An empty page moves index back so a later pull-up retries it. For example, an empty
            // page 3 sets index to 2, and the next load asks for 3 again. At index 1 it stays 1.
            if (beans.isEmpty()) {
               if (index <= 1) {
                   index = 1;
               } else {
                   index--;
               }
            }
            // Results are always appended; only the refresh listener clears the list. A failed
            // request finishes the header and footer in error.
            mList.addAll(beans);
            mAdapter.setObjects(mList);
        } else {
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
        }
    }

    @Override
    public void error(Throwable throwable) {
        // Both animations are stopped because this callback does not know whether a refresh or a
        // load was running.
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
        // The index is rolled back only above 1, so it never drops below the first page.
        if (index > 1) {
            index--;
        }
    }
}
