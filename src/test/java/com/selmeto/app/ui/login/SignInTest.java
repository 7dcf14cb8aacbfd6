/*
 * Drives the password, SMS, WeChat and QQ login flows, the two phone-binding screens, password
 * reset and registration. Each test opens a screen, types into fields by view id, clicks, and then
 * checks the toast, the activity started next, or what was saved to SPUtils and the push alias.
 * JUnit 4 makes a new test object per test, so each test gets its own StandInBackend rule
 * instance. SMS codes are read back from backend.server for the number they were sent to.
 * ShareSDK.setNextUser queues the identity that the next QQ or WeChat click signs in with.
 */
package com.selmeto.app.ui.login;

import static com.selmeto.app.Ui.await;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.expectToast;
import static com.selmeto.app.Ui.open;
import static com.selmeto.app.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.ui.homeview.HomeActivity;
import com.selmeto.app.util.SPUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in jobs through the login screens, against the stand-in backend seeded from stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * JUnit applies this rule around every test. Its server field is where sendAndTypeCode and the
     * SMS test read the code last sent to a phone number.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /**
     * Opens a new LoginActivity, fills the account and password fields and presses login, then
     * returns the screen. It does not wait for any result, so callers follow it with expectToast
     * or expectStarted.
     */
    private static Activity passwordLogin(String account, String password) throws InterruptedException {
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_input_account_number, account);
        type(login, R.id.et_input_password_code, password);
        click(login, R.id.btn_login);
        return login;
    }

    /** Sends the SMS code to the phone typed on the screen, then types the code the stand-in sent. */
    private void sendAndTypeCode(Activity screen, int phone, String number, String sentToast) throws InterruptedException {
        // The phone argument is the view id of that screen's phone field, which is
        // et_input_account_number_bound on the bind screens and et_input_account_number on the
        // reset and register screens.
        type(screen, phone, number);
        click(screen, R.id.tv_send_message_authentication_code);
        expectToast(sentToast);
        // The code comes from the server's record for this exact number, read only after the send
        // toast has been expected.
        type(screen, R.id.et_input_message_authentication_code, backend.server.codeSentTo(number));
    }

    /**
     * Builds a profile map from alternating key and value arguments, so user("a", "1", "b", "2")
     * gives {a=1, b=2}. Arguments must come in pairs, because an odd count makes fields[i + 1]
     * throw ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, Object> user(String... fields) {
        HashMap<String, Object> user = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            user.put(fields[i], fields[i + 1]);
        }
        return user;
    }

    @Test
    public void passwordLoginSavesTheSessionThatHomeReads() throws Exception {
        // A wrong password is tried first so the error toast is checked before the same screen is
        // reused with the right password.
        Activity login = passwordLogin("13800138000", "wrong");
        expectToast("密码错误");
        type(login, R.id.et_input_password_code, "swan123");
        click(login, R.id.btn_login);
        // The captured Home intent is started only after the saved session has been checked.
        Intent home = expectStarted(login, HomeActivity.class);
        SPUtils sp = SPUtils.getInstance(login);
        assertEquals("1001", sp.getString("u_id"));
        // The token only has to be non-empty; its value is not compared.
        assertTrue(sp.getBoolean("login") && !sp.getString("token").isEmpty());
        // The push alias is the same user id that was saved as u_id.
        assertEquals("1001", JPushInterface.currentAlias(login));

        Activity homeScreen = AppStart.start(home);
        // Home is judged by the texts visible in its view tree, and the test waits until this
        // account's bought course title appears there.
        await(() -> AppStart.visibleTexts(homeScreen.getWindow().getDecorView()).contains("史记导读"),
                "the bought lesson on Home");
    }

    @Test
    public void smsLoginTakesOnlyTheCodeSent() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.tv_short_message_login);
        type(login, R.id.et_input_phone_number, "13800138000");
        click(login, R.id.tv_send_message_authentication_code);
        expectToast("验证码已发送！");
        // The send button's label reads 60 right after a send.
        assertEquals("60", ((TextView) login.findViewById(R.id.tv_send_message_authentication_code)).getText());
        // A made-up code is refused first, which shows that only the code the server recorded for
        // this phone is accepted.
        type(login, R.id.et_input_message_authentication_code, "12345");
        click(login, R.id.btn_login);
        expectToast("验证码错误");
        type(login, R.id.et_input_message_authentication_code, backend.server.codeSentTo("13800138000"));
        click(login, R.id.btn_login);
        expectStarted(login, HomeActivity.class);
        assertEquals("1001", SPUtils.getInstance(login).getString("u_id"));
    }

    @Test
    public void weChatSignInOfAKnownIdentityOpensHome() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.img_weChat_login);
        // With no WeChat user queued yet, the click ends in the cancel toast.
        expectToast("登陆取消");
        // This openid already belongs to user 1002, so the sign-in goes straight to Home without
        // binding a phone.
        ShareSDK.setNextUser(Wechat.NAME, "wx-openid-1002", user("nickname", "王老师", "openid", "wx-openid-1002",
                "sex", "1", "unionid", "wx-union-1002", "headimgurl", ""));
        click(login, R.id.img_weChat_login);
        expectStarted(login, HomeActivity.class);
        assertEquals("1002", SPUtils.getInstance(login).getString("u_id"));
    }

    @Test
    public void qqSignInOfANewIdentityBindsAPhoneAndIsThenKnown() throws Exception {
        // The same map is queued for both QQ sign-ins so that the second presents the identical
        // identity.
        HashMap<String, Object> qqUser = user("nickname", "小鹅", "figureurl_qq_2", "", "gender", "女");
        ShareSDK.setNextUser(QQ.NAME, "qq-openid-7", qqUser);
        Activity login = open(LoginActivity.class);
        click(login, R.id.img_qq_login);
        // An openid the backend does not know leads to BindPhoneNumActivity instead of Home.
        Activity bind = AppStart.start(expectStarted(login, BindPhoneNumActivity.class));
        sendAndTypeCode(bind, R.id.et_input_account_number_bound, "13600136000", "验证码发送成功");
        click(bind, R.id.btn_login_bound);
        expectStarted(bind, HomeActivity.class);
        assertEquals("13600136000", SPUtils.getInstance(bind).getString("phone"));

        // The identity is queued again for the second click, which now reaches Home directly
        // because the openid was bound above.
        ShareSDK.setNextUser(QQ.NAME, "qq-openid-7", qqUser);
        Activity again = open(LoginActivity.class);
        click(again, R.id.img_qq_login);
        expectStarted(again, HomeActivity.class);
    }

    @Test
    public void anAccountWithoutAPhoneBindsOneAndThenLogsInWithIt() throws Exception {
        // This account name has no phone, so even a correct password leads to the old-user bind
        // screen rather than Home.
        Activity login = passwordLogin("swan2016", "old789");
        Activity bind = AppStart.start(expectStarted(login, BindPhoneNumOldUserActivity.class));
        sendAndTypeCode(bind, R.id.et_input_account_number_bound, "13700137000", "验证码发送成功");
        click(bind, R.id.btn_login_bound);
        expectToast("绑定手机号成功！");
        expectStarted(bind, HomeActivity.class);
        assertEquals("1003", JPushInterface.currentAlias(bind));
        assertEquals("13700137000", SPUtils.getInstance(bind).getString("phone"));
        // is_phone is stored as the string "1", not as a boolean.
        assertEquals("1", SPUtils.getInstance(bind).getString("is_phone"));

        // The newly bound phone now works as the account name with the same password.
        Activity again = passwordLogin("13700137000", "old789");
        expectStarted(again, HomeActivity.class);
    }

    @Test
    public void aForgottenPasswordIsReplaced() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.tv_forget_ps);
        Activity forget = AppStart.start(expectStarted(login, ForgetPassWordActivity.class));
        sendAndTypeCode(forget, R.id.et_input_account_number, "13800138000", "验证码已发送！");
        click(forget, R.id.btn_next);
        Activity reset = AppStart.start(expectStarted(forget, ResetPassWordsActivity.class));
        type(reset, R.id.et_input_psd_number, "newSwan1");
        click(reset, R.id.btn_commit);
        expectToast("密码重置成功，请登录！");
        expectStarted(reset, LoginActivity.class);

        // After the reset, the old password is refused and only the new one reaches Home.
        passwordLogin("13800138000", "swan123");
        expectToast("密码错误");
        expectStarted(passwordLogin("13800138000", "newSwan1"), HomeActivity.class);
    }

    @Test
    public void aRegisteredAccountLogsIn() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.tv_right);
        Activity register = AppStart.start(expectStarted(login, RegisterActivity.class));
        sendAndTypeCode(register, R.id.et_input_account_number, "13500135000", "验证码已发送！");
        type(register, R.id.et_input_password_code, "fresh789");
        click(register, R.id.btn_commit);
        expectToast("注册成功，请登录！");
        // Registration closes its own screen instead of starting another, so isFinishing is
        // checked in place of expectStarted.
        assertTrue(register.isFinishing());

        expectStarted(passwordLogin("13500135000", "fresh789"), HomeActivity.class);
    }

    @Test
    public void loginScreenMistakes() throws Exception {
        // Client-side checks are covered in order: empty account, empty password, a ten-digit
        // phone refused both on send and on login, then a missing SMS code.
        Activity login = passwordLogin("", "");
        expectToast("账号不能为空！");
        type(login, R.id.et_input_account_number, "13800138000");
        click(login, R.id.btn_login);
        expectToast("密码不能为空！");
        click(login, R.id.tv_short_message_login);
        // This number is one digit short of the 11-digit number used elsewhere.
        type(login, R.id.et_input_phone_number, "1380013800");
        click(login, R.id.tv_send_message_authentication_code);
        expectToast("手机号输入有误，请重新输入手机号！");
        click(login, R.id.btn_login);
        expectToast("手机号输入有误，请重新输入手机号！");
        type(login, R.id.et_input_phone_number, "13800138000");
        click(login, R.id.btn_login);
        expectToast("验证码不能为空！");
    }

    @Test
    public void bindScreensMistakes() throws Exception {
        // Both bind screens share the same ids and messages, so one loop checks each screen.
        for (Class<? extends Activity> screen : Arrays.asList(BindPhoneNumActivity.class, BindPhoneNumOldUserActivity.class)) {
            Activity bind = open(screen);
            click(bind, R.id.tv_send_message_authentication_code);
            expectToast("请输入手机号");
            // This number has the usual length but a leading 2, and is refused by its format.
            type(bind, R.id.et_input_account_number_bound, "23800138000");
            click(bind, R.id.btn_login_bound);
            expectToast("请输入正确的手机号");
            type(bind, R.id.et_input_account_number_bound, "13800138000");
            click(bind, R.id.btn_login_bound);
            expectToast("请输入验证码");
        }
    }

    @Test
    public void forgottenPasswordScreensMistakes() throws Exception {
        Activity forget = open(ForgetPassWordActivity.class);
        type(forget, R.id.et_input_account_number, "138");
        click(forget, R.id.tv_send_message_authentication_code);
        expectToast("手机号输入有误，请重新输入手机号！");
        type(forget, R.id.et_input_account_number, "13800138000");
        click(forget, R.id.btn_next);
        expectToast("请输入验证码！");
        Activity reset = open(ResetPassWordsActivity.class);
        click(reset, R.id.btn_commit);
        expectToast("请输入密码！");
    }

    @Test
    public void registerScreenMistakes() throws Exception {
        Activity register = open(RegisterActivity.class);
        // The register screen checks the phone first, then the code, then the password, reporting
        // only the first one missing.
        click(register, R.id.btn_commit);
        expectToast("手机号输入有误，请重新输入手机号！");
        type(register, R.id.et_input_account_number, "13500135000");
        click(register, R.id.btn_commit);
        expectToast("请输入验证码！");
        type(register, R.id.et_input_message_authentication_code, "123456");
        click(register, R.id.btn_commit);
        expectToast("请输入密码！");
    }
}
