/*
 * Drives the 我的 tab of a signed-in user through the profile, avatar crop, phone change, password
 * change, footprint and about-us screens, then checks that each change shows on the tab and that a
 * later sign-in sees it. Every hop between screens takes two steps: expectStarted catches the
 * intent a tap started, and AppStart.start launches it. The helpers build on each other: mineTab
 * opens the tab, tap and profile reach into it, and handBack passes a finished screen's result to
 * the screen that started it. Verification codes are never guessed. They are read from
 * backend.server.codeSentTo after the 验证码已发送！ toast confirms the send.
 */
package com.selmeto.app.ui.mine;

import static com.selmeto.app.Ui.awaitText;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.expectToast;
import static com.selmeto.app.Ui.open;
import static com.selmeto.app.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.ui.homeview.HomeActivity;
import com.selmeto.app.ui.homeview.MineFragment;
import com.selmeto.app.ui.login.LoginActivity;
import com.selmeto.app.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The my-account jobs, each from the 我的 tab of a signed-in user, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAccountTest {
    /**
     * The JUnit rule runs around each test, and every test starts from its accounts:
     * 13800138000/swan123 named 小天鹅, a WeChat user with no phone, and the points and pages the
     * assertions expect.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /** Opens the 我的 tab of the Home screen and waits for the profile it loads (the user's name). */
    private static Activity mineTab(Activity home, String name) throws InterruptedException {
        // The same activity is returned, so the call can wrap Ui.signIn directly and pass Home on
        // to tap or profile.
        click(home, R.id.layout_mine);
        awaitText(home, name);
        return home;
    }

    /** Taps a view of the 我的 tab (the other tabs hold views of the same ids). */
    private static void tap(Activity home, int id) {
        // Every attached fragment is checked, and only a MineFragment's view is clicked. The tab
        // must already have been shown (mineTab), or its fragment has no view to search.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                f.getView().findViewById(id).performClick();
            }
        }
    }

    private static Activity profile(Activity home) throws InterruptedException {
        // Tapping the name on the tab is what starts MineActivity, the profile editor.
        tap(home, R.id.tv_name);
        return AppStart.start(expectStarted(home, MineActivity.class));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void handBack(Activity from, Activity to, Intent started) {
        // The assertion fails fast if the screen refused its input and stayed open, instead of
        // handing back an unset result code.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * The walk is depth-first and pre-order, so views come back in layout order; the birth test
     * relies on this to read the wheels as year, month, day. A leaf view fails the instanceof
     * check and runs no loop turns.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    /** Sends the code to the phone the screen names, then types the code the stand-in sent. */
    private void sendAndTypeCode(Activity screen, String phone) throws InterruptedException {
        click(screen, R.id.tv_send);
        // The toast is awaited before reading the code, so codeSentTo is asked only after the
        // server has recorded the send.
        expectToast("验证码已发送！");
        type(screen, R.id.ed_code, backend.server.codeSentTo(phone));
    }

    /** A square picture of this size, as the system picker hands it back. */
    private static Intent picked(int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The picture is filled with one opaque colour so that it decodes as a real image. The
        // size is in the file name, so the 150 and 600 pictures each get their own file.
        bitmap.eraseColor(0xff3366cc);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + size + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Taps the avatar, picks a picture and opens the crop screen with it, waiting for it to show the picture. */
    private static Activity pickAndCrop(Activity mine, int size, boolean askPermission) throws Exception {
        click(mine, R.id.img_head);
        // Only the first pick in a test asks for storage permission. Once it is granted, later
        // taps go straight to the picker, which is why the second call passes false.
        if (askPermission) {
            // Robolectric records the permission request as a started activity with this action,
            // and that request must be consumed before the picker intent can be read.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(mine).getNextStartedActivity().getAction());
            AppStart.answerPermissions(mine, PackageManager.PERMISSION_GRANTED);
        }
        Intent pick = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker is answered with RESULT_OK and the file Uri, which is how the crop screen
        // gets its picture.
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, picked(size));
        Activity crop = AppStart.start(expectStarted(mine, ImageCropActivity.class));
        ImageView image = crop.findViewById(R.id.ImageView_image);
        Ui.await(() -> image.getDrawable() != null, "the picture in the crop screen");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the crop frame over it
        return crop;
    }

    @Test
    public void editedProfileShowsOnTheMineTabAndAtTheNextSignIn() throws Exception {
        Activity home = mineTab(Ui.signIn("13800138000", "swan123"), "小天鹅");
        Activity mine = profile(home);
        // The profile starts out as 女, so a later 男 proves the edit was saved.
        assertEquals("女", text(mine, R.id.tv_sex));
        click(mine, R.id.tv_name);
        // The name editor is started for a result, so its intent is kept for handBack.
        Intent editName = expectStarted(mine, EditNameActivity.class);
        Activity edit = AppStart.start(editName);
        assertEquals("小天鹅", text(edit, R.id.ed_name));
        type(edit, R.id.ed_name, "大天鹅");
        click(edit, R.id.tv_submit);
        handBack(edit, mine, editName);
        click(mine, R.id.row_sex);
        // Sex is chosen from a popup window rather than a screen, so the tap goes to the window's
        // 男 view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_man).performClick();
        click(mine, R.id.row_birth);
        // Collected in layout order, the wheels are year, month and day. Setting them to 1995, 8
        // and 20 should later read back as 1995-08-20, with the month padded to two digits.
        List<NumberPicker> wheels = views(mine.findViewById(android.R.id.content), NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(1995);
        wheels.get(1).setValue(8);
        wheels.get(2).setValue(20);
        // The date dialog is confirmed by any button labelled 确定 found under the content view.
        for (Button button : views(mine.findViewById(android.R.id.content), Button.class, new ArrayList<>())) {
            if (button.getText().toString().equals("确定")) {
                button.performClick();
            }
        }
        type(mine, R.id.et_email, "big.swan@example.org");
        click(mine, R.id.tv_right);
        expectToast("保存成功!");
        // The screen closes a short while after the save toast, so the looper is advanced before
        // checking that it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(mine.isFinishing());
        awaitText(home, "大天鹅");

        // A fresh sign-in loads the profile from the backend again, so these values prove the save
        // reached the server and did not just linger in the old screen.
        Activity again = profile(mineTab(Ui.signIn("13800138000", "swan123"), "大天鹅"));
        assertEquals("大天鹅", text(again, R.id.tv_name));
        assertEquals("男", text(again, R.id.tv_sex));
        assertEquals("1995-08-20", text(again, R.id.tv_birth));
        assertEquals("big.swan@example.org", text(again, R.id.et_email));
    }

    @Test
    public void aPickedPictureIsCroppedSquareUploadedAndSavedAsTheAvatar() throws Exception {
        Activity home = mineTab(Ui.signIn("13800138000", "swan123"), "小天鹅");
        Activity mine = profile(home);
        // A 150-pixel square is refused with 图片尺寸太小，无法裁剪, and 取消 then closes the crop screen.
        Activity small = pickAndCrop(mine, 150, true);
        click(small, R.id.tv_complete);
        expectToast("图片尺寸太小，无法裁剪");
        click(small, R.id.tv_cancel);
        Thread.sleep(650); // the screen drops a second tap on the avatar within 600 ms of the first

        Activity crop = pickAndCrop(mine, 600, false);
        click(crop, R.id.tv_complete);
        // The crop screen's result goes back to the profile screen that started it for a result,
        // and the profile then uploads the crop.
        handBack(crop, mine, shadowOf(mine).getNextStartedActivityForResult().intent);
        expectToast("上传成功");
        click(mine, R.id.tv_right);
        expectToast("保存成功!");
        SPUtils sp = SPUtils.getInstance(home);
        // The stored avatar key is polled until it holds a URL under the backend's /upload/ path,
        // meaning the new avatar has been saved.
        Ui.await(() -> sp.getString("u_avator").startsWith(backend.server.url() + "/upload/"), "the uploaded avatar on the 我的 tab");
        String avatar = sp.getString("u_avator");
        try (InputStream in = new URL(avatar).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // Decoding the uploaded file and comparing width with height shows that the crop, not
            // the 600-pixel original, was uploaded square.
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
        }
    }

    @Test
    public void aChangedPhoneShowsOnTheMineTabAndLogsIn() throws Exception {
        Activity home = mineTab(Ui.signIn("13800138000", "swan123"), "小天鹅");
        tap(home, R.id.tv_change_phone);
        Activity first = AppStart.start(expectStarted(home, PhoneChaneFirstStepActivity.class));
        // The first step shows the number currently bound, which must be verified before a new one
        // can be entered.
        awaitText(first, "绑定手机号码：13800138000");
        click(first, R.id.tv_next_change_user_phone);
        Activity verify = AppStart.start(expectStarted(first, MobileVerifyActivity.class));
        sendAndTypeCode(verify, "13800138000");
        click(verify, R.id.btn_commit);
        expectToast("验证成功！");
        // Only a correct code for the old number leads on to the second step.
        changeTo(expectStarted(verify, PhoneChangeSecondStepActivity.class), "13600136001");
        awaitText(home, "13600136001");
        // Signing in with the new number and the unchanged password shows the backend moved the
        // account to it.
        Ui.signIn("13600136001", "swan123");
    }

    /** The new phone's steps: the number, its code, 确定. */
    private void changeTo(Intent secondStep, String phone) throws Exception {
        // Both phone tests share these steps: enter the number, start the change screen, send and
        // type its code, commit, and expect the screen to finish on 修改成功！.
        Activity second = AppStart.start(secondStep);
        type(second, R.id.et_input_phone_number, phone);
        click(second, R.id.tv_next_change_user_phone);
        Activity change = AppStart.start(expectStarted(second, PhoneChangeActivity.class));
        sendAndTypeCode(change, phone);
        click(change, R.id.btn_commit);
        expectToast("修改成功！");
        assertTrue(change.isFinishing());
    }

    @Test
    public void aWeChatAccountWithoutAPhoneBindsOneThatThenLogsIn() throws Exception {
        HashMap<String, Object> weChat = new HashMap<>();
        // Keys and values alternate in this array and are read two at a time. The profile has no
        // phone, and its head image URL is empty.
        String[] fields = {"nickname", "老用户", "openid", "wx-openid-1003", "sex", "1", "unionid", "wx-union-1003", "headimgurl", ""};
        for (int i = 0; i < fields.length; i += 2) {
            weChat.put(fields[i], fields[i + 1]);
        }
        // This profile is handed to the WeChat sign-in that follows under openid wx-openid-1003.
        ShareSDK.setNextUser(Wechat.NAME, "wx-openid-1003", weChat);
        Activity login = open(LoginActivity.class);
        click(login, R.id.img_weChat_login);
        Activity home = mineTab(AppStart.start(expectStarted(login, HomeActivity.class)), "老用户");
        // For an account without a phone, the row skips verifying an old number and goes straight
        // to the second step.
        tap(home, R.id.tv_change_phone);
        changeTo(expectStarted(home, PhoneChangeSecondStepActivity.class), "13700137001");
        awaitText(home, "13700137001");
        // old789 is that account's existing password. It now works with the phone that was just
        // bound.
        Ui.signIn("13700137001", "old789");
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        Activity home = mineTab(Ui.signIn("13800138000", "swan123"), "小天鹅");
        tap(home, R.id.tv_change_password);
        Activity change = AppStart.start(expectStarted(home, ChangePassWordActivity.class));
        type(change, R.id.et_input_account_number, "13800138000");
        click(change, R.id.tv_send_message_authentication_code);
        expectToast("验证码已发送！");
        // Appending a digit makes the typed code differ from the one sent, so the backend refuses
        // it with 验证码错误.
        type(change, R.id.et_input_message_authentication_code, backend.server.codeSentTo("13800138000") + "0");
        type(change, R.id.et_input_psd_number, "swan456");
        click(change, R.id.btn_next);
        expectToast("验证码错误");
        assertFalse("a refused change keeps the screen open for another try", change.isFinishing());
        // Retyping the code that was really sent, on the same open screen, then lets the change go
        // through.
        type(change, R.id.et_input_message_authentication_code, backend.server.codeSentTo("13800138000"));
        click(change, R.id.btn_next);
        Ui.await(change::isFinishing, "the password screen to close");

        Activity old = open(LoginActivity.class);
        type(old, R.id.et_input_account_number, "13800138000");
        type(old, R.id.et_input_password_code, "swan123");
        click(old, R.id.btn_login);
        // The old password is now refused, and the new one signs in.
        expectToast("密码错误");
        Ui.signIn("13800138000", "swan456");
    }

    @Test
    public void footprintAndAboutUsShowTheirPagesUnderTheirTitles() throws Exception {
        Activity home = mineTab(Ui.signIn("13800138000", "swan123"), "小天鹅");
        tap(home, R.id.tv_footprint);
        Activity footprint = AppStart.start(expectStarted(home, FootPrintActivity.class));
        String page = shadowOf((WebView) footprint.findViewById(R.id.web_view_about_us)).getLastLoadedUrl();
        // The footprint page is loaded from the backend with the signed-in user's id, 1001, as
        // login_user.
        assertEquals(backend.server.url() + "/user/footprint?login_user=1001", page);
        assertEquals("微课足迹", text(footprint, R.id.tv_title));
        // With the \A delimiter the Scanner returns the whole response as one token. The page is
        // also passed as the assertion message, so a failure prints the HTML.
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A")) {
            String html = in.next();
            assertTrue(html, html.contains("唐诗入门") && html.contains("史记导读") && !html.contains("宋词十讲"));
        }

        tap(home, R.id.tv_about_me);
        Activity about = AppStart.start(expectStarted(home, AboutUsActivity.class));
        // The about-us page is a fixed URL, not a backend path.
        assertEquals("https://files.example/aboutus.html",
                shadowOf((WebView) about.findViewById(R.id.web_view_about_us)).getLastLoadedUrl());
        assertEquals("关于我们", text(about, R.id.tv_title));
    }

    @Test
    public void profileScreensMistakes() throws Exception {
        Activity mine = profile(mineTab(Ui.signIn("13800138000", "swan123"), "小天鹅"));
        // An address with no dot after the @ is rejected on save with 邮箱不符.
        type(mine, R.id.et_email, "swan@mail");
        click(mine, R.id.tv_right);
        expectToast("邮箱不符");
        click(mine, R.id.tv_name);
        Activity edit = AppStart.start(expectStarted(mine, EditNameActivity.class));
        // An empty nickname is refused on submit with 请输入昵称.
        type(edit, R.id.ed_name, "");
        click(edit, R.id.tv_submit);
        expectToast("请输入昵称");
    }

    @Test
    public void phoneScreensMistakes() throws Exception {
        // The verify screen is opened directly with the userPhone extra, skipping the tab.
        Intent verifyOld = new Intent(RuntimeEnvironment.getApplication(), MobileVerifyActivity.class).putExtra("userPhone", "13800138000");
        Activity verify = AppStart.start(verifyOld);
        click(verify, R.id.btn_commit);
        expectToast("验证码不能为空！");
        type(verify, R.id.ed_code, "123456");
        click(verify, R.id.btn_commit);
        // A code typed before any was sent is refused as expired (验证码失效！), and a wrong code after
        // a send is refused as 验证失败！.
        expectToast("验证码失效！");
        click(verify, R.id.tv_send);
        expectToast("验证码已发送！");
        type(verify, R.id.ed_code, backend.server.codeSentTo("13800138000") + "0");
        click(verify, R.id.btn_commit);
        expectToast("验证失败！");

        Activity second = open(PhoneChangeSecondStepActivity.class);
        click(second, R.id.tv_next_change_user_phone);
        expectToast("请输入原手机号！");
        // A ten-digit number is refused with the number error, and an empty field with 请输入原手机号！.
        type(second, R.id.et_input_phone_number, "1360013600");
        click(second, R.id.tv_next_change_user_phone);
        expectToast("手机号输入有误，请重新输入手机号！");

        Activity change = open(PhoneChangeActivity.class);
        click(change, R.id.btn_commit);
        expectToast("验证码不能为空！");
    }

    @Test
    public void passwordScreenMistakes() throws Exception {
        Activity change = open(ChangePassWordActivity.class);
        // A nine-digit number is refused both when sending the code and on 下一步. After that the
        // checks run in order: number, then code, then password.
        type(change, R.id.et_input_account_number, "138001380");
        click(change, R.id.tv_send_message_authentication_code);
        expectToast("手机号输入有误，请重新输入手机号！");
        click(change, R.id.btn_next);
        expectToast("手机号输入有误，请重新输入手机号！");
        type(change, R.id.et_input_account_number, "13800138000");
        click(change, R.id.btn_next);
        expectToast("请输入验证码！");
        type(change, R.id.et_input_message_authentication_code, "123456");
        click(change, R.id.btn_next);
        expectToast("请输入密码！");
    }
}

