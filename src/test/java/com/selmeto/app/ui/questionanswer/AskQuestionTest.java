/*
 * Drives the ask-a-question flow end to end under Robolectric with native graphics. channelScreen
 * and askUpToContent walk from Home through the channel and title screens to the content screen.
 * pick, reward and experts then fill that screen by answering the activities it starts. handBack
 * passes a finished child screen's result code and intent to its parent through the shadow's
 * receiveResult. fromChannelTab and pictures read the published question back from a fresh Home
 * and its detail screen, and the picture addresses it serves.
 */
package com.selmeto.app.ui.questionanswer;

import static com.selmeto.app.Ui.await;
import static com.selmeto.app.Ui.awaitText;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.expectToast;
import static com.selmeto.app.Ui.find;
import static com.selmeto.app.Ui.texts;
import static com.selmeto.app.Ui.type;
import static com.selmeto.app.ui.questionanswer.QuestionsAndAnswersTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.base.ImageActivity;
import com.selmeto.app.ui.homeview.QuestionFragment;
import com.selmeto.app.ui.mine.QuestionActivity;
import com.selmeto.app.ui.questionanswer.activity.ExpertListActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionAnswerDetailActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionPublishActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionPublishClassActivity;
import com.selmeto.app.ui.questionanswer.activity.QuestionPublishContentActivity;
import com.selmeto.app.ui.questionanswer.activity.RewardActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Asking a question: channel, title, content with pictures, reward and experts, from the 问答 tab's add button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskQuestionTest {
    /**
     * Typed on the title screen, then searched for on the channel tab, the detail and the asker's
     * own list; it must be long enough to pass the title screen's five-character check.
     */
    private static final String TITLE = "杜甫的诗为什么叫诗史？";
    /**
     * JUnit makes a new test instance, and so a new backend rule, for each test method.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /** Signs in as the listener and taps the 问答 tab's add button: the channel screen. */
    private static Activity channelScreen() throws InterruptedException {
        Activity home = Ui.signIn("13800138000", "swan123");
        // Waiting for a channel name shows that the question tab has loaded before its add button
        // is tapped.
        click(home, R.id.layout_question);
        awaitText(home, "史学");
        click(home, R.id.img_add_new_question);
        // expectStarted hands back the intent Home fired, and AppStart.start launches it as the
        // next screen; every step of the flow follows navigation this way.
        return AppStart.start(expectStarted(home, QuestionPublishClassActivity.class));
    }

    /** Taps the 问答 tab's add button of a signed-in listener, picks 文学 / 诗词 and types the title: the content screen. */
    private static Activity[] askUpToContent() throws Exception {
        Activity channel = channelScreen();
        awaitText(channel, "文学");
        tapTag(channel, "文学");
        // Waiting for 哲思 shows that the tags under 文学 are on screen before 诗词 is tapped.
        awaitText(channel, "哲思");
        tapTag(channel, "诗词");
        // With two tags chosen the screen reports room for four more, so it allows six in all.
        assertTrue(texts(channel).contains("您还可以再选4个分类"));
        click(channel, R.id.tv_right);
        Activity title = AppStart.start(expectStarted(channel, QuestionPublishActivity.class));
        // The first tap with an empty title must be refused with a toast before a valid title is
        // typed.
        click(title, R.id.tv_right);
        expectToast("标题至少五个字");
        type(title, R.id.ed_title, TITLE);
        click(title, R.id.tv_right);
        Activity content = AppStart.start(expectStarted(title, QuestionPublishContentActivity.class));
        assertTrue(texts(content).containsAll(Arrays.asList(TITLE, "诗词")));
        // All three screens are returned so a test can check that publishing finishes each of
        // them.
        return new Activity[]{channel, title, content};
    }

    /**
     * The text view's parent is the clickable tag, so the click goes to the parent rather than to
     * the text.
     */
    private static void tapTag(Activity screen, String text) {
        ((View) find(screen.getWindow().getDecorView(), text).getParent()).performClick();
    }

    /** Pictures of these colours, as the picker hands several back. */
    private static void pick(Activity content, int... colours) throws Exception {
        GridView grid = content.findViewById(R.id.grid_image);
        // The last grid child is the add tile, which exists once the grid has laid out at least
        // one child.
        await(() -> grid.getChildCount() > 0, "the add tile");
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.img_view).performClick();
        // The picker intent is only checked and answered, never launched.
        Intent picker = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        ClipData clip = null;
        for (int i = 0; i < colours.length; i++) {
            // Each colour becomes a 40×40 PNG in the cache directory, named by its index so that
            // the files of one call don't overwrite each other.
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ask" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first file creates the ClipData and later files are appended; with no colours
            // the clip stays null and the result carries no pictures.
            if (clip == null) {
                clip = new ClipData("pictures", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(content).receiveResult(picker, Activity.RESULT_OK, picked);
    }

    /**
     * started must be the exact intent that launched from, so to can match the result to its
     * request; the assertion fails if from did not finish.
     */
    private static void handBack(Activity from, Activity to, Intent started) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Picks a reward on the reward screen; custom is the amount typed after choosing 自定义, or null. */
    private static void reward(Activity content, int option, String custom) throws InterruptedException {
        click(content, R.id.layout_reward);
        Intent started = expectStarted(content, RewardActivity.class);
        Activity reward = AppStart.start(started);
        // option is the id of one of the reward screen's choices, tapped before any custom amount
        // is typed.
        click(reward, option);
        if (custom != null) {
            reward.findViewById(R.id.ed_reward).requestFocus();
            type(reward, R.id.ed_reward, custom);
        }
        click(reward, R.id.tv_right);
        // A refused amount, such as empty or 0 in the third test, leaves the reward screen open
        // with a toast, so nothing is handed back and the content screen keeps its earlier reward.
        if (reward.isFinishing()) {
            handBack(reward, content, started);
        }
    }

    /** Taps the add cell of the experts and picks these experts on the expert list. */
    private static void experts(Activity content, String... names) throws InterruptedException {
        GridView grid = content.findViewById(R.id.gv_expert);
        // Waiting until every adapter entry has a child view makes the last child the add cell.
        await(() -> grid.getChildCount() == grid.getAdapter().getCount(), "the add expert cell");
        int add = grid.getChildCount() - 1;
        // The add cell's index is passed as both position and id.
        grid.performItemClick(grid.getChildAt(add), add, add);
        Intent started = expectStarted(content, ExpertListActivity.class);
        Activity list = AppStart.start(started);
        // Waiting for a known expert shows that the list has loaded before rows are tapped by
        // name.
        awaitText(list, "李教授");
        for (String name : names) {
            tapRow(list, name);
        }
        click(list, R.id.tv_invite);
        handBack(list, content, started);
    }

    /** The new question's row on the 诗词 tab of a fresh Home, tapped: its detail. */
    private static Activity fromChannelTab(int imageView) throws InterruptedException {
        Activity home = Ui.signIn("13800138000", "swan123");
        click(home, R.id.layout_question);
        awaitText(home, "史学");
        // The search is limited to the QuestionFragment's view, so the title is not matched
        // elsewhere on Home; get() fails the test if no such fragment exists.
        View tab = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuestionFragment).findFirst().get().getView();
        await(() -> find(tab, TITLE) != null, "the question on the 诗词 tab");
        View row = find(tab, TITLE);
        // Climbs from the title text to the direct child of the RecyclerView, which is the whole
        // row, so its image view can be checked and the row clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(imageView).getVisibility());
        row.performClick();
        Activity detail = AppStart.start(expectStarted(home, QuestionAnswerDetailActivity.class));
        awaitText(detail, TITLE);
        return detail;
    }

    /** The addresses of the detail's pictures, as a tap on the first hands them to the picture screen. */
    private static List<String> pictures(Activity detail) throws InterruptedException {
        GridView grid = detail.findViewById(R.id.gv_question_imgs);
        await(() -> grid.getChildCount() > 0, "the question's pictures");
        // Tapping the first picture starts the picture screen with every address under
        // "image_path_list", so the list's size is the number of stored pictures.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return expectStarted(detail, ImageActivity.class).getStringArrayListExtra("image_path_list");
    }

    @Test
    public void anAskedQuestionIsListedInItsChannelAndMyQuestionsWithItsPictures() throws Exception {
        Activity content = askUpToContent()[2];
        pick(content, 1, 2, 3, 4, 5, 6, 7); // seven picked, six kept: the screen's limit
        GridView grid = content.findViewById(R.id.grid_image);
        assertEquals(6, grid.getAdapter().getCount());
        // The second reward choice is 20 coins, shown on the content screen after handBack.
        reward(content, R.id.rb_second, null);
        assertEquals("20", ((TextView) content.findViewById(R.id.tv_reward)).getText().toString());
        experts(content, "李教授", "周老师");
        await(() -> texts(content).containsAll(Arrays.asList("李教授", "周老师")), "the picked experts");
        type(content, R.id.ed_content, "想知道“诗史”的说法从何而来。");
        click(content, R.id.btn_submit);
        expectToast("问题已提交请等待审核，您可以到用户中心-我的提问中查看。");

        // Six stored pictures should give the row its three-image layout.
        Activity detail = fromChannelTab(R.id.img_question_item_three_three);
        assertTrue(texts(detail).containsAll(Arrays.asList("想知道“诗史”的说法从何而来。", "诗词", "小天鹅")));
        assertEquals(6, pictures(detail).size());
        // A question still awaiting review refuses an invitation to experts.
        click(detail, R.id.tv_invite);
        expectToast("问题待审核,暂时无法操作");

        Activity home = Ui.signIn("13800138000", "swan123");
        click(home, R.id.layout_mine);
        awaitText(home, "小天鹅");
        // The balance is read from the 我的 tab after a fresh sign-in, so 30 shows that the reward
        // was charged when the question was submitted.
        await(() -> "30".contentEquals(((TextView) home.findViewById(R.id.tv_swan_money)).getText()), "50 less the reward of 20 coins");
        click(home, R.id.tv_question);
        Activity mine = AppStart.start(expectStarted(home, QuestionActivity.class));
        awaitText(mine, TITLE);
    }

    @Test
    public void aRemovedPictureIsNotSentAndPublishingClosesTheFlow() throws Exception {
        Activity[] flow = askUpToContent();
        Activity content = flow[2];
        // Two pictures of different colours, so the one left after deleting can be told apart on
        // the server.
        pick(content, 0xffff0000, 0xff0000ff);
        GridView grid = content.findViewById(R.id.grid_image);
        // Three children: the two pictures and the add tile after them.
        await(() -> grid.getChildCount() == 3, "two pictures and the add tile");
        // Deletes the first picture, so only the second colour should be uploaded.
        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        await(() -> grid.getChildCount() == 2, "one picture and the add tile");
        type(content, R.id.ed_content, "只留蓝色的图。");
        click(content, R.id.btn_submit);
        expectToast("问题已提交请等待审核，您可以到用户中心-我的提问中查看。");
        // Publishing must finish the channel, title and content screens, not only the last one.
        for (Activity screen : flow) {
            assertTrue(screen.isFinishing());
        }

        List<String> pictures = pictures(fromChannelTab(R.id.img_question_head));
        assertEquals(1, pictures.size());
        // Downloads the one served picture and compares its top-left pixel with the second colour
        // picked, showing the deleted picture was never sent.
        try (InputStream served = new URL(pictures.get(0)).openStream()) {
            assertEquals(0xff0000ff, BitmapFactory.decodeStream(served).getPixel(0, 0));
        }
    }

    @Test
    public void eachStepRefusesAMistakeWithItsMessage() throws Exception {
        Activity channel = channelScreen();
        awaitText(channel, "历史");
        // The channel screen refuses to go on while no tag is chosen.
        click(channel, R.id.tv_right);
        expectToast("请选择分类");

        // A second flow from a fresh sign-in reaches a content screen with nothing filled in.
        Activity content = askUpToContent()[2];
        // The description is checked first, before reward and pictures.
        click(content, R.id.btn_submit);
        expectToast("请输入问题描述");
        reward(content, R.id.rb_forth, "");
        expectToast("请输入天鹅币");
        reward(content, R.id.rb_forth, "0");
        expectToast("至少一个天鹅币");
        // 80 is accepted by the reward screen, but it is larger than the balance and is refused
        // only at submission.
        reward(content, R.id.rb_forth, "80");
        experts(content, "李教授", "周老师");
        // A second pick on top of the two already invited exceeds the three-expert limit and is
        // refused with a toast.
        experts(content, "赵研究员", "李教授");
        expectToast("您最多只能邀请三位专家");
        assertEquals(3, ((GridView) content.findViewById(R.id.gv_expert)).getAdapter().getCount());
        type(content, R.id.ed_content, "悬赏超过了我的天鹅币。");
        // A file named .png whose bytes are text, so it cannot be decoded as a picture.
        File notPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        Files.write(notPicture.toPath(), "不是图片".getBytes(StandardCharsets.UTF_8));
        GridView grid = content.findViewById(R.id.grid_image);
        // With no pictures yet, child 0 is the add tile.
        grid.getChildAt(0).findViewById(R.id.img_view).performClick();
        // This result carries a single URI through setData rather than a ClipData, the other form
        // a picker can hand back.
        shadowOf(content).receiveResult(shadowOf(content).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notPicture)));
        click(content, R.id.btn_submit);
        expectToast("请上传图片");
        // The undecodable file still takes a cell beside the add tile until deleted.
        await(() -> grid.getChildCount() == 2, "the file and the add tile");
        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        click(content, R.id.btn_submit);
        // With description and pictures valid, the last refusal is the reward exceeding the coins,
        // and the content screen stays open.
        expectToast("天鹅币不足");
        assertFalse(content.isFinishing());
    }
}
