package com.selmeto.app.ui.homeview;

import static com.selmeto.app.Ui.await;
import static com.selmeto.app.Ui.awaitRow;
import static com.selmeto.app.Ui.awaitText;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.shownList;
import static com.selmeto.app.Ui.signIn;
import static com.selmeto.app.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.ui.login.LoginActivity;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.ui.microlesson.activity.UserFineMicroClassActivity;
import com.selmeto.app.ui.microlesson.activity.UserHaveBuyMicroClessonActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionPublishClassActivity;
import com.selmeto.app.util.SPUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four tabs of HomeActivity for a signed-in user, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /**
     * The tab fragments that HomeActivity has added to its support fragment manager.
     */
    private static List<Fragment> tabs(Activity home) {
        return ((AppCompatActivity) home).getSupportFragmentManager().getFragments();
    }

    /**
     * Returns the first added fragment of this type. Tabs are looked up again after switching, so
     * a test can tell a kept instance from a new one.
     */
    private static Fragment tab(Activity home, Class<? extends Fragment> type) {
        for (Fragment tab : tabs(home)) {
            if (type.isInstance(tab)) {
                return tab;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not added");
    }

    /** Taps a row of a list once that list itself shows it (the banner shows the same titles earlier). */
    private static void tapItem(Activity screen, int list, int position) throws InterruptedException {
        AdapterView<?> view = screen.findViewById(list);
        // getChildAt indexes the rows laid out on screen, so this position matches the adapter
        // position only while the list starts at its first row.
        await(() -> view.getChildAt(position) != null, "row " + position + " of its own list");
        // The position is passed as the item id as well.
        view.performItemClick(view.getChildAt(position), position, position);
    }

    @Test
    public void theBottomBarSwitchesTabsThatKeepTheirStateAndBackSendsTheTaskBack() throws Exception {
        Activity home = signIn("13800138000", "swan123");
        awaitText(home, "怎样读懂李白的诗？");
        click(home, R.id.layout_micro);
        awaitText(home, "文学");
        click(home, R.id.layout_question);
        awaitText(home, "诗词");
        click(home, R.id.layout_mine);
        awaitText(home, "小天鹅");
        // The Micro fragment is taken before its tab is left, so the later assertEquals can show
        // that the same instance comes back rather than a new one.
        Fragment micro = tab(home, MicroFragment.class);
        click(home, R.id.layout_home);
        // Waiting for the Mine tab's name to disappear shows that the switch to Home has happened
        // before the hidden states are checked.
        await(() -> !texts(home).contains("小天鹅"), "the Mine tab hidden");
        assertTrue(tab(home, HomeFragment.class).isVisible() && micro.isHidden() && tab(home, MineFragment.class).isHidden());
        click(home, R.id.layout_micro);
        await(micro::isVisible, "the Micro tab shown");
        assertEquals(micro, tab(home, MicroFragment.class));

        // Back on Home moves the task to the background instead of finishing the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeFeedShowsTheStandInsListsAndOpensWhatIsTapped() throws Exception {
        Activity home = signIn("13800138000", "swan123");
        for (String text : Arrays.asList("已购在线课程", "唐诗入门", "史记导读", "宋词十讲", "免费", "怎样读懂李白的诗？", "司马迁为什么写史记？")) {
            awaitText(home, text);
        }
        List<String> shown = texts(home);
        // indexOf compares places in the order in which texts() walks the views, so the first
        // question is expected above the second.
        assertTrue(shown.indexOf("怎样读懂李白的诗？") < shown.indexOf("司马迁为什么写史记？"));

        // Each tapped row, banner page or question passes its id to the next screen. Row 1 of the
        // online list is course 3, row 1 of the best list is course 2, the banner's first page is
        // course 1, and question row 0 is the string "1".
        tapItem(home, R.id.gv_online_class, 1);
        assertEquals(3, expectStarted(home, MicroLessonInfoAndBuyActivity.class).getIntExtra("course_id", 0));
        tapItem(home, R.id.gv_best_class, 1);
        assertEquals(2, expectStarted(home, MicroLessonInfoAndBuyActivity.class).getIntExtra("course_id", 0));
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        assertEquals(1, expectStarted(home, MicroLessonInfoAndBuyActivity.class).getIntExtra("course_id", 0));
        tapItem(home, R.id.lv_questions, 0);
        assertEquals("1", expectStarted(home, QuestionAnswerDetailActivity.class).getStringExtra("qa_id"));
        click(home, R.id.tv_more);
        // With a default of true, the check fails unless the listener's screen is opened with
        // isTeacher set explicitly to false.
        assertFalse(expectStarted(home, UserHaveBuyMicroClessonActivity.class).getBooleanExtra("isTeacher", true));
        click(home, R.id.tv_best_more);
        expectStarted(home, UserFineMicroClassActivity.class);
        // The more-questions link starts no screen; it switches to the Question tab, which is
        // recognised by its category 诗词.
        click(home, R.id.tv_question_more);
        awaitText(home, "诗词");
    }

    @Test
    public void aLecturersHomeListsTheCoursesTheyTeach() throws Exception {
        Activity home = signIn("13900139000", "teach456");
        awaitText(home, "我主讲的课程");
        click(home, R.id.tv_more);
        // Here the default is false, so only an explicit true passes.
        assertTrue(expectStarted(home, UserHaveBuyMicroClessonActivity.class).getBooleanExtra("isTeacher", false));
    }

    @Test
    public void aFailedRefreshShowsTheEmptyViewWhoseTapReloads() throws Exception {
        Activity home = signIn("13800138000", "swan123");
        awaitText(home, "怎样读懂李白的诗？");
        // Stopping the server makes the requests of the next refresh fail.
        backend.server.stop();
        ((SmartRefreshLayout) home.findViewById(R.id.layout_refresh)).autoRefresh();
        await(() -> home.findViewById(R.id.layout_empty).isShown(), "the empty view");
        // The new server replaces the stopped one in the rule's field, so the rule's after() stops
        // this one; AppStart.backend points the app at it.
        backend.server = AppStart.backend();
        // Tapping the empty view's text reloads the feed; the proof is that the feed comes back
        // and the empty view hides.
        click(home, R.id.tv_empty);
        awaitText(home, "怎样读懂李白的诗？");
        assertFalse(home.findViewById(R.id.layout_empty).isShown());
    }

    @Test
    public void theMicroTabListsEachFollowedCategoryPageByPage() throws Exception {
        Activity home = signIn("13800138000", "swan123");
        click(home, R.id.layout_micro);
        awaitText(home, "历史");
        Fragment micro = tab(home, MicroFragment.class);
        // The first category page shows 宋词十讲 but not 史记导读, which the second page lists.
        awaitRow(micro, "宋词十讲");
        assertFalse(AppStart.visibleTexts(shownList(micro)).contains("史记导读"));
        ((SmartRefreshLayout) ((View) shownList(micro).getParent()).findViewById(R.id.refreshLayout)).autoLoadMore();
        Thread.sleep(500);
        // The load-more request asks for the next page, which comes back empty, so the list is
        // expected to hold three courses.
        await(() -> shownList(micro).getAdapter().getItemCount() == 3, "three courses after an empty second page");
        // Child 1 of this list opens course 2.
        shownList(micro).getChildAt(1).performClick();
        assertEquals(2, expectStarted(home, MicroLessonInfoAndBuyActivity.class).getIntExtra("course_id", 0));

        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // setCurrentItem(1) moved the user-visible hint to the second page, which is the page
        // shownList now measures and reads.
        awaitRow(micro, "史记导读");
    }

    @Test
    public void theQuestionTabListsEachFollowedCategoryAndOpensTheAskFlow() throws Exception {
        Activity home = signIn("13800138000", "swan123");
        click(home, R.id.layout_question);
        awaitText(home, "史学");
        Fragment question = tab(home, QuestionFragment.class);
        awaitRow(question, "怎样读懂李白的诗？");
        assertFalse(AppStart.visibleTexts(shownList(question)).contains("司马迁为什么写史记？"));
        shownList(question).getChildAt(0).performClick();
        assertEquals("1", expectStarted(home, QuestionAnswerDetailActivity.class).getStringExtra("qa_id"));
        ((ViewPager) question.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // The Question tab's ViewPager is found inside the fragment's own view, and switching it
        // shows the second category's question.
        awaitRow(question, "司马迁为什么写史记？");
        click(home, R.id.img_add_new_question);
        expectStarted(home, QuestionPublishClassActivity.class);
    }

    @Test
    public void theMineTabShowsTheProfileAndLogsOut() throws Exception {
        Activity home = signIn("13800138000", "swan123");
        click(home, R.id.layout_mine);
        awaitText(home, "等级：3级");
        assertTrue(texts(home).containsAll(Arrays.asList("小天鹅", "13800138000", "120", "50")));
        // Level 3 shows three star views.
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.ll_star)).getChildCount());
        assertTrue(home.findViewById(R.id.tv_change_password).isShown());

        // Logging out must start LoginActivity, finish Home, clear the login flag and clear the
        // JPush alias. A relaunched splash with permissions granted then routes to login again.
        click(home, R.id.tv_exit);
        expectStarted(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(SPUtils.getInstance(home).getBoolean("login"));
        assertNull(JPushInterface.currentAlias(home));
        Activity splash = AppStart.launch();
        AppStart.answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        assertEquals(LoginActivity.class.getName(), AppStart.nextStarted(splash, 10000).getComponent().getClassName());
    }

    @Test
    public void theMineTabHidesWhatTheAccountCannotUse() throws Exception {
        Activity lecturer = signIn("13900139000", "teach456");
        click(lecturer, R.id.layout_mine);
        awaitText(lecturer, "王老师");
        assertFalse(lecturer.findViewById(R.id.tv_change_password).isShown());
        // Dropping the singleton and then writing login as false makes the next Home open as
        // signed out, while the lecturer's screen stays as it was.
        Ui.forgetSession();
        SPUtils.getInstance(lecturer).saveBoolean("login", false);

        Activity signedOut = AppStart.start(new Intent(lecturer, HomeActivity.class));
        click(signedOut, R.id.layout_mine);
        // The login prompt may not be inflated yet, so it is checked for null before isShown.
        await(() -> signedOut.findViewById(R.id.layout_login) != null && signedOut.findViewById(R.id.layout_login).isShown(),
                "the login prompt");
        click(signedOut, R.id.tv_login);
        expectStarted(signedOut, LoginActivity.class);
    }
}
