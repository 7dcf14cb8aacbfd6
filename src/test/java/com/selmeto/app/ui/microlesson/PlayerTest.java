/*
 * Drives MicroMediaActivity as a signed-in user would, reaching it from Home and the course detail
 * screens. It checks the elapsed and total times shown as the main looper's clock is moved
 * forward. Before each test, ShadowMediaPlayer is given decode so that every audio source gets a
 * duration from its WAV header. Binding to AuditionService is also answered with the binder of a
 * service built here, so the listening notification and background playback run inside the test.
 * Each player is kept as an ActivityController in players, which lets tests stop it or leave it,
 * and closePlayers takes the rest down afterwards.
 */
package com.selmeto.app.ui.microlesson;

import static com.selmeto.app.Ui.await;
import static com.selmeto.app.Ui.awaitText;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.expectToast;
import static com.selmeto.app.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.ext.AuditionService;
import com.selmeto.app.ui.microlesson.activity.MicroLessonHotComAllListActivity;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.ui.microlesson.activity.MicroMediaActivity;
import com.selmeto.app.ui.microlesson.activity.OnLineBuyMicroLessonActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The course player, opened from a course's detail screen or Home's play button as a signed-in user taps them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Controllers for the players opened in this test, newest last. back removes the last one, and
     * closePlayers closes whatever remains.
     */
    private final List<ActivityController<MicroMediaActivity>> players = new ArrayList<>();
    @Rule
    public final StandInBackend backend = new StandInBackend();
    /**
     * The signed-in user's Home screen, the starting point for every player and for Home's play
     * button.
     */
    private Activity home;

    /** The phone's part: its decoder tells the player each audio file's length, and its system binds the listening service. */
    @Before
    public void signIn() throws Exception {
        // Set before signing in or opening any player, so every data source a player is given is
        // measured by decode.
        ShadowMediaPlayer.setMediaInfoProvider(PlayerTest::decode);
        Application app = RuntimeEnvironment.getApplication();
        // One service instance is created here, and its binder is registered for the
        // AuditionService component, so the player's bindService connects to this instance.
        AuditionService service = Robolectric.buildService(AuditionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuditionService.class),
                service.onBind(new Intent(app, AuditionService.class)));
        home = Ui.signIn("13800138000", "swan123");
    }

    @After
    public void closePlayers() {
        // close takes each controller still in the list down, including players that were stopped
        // but not destroyed.
        players.forEach(ActivityController::close);
    }

    /** Reads the WAV file at the source as a decoder does: its length is its data over the header's byte rate. */
    private static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
        try {
            // The source's URL string is read by reflection from the private dataSource field of
            // DataSource.
            Field url = DataSource.class.getDeclaredField("dataSource");
            url.setAccessible(true);
            ByteArrayOutputStream wav = new ByteArrayOutputStream();
            try (InputStream in = new URL((String) url.get(source)).openStream()) {
                byte[] buf = new byte[8192];
                // Copies the whole file into memory, stopping when read returns -1 at the end of
                // the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    wav.write(buf, 0, n);
                }
            }
            // A canonical WAV header is 44 bytes long and holds the byte rate as a little-endian
            // int at offset 28.
            int byteRate = ByteBuffer.wrap(wav.toByteArray(), 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // Duration in ms is (size - 44) * 1000 / byteRate; for example, 1,920,000 data bytes
            // at a byte rate of 8,000 give 240,000 ms, shown as 04:00. The multiply is done in
            // long because the product passes Integer.MAX_VALUE beyond about 2.1 MB of data.
            return new ShadowMediaPlayer.MediaInfo((int) ((wav.size() - 44) * 1000L / byteRate), 0);
        } catch (Exception e) {
            // Any failure yields null instead of a duration, for example an unreachable URL, a
            // file shorter than the header (wrap throws), or a byte rate of 0 (the division
            // throws).
            return null;
        }
    }

    /** Opens course details by their titles, on Home and then among similar courses, and enters the last one's player. */
    private MicroMediaActivity player(int enter, String... courses) throws InterruptedException {
        // Starts from Home and taps each title in turn, so every later title must be visible on
        // the previous detail screen. enter is the view id clicked on the last detail screen to
        // reach the player.
        Activity detail = home;
        for (String course : courses) {
            tap(detail.getWindow().getDecorView(), course);
            detail = AppStart.start(expectStarted(detail, MicroLessonInfoAndBuyActivity.class));
            // Waits for the detail screen to show its title before the next tap or click.
            awaitText(detail, course);
        }
        click(detail, enter);
        return player(expectStarted(detail, MicroMediaActivity.class));
    }

    private MicroMediaActivity player(Intent intent) throws InterruptedException {
        // setup takes the new player through creation to resume. Its controller is kept so back,
        // the stop tests and closePlayers can drive the later lifecycle.
        players.add(Robolectric.buildActivity(MicroMediaActivity.class, intent).setup());
        MicroMediaActivity player = players.get(players.size() - 1).get();
        // The section count on screen marks the course as loaded, and every course these tests
        // enter shows three sections.
        awaitText(player, "共3节");
        return player;
    }

    /** Leaves the player with the Back key. */
    private void back(MicroMediaActivity player) {
        // onKeyDown is called directly, and the player must be finishing right after it.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        // The player being left must be the last one opened; its controller is removed and run to
        // destroy so closePlayers does not handle it again.
        players.remove(players.size() - 1).pause().stop().destroy();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps this button of the player (0: none), lets seconds pass on the phone's clock, and waits for the elapsed and total time shown. */
    private static void hear(Activity player, int button, long seconds, String elapsed, String total) throws InterruptedException {
        if (button != 0) {
            click(player, button);
        }
        listen(seconds);
        // Both labels are compared as shown text, such as 01:30 and 05:00, until they match
        // together.
        await(() -> text(player, R.id.tv_play_time).equals(elapsed) && text(player, R.id.tv_total_time).equals(total), elapsed + " of " + total);
    }

    /** Lets this many seconds pass on the phone's clock. */
    private static void listen(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Half a minute later the player still shows this elapsed and total time: nothing plays. */
    private static void stillAt(Activity player, String elapsed, String total) throws InterruptedException {
        // Thirty seconds of clock time pass, then a real 700 ms pause and another idle let
        // anything posted meanwhile run before the labels are read once, with no waiting.
        listen(30);
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(elapsed + " of " + total, text(player, R.id.tv_play_time) + " of " + text(player, R.id.tv_total_time));
    }

    private static View popup() {
        // The content view of the popup window shown most recently in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static List<String> shown(View root) {
        // Idles the main looper first so that updates already posted have been applied before the
        // texts are collected.
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.visibleTexts(root);
    }

    @Test
    public void thePlayerShowsTheCourseAndReopensAtTheSectionAndPositionLastHeard() throws Exception {
        // This course is one the account bought, entered through the detail screen's
        // write_enter_into_LinearLayout.
        MicroMediaActivity player = player(R.id.write_enter_into_LinearLayout, "史记导读");
        assertTrue(Ui.texts(player).containsAll(Arrays.asList("史记导读", "王老师", "共3节")));
        CheckBox like = player.findViewById(R.id.ck_start), favourite = player.findViewById(R.id.ck_collect);
        // Like and favourite counts both start at 1, with neither box checked for this user.
        assertEquals("1 false 1 false", like.getText() + " " + like.isChecked() + " " + favourite.getText() + " " + favourite.isChecked());
        hear(player, 0, 0, "00:00", "04:00");
        // img_next moves to section 2, whose file lasts 05:00, and the elapsed time restarts at
        // 00:00.
        hear(player, R.id.img_next, 0, "00:00", "05:00");
        hear(player, R.id.img_play, 90, "01:30", "05:00");
        back(player);

        MicroMediaActivity again = player(R.id.write_enter_into_LinearLayout, "史记导读");
        // Reopened, the player shows section 2 at 00:00 until play is pressed, then jumps to
        // 01:30, where it was left. Ten more seconds give 01:40.
        hear(again, 0, 0, "00:00", "05:00");
        hear(again, R.id.img_play, 0, "01:30", "05:00");
        hear(again, 0, 10, "01:40", "05:00");
    }

    @Test
    public void playPauseSkipAndSeekAndTheNextSectionFollowsTheEndOfOne() throws Exception {
        MicroMediaActivity player = player(R.id.write_enter_into_LinearLayout, "史记导读");
        hear(player, 0, 0, "00:00", "04:00");
        hear(player, R.id.img_play, 30, "00:30", "04:00");
        click(player, R.id.img_play);
        stillAt(player, "00:30", "04:00");
        hear(player, R.id.img_play, 10, "00:40", "04:00");

        View bar = player.findViewById(R.id.bar_seek);
        long now = SystemClock.uptimeMillis();
        // A down at the left edge, a move to the middle and an up there drag the seek bar to half
        // its length, and half of 04:00 is 02:00.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? 0 : bar.getWidth() / 2f,
                    bar.getHeight() / 2f, 0));
        }
        hear(player, 0, 0, "02:00", "04:00");

        hear(player, R.id.img_next, 0, "00:00", "05:00");
        hear(player, R.id.img_last, 0, "00:00", "04:00");
        // From 00:00 of section 1, which lasts 240 s, 250 s run 10 s past its end, so section 2
        // follows and is at 00:10 of 05:00.
        hear(player, 0, 250, "00:10", "05:00");
    }

    @Test
    public void theSectionListPlaysTheSectionPickedInEitherOrder() throws Exception {
        MicroMediaActivity player = player(R.id.write_enter_into_LinearLayout, "史记导读");
        click(player, R.id.img_play);
        click(player, R.id.tv_play_menu);
        View list = popup();
        // The list holds the two order choices, then the sections, with a trial label after the
        // section it marks.
        assertEquals(Arrays.asList("正序", "倒序", "项羽本纪", "试听", "刺客列传", "太史公自序"), shown(list).subList(0, 6));
        tap(list, "倒序");
        // After the reverse-order tap the sections are listed last to first, and the trial label
        // still follows its section.
        assertEquals(Arrays.asList("太史公自序", "刺客列传", "项羽本纪", "试听"), shown(list).subList(2, 6));
        tap(list, "刺客列传");
        // Picking a section closes the list and starts that section from 00:00.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        hear(player, 0, 0, "00:00", "05:00");
        hear(player, 0, 20, "00:20", "05:00");
    }

    @Test
    public void whoHasNotBoughtTheCourseMayPickOnlyItsTrialSections() throws Exception {
        // The second course is reached from the first one's detail screen and entered through the
        // payment area, since this account has not bought it.
        MicroMediaActivity player = player(R.id.tv_immediate_payment_LinearLayout, "史记导读", "资治通鉴选读");
        hear(player, 0, 0, "00:00", "01:00");
        click(player, R.id.tv_play_menu);
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only sections followed by the trial label may be picked; 商鞅变法 has none, so it is refused
        // with a toast and the list stays open.
        assertEquals(Arrays.asList("三家分晋", "试听", "商鞅变法", "赤壁之战", "试听"), shown(list.getContentView()).subList(2, 7));
        tap(list.getContentView(), "商鞅变法");
        expectToast("该课程不免费试听哦!");
        assertTrue(list.isShowing());
        tap(list.getContentView(), "赤壁之战");
        hear(player, 0, 0, "00:00", "01:20");
        assertFalse(list.isShowing());
    }

    /** Sets the sleep timer through its popup. */
    private static void timer(MicroMediaActivity player, String option, String toast) throws InterruptedException {
        click(player, R.id.tv_timing);
        // Every time it opens, the timer popup lists the same five choices in this order.
        assertEquals(Arrays.asList("不开启", "播放完当前内容", "10分钟后", "20分钟后", "取消"), shown(popup()));
        tap(popup(), option);
        expectToast(toast);
    }

    @Test
    public void theSleepTimerStopsPlaybackWhenItRunsOut() throws Exception {
        MicroMediaActivity player = player(R.id.write_enter_into_LinearLayout, "史记导读");
        click(player, R.id.img_play);
        timer(player, "10分钟后", "定时已开启");
        assertEquals("定时开启", text(player, R.id.tv_timing));
        timer(player, "不开启", "定时已关闭");
        assertEquals("定时关闭", text(player, R.id.tv_timing));
        // The timer was switched off, so 600 s play on: 240 s of section 1 and 300 s of section 2
        // leave 60 s, which is 01:00 of section 3 (03:20).
        hear(player, 0, 600, "01:00", "03:20");

        click(player, R.id.img_last);
        timer(player, "播放完当前内容", "定时已开启");
        // With the end-of-current-content choice, 301 s run past section 2's 300 s. Playback then
        // stops back at 00:00 of the same section, and the timer label returns to off.
        hear(player, 0, 301, "00:00", "05:00");
        stillAt(player, "00:00", "05:00");
        assertEquals("定时关闭", text(player, R.id.tv_timing));

        hear(player, R.id.img_last, 0, "00:00", "04:00");
        click(player, R.id.img_play);
        timer(player, "10分钟后", "定时已开启");
        hear(player, 0, 599, "00:59", "03:20");
        // Section 1 and section 2 take 540 s, so 599 s is 00:59 into section 3. One more second
        // reaches the 10 minutes, and playback stops with the position back at 00:00.
        hear(player, 0, 1, "00:00", "03:20");
        stillAt(player, "00:00", "03:20");
        assertEquals("定时关闭", text(player, R.id.tv_timing));

        hear(player, R.id.img_last, 0, "00:00", "05:00");
        // Two img_last taps step back from section 3 to section 1.
        hear(player, R.id.img_last, 0, "00:00", "04:00");
        click(player, R.id.img_play);
        timer(player, "10分钟后", "定时已开启");
        // With the player activity paused and stopped, the 10-minute timer still ends playback at
        // 600 s, which the labels show once they are read.
        players.get(0).pause().stop();
        hear(player, 0, 600, "00:00", "03:20");
        stillAt(player, "00:00", "03:20");
    }

    @Test
    public void likeFavouriteAndCommentFromThePlayerAndItsAlsoBoughtList() throws Exception {
        MicroMediaActivity player = player(R.id.write_enter_into_LinearLayout, "史记导读");
        CheckBox like = player.findViewById(R.id.ck_start), favourite = player.findViewById(R.id.ck_collect);
        click(player, R.id.ck_start);
        expectToast("点赞成功");
        assertEquals("2 true", like.getText() + " " + like.isChecked());
        click(player, R.id.ck_start);
        // A second tap takes the like back, so the count returns to 1.
        await(() -> "1".contentEquals(like.getText()) && !like.isChecked(), "the like taken back");
        click(player, R.id.ck_start);
        expectToast("点赞成功");
        click(player, R.id.ck_collect);
        expectToast("收藏成功");
        await(() -> "2".contentEquals(favourite.getText()) && favourite.isChecked(), "the favourite counted");
        click(player, R.id.comment_LinearLayout);
        EditText comment = popup().findViewById(R.id.et_feed);
        popup().findViewById(R.id.tv_submit_com).performClick();
        expectToast("评论内容不能为空！");
        comment.setText("想听列传");
        Thread.sleep(650);
        popup().findViewById(R.id.tv_submit_com).performClick();
        expectToast("您的评论已提交，请等待系统审核！");
        // After the submit, the player's dialog must close, once the course and its sections are
        // loaded again, before the section count is checked.
        await(() -> !ShadowDialog.getLatestDialog().isShowing(), "the course and its sections loaded again");
        assertEquals("共3节", text(player, R.id.tv_class_num));
        tap(player.getWindow().getDecorView(), "资治通鉴选读");
        // The player's also-bought list opens the other course, id 5, both by its title and by its
        // buy button.
        assertEquals(5, expectStarted(player, MicroLessonInfoAndBuyActivity.class).getIntExtra("course_id", 0));
        tap(player.getWindow().getDecorView(), "购买");
        assertEquals(5, expectStarted(player, OnLineBuyMicroLessonActivity.class).getIntExtra("course_id", 0));
        back(player);

        MicroMediaActivity again = player(R.id.write_enter_into_LinearLayout, "史记导读");
        CheckBox liked = again.findViewById(R.id.ck_start), kept = again.findViewById(R.id.ck_collect);
        // Reopened, the player shows the like and favourite as the server now keeps them: both
        // counts at 2 and both boxes checked.
        assertEquals("2 true 2 true", liked.getText() + " " + liked.isChecked() + " " + kept.getText() + " " + kept.isChecked());
        tap(home.getWindow().getDecorView(), "史记导读");
        Activity detail = AppStart.start(expectStarted(home, MicroLessonInfoAndBuyActivity.class));
        // The detail screen's link to all comments opens the full list, where the comment
        // submitted above must appear.
        tap(detail.getWindow().getDecorView(), "查看全部7条评论");
        awaitText(AppStart.start(expectStarted(detail, MicroLessonHotComAllListActivity.class)), "想听列传");
    }

    /** The listening notification as the system shows it. */
    private static View notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Inflates the notification's RemoteViews so that its views can be found and clicked like
        // ordinary ones.
        return shadowOf(manager).getNotification(AuditionService.NOTIFICATION_ID).contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    /** Taps a button of the notification, and waits until it shows this section, playing or paused. */
    private static void press(int button, String section, boolean playing) throws InterruptedException {
        notification().findViewById(button).performClick();
        await(() -> {
            View shown = notification();
            // Playing or paused is read from the play button's image: the pause drawable while
            // playing, the play drawable while paused.
            return section.contentEquals(((TextView) shown.findViewById(R.id.tv_title)).getText()) && (playing ? R.drawable.img_pause
                    : R.drawable.img_play) == shadowOf(((ImageView) shown.findViewById(R.id.img_play)).getDrawable()).getCreatedFromResId();
        }, "the notification showing " + section + (playing ? " playing" : " paused"));
    }

    @Test
    public void whileThePlayerIsStoppedItsNotificationShowsTheCourseAndDrivesIt() throws Exception {
        MicroMediaActivity player = player(R.id.write_enter_into_LinearLayout, "史记导读");
        hear(player, R.id.img_play, 10, "00:10", "04:00");
        // The player activity is paused and stopped, so from here the notification drives
        // playback.
        players.get(0).pause().stop();
        assertEquals("史记导读", ((TextView) notification().findViewById(R.id.wkname)).getText().toString());
        assertEquals("第1节", ((TextView) notification().findViewById(R.id.tv_title)).getText().toString());

        press(R.id.img_next, "第2节", true);
        hear(player, 0, 0, "00:00", "05:00");
        // The notification's play button pauses playback, and stillAt confirms the position no
        // longer moves.
        press(R.id.img_play, "第2节", false);
        stillAt(player, "00:00", "05:00");
        press(R.id.img_play, "第2节", true);
        press(R.id.img_last, "第1节", true);
        hear(player, 0, 5, "00:05", "04:00");
        notification().findViewById(R.id.img_close_notify).performClick();
        NotificationManager manager = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        // The close button deletes the notification channel, and afterwards 00:05 no longer
        // advances.
        await(() -> shadowOf(manager).isChannelDeleted(AuditionService.channelId), "the notification taken away");
        stillAt(player, "00:05", "04:00");
    }

    @Test
    public void homesPlayButtonReopensTheLastCoursePlayed() throws Exception {
        click(home, R.id.layout_media);
        // Before anything has been played, Home's play button only shows a toast.
        expectToast("暂无正在播放的微课");
        MicroMediaActivity player = player(R.id.write_enter_into_LinearLayout, "史记导读");
        hear(player, R.id.img_play, 5, "00:05", "04:00");
        back(player);

        click(home, R.id.layout_media);
        Intent intent = expectStarted(home, MicroMediaActivity.class);
        // The intent carries course id 3, the course last played, and sets the home flag.
        assertEquals(3, intent.getIntExtra("course_id", 0));
        assertTrue(intent.getBooleanExtra("home", false));
        MicroMediaActivity again = player(intent);
        assertEquals("史记导读", text(again, R.id.tv_media_title));
        // Opened from Home, the course shows section 1 at 00:00.
        hear(again, 0, 0, "00:00", "04:00");
    }
}
