/*
 * Runs the login screen, which offers sign-in by account and password, by phone number plus SMS
 * code, or through WeChat or QQ via ShareSDK. Every click goes through onClick, which checks the
 * fields of the mode that login_pwType/login_smType mark as active and then sends a Retrofit
 * request. Password and SMS replies come back to this activity's own onNext, which parses a
 * UserBean and passes it to checkBindMobile. Third-party results arrive in onComplete, are packed
 * into a ThirdUserBean and sent by thirdLoginCheck, whose own observer picks either a
 * phone-binding screen or home. Successful paths save session fields through SPUtils, start
 * HomeActivity and finish, while the inner TimeCount controls the send-code label during the SMS
 * countdown.
 */
package com.selmeto.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.RegexUtils;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.ThirdUserBean;
import com.selmeto.app.bean.UserBean;
import com.selmeto.app.custom.SwanProgressBarDialog;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.share.ThirdLoginUtils;
import com.selmeto.app.ui.homeview.HomeActivity;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DeviceUuidFactory;
import com.selmeto.app.util.GsonUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.StringUtil;
import com.selmeto.app.util.ToastUtils;
import com.selmeto.app.util.VerifyCheck;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the result listener for password and SMS requests (BaseObserver.LoadState) and
 * also the ShareSDK callback target, so those response paths share its fields, in particular the
 * two login mode flags.
 */
public class LoginActivity extends BaseActivity implements BaseObserver.LoadState<String>, PlatformActionListener {

    //布局id从上到下
    private LinearLayout linearLayout_password_login;
    private TextView tv_password_login;        //密码登录
    private TextView tv_forget_ps;             //忘记密码
    private ImageView img_password_login;    //密码登录拉框背景
    private ImageView img_clear_account_num;    //清除账号
    private ImageView img_open_eye_pass_word;    //开关闭眼睛
    private ImageView img_clear_pass_word;        //清除密码
    private EditText et_input_account_number;  //输入账号
    private EditText et_input_password_code;   //输入密码

    private LinearLayout linearLayout_short_message_login;
    private TextView tv_short_message_login;        //短信登录
    private ImageView img_short_message_login;   //短信登录拉框背景
    private EditText et_input_phone_number;     //输入手机号
    private EditText et_input_message_authentication_code;  //输入手机验证码
    private ImageView img_clear_input_phone_number;          //清除手机号
    private TextView tv_send_message_authentication_code;   //发送短信验证码

    private Button btn_login;  //登录
    private ImageView img_weChat_login;      //微信登录
    private ImageView img_qq_login;          //qq登录
    private ImageView img_sina_login;        //新浪微博登录

    /**
     * Supplies the device UUID sent with every password and SMS login request; it is created in
     * initView, which onCreate runs before any click can reach the login methods.
     */
    private DeviceUuidFactory deviceUuidFactory;

    /**
     * Tracks whether the password is currently shown; each eye click flips it together with the
     * icon and the input type.
     */
    private boolean open_eye_pass_word = false;  //控制密码显示/隐藏

    /**
     * A 60 second countdown ticking every 1000 ms, created with the activity and reused for every
     * verification-code request.
     */
    private TimeCount timeCount = new TimeCount(60000, 1000);  //短信倒计时

    /**
     * Shown when a WeChat or QQ login starts, and dismissed on error, cancel, the server reply in
     * thirdLoginCheck, or any key press.
     */
    private SwanProgressBarDialog mLoadingDialog;
    /**
     * Built in initView with this activity as both context and PlatformActionListener, so ShareSDK
     * results land in onComplete, onError and onCancel.
     */
    private ThirdLoginUtils mLoginUtils;

    /**
     * The tab clicks always set these two flags as a pair, so exactly one is true; they start in
     * password mode and choose the validation in onClick and the branch in onNext and
     * checkBindMobile.
     */
    private boolean login_pwType = true;  //切换登录方式
    private boolean login_smType = false;

    private boolean IS_NEW_REGISTER = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks views up, and initEvent and initData use
        // the views it found, so the three calls keep this order.
        setContentView(R.layout.activity_login);

        initView();
        initEvent();
        initData();
    }


    @Override
    public void initView() {
        // The loading dialog, ThirdLoginUtils and DeviceUuidFactory are created here, ahead of the
        // view lookups, and live as long as the activity.
        mLoadingDialog = new SwanProgressBarDialog(this);
        setTitleLayoutVisible(View.VISIBLE);
        setRightText("注册",View.VISIBLE);
        setLeftImg(null, View.GONE);

        mLoginUtils = new ThirdLoginUtils(this, this);
        deviceUuidFactory = new DeviceUuidFactory(this);

        linearLayout_password_login = (LinearLayout) findViewById(R.id.linearLayout_password_login);
        tv_password_login = (TextView) findViewById(R.id.tv_password_login);
        tv_forget_ps = (TextView) findViewById(R.id.tv_forget_ps);
        img_password_login = (ImageView) findViewById(R.id.img_password_login);
        img_clear_account_num = (ImageView) findViewById(R.id.img_clear_account_num);
        img_open_eye_pass_word = (ImageView) findViewById(R.id.img_open_eye_pass_word);
        img_clear_pass_word = (ImageView) findViewById(R.id.img_clear_pass_word);
        et_input_account_number = (EditText) findViewById(R.id.et_input_account_number);
        et_input_password_code = (EditText) findViewById(R.id.et_input_password_code);

        linearLayout_short_message_login = (LinearLayout) findViewById(R.id.linearLayout_short_message_login);
        tv_short_message_login = (TextView) findViewById(R.id.tv_short_message_login);
        img_short_message_login = (ImageView) findViewById(R.id.img_short_message_login);
        et_input_phone_number = (EditText) findViewById(R.id.et_input_phone_number);
        et_input_message_authentication_code = (EditText) findViewById(R.id.et_input_message_authentication_code);
        img_clear_input_phone_number = (ImageView) findViewById(R.id.img_clear_input_phone_number);
        tv_send_message_authentication_code = (TextView) findViewById(R.id.tv_send_message_authentication_code);

        btn_login = (Button) findViewById(R.id.btn_login);
        img_weChat_login = (ImageView) findViewById(R.id.img_weChat_login);
        img_qq_login = (ImageView) findViewById(R.id.img_qq_login);
        img_sina_login = (ImageView) findViewById(R.id.img_sina_login);

    }

    @Override
    public void initEvent() {
        // Every listener registered here is this activity, so all clicks go through onClick's
        // switch on the view id; TimeCount later swaps the send-code label's listener.
        tv_password_login.setOnClickListener(this);
        tv_forget_ps.setOnClickListener(this);
        tv_short_message_login.setOnClickListener(this);
        img_clear_account_num.setOnClickListener(this);
        img_clear_pass_word.setOnClickListener(this);
        img_open_eye_pass_word.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        img_weChat_login.setOnClickListener(this);
        img_qq_login.setOnClickListener(this);
        img_sina_login.setOnClickListener(this);
        img_clear_input_phone_number.setOnClickListener(this);
        tv_send_message_authentication_code.setOnClickListener(this);

    }

    @Override
    public void initData() {

        //监听账号输入框是否为空，显示和隐藏清除按钮
        et_input_account_number.addTextChangedListener(new TextWatcher() {
            // Holds the sequence passed to beforeTextChanged; afterTextChanged checks its length
            // to decide whether the clear icon is shown.
            private CharSequence word;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                word = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The visibility decision uses the sequence stored in beforeTextChanged, not the
                // Editable given to this method.
                if (word.length() > 0) {  // 当输入的字符大于0时显示删除按钮
                    img_clear_account_num.setVisibility(View.VISIBLE);
                } else {                        // 否则隐藏删除按钮
                    img_clear_account_num.setVisibility(View.GONE);
                }
            }
        });


        //监听输入密码框是否为空，显示和隐藏清除按钮
        et_input_password_code.addTextChangedListener(new TextWatcher() {
            // Same pattern as the account field, toggling the password clear icon.
            private CharSequence word;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                word = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (word.length() > 0) {  // 当输入的字符大于0时显示删除按钮
                    img_clear_pass_word.setVisibility(View.VISIBLE);
                } else {                        // 否则隐藏删除按钮
                    img_clear_pass_word.setVisibility(View.GONE);
                }
            }
        });


        //监听输入手机号码是否为空，显示和隐藏清除按钮
        et_input_phone_number.addTextChangedListener(new TextWatcher() {
            // Same pattern again, toggling the phone-number clear icon in the SMS panel.
            private CharSequence word;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                word = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (word.length() > 0) {  // 当输入的字符大于0时显示删除按钮
                    img_clear_input_phone_number.setVisibility(View.VISIBLE);
                } else  {                        // 否则隐藏删除按钮
                    img_clear_input_phone_number.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // checkDobuleClick comes from the base class; a true result drops the whole click, so
        // nothing below runs.
        if (checkDobuleClick(v.getId())) {     //检测双击事件并解决
            return;
        }
        Logger.t("DoubleClick").d("不是双击操作");
        // The base class sees every click that passes the double-click check, before this switch
        // handles it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right: //注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.tv_password_login:  //密码登录
                // Password mode: shows forgot-password, colours this tab blue and the other with
                // colorAccent, and swaps the visible panel and the tab backgrounds.
                login_pwType = true;
                login_smType = false;
                tv_forget_ps.setVisibility(View.VISIBLE);
                tv_password_login.setTextColor(getResources().getColor(R.color.color_4A90E2));
                tv_short_message_login.setTextColor(getResources().getColor(R.color.colorAccent));
                linearLayout_short_message_login.setVisibility(View.GONE);
                linearLayout_password_login.setVisibility(View.VISIBLE);
                img_password_login.setBackgroundResource(R.drawable.blue_switch_item);
                img_short_message_login.setBackgroundResource(R.drawable.gray_switch_item);

                break;
            case R.id.tv_forget_ps:  //忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetPassWordActivity.class));
                break;
            case R.id.tv_short_message_login:  //短信登录
                login_pwType = false;
                login_smType = true;
                // In SMS mode forgot-password is INVISIBLE rather than GONE, so it keeps its space
                // in the layout.
                tv_forget_ps.setVisibility(View.INVISIBLE);
                tv_short_message_login.setTextColor(getResources().getColor(R.color.color_4A90E2));
                tv_password_login.setTextColor(getResources().getColor(R.color.colorAccent));
                linearLayout_short_message_login.setVisibility(View.VISIBLE);
                linearLayout_password_login.setVisibility(View.GONE);
                img_password_login.setBackgroundResource(R.drawable.gray_switch_item);
                img_short_message_login.setBackgroundResource(R.drawable.blue_switch_item);
                break;

                /***************************密码登录********************************************/
            case R.id.img_clear_account_num:  //清除账号
                // setText(null) also fires the watcher, but the icon is hidden here directly as
                // well.
                et_input_account_number.setText(null);
                img_clear_account_num.setVisibility(View.GONE);
                break;
            case R.id.img_open_eye_pass_word:  //开关闭眼睛密码
                // Showing uses TYPE_TEXT_VARIATION_VISIBLE_PASSWORD alone, and hiding restores
                // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD.
                if (!open_eye_pass_word) {
                    img_open_eye_pass_word.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_open_eyes));
                    open_eye_pass_word = true;
                    et_input_password_code.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    img_open_eye_pass_word.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_close_eyes));
                    open_eye_pass_word = false;
                    et_input_password_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.img_clear_pass_word:  //清除密码
                et_input_password_code.setText(null);
                img_clear_pass_word.setVisibility(View.GONE);
                break;
                /***************************短信登录********************************************/
            case R.id.img_clear_input_phone_number:  //清除手机号码
                et_input_phone_number.setText(null);
                img_clear_input_phone_number.setVisibility(View.GONE);
                break;
            case R.id.tv_send_message_authentication_code:  //发送短信验证码
                // The trimmed phone number is checked by VerifyCheck first; if it fails, neither
                // the timer nor the request starts.
                if (!VerifyCheck.isMobilePhoneVerify(et_input_phone_number.getText().toString().trim())) {
                    showToast("手机号输入有误，请重新输入手机号！");
                    return;
                }
                // The timer starts before the request so the label locks at once; if the request
                // fails, getNoteCode's error path calls onFinish to unlock it.
                timeCount.start();
                getNoteCode(et_input_phone_number.getText().toString().trim());
                break;
            case R.id.btn_login:  //登录
                // Calling onFinish directly restores the send-code label text and its click
                // listener before any login attempt.
                timeCount.onFinish();
                if (login_pwType) {
                    // Emptiness is checked on the raw field text, but the trimmed text is what
                    // gets sent; password login passes "0" as the user_agent argument.
                    if (!StringUtil.isNotNull(et_input_account_number.getText().toString())) {
                        showToast("账号不能为空！");
                        return;
                    } else if (!StringUtil.isNotNull(et_input_password_code.getText().toString())) {
                        showToast("密码不能为空！");
                        return;
                    } else {

                        login(et_input_account_number.getText().toString().trim(), et_input_password_code.getText().toString().trim(), "0");
                    }
                } else if (login_smType) {
                    // SMS mode repeats the phone check used for sending the code, then requires a
                    // non-empty code before calling loginDx with "Android" as user_agent.
                    if (!VerifyCheck.isMobilePhoneVerify(et_input_phone_number.getText().toString().trim())) {
                        showToast("手机号输入有误，请重新输入手机号！");
                        return;
                    } else if (!StringUtil.isNotNull(et_input_message_authentication_code.getText().toString())) {
                        showToast("验证码不能为空！");
                        return;
                    } else {
                        loginDx(et_input_phone_number.getText().toString().trim(), et_input_message_authentication_code.getText().toString().trim(), "Android");
                    }
                }

                break;
            case R.id.img_weChat_login:    //微信登录
                //创建等待提示框
                mLoadingDialog.show();
                // The platform is set on the shared ThirdLoginUtils right before login(); the
                // result arrives in onComplete, onError or onCancel.
                mLoginUtils.setPlatform(Wechat.NAME);
                mLoginUtils.login();
                break;
            case R.id.img_qq_login:  //qq登录
                //创建等待提示框
                mLoadingDialog.show();
                mLoginUtils.setPlatform(QQ.NAME);
                mLoginUtils.login();
                break;
            case R.id.img_sina_login:  //新浪微博
                // Sina only shows a toast; no request is made.
                showToast("新浪登录！");
                break;
            default:
                break;
        }
    }


    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, closes an open loading dialog, and then the default key
        // handling still runs.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Builds the bean for thirdLoginCheck from the platform's result map; if the platform is
        // neither QQ nor WeChat, a bean with no fields set is sent anyway.
        ThirdUserBean tuser = new ThirdUserBean();
        if (platform instanceof QQ) {
            // QQ: nickname and avatar come from the map, openid from the platform's stored user
            // id, and unionid from this device's UUID; gender "男" gives 1, "女" gives 2, any other
            // value 3, and type is 2.
            tuser.setNickName(hashMap.get("nickname").toString());
            tuser.setOpenid(platform.getDb().getUserId());
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            tuser.setUnionid(deviceUuidFactory.getDeviceUuid().toString());
            tuser.setUserface(hashMap.get("figureurl_qq_2").toString());
            if (hashMap.get("gender").toString().equals("男"))
                tuser.setSex(1);
            else if (hashMap.get("gender").toString().equals("女"))
                tuser.setSex(2);
            else
                tuser.setSex(3);
            tuser.setType(2);
        } else if (platform instanceof Wechat) {
            // WeChat: all fields come from the map, with sex parsed from its text form (for
            // example "1" becomes 1), and type is 1.
            tuser.setNickName(hashMap.get("nickname").toString());
            tuser.setOpenid(hashMap.get("openid").toString());
            tuser.setSex(Integer.valueOf(hashMap.get("sex").toString()));
            tuser.setType(1);
            tuser.setUnionid(hashMap.get("unionid").toString());
            tuser.setUserface(hashMap.get("headimgurl").toString());
        }
        thirdLoginCheck(tuser);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        //关闭等待提示框
        if (mLoadingDialog != null) {
            // Closes the dialog, logs the throwable and shows a generic retry toast; no request is
            // made.
            mLoadingDialog.dismiss();
        }
        Logger.e(throwable, "第三方登录：%s", throwable.getMessage());
        showToast("错误，请稍后重试");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        //关闭等待提示框
        if (mLoadingDialog != null) {
            // Cancel also closes the dialog and only informs the user.
            mLoadingDialog.dismiss();
        }
        Logger.d("第三方登录取消");
        showToast("登陆取消");
    }

    /**
     * Posts the request with runOnUiThread, so it is issued from the main thread whatever thread
     * onComplete ran on. It sends unionid, openid and the type as a string (2 becomes "2") to
     * authLogin on the APPEND_URL Retrofit, handled by a dedicated observer rather than this
     * activity's onNext.
     */
    public void thirdLoginCheck(final ThirdUserBean mUserBean) {
        //第三方登录接口

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(LoginActivity.this).getAPPEND_URLRetrofit().authLogin(mUserBean.getUnionid(), mUserBean.getOpenid()
                        , mUserBean.getType() + ""), new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void error(Throwable e) {
                        // A failed request only closes the dialog; the user stays on this screen.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        // Reply code "3" opens BindPhoneNumActivity with the ThirdUserBean, "4"
                        // saves the session and goes home, and any other code only leaves the
                        // dialog closed.
                        UserBean mbody = GsonUtil.getInstance().parseJson(s, UserBean.class);
                        if (mbody.getDec().getCode().equals("3")) {
                            Intent intent = new Intent(LoginActivity.this, BindPhoneNumActivity.class);
                            intent.putExtra("user", mUserBean);
                            startActivity(intent);
                            finish();
                        } else if (mbody.getDec().getCode().equals("4")) {
                            showToast("登录成功！");
                            Map<String, Object> map = new HashMap<>();
                            // The user id is stored as a String here, through String.valueOf.
                            map.put("u_id", String.valueOf(mbody.getData().getUser_id()));
                            map.put("name", mbody.getData().getNick_name());
                            map.put("token", mbody.getData().getU_token());
                            map.put("phone", mbody.getData().getPhone());
                            map.put("u_token_expire", mbody.getData().getU_token_expire());
                            map.put("u_avator", mbody.getData().getUser_face());
                            map.put("login", true);
                            map.put("user_type", mbody.getData().getUser_type());
                            map.put("sex", mbody.getData().getSex());                   //性别
                            map.put("email", mbody.getData().getEmail());
                            map.put("birth", mbody.getData().getBirthday());            //生日
                            map.put("user_level",mbody.getData().getUser_level());
                            // Saved through the application context; the SMS branch of
                            // checkBindMobile writes these same core keys.
                            SPUtils.getInstance(getApplicationContext()).saveMapObject(map);

                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, LoginActivity.this , false));
            }
        });

    }


    /**
     * 获取验证码
     */
    private void getNoteCode(String phone) {

        // Uses the plain Retrofit instance, and its observer is separate from this activity's
        // onNext, so a code reply never reaches checkBindMobile.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().getNoteCode(phone),
                new BaseObserver(new BaseObserver.LoadState<String>() {
                    @Override
                    public void error(Throwable e) {
                        LogUtils.d("=====获取短信验证码=====" + e.toString());
                        // Resets the label and listener so the user can ask for a code again at
                        // once.
                        timeCount.onFinish();
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtils.d("=====获取短信验证码=====" + s);
                        // The "sent" toast appears only when disposeErrorCode returns true and the
                        // body is non-null.
                        if (DataUtils.disposeErrorCode(LoginActivity.this,s)) {          //判断错误码
                            if (s != null) {
                                showToast("验证码已发送！");
                            }
                        }


                    }
                }, LoginActivity.this));
    }

    /**
     * 短信登录
     */
    public void loginDx(String phone,String note_code,String user_agent) {

        // This activity is passed to BaseObserver as the LoadState, so the reply reaches onNext
        // below, where login_smType sends it to checkBindMobile.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().loginDx(phone, note_code, user_agent,
                deviceUuidFactory.getDeviceUuid().toString()), new BaseObserver(LoginActivity.this,LoginActivity.this));

    }

    private void login(String phone_number, String newPass, String user_agent) {

         // Same path as loginDx; the reply goes to onNext, where login_pwType sends it to
         // checkBindMobile.
         RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getRetrofit().login(phone_number, newPass, user_agent,
                deviceUuidFactory.getDeviceUuid().toString()), new BaseObserver(LoginActivity.this,LoginActivity.this));

    }

    /**
     * 检查是否有绑定手机号码
     * @param userBean
     */
    public void checkBindMobile(UserBean userBean) {
        // Password logins may need a phone binding step; SMS logins always go straight home.
        if (login_pwType) {//密码登录
            String phone = userBean.getData().getPhone();
            try {
                userBean.getDec().getCode();
            } catch (Exception ex) {
            }
            // && binds tighter than ||, so this is (phone non-empty and an exact mobile number) or
            // user_type "2"; for example phone "" with user_type "2" still goes home.
            if ((phone != null && !phone.equals(""))&& RegexUtils.isMobileExact(phone)||userBean.getData().getUser_type().equals("2")) {
                //登录成功
                ToastUtils.getInstance(LoginActivity.this).showToast("登录成功！");
                //保存用户信息
                Map<String, Object> map = new HashMap<>();
                // The raw user id value is stored here, without the String.valueOf used in the
                // other two save paths.
                map.put("u_id", userBean.getData().getUser_id());
                map.put("name", userBean.getData().getNick_name());
                map.put("token", userBean.getData().getU_token());
                map.put("phone", userBean.getData().getPhone());
                map.put("u_token_expire", userBean.getData().getU_token_expire());
                map.put("u_avator",userBean.getData().getUser_face());
                map.put("login", true);
                map.put("user_type", userBean.getData().getUser_type());
                map.put("sex", userBean.getData().getSex());            //性别
                map.put("email", userBean.getData().getEmail());
                map.put("birth", userBean.getData().getBirthday());          //生日
                map.put("user_level",userBean.getData().getUser_level());
                // is_phone, along with sex, email, birth and user_level, is saved only in this
                // branch.
                map.put("is_phone",userBean.getData().getIs_phone());
                SPUtils.getInstance(LoginActivity.this).saveMapObject(map);

                // 设置一个别名
                JPushInterface.setAlias(getApplication(), 0, String.valueOf(userBean.getData().getUser_id()));

                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                // A user without a valid phone who is not user_type "2" is sent to
                // BindPhoneNumOldUserActivity with the bean serialised to a JSON string by
                // fastjson.
                Intent intent = new Intent(LoginActivity.this, BindPhoneNumOldUserActivity.class);
                intent.putExtra("user",JSON.toJSONString(userBean));
                startActivity(intent);
                finish();
            }

        } else {  //短信登录
            //登录成功
            ToastUtils.getInstance(LoginActivity.this).showToast("登录成功！");
            //保存用户信息
            Map<String, Object> map = new HashMap<>();
            // SMS success skips the phone check and stores a smaller set of keys, with no sex,
            // email, birth, user_level or is_phone and no push alias.
            map.put("u_id", String.valueOf(userBean.getData().getUser_id()));
            map.put("name", userBean.getData().getNick_name());
            map.put("token", userBean.getData().getU_token());
            map.put("phone", userBean.getData().getPhone());
            map.put("u_token_expire", userBean.getData().getU_token_expire());
            map.put("u_avator", userBean.getData().getUser_face());
            map.put("login", true);
            map.put("user_type", userBean.getData().getUser_type());
            SPUtils.getInstance(LoginActivity.this).saveMapObject(map);

            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }

    }


    @Override
    public void error(Throwable e) {
        // Password and SMS request failures are only logged, with no toast or state change.
        LogUtils.e(e.getMessage());

    }

    @Override
    public void onNext(String s) {

        // Runs only when disposeErrorCode returns true; a null body is ignored. Both mode branches
        // parse the same way, and checkBindMobile reads login_pwType again itself.
        if (DataUtils.disposeErrorCode(LoginActivity.this,s)) {          //判断错误码
            if (s == null) {
            } else if (this.login_pwType) {
                UserBean userBean = GsonUtil.getInstance().parseJson(s,UserBean.class);
                /*
                 * 检测是否已经绑定手机号码
                 */
                checkBindMobile(userBean);
            } else if (this.login_smType) {
                UserBean userBean = GsonUtil.getInstance().parseJson(s,UserBean.class);
                /*
                 * 检测是否已经绑定手机号码
                 */
                checkBindMobile(userBean);
            }
        }

    }

    /**
     * 定时器
     */
    public class TimeCount extends CountDownTimer {

        /**
         * The activity creates it with 60000 ms total and 1000 ms per tick.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
                // Reattaches the activity as the label's listener and restores its text; the
                // system calls it at the end of the countdown, and the login button and failed
                // code requests call it directly.
                tv_send_message_authentication_code.setOnClickListener(LoginActivity.this);  //发送验证码
                tv_send_message_authentication_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick removes the listener so clicks do nothing, and the label shows whole
            // seconds through integer division; for example, 42500 ms left shows "42".
            tv_send_message_authentication_code.setOnClickListener(null);  //发送验证码失效
                tv_send_message_authentication_code.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }


}
