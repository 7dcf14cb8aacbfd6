/*
 * Drives the course detail screen and every screen it opens, checking text, counters, drawables
 * and the extras of each started intent. Each test signs in, then moves between screens by taking
 * the intent a tap produced through expectStarted and launching it with AppStart.start, so no real
 * back stack is involved. Changes a test makes, such as favourites, likes, comments and reminders,
 * are checked by opening the same screen a second time, so they must come back from the backend
 * rather than from view state. WeChat payments and ShareSDK shares are observed through the last
 * request or share each library recorded.
 */
package com.selmeto.app.ui.microlesson;

import static com.selmeto.app.Ui.await;
import static com.selmeto.app.Ui.awaitText;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.expectToast;
import static com.selmeto.app.Ui.row;
import static com.selmeto.app.Ui.tap;
import static com.selmeto.app.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.ui.homeview.HomeActivity;
import com.selmeto.app.ui.microlesson.activity.AuthorInfoActivity;
import com.selmeto.app.ui.microlesson.activity.ChatMsgListActivity;
import com.selmeto.app.ui.microlesson.activity.MicroLessonHotComAllActivity;
import com.selmeto.app.ui.microlesson.activity.MicroLessonHotComAllListActivity;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.ui.microlesson.activity.MicroLessonRemindActivity;
import com.selmeto.app.ui.microlesson.activity.MicroMediaActivity;
import com.selmeto.app.ui.microlesson.activity.OnLineBuyMicroLessonActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.ui.SplashActivity;
import com.selmeto.app.util.DateUtil;
import com.selmeto.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Course detail and the screens it opens, reached from Home as a signed-in user taps them. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own backend and sees
     * none of the data another test changed.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();
    /**
     * Home screen of the signed-in listener and the usual starting point for course(...).
     */
    private Activity home;

    /**
     * JUnit applies the rule around this method, so the sign-in already talks to this test's
     * backend.
     */
    @Before
    public void signIn() throws Exception {
        home = Ui.signIn("13800138000", "swan123");
    }


    /** Opens course details one after another by tapping their titles: on Home, then among similar courses. */
    private static Activity course(Activity from, String... titles) throws InterruptedException {
        // Each title is tapped on the current screen and the detail it starts becomes the screen
        // for the next title. For example, course(home, "唐诗入门", "元曲赏析") taps the first title on
        // Home, then the second among the first course's similar courses.
        Activity screen = from;
        for (String title : titles) {
            tap(screen, title);
            // The tap only records an intent, so the detail has to be launched here from that
            // intent.
            screen = AppStart.start(expectStarted(screen, MicroLessonInfoAndBuyActivity.class));
            // Waiting for the title makes sure the detail has loaded before the next title is
            // tapped on it.
            awaitText(screen, title);
        }
        return screen;
    }

    private static boolean shows(View view, int drawable) {
        // Compares only the resource the view's background drawable was created from, so a true
        // result means that exact drawable, such as the red or gray icon, is set.
        return shadowOf(view.getBackground()).getCreatedFromResId() == drawable;
    }

    private static String text(View screen, int id) {
        // Casts without a check, so the id must name a TextView on this screen, or the call fails
        // with a ClassCastException or NullPointerException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window through its decor view, so ids inside any part of the screen
        // are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Types into the open comment popup and sends it. */
    private static PopupWindow send(String comment) throws InterruptedException {
        // Reads the most recent popup the application shadow saw, so a click that opens the
        // comment popup must come first.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_feed)).setText(comment);
        // Sleeps the test thread, so wall-clock time passes but the main looper does not run in
        // the meantime.
        Thread.sleep(650);
        popup.getContentView().findViewById(R.id.tv_submit_com).performClick();
        // Returning the popup lets a caller check that a successful submit closed it.
        return popup;
    }

    private static void idleFor(long seconds) {
        // Advances the paused main looper's clock, running every task posted to run within that
        // many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * This listener bought 史记导读, so it shows its price with 进入微课 and no buy button. The other two
     * courses cover a live paid course that is not bought and an ended free one.
     */
    @Test
    public void detailShowsTheCourseItsSimilarCoursesHotCommentsAndRelatedQuestions() throws Exception {
        Activity detail = course(home, "史记导读");
        for (String text : new String[]{"课程时间:" + DateUtil.getNormalFormat(1720000000000L), "¥19.90", "王老师", "古典文学讲师",
                "内容简介：细读《史记》名篇，看司马迁怎样写人。", "教了二十年古典文学，爱读史书。", "发送课件到我的邮箱", "进入微课",
                "资治通鉴选读", "免费", "项羽本纪写得太精彩了", "太史公的笔法值得细品", "讲义下周发到邮箱", "查看全部6条评论",
                "司马迁为什么写史记？"}) {
            awaitText(detail, text);
        }
        // The hot-comment section shows only some of the six comments, and this one must not be
        // among them.
        assertFalse(texts(detail).contains("讲得很清楚"));
        assertFalse(texts(detail).contains("立即购买"));

        // A live paid course offers 立即购买 but no free trial.
        Activity paid = course(home, "宋词十讲");
        awaitText(paid, "状态:正在直播");
        assertTrue(texts(paid).containsAll(Arrays.asList("¥9.90", "立即购买")));
        assertFalse(texts(paid).contains("免费试听"));
        // An ended free course shows 敬请期待 instead of a buy button.
        Activity ended = course(home, "唐诗入门");
        awaitText(ended, "状态:已结束");
        assertTrue(texts(ended).containsAll(Arrays.asList("免费", "敬请期待")));
        assertFalse(texts(ended).contains("立即购买"));
    }

    /**
     * Both counters start at 1 and a tap raises each to 2. The reopened screens then check the
     * counts and the red or gray icons, so both the add and the undo must be stored.
     */
    @Test
    public void favouriteAndLikeAreReadBackOnReopening() throws Exception {
        Activity detail = course(home, "史记导读");
        click(detail, R.id.img_show_collection_int);
        await(() -> text(detail, R.id.tv_show_collection_int).equals("2"), "the favourite counted");
        // Lets delayed main-thread work run, so the toast for the favourite has been shown before
        // it is checked.
        idleFor(1);
        expectToast("收藏成功");
        click(detail, R.id.img_show_easyLike_int);
        await(() -> text(detail, R.id.tv_show_easyLike_int).equals("2"), "the like counted");
        idleFor(1);
        expectToast("点赞成功");

        Activity again = course(home, "史记导读");
        assertEquals("2", text(again, R.id.tv_show_collection_int));
        assertTrue(shows(again.findViewById(R.id.img_show_collection_int), R.drawable.collection_red_img));
        assertEquals("2", text(again, R.id.tv_show_easyLike_int));
        assertTrue(shows(again.findViewById(R.id.img_show_easyLike_int), R.drawable.easy_like_red_img));
        // A second tap on each icon on the reopened screen takes the favourite and the like back,
        // and both counts return to 1.
        click(again, R.id.img_show_collection_int);
        click(again, R.id.img_show_easyLike_int);
        await(() -> text(again, R.id.tv_show_easyLike_int).equals("1") && text(again, R.id.tv_show_collection_int).equals("1"),
                "both taken back");

        // A third opening proves the undo was stored: both icons are gray again.
        Activity third = course(home, "史记导读");
        assertTrue(shows(third.findViewById(R.id.img_show_collection_int), R.drawable.collection_gray_img));
        assertTrue(shows(third.findViewById(R.id.img_show_easyLike_int), R.drawable.easy_like_gray_img));
    }

    /**
     * A comment sent from the detail screen raises the count link from 6 to 7 and appears in the
     * full list under the signed-in user's name.
     */
    @Test
    public void aCommentIsListedAndAnEmptyOneGetsTheScreensMessage() throws Exception {
        Activity detail = course(home, "史记导读");
        click(detail, R.id.comment_LinearLayout);
        // A comment of only spaces is rejected with a toast, so the screen checks trimmed text.
        send("  ");
        expectToast("评论内容不能为空！");
        PopupWindow popup = send("读完想去看看垓下");
        expectToast("您的评论已提交，请等待系统审核！");
        // An accepted comment closes the popup; a rejected one leaves it open for the next send.
        assertFalse(popup.isShowing());

        Activity again = course(home, "史记导读");
        tap(again, "查看全部7条评论");
        Activity all = AppStart.start(expectStarted(again, MicroLessonHotComAllListActivity.class));
        awaitText(all, "读完想去看看垓下");
        assertTrue(texts(all).contains("小天鹅"));
    }

    /**
     * The dialog text is the server's reply, including the mail address it was sent to, and it
     * arrives asynchronously, hence the wait.
     */
    @Test
    public void theCourseFileIsMailedWithTheServersMessage() throws Exception {
        Activity detail = course(home, "史记导读");
        click(detail, R.id.tv_ppt);
        await(() -> ShadowDialog.getLatestDialog() != null && AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains("课件已发送至swan@example.com，请查收"), "the server's message in a dialog");
    }

    /**
     * The full comment list gets the course id through its intent and loads five rows on the first
     * page. Load-more adds the sixth, the hot comment seen on the detail screen.
     */
    @Test
    public void allCommentsArePagedAndTheirLikesReadBack() throws Exception {
        Activity detail = course(home, "史记导读");
        tap(detail, "查看全部6条评论");
        Intent intent = expectStarted(detail, MicroLessonHotComAllListActivity.class);
        assertEquals(3, intent.getIntExtra("course_id", 0));
        Activity all = AppStart.start(intent);
        awaitText(all, "期待下一讲");
        View newest = row(all, "期待下一讲");
        // Likes the newest comment. Reopening from the same intent below must show the count of 1
        // and the red icon.
        newest.findViewById(R.id.img_micro_lesson_con_set_like).performClick();
        await(() -> text(newest, R.id.tv_hot_cons_num).equals("1"), "the like counted");
        RecyclerView list = all.findViewById(R.id.recyclerView_hot_comment);
        assertEquals(5, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) all.findViewById(R.id.refreshLayout)).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 6, "the second page");
        // The sixth row is off-screen until scrolled to, so its text can only be found after this.
        list.scrollToPosition(5);
        awaitText(all, "项羽本纪写得太精彩了");

        Activity again = AppStart.start(intent);
        awaitText(again, "期待下一讲");
        View liked = row(again, "期待下一讲");
        assertEquals("1", text(liked, R.id.tv_hot_cons_num));
        assertTrue(shows(liked.findViewById(R.id.img_micro_lesson_con_set_like), R.drawable.easy_like_red_img));
    }

    /**
     * The reply thread opens with comment id "1" and course id 3 as extras. It takes a reply to a
     * reply and a top-level comment, and rejects one made of spaces.
     */
    @Test
    public void aHotCommentOpensItsReplyThreadWhichTakesReplies() throws Exception {
        Activity detail = course(home, "史记导读");
        tap(detail, "项羽本纪写得太精彩了");
        Intent intent = expectStarted(detail, MicroLessonHotComAllActivity.class);
        assertEquals("1", intent.getStringExtra("comment_id"));
        assertEquals(3, intent.getIntExtra("course_id", 0));
        Activity thread = AppStart.start(intent);
        awaitText(thread, "项羽本纪写得太精彩了");
        awaitText(thread, "谢谢支持，下一讲读列传");
        // The count is read first so the like toggle is checked against the starting value,
        // whatever it is.
        String likes = text(thread, R.id.tv_hot_cons_num);
        click(thread, R.id.img_user_set_like);
        await(() -> !text(thread, R.id.tv_hot_cons_num).equals(likes), "the like counted");
        click(thread, R.id.img_user_set_like);
        await(() -> text(thread, R.id.tv_hot_cons_num).equals(likes), "the like taken back");

        // Replying to a reply puts "@" and that reply's author into the input hint, and the posted
        // text gets the 回复@ prefix.
        row(thread, "谢谢支持，下一讲读列传").findViewById(R.id.tv_reply_from_user).performClick();
        assertEquals("@王老师", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .<EditText>findViewById(R.id.et_feed).getHint().toString());
        send("列传最爱刺客");
        expectToast("您的评论已提交，请等待系统审核！");
        awaitText(thread, "回复@王老师列传最爱刺客");
        click(thread, R.id.comment_LinearLayout);
        send("我也最爱项羽");
        expectToast("您的评论已提交，请等待系统审核！");
        awaitText(thread, "我也最爱项羽");
        // After the new comment the thread reloads, and the existing reply must appear exactly
        // once, not twice.
        assertEquals(1, texts(thread).stream().filter("谢谢支持，下一讲读列传"::equals).count());
        click(thread, R.id.comment_LinearLayout);
        send(" ");
        // This screen's empty-comment toast has no final exclamation mark, unlike the detail
        // screen's.
        expectToast("评论内容不能为空");

        Activity again = AppStart.start(intent);
        awaitText(again, "我也最爱项羽");
        // The thread's total counts the earlier reply plus the two added here.
        assertTrue(texts(again).containsAll(Arrays.asList("谢谢支持，下一讲读列传", "回复@王老师列传最爱刺客", "所有评论(3)")));
    }

    /**
     * The lecturer screen gets user id "1002" from the detail. A tap on a related question opens
     * it with qa id "2", and a tap on a course opens its detail with course id 4.
     */
    @Test
    public void theLecturerScreenShowsProfileCoursesAndRelatedQuestions() throws Exception {
        Activity detail = course(home, "史记导读");
        click(detail, R.id.keynote_speaker_rl);
        Intent intent = expectStarted(detail, AuthorInfoActivity.class);
        assertEquals("1002", intent.getStringExtra("user_id"));
        Activity lecturer = AppStart.start(intent);
        for (String text : new String[]{"王老师", "教了二十年古典文学，爱读史书。", "元曲赏析", "¥19.90", "司马迁为什么写史记？"}) {
            awaitText(lecturer, text);
        }
        tap(lecturer, "司马迁为什么写史记？");
        assertEquals("2", expectStarted(lecturer, QuestionAnswerDetailActivity.class).getStringExtra("qa_id"));
        tap(lecturer, "元曲赏析");
        assertEquals(4, expectStarted(lecturer, MicroLessonInfoAndBuyActivity.class).getIntExtra("course_id", 0));
    }

    /**
     * 元曲赏析 has not started yet and is reached only through the similar courses of 唐诗入门. Entering
     * it opens the reminder screen instead of a player.
     */
    @Test
    public void aReminderBeforeALiveCourseIsSetAndTakenBackWithItsFavouriteAndShare() throws Exception {
        Activity detail = course(home, "唐诗入门", "元曲赏析");
        assertTrue(texts(detail).stream().anyMatch(t -> t.startsWith("距课程开始还有")));
        click(detail, R.id.enter_into_class_LinearLayout);
        Activity remind = AppStart.start(expectStarted(detail, MicroLessonRemindActivity.class));
        awaitText(remind, "参与：1人");
        assertTrue(texts(remind).contains("示例书局“元曲赏析直播课程将在" + DateUtil.getNormalFormat(4102444800000L) + "开始。敬请期待..."));
        click(remind, R.id.tv_whether_remind);
        // Turning the reminder on raises the participant count from 1 to 2, and the changed button
        // text is checked below after reopening.
        awaitText(remind, "已开启提醒");
        awaitText(remind, "参与：2人");
        click(remind, R.id.img_collection_gray_img);
        expectToast("收藏成功");
        click(remind, R.id.img_remind_microlesson_share);
        await(() -> OnekeyShare.getLastShown() != null && "元曲赏析".equals(OnekeyShare.getLastShown().get("title")), "the share");

        // The favourite made on the reminder screen shows on the detail screen's counter. The
        // reminder stays on until it is tapped again, which brings the count back to 1.
        Activity again = course(home, "唐诗入门", "元曲赏析");
        assertEquals("1", text(again, R.id.tv_show_collection_int));
        click(again, R.id.enter_into_class_LinearLayout);
        Activity remindAgain = AppStart.start(expectStarted(again, MicroLessonRemindActivity.class));
        awaitText(remindAgain, "已开启提醒");
        assertTrue(shows(remindAgain.findViewById(R.id.img_collection_gray_img), R.drawable.collection_red_img));
        click(remindAgain, R.id.tv_whether_remind);
        awaitText(remindAgain, "参与：1人");
        awaitText(remindAgain, "开启提醒");
    }

    /**
     * The share gets its title and text from the course's name and description, and its link
     * carries the course id 3.
     */
    @Test
    public void shareHandsTheServersShareOfTheCourseToShareSdk() throws Exception {
        Activity detail = course(home, "史记导读");
        click(detail, R.id.img_right);
        await(() -> OnekeyShare.getLastShown() != null && "史记导读".equals(OnekeyShare.getLastShown().get("title")), "the share");
        Map<String, Object> shown = OnekeyShare.getLastShown();
        assertEquals("细读《史记》名篇，看司马迁怎样写人。", shown.get("text"));
        assertEquals("context://weike?course_id=3", shown.get("url"));
    }

    /** Hands WeChat's answer to a payment to the app as WeChat would, through WXPayEntryActivity. */
    private static void weChatAnswers(int errCode) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
        resp.errCode = errCode;
        resp.errStr = "";
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
    }

    @Test
    public void buyingHandsTheServersOrderToWeChatAndOnlyAPaidAnswerClosesTheScreen() throws Exception {
        Activity detail = course(home, "宋词十讲");
        click(detail, R.id.pay_now_payment_LinearLayout);
        Intent intent = expectStarted(detail, OnLineBuyMicroLessonActivity.class);
        // The buy screen is built through a controller rather than AppStart, so the test can drive
        // its pause and resume. The checks below show it acts on WeChat's answer only when it
        // resumes.
        ActivityController<OnLineBuyMicroLessonActivity> controller = Robolectric.buildActivity(OnLineBuyMicroLessonActivity.class, intent).setup();
        Activity buy = controller.get();
        awaitText(buy, "宋词十讲");
        // The request is compared by reference below, so any newly sent request counts, even one
        // equal to an older one.
        BaseReq before = WXAPIFactory.getLastReq();
        click(buy, R.id.rl_wx);
        click(buy, R.id.immediate_payment_LinearLayout);
        await(() -> WXAPIFactory.getLastReq() != before, "the order handed to WeChat");
        PayReq order = (PayReq) WXAPIFactory.getLastReq();
        assertEquals("1900000109", order.partnerId);
        assertEquals("Sign=WXPay", order.packageValue);
        // The prepay id and the 32-character signature come from the server's order, so only their
        // shape is checked.
        assertTrue(order.prepayId.startsWith("wx") && order.sign.length() == 32);

        // Resuming before any answer leaves the screen open, and the course still offers 立即购买, so
        // nothing is bought yet.
        controller.pause().resume();
        assertFalse(buy.isFinishing());
        awaitText(course(home, "宋词十讲"), "立即购买");

        // A cancelled payment shows its toast on resume but keeps the screen; only the paid answer
        // that follows finishes it.
        weChatAnswers(-2);
        controller.pause().resume();
        expectToast("微信支付取消了！");
        assertFalse(buy.isFinishing());
        weChatAnswers(0);
        controller.pause().resume();
        expectToast("微信支付成功了！");
        assertTrue(buy.isFinishing());
    }

    /**
     * The browsable link resolves to SplashActivity. Once permissions are granted, it starts the
     * course detail and then Home, each within 5000 ms; without a course id it starts only Home.
     */
    @Test
    public void aBrowsableLinkToACourseOpensItsDetailAboveHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("context://weike?course_id=3")).addCategory(Intent.CATEGORY_BROWSABLE);
        String target = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), target);
        // setClassName makes the intent explicit for the activity the package manager resolved, so
        // AppStart.start launches exactly that one.
        Activity splash = AppStart.start(link.setClassName(app, target));
        AppStart.answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        Intent top = AppStart.nextStarted(splash, 5000);
        assertEquals(MicroLessonInfoAndBuyActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), AppStart.nextStarted(splash, 5000).getComponent().getClassName());
        awaitText(AppStart.start(top), "史记导读");

        Activity noCourse = AppStart.start(new Intent(link).setData(Uri.parse("context://weike")));
        assertEquals(HomeActivity.class.getName(), AppStart.nextStarted(noCourse, 5000).getComponent().getClassName());
    }

    /**
     * A bought course and a free similar course (ids 3 and 5) open the media player. The
     * lecturer's own live course opens the chat room with its group id, talking allowed and is_me
     * "1".
     */
    @Test
    public void enteringAFreeBoughtOrOwnCourseStartsThePlayerOrTheChatRoom() throws Exception {
        Activity bought = course(home, "史记导读");
        click(bought, R.id.write_enter_into_LinearLayout);
        assertEquals(3, expectStarted(bought, MicroMediaActivity.class).getIntExtra("course_id", 0));
        Activity free = course(bought, "资治通鉴选读");
        click(free, R.id.tv_immediate_payment_LinearLayout);
        assertEquals(5, expectStarted(free, MicroMediaActivity.class).getIntExtra("course_id", 0));

        // Signs in again as the lecturer, so this detail is seen by the course's own lecturer.
        Activity own = course(Ui.signIn("13900139000", "teach456"), "宋词十讲");
        click(own, R.id.host_enter_into_class_LinearLayout);
        Intent chat = expectStarted(own, ChatMsgListActivity.class);
        assertEquals("grp-2", chat.getStringExtra("im_group_id"));
        assertEquals(1, chat.getIntExtra("can_talk", -1));
        assertEquals("1", chat.getStringExtra("is_me"));
    }
}
