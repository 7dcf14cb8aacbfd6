/*
 * Opens each list reachable from the 我的 tab and checks its contents, its paging, its refresh and
 * the screens its rows start, mostly as user 13800138000 and finally as a user with empty lists.
 * The helpers follow one path: mine signs in and waits for the tab, open taps a row and launches
 * the screen, and fromMine joins the two for the default user. Reading then goes through page for
 * the tab page shown, row for the RecyclerView item holding a text, and rows for the adapter's
 * count. pull starts a SmartRefreshLayout refresh or load and advances the main looper until the
 * layout is idle again, so the counts checked after it are settled.
 */
package com.selmeto.app.ui.mine;

import static com.selmeto.app.Ui.await;
import static com.selmeto.app.Ui.awaitText;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.service.JPushMessageReceiver;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user's own lists, each opened from the 我的 tab of a signed-in user, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /**
     * The JUnit rule runs around each test and provides the favourites, lessons, questions,
     * messages and points that the assertions expect.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /** Signs in and shows the 我的 tab of Home. */
    private static Activity mine(String phone, String password) throws InterruptedException {
        Activity home = Ui.signIn(phone, password);
        click(home, R.id.layout_mine);
        // The tab's rows appear only after the click is processed, so the test waits until the
        // favourites row exists and is shown.
        await(() -> home.findViewById(R.id.tv_collect) != null && home.findViewById(R.id.tv_collect).isShown(), "the 我的 tab");
        return home;
    }

    /** Taps a row of the 我的 tab and opens the screen that it starts. */
    private static Activity open(Activity home, int row, Class<? extends Activity> screen) throws InterruptedException {
        click(home, row);
        return AppStart.start(expectStarted(home, screen));
    }

    private static Activity fromMine(int row, Class<? extends Activity> screen) throws InterruptedException {
        return open(mine("13800138000", "swan123"), row, screen);
    }

    /** The texts of the tab page shown now. */
    private static List<String> page(Activity screen) {
        // The first fragment with a user-visible hint and a created view is taken as the page
        // shown. When none qualifies, the empty list lets awaitPage keep polling instead of
        // failing.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return AppStart.visibleTexts(f.getView());
            }
        }
        return Collections.emptyList();
    }

    private static void awaitPage(Activity screen, String text) throws InterruptedException {
        await(() -> page(screen).contains(text), text + " on the tab shown");
    }

    /** The list row that shows this text. */
    private static View row(Activity screen, String text) {
        // The climb goes from the view showing the text up to the RecyclerView's direct child, so
        // clicks land on the item view rather than an inner TextView. The text must sit inside a
        // RecyclerView row.
        View row = Ui.find(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Pulls the list down or up and waits until the refresh or load has ended (some screens end it after 2 s). */
    private static void pull(Activity screen, int layout, boolean down) throws InterruptedException {
        SmartRefreshLayout refresh = screen.findViewById(layout);
        // The assertion catches a refresh or load that refused to start, for example one already
        // running.
        assertTrue(down ? refresh.autoRefresh() : refresh.autoLoadMore());
        await(() -> {
            // Each poll advances the main looper by 100 ms, so a refresh that the screen ends
            // after 2 s settles in about twenty polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        }, "the list to settle");
    }

    private static int rows(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    private static void awaitReply() throws InterruptedException {
        // This must be called right after the action that shows the progress dialog, because it
        // waits on whichever dialog was shown last.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing(), "the reply");
    }

    @Test
    public void favouriteCoursesAreListedAndOpenTheirDetail() throws Exception {
        Activity collect = fromMine(R.id.tv_collect, CollectActivity.class);
        awaitText(collect, "宋词十讲");
        // Only 宋词十讲 is a favourite, and a load-more still leaves exactly one row.
        assertFalse(texts(collect).contains("唐诗入门"));
        pull(collect, R.id.layout_refresh, false);
        assertEquals(1, rows(collect, R.id.recycler_view));

        row(collect, "宋词十讲").performClick();
        Intent intent = expectStarted(collect, MicroLessonInfoAndBuyActivity.class);
        // The row starts the course detail with the course's id, 2, as an int extra.
        assertEquals(2, intent.getIntExtra("course_id", 0));
        Activity detail = AppStart.start(intent);
        // Unfavouriting on the detail screen drops the count to 0 and empties the list on refresh.
        // Favouriting again restores both.
        awaitFavourites(detail, "1");
        click(detail, R.id.img_show_collection_int);
        awaitFavourites(detail, "0");
        pull(collect, R.id.layout_refresh, true);
        assertEquals(0, rows(collect, R.id.recycler_view));
        click(detail, R.id.img_show_collection_int);
        awaitFavourites(detail, "1");
        pull(collect, R.id.layout_refresh, true);
        assertEquals(1, rows(collect, R.id.recycler_view));
    }

    private static void awaitFavourites(Activity detail, String count) throws InterruptedException {
        TextView favourites = detail.findViewById(R.id.tv_show_collection_int);
        await(() -> count.equals(favourites.getText().toString()), count + " favourites");
    }

    @Test
    public void myLessonsTabsListAllLiveAndFineBoughtLessons() throws Exception {
        Activity micro = fromMine(R.id.tv_micro, MineMicroActivity.class);
        awaitPage(micro, "唐诗入门");
        awaitPage(micro, "史记导读");
        TabLayout tabs = micro.findViewById(R.id.layout_tab);
        // Tabs 1 and 2 (live and fine courses) show only 唐诗入门. Tab 0 shows both courses.
        for (int tab = 1; tab <= 2; tab++) {
            tabs.getTabAt(tab).select();
            awaitPage(micro, "唐诗入门");
            assertFalse(page(micro).contains("史记导读"));
        }
        assertTrue(texts(micro).containsAll(Arrays.asList("全部", "直播课程", "精品课程")));
    }

    @Test
    public void myQuestionsAndMyAnswersOpenTheQuestion() throws Exception {
        Activity questions = fromMine(R.id.tv_question, QuestionActivity.class);
        awaitPage(questions, "司马迁为什么写史记？");
        assertFalse(page(questions).contains("怎样读懂李白的诗？"));
        ((TabLayout) questions.findViewById(R.id.layout_tab)).getTabAt(1).select();
        awaitPage(questions, "怎样读懂李白的诗？");
        assertFalse(page(questions).contains("司马迁为什么写史记？"));

        row(questions, "怎样读懂李白的诗？").performClick();
        // The question id goes to the detail as a String extra, "1", not as an int.
        assertEquals("1", expectStarted(questions, QuestionAnswerDetailActivity.class).getStringExtra("qa_id"));
    }

    @Test
    public void followedQuestionsOpenTheQuestion() throws Exception {
        Activity attention = fromMine(R.id.tv_attention, AttentionActivity.class);
        awaitText(attention, "怎样读懂李白的诗？");
        assertFalse(texts(attention).contains("司马迁为什么写史记？"));
        row(attention, "怎样读懂李白的诗？").performClick();
        assertEquals("1", expectStarted(attention, QuestionAnswerDetailActivity.class).getStringExtra("qa_id"));
    }

    @Test
    public void messagesPageOnAndADeletedOneStaysGone() throws Exception {
        Activity messages = fromMine(R.id.tv_message, MyMgsListActivity.class);
        awaitText(messages, "通知11");
        // The first page holds 10 messages, newest first, starting at 通知11. A load-more brings the
        // 11th.
        await(() -> rows(messages, R.id.recyclerView_mic_lessons) == 10, "the first page");
        pull(messages, R.id.refreshLayout, false);
        await(() -> rows(messages, R.id.recyclerView_mic_lessons) == 11, "the second page");
        ((RecyclerView) messages.findViewById(R.id.recyclerView_mic_lessons)).scrollToPosition(10);
        awaitText(messages, "通知1");
        ((RecyclerView) messages.findViewById(R.id.recyclerView_mic_lessons)).scrollToPosition(0);
        awaitText(messages, "通知11");

        row(messages, "通知11").performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除消息吗？", ((TextView) ask.findViewById(R.id.tv_dialog_msg)).getText().toString());
        // Cancelling the confirm dialog keeps all 11 rows.
        ask.findViewById(R.id.tv_login_cancel).performClick();
        assertEquals(11, rows(messages, R.id.recyclerView_mic_lessons));
        row(messages, "通知11").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_confirm).performClick();
        awaitReply();
        await(() -> !texts(messages).contains("通知11"), "the row removed");

        pull(messages, R.id.refreshLayout, true);
        // After the delete, a refresh returns a full first page of 10 that starts at 通知10, so the
        // deleted message is gone on the server too.
        await(() -> rows(messages, R.id.recyclerView_mic_lessons) == 10, "the refreshed page");
        // The looper is advanced once more so the refreshed rows are bound before their texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(texts(messages).contains("通知11"));
        assertTrue(texts(messages).contains("通知10"));
    }

    @Test
    public void pointsRowShowsThePointsAndTheirHistory() throws Exception {
        Activity points = fromMine(R.id.ll_swan_point, PointActivity.class);
        // The balance and the history both come from the backend: 120 points made up of +100, +30
        // and -10.
        awaitText(points, "120积分");
        assertTrue(texts(points).contains("签到、学习可得积分，积分可抵扣课程费用。"));
        click(points, R.id.tv_point_detail);
        Activity history = AppStart.start(expectStarted(points, PointDetailActivity.class));
        awaitText(history, "注册奖励");
        assertTrue(texts(history).containsAll(Arrays.asList("+100", "每日签到", "+30", "兑换课程", "-10")));
    }

    @Test
    public void aTappedPushOpensTheMessageTabs() throws Exception {
        Ui.signIn("13800138000", "swan123");
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is addressed to the app's package by category, the way a tapped push
        // notification arrives. Idling the main looper then runs the app's receiver.
        app.sendBroadcast(new Intent(JPushMessageReceiver.NOTIFICATION_OPENED).addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        // The flags are compared for equality, so the receiver must start MessageActivity with
        // exactly these two flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());

        Activity message = AppStart.start(opened);
        awaitText(message, "系统消息");
        assertTrue(texts(message).contains("我的消息"));
        awaitPage(message, "查看详情");
    }

    @Test
    public void aUserWithNothingInTheListsIsToldSo() throws Exception {
        // The second user has no favourites, lessons or points history, so each list shows its
        // empty text. The points history is opened directly with Ui.open rather than through the
        // points row.
        Activity home = mine("13900139000", "teach456");
        awaitText(open(home, R.id.tv_collect, CollectActivity.class), "暂无数据");
        Activity micro = open(home, R.id.tv_micro, MineMicroActivity.class);
        awaitPage(micro, "暂无微课!");
        Activity history = Ui.open(PointDetailActivity.class);
        awaitText(history, "暂时没有积分明细");
    }
}
