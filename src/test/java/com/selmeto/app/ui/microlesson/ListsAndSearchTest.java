/*
 * Exercises course lists, course and question search, and category editing, all reached from Home
 * or its bottom tabs. Helpers find a Home tab's fragment, open screens from its views, pull
 * SmartRefreshLayout to refresh or load more, and wait on exact RecyclerView item counts. Paging
 * is checked by those counts, such as 10 rows, 15 after a load-more, and 10 again after a refresh.
 * Category editors are checked through the tabs of the Home fragment, which stays alive and
 * changes while the editor is open, and by reopening the editor.
 */
package com.selmeto.app.ui.microlesson;

import static com.selmeto.app.Ui.await;
import static com.selmeto.app.Ui.awaitRow;
import static com.selmeto.app.Ui.awaitText;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.expectToast;
import static com.selmeto.app.Ui.shownList;
import static com.selmeto.app.Ui.signIn;
import static com.selmeto.app.Ui.texts;
import static com.selmeto.app.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.custom.TagFlowLayout;
import com.selmeto.app.ui.homeview.MicroFragment;
import com.selmeto.app.ui.homeview.QuestionFragment;
import com.selmeto.app.ui.microlesson.activity.AnswerHotSearchActivity;
import com.selmeto.app.ui.microlesson.activity.AnswerSearchInfoActivity;
import com.selmeto.app.ui.microlesson.activity.HotSearchActivity;
import com.selmeto.app.ui.microlesson.activity.HotSearchInfoActivity;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.ui.microlesson.activity.SeclectProblemClassifyActivity;
import com.selmeto.app.ui.microlesson.activity.SeclectQuestionClassifyActivity;
import com.selmeto.app.ui.microlesson.activity.UserFineMicroClassActivity;
import com.selmeto.app.ui.microlesson.activity.UserHaveBuyMicroClessonActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course lists, course and question search, and the category editors. */
@RunWith(RobolectricTestRunner.class)
public class ListsAndSearchTest {
    /**
     * List id shared by the bought, taught and fine course screens.
     */
    private static final int LESSONS = R.id.recyclerView_haveBuy_mic_lessons;
    /**
     * List id shared by the course and question search result screens.
     */
    private static final int RESULTS = R.id.recyclerView_buy_mic;
    /**
     * A new rule per test instance gives each test a backend untouched by the others.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /** Opens a bottom tab of Home and returns its fragment once its view is there. */
    private static Fragment tab(Activity home, int button, Class<? extends Fragment> type) throws InterruptedException {
        // Polls the fragment manager until a fragment of the given class has a view. The one-slot
        // array is needed because the lambda may only capture effectively final locals.
        click(home, button);
        Fragment[] tab = new Fragment[1];
        await(() -> {
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                // The ternary keeps an earlier match when a later fragment does not match, so the
                // last matching fragment with a view wins.
                tab[0] = type.isInstance(f) && f.getView() != null ? f : tab[0];
            }
            return tab[0] != null;
        }, type.getSimpleName());
        return tab[0];
    }

    /** Taps a view of a Home tab and opens the screen it starts. */
    private static Activity openFrom(Fragment tab, int id, Class<? extends Activity> screen) throws InterruptedException {
        // The click only records the start, so the intent is taken from the fragment's activity
        // and then launched.
        tab.getView().findViewById(id).performClick();
        return AppStart.start(expectStarted(tab.getActivity(), screen));
    }

    private static List<String> tabs(Fragment tab) {
        // Collects tab labels in order; String.valueOf turns a tab without text into "null"
        // instead of failing.
        TabLayout tabs = tab.getView().findViewById(R.id.tablayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return names;
    }

    private static void awaitTabs(Fragment tab, String... names) throws InterruptedException {
        // List equality checks order as well as names, so a reordered tab bar fails the wait.
        await(() -> tabs(tab).equals(Arrays.asList(names)), "the tabs " + Arrays.toString(names));
    }

    /** Pulls the list down to refresh or up to load more, once the last pull has settled. */
    private static void pull(Activity screen, boolean more) {
        // Idles three seconds first so the previous refresh or load has settled. A busy layout can
        // reject the call, and autoLoadMore also returns false once no page is left, as one test
        // relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        assertTrue(more ? layout.autoLoadMore() : layout.autoRefresh());
    }

    private static void awaitRows(Activity screen, int list, int rows) throws InterruptedException {
        RecyclerView view = screen.findViewById(list);
        // Waits for an exact count, so a page that adds too many rows also keeps waiting until it
        // times out.
        await(() -> view.getAdapter().getItemCount() == rows, rows + " rows");
    }

    /** Scrolls the list to a row and returns the row as shown. */
    private static View row(Activity screen, int list, int position) throws InterruptedException {
        RecyclerView view = screen.findViewById(list);
        // Scrolling alone does not bind the row; the holder appears only after the layout pass,
        // hence the wait.
        view.scrollToPosition(position);
        await(() -> view.findViewHolderForAdapterPosition(position) != null, "row " + position);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void search(Activity screen, String text) {
        // Types the text, then fires the keyboard's search action directly on the field, as
        // pressing the search key would.
        type(screen, R.id.et_serach_input, text);
        ((EditText) screen.findViewById(R.id.et_serach_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The lecturer's list is marked isTeacher and pages 10 then 15 taught courses. Scrolling to
     * row 14 binds the last row so its title can be found, and a refresh resets the list to the
     * first page.
     */
    @Test
    public void lecturerPagesTheCoursesTheyTeachAndOpensOne() throws Exception {
        Activity home = signIn("13900139000", "teach456");
        click(home, R.id.tv_more);
        Intent intent = expectStarted(home, UserHaveBuyMicroClessonActivity.class);
        assertTrue(intent.getBooleanExtra("isTeacher", false));
        Activity list = AppStart.start(intent);
        awaitText(list, "我主讲的课程");
        awaitRows(list, LESSONS, 10);
        awaitText(list, "唐诗入门");
        pull(list, true);
        awaitRows(list, LESSONS, 15);
        row(list, LESSONS, 14);
        awaitText(list, "庄子选读第9讲");
        pull(list, false);
        awaitRows(list, LESSONS, 10);
        row(list, LESSONS, 2).performClick();
        // Row 2 of the refreshed first page opens course id 3.
        assertEquals(3, expectStarted(list, MicroLessonInfoAndBuyActivity.class).getIntExtra("course_id", 0));
    }

    /**
     * The listener's list is marked not isTeacher and holds only the two bought courses. A
     * load-more finds no further page, shows the no-data toast and leaves 2 rows.
     */
    @Test
    public void listenerSeesOnlyTheCoursesTheyBought() throws Exception {
        Activity home = signIn("13800138000", "swan123");
        click(home, R.id.tv_more);
        Intent intent = expectStarted(home, UserHaveBuyMicroClessonActivity.class);
        assertFalse(intent.getBooleanExtra("isTeacher", true));
        Activity list = AppStart.start(intent);
        awaitText(list, "已购在线课程");
        awaitText(list, "史记导读");
        assertTrue(texts(list).containsAll(Arrays.asList("唐诗入门", "已结束", "未开始", "¥19.90")));
        assertFalse(texts(list).contains("宋词十讲"));
        pull(list, true);
        expectToast("暂无数据！");
        awaitRows(list, LESSONS, 2);
    }

    /**
     * Fine courses come in pages of 10 and 2, then a third load-more shows the no-data toast. 史记导读
     * is not among them, and a refresh returns to 10 rows.
     */
    @Test
    public void fineCoursesPageOnAndRefresh() throws Exception {
        Activity home = signIn("13800138000", "swan123");
        click(home, R.id.tv_best_more);
        Activity list = AppStart.start(expectStarted(home, UserFineMicroClassActivity.class));
        awaitText(list, "精品微课");
        awaitRows(list, LESSONS, 10);
        assertTrue(texts(list).containsAll(Arrays.asList("唐诗入门", "课程时间:2023-11-15 06:13", "免费", "宋词十讲", "¥9.90")));
        pull(list, true);
        awaitRows(list, LESSONS, 12);
        row(list, LESSONS, 11);
        awaitText(list, "庄子选读第9讲");
        assertFalse(texts(list).contains("史记导读"));
        pull(list, true);
        expectToast("暂无数据！");
        pull(list, false);
        awaitRows(list, LESSONS, 10);
    }

    /**
     * Tapping the first hot keyword finishes the hot screen and starts the results with that
     * keyword. On the results screen, typing and tapping tv_cancel runs a new search in place, and
     * a keyword with no match leaves 0 rows.
     */
    @Test
    public void courseSearchFromAHotKeywordThenAgainFromTheResults() throws Exception {
        Fragment micro = tab(signIn("13800138000", "swan123"), R.id.layout_micro, MicroFragment.class);
        Activity hot = openFrom(micro, R.id.img_right, HotSearchActivity.class);
        awaitText(hot, "唐诗");
        assertTrue(texts(hot).contains("史记"));
        ((ViewGroup) hot.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        Intent intent = expectStarted(hot, HotSearchInfoActivity.class);
        assertEquals("唐诗", intent.getStringExtra("search_con"));
        assertTrue(hot.isFinishing());
        Activity results = AppStart.start(intent);
        awaitText(results, "从五首名篇读懂唐诗的格律与意境。");
        awaitRows(results, RESULTS, 1);
        assertTrue(texts(results).contains("唐诗入门"));

        type(results, R.id.et_serach_input, "史记");
        click(results, R.id.tv_cancel);
        awaitText(results, "史记导读");
        awaitRows(results, RESULTS, 1);
        assertFalse(texts(results).contains("唐诗入门"));
        row(results, RESULTS, 0).performClick();
        assertEquals(3, expectStarted(results, MicroLessonInfoAndBuyActivity.class).getIntExtra("course_id", 0));

        search(results, "量子");
        awaitRows(results, RESULTS, 0);
    }

    /**
     * A search of spaces is trimmed to an empty keyword, which lists every course, 15 in all. The
     * third pull leaves the layout idle with load-more refused; a refresh resets to 10 rows and
     * enables paging again.
     */
    @Test
    public void anEmptyCourseSearchListsEveryCoursePageByPage() throws Exception {
        Fragment micro = tab(signIn("13800138000", "swan123"), R.id.layout_micro, MicroFragment.class);
        Activity hot = openFrom(micro, R.id.img_right, HotSearchActivity.class);
        search(hot, "  ");
        Intent intent = expectStarted(hot, HotSearchInfoActivity.class);
        assertEquals("", intent.getStringExtra("search_con"));
        Activity results = AppStart.start(intent);
        awaitRows(results, RESULTS, 10);
        pull(results, true);
        awaitRows(results, RESULTS, 15);
        pull(results, true);
        SmartRefreshLayout layout = results.findViewById(R.id.refreshLayout);
        // Waits for the refused load to settle before checking that another load-more is rejected.
        await(() -> layout.getState() == RefreshState.None, "the last page");
        assertFalse(layout.autoLoadMore());
        pull(results, false);
        awaitRows(results, RESULTS, 10);
        pull(results, true);
        awaitRows(results, RESULTS, 15);
    }

    /**
     * The typed keyword is trimmed of spaces before it goes into the intent. On the results screen
     * a new search replaces the list, and the first row opens question id "2".
     */
    @Test
    public void questionSearchFromATypedKeywordThenAgainFromTheResults() throws Exception {
        Fragment qa = tab(signIn("13800138000", "swan123"), R.id.layout_question, QuestionFragment.class);
        Activity hot = openFrom(qa, R.id.img_right, AnswerHotSearchActivity.class);
        awaitText(hot, "李白");
        assertTrue(texts(hot).contains("史记"));
        search(hot, " 李白 ");
        Intent intent = expectStarted(hot, AnswerSearchInfoActivity.class);
        assertEquals("李白", intent.getStringExtra("search_con"));
        Activity results = AppStart.start(intent);
        awaitText(results, "怎样读懂李白的诗？");
        awaitRows(results, RESULTS, 1);
        assertTrue(texts(results).contains("从哪几首开始读好？"));

        type(results, R.id.et_serach_input, "史记");
        click(results, R.id.tv_cancel);
        awaitText(results, "司马迁为什么写史记？");
        assertFalse(texts(results).contains("怎样读懂李白的诗？"));
        row(results, RESULTS, 0).performClick();
        assertEquals("2", expectStarted(results, QuestionAnswerDetailActivity.class).getStringExtra("qa_id"));

        search(results, "量子");
        awaitRows(results, RESULTS, 0);
    }

    /**
     * The editor preselects the indexes of the current tabs, here 0 and 1. Each tap toggles a
     * category and the Micro tabs follow at once, so the second tab after the edits is 哲学, whose
     * list lacks 史记导读.
     */
    @Test
    public void choosingLessonCategoriesChangesTheMicroTabs() throws Exception {
        Fragment micro = tab(signIn("13800138000", "swan123"), R.id.layout_micro, MicroFragment.class);
        awaitTabs(micro, "文学", "历史");
        Activity editor = openFrom(micro, R.id.img_to_search, SeclectProblemClassifyActivity.class);
        awaitText(editor, "哲学");
        TagFlowLayout tags = editor.findViewById(R.id.id_flowlayout);
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), tags.getSelectedList());
        tags.getChildAt(2).performClick();
        awaitTabs(micro, "文学", "历史", "哲学");
        tags.getChildAt(0).performClick();
        awaitTabs(micro, "历史", "哲学");
        click(editor, R.id.img_right);
        assertTrue(editor.isFinishing());
        ((ViewPager) micro.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        awaitRow(micro, "庄子选读第1讲");
        assertFalse(AppStart.visibleTexts(shownList(micro)).contains("史记导读"));

        editor = openFrom(micro, R.id.img_to_search, SeclectProblemClassifyActivity.class);
        awaitText(editor, "哲学");
        TagFlowLayout again = editor.findViewById(R.id.id_flowlayout);
        // Reopening the editor must preselect 历史 and 哲学, at indexes 1 and 2, so the choice was
        // stored.
        await(() -> again.getSelectedList().equals(new HashSet<>(Arrays.asList(1, 2))), "历史 and 哲学 chosen");
    }

    /**
     * Outside edit mode, a tap on a followed category leaves it followed, while a tap on an
     * unfollowed one follows it. In edit mode, ck_edit reads 完成, close icons show, and a tap
     * unfollows.
     */
    @Test
    public void editingQuestionCategoriesChangesTheQuestionTabs() throws Exception {
        Fragment qa = tab(signIn("13800138000", "swan123"), R.id.layout_question, QuestionFragment.class);
        awaitTabs(qa, "诗词", "史学");
        Activity editor = openFrom(qa, R.id.img_add_question, SeclectQuestionClassifyActivity.class);
        awaitText(editor, "哲思");
        ViewGroup mine = editor.findViewById(R.id.fls_my_focus);
        ViewGroup others = editor.findViewById(R.id.fls_not_focus);
        assertEquals(Arrays.asList("诗词", "史学"), AppStart.visibleTexts(mine));
        mine.getChildAt(0).performClick();
        others.getChildAt(0).performClick();
        awaitTabs(qa, "诗词", "史学", "哲思");
        await(() -> AppStart.visibleTexts(mine).equals(Arrays.asList("诗词", "史学", "哲思"))
                && AppStart.visibleTexts(others).isEmpty(), "哲思 followed");

        click(editor, R.id.ck_edit);
        assertEquals("完成", ((TextView) editor.findViewById(R.id.ck_edit)).getText().toString());
        assertTrue(mine.getChildAt(0).findViewById(R.id.img_close).isShown());
        mine.getChildAt(0).performClick();
        awaitTabs(qa, "史学", "哲思");
        await(() -> AppStart.visibleTexts(others).equals(Arrays.asList("诗词")), "诗词 no longer followed");
        awaitRow(qa, "司马迁为什么写史记？");
        ((ViewPager) qa.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // The second question tab is now 哲思, which has no questions, so its list stays empty.
        await(() -> shownList(qa).getAdapter().getItemCount() == 0, "哲思's empty list");
    }
}
