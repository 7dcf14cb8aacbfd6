/*
 * Exercises the question detail, answer, comment, like, invitation, picture and report screens,
 * starting from questions listed on Home, against a fresh backend per test. question signs in as
 * one of two accounts and opens a question's detail; answer goes one level further, to the reply
 * screen of the seeded answer. reopen starts a screen again from a copy of its intent, so checks
 * after a change read what the backend now returns rather than the old screen's views. send and
 * popup drive the input popup of the detail and reply screens, tap waits out the screens'
 * repeated-tap guard, and settle waits for progress dialogs to close; tapRow is shared with
 * AskQuestionTest.
 */
package com.selmeto.app.ui.questionanswer;

import static com.selmeto.app.Ui.await;
import static com.selmeto.app.Ui.awaitText;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.expectToast;
import static com.selmeto.app.Ui.row;
import static com.selmeto.app.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.base.ImageActivity;
import com.selmeto.app.ui.questionanswer.activity.ExpertListActivity;
import com.selmeto.app.ui.questionanswer.activity.FieldListActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionReplyActivity;
import com.selmeto.app.ui.report.ReportActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The question and answer jobs, from a question on Home's hot list, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsAndAnswersTest {
    /**
     * Seeded data the tests look up by text: two questions, the one answer under the first, and a
     * comment on that answer.
     */
    private static final String LI_BAI = "怎样读懂李白的诗？";
    private static final String SIMA_QIAN = "司马迁为什么写史记？";
    private static final String ANSWER = "先读《静夜思》和《将进酒》。";
    /**
     * Awaited on the reply screen to show that its first page of comments has loaded; its row is
     * also used to reply to and like a single comment.
     */
    private static final String NEWEST_COMMENT = "最后一条评论。";
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /** Signs in as the listener (asker of 司马迁…) or the lecturer (asker of 李白…) and taps the question on Home. */
    private static Activity question(boolean lecturer, String title) throws InterruptedException {
        Activity home = lecturer ? Ui.signIn("13900139000", "teach456") : Ui.signIn("13800138000", "swan123");
        // The question must be listed on Home before its row can be tapped.
        awaitText(home, title);
        tapRow(home, title);
        Activity detail = AppStart.start(expectStarted(home, QuestionAnswerDetailActivity.class));
        awaitText(detail, title);
        return detail;
    }

    /** The answer screen of the seeded answer, tapped in its question. */
    private static Activity answer(boolean lecturer) throws InterruptedException {
        Activity detail = question(lecturer, LI_BAI);
        awaitText(detail, ANSWER);
        tapRow(detail, ANSWER);
        Activity reply = AppStart.start(expectStarted(detail, QuestionReplyActivity.class));
        // Waiting for both the comment and the answer text means the comment list and the answer
        // body have both loaded.
        awaitText(reply, NEWEST_COMMENT);
        awaitText(reply, ANSWER);
        return reply;
    }

    private static Activity reopen(Activity screen) {
        // A new Intent copied from the old screen's, launched as a fresh activity that loads its
        // state anew.
        return AppStart.start(new Intent(screen.getIntent()));
    }

    static void tapRow(Activity screen, String text) {
        // row finds the view holding the text; rows inside an AdapterView reach the list's
        // item-click listener only through performItemClick with their position, so those get it,
        // and any other row takes a plain click.
        View row = row(screen, text);
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
    }

    private static TextView inRow(Activity screen, String text, int id) {
        // The lookup stays inside one row, so a name or like count belongs to that answer or
        // comment and not to another.
        return row(screen, text).findViewById(id);
    }

    /** Taps a view after the 600 ms in which the screens drop a repeated tap. */
    private static void tap(View view) throws InterruptedException {
        // A real sleep of 650 ms, 50 ms beyond the window, so the tap is not taken as a repeat of
        // the previous one.
        Thread.sleep(650);
        view.performClick();
    }

    private static PopupWindow popup() {
        // The most recent popup shown in the app; send relies on the screen having opened it
        // first.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types into the screen's popup and taps its button; an empty text is sent as typed. */
    private static void send(String text) throws InterruptedException {
        ((EditText) popup().getContentView().findViewById(R.id.ed_answer)).setText(text);
        tap(popup().getContentView().findViewById(R.id.btn_update));
    }

    /** Waits until no request of the screens shows its progress dialog any more. */
    private static void settle() throws InterruptedException {
        // Dialogs shown earlier stay in the shadow's list, so the wait ends once none of them is
        // still showing.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), "the requests to end");
    }

    @Test
    public void questionDetailFromHomeShowsTheQuestionItsAskerAndAnswers() throws Exception {
        Activity detail = question(false, LI_BAI);
        awaitText(detail, ANSWER);
        assertTrue(texts(detail).containsAll(Arrays.asList("诗词", "从哪几首开始读好？", "王老师", "小天鹅", "未采纳")));
        // Seeded counts: two followers and one answer, and the grid has two images.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_hot_collection_num)).getText());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_hot_messages_num)).getText());
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_question_imgs)).getAdapter().getCount());
    }

    @Test
    public void followAndUnfollowAreReadBackOnReopening() throws Exception {
        Activity detail = question(false, SIMA_QIAN);
        awaitText(detail, "关注问题");
        // Following raises the follower count, and reopening reads it back as 2 with the followed
        // label.
        click(detail, R.id.tv_collect);
        expectToast("关注成功");
        Activity again = reopen(detail);
        awaitText(again, "已关注");
        assertEquals("2", ((TextView) again.findViewById(R.id.tv_hot_collection_num)).getText());
        click(again, R.id.tv_collect);
        expectToast("取消关注成功");
        awaitText(again, "关注问题");
        // Reopening after unfollowing shows the follow label again, so the change was stored and
        // not only shown.
        awaitText(reopen(again), "关注问题");
    }

    @Test
    public void anAnswerIsListedUnderTheQuestion() throws Exception {
        // The lecturer answers the question the listener asked.
        Activity detail = question(true, SIMA_QIAN);
        click(detail, R.id.tv_answer);
        // An empty answer is sent as typed and refused with a toast.
        send("");
        expectToast("请输入回答内容");
        send("为了完成父亲的遗愿。");
        // A sent answer closes the popup; settle then lets the request end before the screen is
        // reopened.
        assertFalse(popup().isShowing());
        settle();
        Activity again = reopen(detail);
        awaitText(again, "为了完成父亲的遗愿。");
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_hot_messages_num)).getText());
        // The answer row carries the answering account's name.
        assertEquals("王老师", inRow(again, "为了完成父亲的遗愿。", R.id.tv_name).getText());
    }

    @Test
    public void onlyTheAskerAcceptsAnAnswer() throws Exception {
        Activity answerer = question(false, LI_BAI);
        awaitText(answerer, ANSWER);
        // The listener did not ask this question, so the accept control is disabled for them.
        assertFalse(inRow(answerer, ANSWER, R.id.tv_answer_accept).isEnabled());
        Activity asker = question(true, LI_BAI);
        awaitText(asker, ANSWER);
        TextView accept = inRow(asker, ANSWER, R.id.tv_answer_accept);
        assertTrue(accept.isEnabled());
        accept.performClick();
        expectToast("采纳成功");
        // Accepting changes the row's label at once, and the reopened detail also shows the answer
        // in its best-answer panel.
        awaitText(asker, "已采纳");
        Activity again = reopen(asker);
        awaitText(again, "已采纳");
        assertEquals(ANSWER, ((TextView) again.findViewById(R.id.tv_best_content)).getText());
    }

    @Test
    public void anAnswerIsLikedOnce() throws Exception {
        Activity detail = question(false, LI_BAI);
        awaitText(detail, ANSWER);
        assertEquals("0", inRow(detail, ANSWER, R.id.tv_star).getText());
        tap(inRow(detail, ANSWER, R.id.tv_star));
        await(() -> "1".contentEquals(inRow(detail, ANSWER, R.id.tv_star).getText()), "the like counted");
        // tap has already waited out the repeated-tap window, so this refusal comes from the
        // liked-once check, not from the tap guard.
        tap(inRow(detail, ANSWER, R.id.tv_star));
        expectToast("您已经点过赞了");
        Activity again = reopen(detail);
        awaitText(again, ANSWER);
        assertEquals("1", inRow(again, ANSWER, R.id.tv_star).getText());
    }

    @Test
    public void aTappedImageIsPagedFullScreenAndAnEmptyListIsRefused() throws Exception {
        Activity detail = question(false, LI_BAI);
        GridView grid = detail.findViewById(R.id.gv_question_imgs);
        await(() -> grid.getChildCount() == 2, "the question's two images");
        // Tapping the second image should open the picture screen at index 1 with both addresses
        // in order.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = expectStarted(detail, ImageActivity.class);
        assertEquals(Arrays.asList(backend.server.url() + "/upload/qa-1-1.jpg", backend.server.url() + "/upload/qa-1-2.jpg"),
                open.getStringArrayListExtra("image_path_list"));
        Activity images = AppStart.start(open);
        ViewPager pager = images.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(images).contains("图片详情"));
        pager.setCurrentItem(0);
        await(() -> pager.findViewById(R.id.photo_view) != null, "a photo page");
        View photo = pager.findViewById(R.id.photo_view);
        // A touch down and up 50 ms apart at the same point make a single tap on the photo.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling the main looper for a second lets callbacks posted with a delay after the touch
        // run before the finish is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(images.isFinishing());

        // An empty address list is refused with a toast and the picture screen finishes at once.
        Activity none = AppStart.start(new Intent(detail, ImageActivity.class).putStringArrayListExtra("image_path_list", new ArrayList<>()));
        expectToast("暂无图片");
        assertTrue(none.isFinishing());
    }

    @Test
    public void expertsOfAChosenFieldAreInvitedOnce() throws Exception {
        Activity detail = question(false, LI_BAI);
        click(detail, R.id.tv_invite);
        Activity experts = AppStart.start(expectStarted(detail, ExpertListActivity.class));
        awaitText(experts, "李教授");
        assertTrue(texts(experts).containsAll(Arrays.asList("赵研究员", "周老师")));
        // Inviting before picking an expert is refused.
        click(experts, R.id.tv_invite);
        expectToast("请选择邀请专家");
        click(experts, R.id.tv_right);
        Intent pick = expectStarted(experts, FieldListActivity.class);
        Activity fields = AppStart.start(pick);
        awaitText(fields, "史学");
        // Confirming the field screen with no field chosen is refused; afterwards 史学's clickable
        // parent is tapped to choose it.
        click(fields, R.id.tv_right);
        expectToast("请选择专家领域");
        ((View) Ui.find(fields.getWindow().getDecorView(), "史学").getParent()).performClick();
        click(fields, R.id.tv_right);
        assertTrue(fields.isFinishing());
        // The field screen's result is handed to the expert list as the answer to the intent that
        // started the field screen.
        shadowOf(experts).receiveResult(pick, shadowOf(fields).getResultCode(), shadowOf(fields).getResultIntent());
        // After filtering by 史学 one expert is gone and another remains.
        await(() -> !texts(experts).contains("李教授") && texts(experts).contains("赵研究员"), "the experts in 史学 only");
        tapRow(experts, "赵研究员");
        click(experts, R.id.tv_invite);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), "the dialog");
        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppStart.visibleTexts(sent.getWindow().getDecorView()).contains("您的邀请已发送,系统将会通知被邀请人及时查看您的问题,请耐心等待."));
        // The dialog's positive button closes the expert list.
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(experts::isFinishing, "the expert list to close");

        click(detail, R.id.tv_invite);
        Activity again = AppStart.start(expectStarted(detail, ExpertListActivity.class));
        awaitText(again, "赵研究员");
        tapRow(again, "赵研究员");
        click(again, R.id.tv_invite);
        // Inviting the same expert a second time to the same question is refused.
        expectToast("已邀请过该专家");
    }

    @Test
    public void anAnswersCommentsLoadPageByPage() throws Exception {
        Activity reply = answer(false);
        assertTrue(texts(reply).containsAll(Arrays.asList(LI_BAI, "11人回答>>", "小天鹅", "未采纳", "0")));
        RecyclerView comments = reply.findViewById(R.id.rv_comment);
        // The first page holds 10 comments; loading more fetches the 11th, matching the header's
        // total.
        assertEquals(10, comments.getAdapter().getItemCount());
        ((SmartRefreshLayout) reply.findViewById(R.id.layout_refresh)).autoLoadMore();
        awaitText(reply, "第一首推荐哪首？");
        assertEquals(11, comments.getAdapter().getItemCount());
    }

    @Test
    public void commentsOnTheAnswerAndOnACommentAreListed() throws Exception {
        Activity reply = answer(false);
        click(reply, R.id.tv_reply);
        send("");
        // An empty comment is refused with a message of its own.
        expectToast("回答内容不能为空");
        send("我也喜欢《将进酒》。");
        expectToast("评论成功");
        awaitText(reply, "我也喜欢《将进酒》。");
        // The reply button inside a comment's row opens the same popup, now for a reply to that
        // comment.
        tap(inRow(reply, NEWEST_COMMENT, R.id.tv_reply));
        assertTrue(popup().isShowing());
        send("同意。");
        expectToast("评论成功");
        Activity again = reopen(reply);
        awaitText(again, "同意。");
        // Two comments added to the 11 give the header total of 13.
        assertTrue(texts(again).containsAll(Arrays.asList("我也喜欢《将进酒》。", "13人回答>>")));
    }

    @Test
    public void theAnswerAndACommentAreLikedOnce() throws Exception {
        Activity reply = answer(true);
        TextView star = reply.findViewById(R.id.layout_start).findViewById(R.id.tv_star);
        click(reply, R.id.layout_start);
        await(() -> "1".contentEquals(star.getText()), "the answer's like counted");
        tap(inRow(reply, NEWEST_COMMENT, R.id.tv_star));
        await(() -> "1".contentEquals(inRow(reply, NEWEST_COMMENT, R.id.tv_star).getText()), "the comment's like counted");
        // Another comment's count stays at 0, so the like went to the tapped comment only.
        assertEquals("0", inRow(reply, "明白了。", R.id.tv_star).getText());
        click(reply, R.id.layout_start);
        // A second like on the answer is refused with an error toast.
        expectToast("错误,请稍后重试");
    }

    @Test
    public void anAnswerIsReportedOnceWithAChosenType() throws Exception {
        Activity reply = answer(false);
        click(reply, R.id.layout_report);
        Intent open = expectStarted(reply, ReportActivity.class);
        // The report screen is told which answer through the answer_id extra.
        assertEquals("1", open.getStringExtra("answer_id"));
        Activity report = AppStart.start(open);
        click(report, R.id.tv_right);
        // Reporting without a type is refused.
        expectToast("请选择举报类型");
        Ui.find(report.getWindow().getDecorView(), "垃圾广告").performClick();
        click(report, R.id.tv_right);
        expectToast("举报成功");
        assertTrue(report.isFinishing());
        // Starting from the same intent reports the same answer again, now with another type, and
        // is refused as a repeat.
        Activity again = AppStart.start(open);
        Ui.find(again.getWindow().getDecorView(), "其他").performClick();
        click(again, R.id.tv_right);
        expectToast("您已举报过该回答");
    }
}
