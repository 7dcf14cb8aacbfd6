/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, sex, birthday and email.
 * Values are first loaded from shared preferences in initData. They change through the sex popup,
 * the date picker, the name editor screen and the avatar pick-crop-upload chain, and are held in
 * the sex, birthday and mFilename fields and the visible views. The avatar chain goes from picker
 * result to crop screen to a multipart upload, whose reply lands in this class's own onNext and
 * replaces mFilename. Saving validates the form, sends every field in one request, caches the
 * values in preferences, posts a change event and closes the screen half a second later.
 */
package com.selmeto.app.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.UserBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.ui.components.OnInfoChangeEvent;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;
import com.selmeto.app.util.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料
 */
public class MineActivity extends BaseActivity implements BaseActivity.PermissionCheckedLister, View.OnClickListener, BaseObserver.LoadState<String> {
    //用户信息
    public static final String USER_INFO_KEY = "user_info";

    private CircleImageView mImgHead;
    //头像返回路径
    private String mFilename;
    //昵称
    private TextView mTvName;
    //手机号
    private TextView mEtPhone;
    //性别
    private TextView mTvSex;
    //出生
    private TextView mTvBirth;
    //邮箱
    private EditText mEtEmail;

    private TableRow mRowSex, mRowBirth;

    private PopupWindow mPopupWindow;
    /**
     * Request codes that route results in onActivityResult: REQUEST_CAMERA_CODE for the picker,
     * EDIT_NAME_CODE for the name editor and CROP_IMAGE_CODE for the crop screen.
     */
    public static final int REQUEST_CAMERA_CODE = 999;
    /**
     * Uri of the first image returned by the picker; it is passed on to the crop screen.
     */
    private Uri imgPath;
    public static final int EDIT_NAME_CODE = 888;
    public static final int CROP_IMAGE_CODE = 777;
    /**
     * Values sent on save: sex is "1" or "2", or null when it was never set, and birthday is a
     * yyyy-MM-dd string.
     */
    private String sex, birthday;
    /**
     * Preference store assigned in onCreate; saveUserInfo reads the user id and token from it.
     */
    private SPUtils mSpUtils;

    /**
     * 获取性别弹窗
     *
     * @return
     */
    private PopupWindow getPopWindow() {
        // Built on first use and reused, so later calls return the same window.
        if (mPopupWindow == null) {
            View contentView = View.inflate(this, R.layout.layout_sex_pop, null);
            TextView tvMan = contentView.findViewById(R.id.tv_man);
            TextView tvWomen = contentView.findViewById(R.id.tv_woman);
            TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(this);
            tvMan.setOnClickListener(this);
            tvWomen.setOnClickListener(this);
            // The popup is full-screen, focusable and closes on outside touches; the man, woman
            // and cancel options all route to this activity's onClick.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }
        return mPopupWindow;
    }

    //保存用户信息
    private void saveUserInfo() {
        if (!TextUtils.isEmpty(mEtEmail.getText().toString())) {
            Pattern p = Pattern.compile("^[A-Za-z0-9]+([_\\.][A-Za-z0-9]+)*@([A-Za-z0-9\\-]+\\.)+[A-Za-z]{2,6}$");
            Matcher m = p.matcher(mEtEmail.getText().toString());
            if (!m.matches()) {
                showToast("邮箱不符");
                return;
            }
        }

        // A blank nickname stops the save before any request is made.
        if (TextUtils.isEmpty(mTvName.getText().toString())) {
            showToast("昵称不能为空");
            return;
        }
        String u_id = mSpUtils.getString("u_id");
        String tokens = mSpUtils.getString("token");
        // The user id and token come from preferences. The nickname text fills two consecutive
        // parameters. mFilename carries the avatar name from the last upload, or else from
        // preferences.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(MineActivity.this).getRetrofit().updateUserInfo(u_id, sex,
                birthday, tokens, mTvName.getText().toString(), mTvName.getText().toString(), mFilename, mEtEmail.getText().toString()),
                new BaseObserver<String>(new BaseObserver.LoadState<String>() {
                    @Override
                    public void error(Throwable e) {
                        showToast("失败!请检查网络设置");
                    }

                    @Override
                    public void onNext(String response) {
                        // disposeErrorCode decides from the response whether the save succeeded;
                        // the local cache is updated only in that case.
                        if (DataUtils.disposeErrorCode(MineActivity.this, response)) {
                            showToast("保存成功!");
                            // Caches the saved values under the keys initData reads back, so
                            // reopening the screen shows them.
                            Map<String, Object> userInfoMap = new HashMap<>();
                            userInfoMap.put("email", mEtEmail.getText().toString());
                            userInfoMap.put("sex", sex);
                            userInfoMap.put("name", mTvName.getText().toString());
                            userInfoMap.put("birth", birthday);
                            getSpUtils().saveMapObject(userInfoMap);
                            // Subscribers are told the profile changed before this screen closes.
                            EventBus.getDefault().post(new OnInfoChangeEvent("infochage"));
//            启动个handler 500毫秒后关闭本页
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    setResultFun();

                                }
                            };
                            // Closes the screen through setResultFun 500 ms after the success
                            // toast.
                            handler.postDelayed(runnable, 500);
                        }
                    }
                }, this));

    }

    private void showDialog() {
        Date dt = new Date();
        String birth = mTvBirth.getText().toString();
        // An empty or blank birthday label falls back to today as the picker's starting value.
        Date birthDt = StringUtils.isSpace(birth) ? dt : DateUtil.parse(birth, "yyyy-MM-dd");
        // Picking a date writes it as yyyy-MM-dd both to the label and to birthday, which is the
        // value sent on save.
        TimePickerBuilder pvTime = new TimePickerBuilder(MineActivity.this, (Date date, View v) -> {// 选中事件回调
            String mbir = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
            mTvBirth.setText(mbir);
            birthday = mbir;
        });
        pvTime.setLabel("年", "月", "日", null, null, null);
        pvTime.isCenterLabel(false);
        pvTime.setDecorView((ViewGroup) findViewById(android.R.id.content));
        //设置可选时间范围
        String min = "1921-01-01";
        // The selectable range runs from 1921-01-01 to today. Formatting today and parsing it back
        // drops the time of day, so the upper bound is today at midnight.
        Date minDt = DateUtil.parse(min, "yyyy-MM-dd");

        //当前定的时间字符串
        String formatDate = DateUtil.getFormatDate(dt, "yyyy-MM-dd");
        Date maxDt = DateUtil.parse(formatDate, "yyyy-MM-dd");
        pvTime.setRangDate(date2Calendar(minDt), date2Calendar(maxDt));
        // Preselects the current birthday, or today when it is blank.
        pvTime.setDate(date2Calendar(birthDt));
        pvTime.build().show();
    }


    //    生日控件
    public Calendar date2Calendar(Date date) {
        // Converts a Date because the picker's range and selection setters take Calendar values.
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date);
        return calendar;
    }

    @Override
    public void initData() {
        // Nothing is filled in unless the preferences' login flag is true.
        boolean isLogged = getSpUtils().getBoolean("login");
        UserBean user = (UserBean) getIntent().getSerializableExtra(USER_INFO_KEY);
        if (isLogged) {
            if (!TextUtils.isEmpty(getSpUtils().getString("sex"))) {
                String s = getSpUtils().getString("sex");
                // A stored "2" shows female. Any other non-empty value shows male and sets sex to
                // "1". With no stored value the label reads male, but sex stays null.
                if (s.equals("2")) {
                    this.mTvSex.setText("女");
                    sex = "2";

                } else {
                    this.mTvSex.setText("男");
                    sex = "1";
                }

            } else {
                this.mTvSex.setText("男");
            }
            String email = getSpUtils().getString("email");
            String birth = getSpUtils().getString("birth");
            this.mEtEmail.setText(email);
            this.mTvBirth.setText(birth);
            this.birthday = birth;
            // mFilename starts as the stored avatar name, so a save without a new upload sends
            // that name again.
            this.mFilename = getSpUtils().getString("u_avator");
            DataUtils.setData(getSpUtils().getString("name"), this.mTvName, true);
            DataUtils.loadImage(this, mFilename, this.mImgHead);
            // If the passed user has a phone, the stored phone is shown; otherwise the phone field
            // becomes tappable and opens the phone change screen.
            if (!TextUtils.isEmpty(user.getData().getPhone())) {
                DataUtils.setData(getSpUtils().getString("phone"), this.mEtPhone, true);
            } else {
                mEtPhone.setOnClickListener(this);
            }
        }

    }

    @Override
    public void initEvent() {
        this.mImgHead.setOnClickListener(this);
        this.mRowSex.setOnClickListener(this);
        this.mRowBirth.setOnClickListener(this);
        mTvName.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("我的资料", View.VISIBLE);
        setRightText("保存", View.VISIBLE);
        mImgHead = findViewById(R.id.img_head);
        mTvName = findViewById(R.id.tv_name);
        mEtPhone = findViewById(R.id.tv_phone);
        mEtEmail = findViewById(R.id.et_email);
        mTvSex = findViewById(R.id.tv_sex);
        mTvBirth = findViewById(R.id.tv_birth);
        mRowSex = findViewById(R.id.row_sex);
        mRowBirth = findViewById(R.id.row_birth);

    }

    @Override
    public void onClick(View v) {
        // Repeat taps on the same view return here before any handling.
        if (checkDobuleClick(v.getId())) return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_head:
                // From Android 6.0, camera and storage permissions are requested at run time, and
                // the outcome comes back through the listener callbacks below. Older versions open
                // the picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String mPermissions[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    BaseActivity.requestPermissions(mPermissions, "", this);
                } else {
                    onAllGranted();
                }

                break;
            case R.id.row_sex:
                if (mPopupWindow == null) {
                    mPopupWindow = getPopWindow();
                }
                mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.row_birth:
                showDialog();
                break;
            case R.id.tv_cancel:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.tv_man:
                // The label text comes from resources; the code sent on save is "1" for man and
                // "2" for woman.
                this.mTvSex.setText(getResources().getString(R.string.man));
                sex = "1";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.tv_woman:
                this.mTvSex.setText(getResources().getString(R.string.woman));
                sex = "2";
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.tv_name:
                // The current nickname is passed in for editing; the edited one returns under
                // EDIT_NAME_CODE.
                Intent intent = new Intent(MineActivity.this, EditNameActivity.class);
                intent.putExtra("name",mTvName.getText().toString());
                startActivityForResult(intent, EDIT_NAME_CODE);
                break;
            case R.id.tv_phone:
                startActivity(new Intent(MineActivity.this,PhoneChangeSecondStepActivity.class));
                break;
            case R.id.tv_right:
                saveUserInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Only one image can be selected, so the first Uri is taken and handed to the crop
                // screen.
                imgPath = Matisse.obtainResult(data).get(0);
                Intent intent = new Intent(this, ImageCropActivity.class);
                intent.putExtra("image", imgPath);
                startActivityForResult(intent, CROP_IMAGE_CODE);
            }
        } else if (requestCode == EDIT_NAME_CODE && resultCode == RESULT_OK) {
            // The returned name replaces the label; a missing extra would show as the text null.
            String name = data.getStringExtra("name");
            this.mTvName.setText("" + name);
        } else if (requestCode == CROP_IMAGE_CODE && resultCode == RESULT_OK) {
            // The crop screen returns a file path. The image is shown at once from disk, with
            // no_banner if loading fails, while the upload runs.
            String path = data.getStringExtra("path");
            File file = new File(path);
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> applyOptions = Glide.with(this).load(file);
            applyOptions.skipMemoryCache(false);
            applyOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            applyOptions.error(R.drawable.no_banner);
            applyOptions.into(mImgHead);
            //上传裁剪后的头像
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file is sent as a multipart part named qqfile. This activity is the observer, so
            // the reply arrives in onNext and error below.
            MultipartBody.Part part = MultipartBody.Part.createFormData("qqfile", file.getName(), body);
            RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getHeadUpdateRetrofit().updateHeadImg(part),
                    new BaseObserver<>(this, this));
        }
    }

    /**
     * Opens the Matisse picker for one image, with camera capture through the app's file provider
     * and portrait orientation only. The selection is returned under REQUEST_CAMERA_CODE.
     */
    @Override
    public void onAllGranted() {
        //启动拍照
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.selmeto.app.util.MyFileProvider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.75f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CAMERA_CODE);
    }

    @Override
    public void onGranted(List<String> permissions) {

    }

    /**
     * Both refusal callbacks only show a toast, and the picker is not opened.
     */
    @Override
    public void onDenied(List<String> permissions) {
        showToast("您已拒绝此权限!");
    }

    @Override
    public void onNotTips(List<String> permissions) {
        showToast("暂无权限!");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // mSpUtils is set first. initView binds the views before initEvent attaches listeners and
        // initData fills them, since both use those views.
        this.mSpUtils = getSpUtils();
        initView();
        initEvent();
        initData();
    }

    public void setResultFun() {
        finish();
    }

    @Override
    public void onNext(String s) {

        try {
            // The reply is logged through fastjson and then read with org.json; a parse failure
            // from either library is caught and only printed.
            Logger.t("ttttttttttttt").d(com.alibaba.fastjson.JSON.parseObject(s).toJSONString());
            JSONObject jsonObject = new JSONObject(s);
            boolean success = jsonObject.optBoolean("success");
            JSONObject fileObject = jsonObject.optJSONObject("file");
            // A file object in the reply replaces mFilename with its full_name, which the next
            // save sends; without one, the old name stays. This happens whatever the success flag
            // says; that flag only controls the toast.
            String full_name = fileObject != null ? fileObject.optString("full_name") : this.mFilename;
            this.mFilename = full_name;

            if (success) {
                showToast("上传成功");
            }

        } catch (JSONException | com.alibaba.fastjson.JSONException e) {

            e.printStackTrace();

        }
    }

    @Override
    public void error(Throwable e) {

    }
}
