/*
 * Shows the user's profile page: name, phone, avatar, points, coin balance and a row of level
 * icons, plus entries that open the other account screens. onCreateView gets SPUtils and registers
 * with EventBus. initView then shows either the logged-in layout or the login prompt, based on the
 * stored "login" flag. When logged in, initData requests the user info for the stored "u_id". The
 * reply arrives in onNext, which parses it into mUserBean and fills the views, and onClick reads
 * mUserBean for the screens that need profile data. An OnInfoChangeEvent can trigger a fresh
 * request or update only the shown phone number.
 */
package com.selmeto.app.ui.homeview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseFragment;
import com.selmeto.app.bean.UserBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.swanservice.MicroService;
import com.selmeto.app.ui.components.OnInfoChangeEvent;
import com.selmeto.app.ui.login.LoginActivity;
import com.selmeto.app.ui.mine.AboutUsActivity;
import com.selmeto.app.ui.mine.AttentionActivity;
import com.selmeto.app.ui.mine.ChangePassWordActivity;
import com.selmeto.app.ui.mine.CollectActivity;
import com.selmeto.app.ui.mine.FootPrintActivity;
import com.selmeto.app.ui.mine.MineActivity;
import com.selmeto.app.ui.mine.MineMicroActivity;
import com.selmeto.app.ui.mine.MyMgsListActivity;
import com.selmeto.app.ui.mine.PhoneChaneFirstStepActivity;
import com.selmeto.app.ui.mine.PhoneChangeSecondStepActivity;
import com.selmeto.app.ui.mine.PointActivity;
import com.selmeto.app.ui.mine.QuestionActivity;
import com.selmeto.app.util.ActivityManagerUtils;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DisplayUtils;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for every tappable view it wires up, and as the LoadState callback
 * through which the user-info JSON reaches onNext.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, BaseObserver.LoadState<String> {


    private ImageView mImgRight;
    private TextView mTvChangePhone;
    private TextView mTvChangePassword;
    private TextView mTvAboutMe;
    private TextView mTvExit;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvIntegral;
    private TextView mTvSwanMoney;
    private TextView mTvMicro;
    private TextView mTvQuestion;
    private TextView mTvCollect;
    private TextView mTvMessage;
    private TextView mTvFootprint;
    private TextView mTvAttention;
    private CircleImageView mImgHead;
    private LinearLayout mLayoutDetail;
    private LinearLayout mLayoutLogin;
    private TextView mTvLogin;
    private LinearLayout mLlSwanMoney;
    private LinearLayout mLlSwanPoint;
    private LinearLayout mLlStar;
    private TextView mTvLevel;
    private RelativeLayout me_relativeLayout;
    private View view;
    private SPUtils mSpUtils;
    /**
     * Holds the profile from the last accepted user-info reply; it stays null until then, so taps
     * that need profile data do nothing before it arrives.
     */
    private UserBean mUserBean;
    /**
     * Copied from the stored "login" flag once, in initView, and never refreshed afterwards; the
     * profile taps branch on it.
     */
    private boolean mIsLogin;
    private Intent intent;

    /**
     * Turns a level into icons by writing it in base 4: each level_4 icon is worth 16, each
     * level_3 is worth 4 and each level_2 is worth 1, and a level of 0 or below gives a single
     * level_1 icon. For level 21: 21 % 4 = 1, 21 / 4 = 5, 5 % 4 = 1 and 5 / 4 = 1, giving one
     * level_4, one level_3 and one level_2 (16 + 4 + 1). The level_4 count has no cap, so level 70
     * gives four level_4, one level_3 and two level_2.
     */
    private List<? extends View> getLevelViews(int level) {
        List<View> mViews = new ArrayList<>();
        if (level > 0) {
            int levelLessThan4 = level % 4;
            int levelGreaterThan4 = level / 4;
            int levelLessThan16 = levelGreaterThan4 % 4;
            int levelGreaterThan16 = levelGreaterThan4 / 4;
            // Icons are added largest value first, so the row reads from highest to lowest.
            for (int j = 0; j < levelGreaterThan16; j++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.level_4));
                mViews.add(imageView);
            }
            for (int j = 0; j < levelLessThan16; j++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.level_3));
                mViews.add(imageView);
            }
            for (int j = 0; j < levelLessThan4; j++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.level_2));
                mViews.add(imageView);
            }
        } else {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.level_1));
            mViews.add(imageView);
        }
        return mViews;
    }

    @Override
    public void initData() {
        // Requests the user info for the id saved under "u_id", passing this fragment as the
        // BaseObserver's LoadState; the JSON reply is then handled in onNext.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(getActivity()).getRetrofit().getUserInfo(
                mSpUtils.getString("u_id")), new BaseObserver(MineFragment.this, getActivity()));
    }

    @Override
    public void initEvent() {
        // The header layout, head image, arrow and name all lead to the same profile action in
        // onClick.
        me_relativeLayout.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
        mTvChangePassword.setOnClickListener(this);
        mTvChangePhone.setOnClickListener(this);
        mTvSwanMoney.setOnClickListener(this);
        mTvIntegral.setOnClickListener(this);

        mLlSwanPoint.setOnClickListener(this);
        mLlSwanMoney.setOnClickListener(this);
        mTvMessage.setOnClickListener(this);
        mTvFootprint.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mTvQuestion.setOnClickListener(this);
        mTvMicro.setOnClickListener(this);
        mTvAboutMe.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        me_relativeLayout = (RelativeLayout) rootView.findViewById(R.id.me_RelativeLayout);
        mImgHead = (CircleImageView) rootView.findViewById(R.id.img_head);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        mImgRight = (ImageView) rootView.findViewById(R.id.img_right);
        mTvIntegral = (TextView) rootView.findViewById(R.id.tv_point);
        mTvSwanMoney = (TextView) rootView.findViewById(R.id.tv_swan_money);
        mTvMicro = (TextView) rootView.findViewById(R.id.tv_micro);
        mTvQuestion = (TextView) rootView.findViewById(R.id.tv_question);
        mTvCollect = (TextView) rootView.findViewById(R.id.tv_collect);
        mTvMessage = (TextView) rootView.findViewById(R.id.tv_message);
        mTvFootprint = (TextView) rootView.findViewById(R.id.tv_footprint);
        mTvChangePhone = (TextView) rootView.findViewById(R.id.tv_change_phone);
        mTvChangePassword = (TextView) rootView.findViewById(R.id.tv_change_password);
        mTvAboutMe = (TextView) rootView.findViewById(R.id.tv_about_me);
        mTvExit = (TextView) rootView.findViewById(R.id.tv_exit);
        mTvAttention = (TextView) rootView.findViewById(R.id.tv_attention);
        mLayoutDetail = (LinearLayout) rootView.findViewById(R.id.layout_detail);
        mLayoutLogin = (LinearLayout) rootView.findViewById(R.id.layout_login);
        mTvLogin = (TextView) rootView.findViewById(R.id.tv_login);
        mLlSwanPoint = (LinearLayout) rootView.findViewById(R.id.ll_swan_point);
        mLlSwanMoney = (LinearLayout) rootView.findViewById(R.id.ll_swan_money);

        mLlStar = (LinearLayout) rootView.findViewById(R.id.ll_star);
        mTvLevel = (TextView) rootView.findViewById(R.id.tv_level);

        // Only a logged-in user triggers the network request; otherwise the login prompt shows and
        // mUserBean stays null.
        mIsLogin = mSpUtils.getBoolean("login");
        if (mIsLogin) {
            mLayoutDetail.setVisibility(View.VISIBLE);
            mLayoutLogin.setVisibility(View.GONE);
            initData();
        } else {
            mLayoutLogin.setVisibility(View.VISIBLE);
            mLayoutDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A tap that checkDobuleClick flags for this view id is dropped before any screen opens.
        if (checkDobuleClick(v.getId())) {
            return;
        }
        Logger.t("DoubleClick").d("不是双击操作");
        switch (v.getId()) {
            // The login text always opens the login screen, whatever mIsLogin holds.
            case R.id.tv_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.img_head:
            case R.id.me_RelativeLayout:
            case R.id.img_right:
            case R.id.tv_name:
                // If the user is logged in but the profile has not loaded yet, the tap does
                // nothing; otherwise the profile screen receives the whole UserBean as
                // "user_info".
                if (mIsLogin) {
                    if (mUserBean != null) {
                        Intent userIntent = new Intent(getActivity(), MineActivity.class).putExtra("user_info", mUserBean);
                        startActivity(userIntent);
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_attention://关注
                startActivity(new Intent(getActivity(), AttentionActivity.class));
                break;
            case R.id.tv_about_me:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.tv_exit://退出
                // Logging out stops MicroService, removes the JPush alias with sequence 0, saves
                // the login flag as false and closes the activities tracked by
                // ActivityManagerUtils, in that order, before opening the login screen.
                Intent intent = new Intent(getActivity(), MicroService.class);
                getActivity().stopService(intent);
                JPushInterface.deleteAlias(getActivity().getApplication(), 0);
                SPUtils.getInstance(getActivity()).saveBoolean("login", false);
                ActivityManagerUtils.exitAllActivity();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.tv_footprint:
                // This needs a loaded profile; without one the tap does nothing.
                if (mUserBean != null)
                    startActivity(new Intent(getActivity(), FootPrintActivity.class).putExtra("path", mUserBean.getData().getFootprint()));
                break;
            case R.id.tv_collect:
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;
            case R.id.tv_micro:
                startActivity(new Intent(getActivity(), MineMicroActivity.class));
                break;
            case R.id.tv_question:
                startActivity(new Intent(getActivity(), QuestionActivity.class));
                break;
            case R.id.tv_change_phone:

                // This branch reads the stored flag directly instead of mIsLogin, so a login made
                // after the view was built is seen here.
                if (SPUtils.getInstance(getActivity()).getBoolean("login")) {
                    // Is_phone "1" starts the change at the first step with the current number.
                    // Any other value goes straight to the second step. Without a loaded profile
                    // the tap does nothing.
                    if (mUserBean == null)
                        break;
                    if (mUserBean.getData().getIs_phone().equals("1")) {
                        Intent intent1 = new Intent(getActivity(), PhoneChaneFirstStepActivity.class);
                        if (mUserBean != null)
                            intent1.putExtra("userPhone", mUserBean.getData().getPhone());
                        startActivity(intent1);
                    } else {
                        startActivity(new Intent(getActivity(), PhoneChangeSecondStepActivity.class));
                    }
                } else {
                    ToastUtils.getInstance(getActivity()).showToast("请先登录！");
                }
                break;
            case R.id.tv_change_password:
                Intent intent2 = new Intent(getActivity(), ChangePassWordActivity.class);
                intent2.putExtra("change_password", "setting");
                startActivity(intent2);
                break;
            case R.id.tv_message:
                startActivity(new Intent(getActivity(), MyMgsListActivity.class));
                break;
            case R.id.tv_point:
            case R.id.ll_swan_point:
                startActivity(new Intent(getActivity(), PointActivity.class));
                break;
            default:
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must be set before initView, which reads the "login" flag through it and may call
        // initData, which reads "u_id" through it.
        mSpUtils = SPUtils.getInstance(getActivity());
        // The check keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(rootView);
        initEvent();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than when the view goes means events still arrive
        // between views, and the next onCreateView skips registration.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 接收 OnInfoChangeEvent
     */
    @Subscribe
    public void onInfoChangeEvent(OnInfoChangeEvent event) {
        Logger.d("OnInfoChangeEvent:===", event);
        // Type "infochage" fetches the whole profile again, while "phoneChange" only rewrites the
        // phone text, so mUserBean keeps the old number until the next fetch.
        switch (event.getType()) {
            case "infochage":
                initData();
                break;
            case "phoneChange":
                DataUtils.setData(event.getPhoneNumber(), mTvPhone, true);
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void error(Throwable e) {

    }

    @Override
    public void onNext(String json) {
        // Nothing changes unless DataUtils.disposeErrorCode accepts the reply.
        if (DataUtils.disposeErrorCode(getActivity(), json)) {
            mUserBean = GsonUtil.getInstance().parseJson(json, UserBean.class);
            // The avatar path is also saved under "u_avator" in SPUtils, so it outlives this
            // fragment.
            SPUtils.getInstance(getContext()).saveString("u_avator", mUserBean.getData().getUser_face());
            DataUtils.setData(mUserBean.getData().getNick_name(), mTvName, true);
            String user_face = mUserBean.getData().getUser_face();

            DataUtils.loadHeadImage(getActivity(), user_face, mImgHead);
            Logger.i("-getUser_face: %s", user_face);
            DataUtils.setData(mUserBean.getData().getPhone(), mTvPhone, true);

            DataUtils.setData(mUserBean.getData().getUser_points(), mTvIntegral, true);
            DataUtils.setData(mUserBean.getData().getJieli_coin(), mTvSwanMoney, true);
            // An empty level leaves the level text and icon row as they were. Otherwise the row is
            // cleared and rebuilt, so repeated replies do not pile up icons.
            if (!TextUtils.isEmpty(mUserBean.getData().getUser_level())) {
                mTvLevel.setText("等级：" + mUserBean.getData().getUser_level() + "级");
                List<? extends View> mViews = getLevelViews(Integer.valueOf(mUserBean.getData().getUser_level()));
                mLlStar.removeAllViews();
                for (View view : mViews) {
                    mLlStar.addView(view);
                    //设置每个等级图标的宽度
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp.width = DisplayUtils.dp2px(getActivity(), 22);
                    view.setLayoutParams(lp);
                }
            }
            // The change-password entry shows only when is_sms is "1"; any other value hides it.
            if (mUserBean.getData().getIs_sms().equals("1"))
                mTvChangePassword.setVisibility(View.VISIBLE);
            else
                mTvChangePassword.setVisibility(View.GONE);
        }
    }
}
