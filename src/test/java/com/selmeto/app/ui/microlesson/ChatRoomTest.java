package com.selmeto.app.ui.microlesson;

import static com.selmeto.app.Ui.await;
import static com.selmeto.app.Ui.awaitText;
import static com.selmeto.app.Ui.click;
import static com.selmeto.app.Ui.expectStarted;
import static com.selmeto.app.Ui.expectToast;
import static com.selmeto.app.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.StandInBackend;
import com.selmeto.app.Ui;
import com.selmeto.app.bean.ChatMessageListBean;
import com.selmeto.app.ui.microlesson.activity.ChatMsgListActivity;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.ui.microlesson.activity.UserFineMicroClassActivity;
import com.selmeto.app.ui.microlesson.adapter.ChartMsgListNAdapter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import okio.BufferedSource;
import okio.Okio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The lesson chat room, entered from a course's detail as a signed-in user taps it. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /** Signs in, taps the course in Home's 精品课程 list and enters its room from the detail screen's bar. */
    private static ChatMsgListActivity room(String phone, String password, String course) throws InterruptedException {
        Activity home = Ui.signIn(phone, password);
        // The 精品课程 list is reached through its More link, where the course can be found by its
        // title.
        click(home, R.id.tv_best_more);
        Activity best = AppStart.start(expectStarted(home, UserFineMicroClassActivity.class));
        // The title must be laid out before tap can find it, and see() ensures that by advancing
        // the clock.
        see(best, course);
        Ui.tap(best, course);
        Activity detail = AppStart.start(expectStarted(best, MicroLessonInfoAndBuyActivity.class));
        awaitText(detail, course);
        click(detail, R.id.host_enter_into_class_LinearLayout);
        return (ChatMsgListActivity) AppStart.start(expectStarted(detail, ChatMsgListActivity.class));
    }

    /** The lecturer in the room of his live course 宋词十讲, its first page of ten messages shown. */
    private static ChatMsgListActivity lecturerRoom() throws InterruptedException {
        ChatMsgListActivity chat = room("13900139000", "teach456", "宋词十讲");
        awaitRows(chat, 10);
        return chat;
    }

    private static RecyclerView list(Activity chat) {
        return chat.findViewById(R.id.msg_recycler_view);
    }

    private static int rows(Activity chat) {
        // Before the first page arrives, the list has no adapter and counts as empty.
        return list(chat).getAdapter() == null ? 0 : list(chat).getAdapter().getItemCount();
    }

    /** Waits, polling, until the room lists this many messages. */
    private static void awaitRows(Activity chat, int count) throws InterruptedException {
        await(() -> {
            poll();
            // Each check advances the clock by 1.1 s, so a poll runs before the count is compared.
            // await adds its own 50 ms pauses and gives up after 200 checks.
            return rows(chat) == count;
        }, count + " messages");
    }

    /** The row of the message at this place, laid out. */
    private static View row(Activity chat, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Without the 20 ms layout, the holder for a position can be missing and this line throws.
        return list(chat).findViewHolderForAdapterPosition(position).itemView;
    }

    private static ChatMessageListBean.DataBean message(Activity chat, int position) {
        // The adapter's item for a row, used to read fields such as isOrSo, the file type and the
        // file path that a message carries.
        return ((ChartMsgListNAdapter) list(chat).getAdapter()).getItem(position);
    }

    /** Waits for the text, letting the screen lay out (its frames run on the paused clock). */
    private static void see(Activity screen, String text) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(screen).contains(text);
        }, text + " on " + screen.getClass().getSimpleName());
    }

    /** Lets the screen's one-second poll run. */
    private static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void aRoomShowsItsNewestPagePollsNewMessagesAndPullsOlderOnesUntilNoneAreLeft() throws Exception {
        ChatMsgListActivity chat = lecturerRoom();
        see(chat, "大江东去，浪淘尽");
        assertTrue(texts(chat).contains("小天鹅"));

        // A message that another account posts between polls is expected to be appended as the
        // 11th row, shown with its sender's name.
        backend.server.post("1003", "grp-2", "老师讲得真好");
        awaitRows(chat, 11);
        see(chat, "老师讲得真好");
        assertTrue(texts(chat).contains("老用户"));

        SmartRefreshLayout refresh = chat.findViewById(R.id.refreshLayout);
        // Pulling down loads older messages above the page, and the two that are left make 13
        // rows.
        refresh.autoRefresh();
        await(() -> rows(chat) == 13, "the two oldest messages above");
        list(chat).scrollToPosition(0);
        see(chat, "欢迎来到宋词十讲直播间");
        TextView header = chat.findViewById(R.id.meRefreshHeader);
        assertEquals("下拉查看更多消息", header.getText().toString());
        // The pause and the 400 ms advance let the first pull finish before the second one. With
        // nothing older left, the header says so and no row is added.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        refresh.autoRefresh();
        await(() -> "没有更多消息了".equals(header.getText().toString()), "no more messages");
        assertEquals(13, rows(chat));
    }

    @Test
    public void aListenerInAMutedCourseSeesTheMutedBarInsteadOfTheInput() throws Exception {
        ChatMsgListActivity chat = room("13800138000", "swan123", "诗经选讲");
        awaitText(chat, "今天读《关雎》");
        assertTrue(texts(chat).contains("全员禁言中"));
        assertFalse(chat.findViewById(R.id.msgUi).isShown());
    }

    @Test
    public void aTextIsSentInBase64AndShownDecodedWhileAnEmptyOneIsNotSent() throws Exception {
        ChatMsgListActivity chat = lecturerRoom();
        Ui.type(chat, R.id.et_content, "但愿人长久，千里共婵娟");
        click(chat, R.id.btn_send);
        awaitRows(chat, 11);
        see(chat, "但愿人长久，千里共婵娟");
        // The sent text comes back as index 10, after the page of ten, shown as typed. The input
        // is emptied, which hides the send button.
        assertEquals("right", message(chat, 10).getIsOrSo());
        assertEquals("", ((TextView) chat.findViewById(R.id.et_content)).getText().toString());
        assertFalse(chat.findViewById(R.id.btn_send).isShown());
        // click() first waits out 650 ms since the last tap on this id, so this tap is not dropped
        // as a repeat. performClick works even on a hidden view, yet nothing new arrives over two
        // polls.
        click(chat, R.id.btn_send); // the hidden button, tapped anyway, sends nothing
        poll();
        poll();
        assertEquals(11, rows(chat));
    }

    @Test
    public void theAddAndEmojiPanelsOpenAndCloseAndTouchingTheListHidesThem() throws Exception {
        ChatMsgListActivity chat = lecturerRoom();
        View add = chat.findViewById(R.id.llAdd), emoji = chat.findViewById(R.id.rlEmotion);
        // ivAdd toggles the add panel, and tapping a message row closes it.
        click(chat, R.id.ivAdd);
        assertTrue(add.isShown());
        click(chat, R.id.ivAdd);
        assertFalse(add.isShown());
        click(chat, R.id.ivAdd);
        row(chat, 9).performClick();
        assertFalse(add.isShown());

        click(chat, R.id.ivEmo);
        assertTrue(emoji.isShown());
        RecyclerView keys = (RecyclerView) ((ViewGroup) chat.findViewById(R.id.home_emoji)).getChildAt(0);
        // The emoji grid's first key is laid out by advancing 20 ms before its holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        keys.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a key inserts its character into the input.
        assertEquals("\uD83D\uDE00", ((TextView) chat.findViewById(R.id.et_content)).getText().toString());
        click(chat, R.id.ivEmo);
        assertFalse(emoji.isShown());
        click(chat, R.id.ivEmo);
        // The wait puts more than 600 ms between the ivEmo tap just made and this tap on the row,
        // so the screen does not drop the row tap.
        Thread.sleep(650);
        row(chat, 9).performClick();
        assertFalse(emoji.isShown());
    }

    /** The microphone's samples still to come: a tone, then nothing. */
    private static final AtomicInteger voice = new AtomicInteger();

    /** Holds the record button while the microphone gives these seconds of sound, then lets go at this height. */
    private static PopupWindow hold(Activity chat, double seconds, float releaseAt) throws InterruptedException {
        Thread.sleep(100);
        // seconds × 44100 gives the samples to deliver: 0.5 s is 22050 samples and 2.5 s is
        // 110250.
        voice.set((int) (seconds * 44100));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Each read gives the smaller of what is asked and what is left, never less than
                // zero. Once everything has been read, reads return 0 after a 5 ms sleep, so the
                // reading loop does not spin.
                int n = Math.max(0, Math.min(size, voice.get()));
                for (int i = 0; i < n; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(i * 0.06));
                }
                voice.addAndGet(-n);
                if (n == 0) {
                    SystemClock.sleep(5);
                }
                return n;
            }
        });
        View button = chat.findViewById(R.id.btnAudio);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> voice.get() == 0, "the recording");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Moving to releaseAt before lifting lets the popup react to the height: at -100, above
        // the button, it shows the cancel hint.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, releaseAt, 0));
        return popup;
    }

    private static void letGo(Activity chat, PopupWindow popup, float at) throws InterruptedException {
        chat.findViewById(R.id.btnAudio).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, at, 0));
        await(() -> !popup.isShowing(), "the recording popup closed");
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void aHeldVoiceIsSentAsAnMp3WithItsLengthUnlessTooShortOrSlidUp() throws Exception {
        ChatMsgListActivity chat = lecturerRoom();
        click(chat, R.id.ivAudio);
        assertTrue(chat.findViewById(R.id.btnAudio).isShown());

        // Half a second is refused with a toast, and sliding up to -100 cancels. Only the 2.5 s
        // hold is sent, and its popup's time field reads 58.
        letGo(chat, hold(chat, 0.5, 10), 10);
        assertEquals("按住时间太短", ShadowToast.getTextOfLatestToast());
        PopupWindow slid = hold(chat, 2.5, -100);
        assertEquals("松开手指,取消发送", text(slid, R.id.tv_recode));
        letGo(chat, slid, -100);
        PopupWindow held = hold(chat, 2.5, 10);
        assertEquals("58", text(held, R.id.tv_time));
        letGo(chat, held, 10);

        awaitRows(chat, 11);
        // The 2.5 s recording is shown as 2'', and one more poll must not add a copy.
        see(chat, "2''");
        poll();
        assertEquals(11, rows(chat));
        File[] recorded = new File(Environment.getExternalStorageDirectory(), "swanAudio").listFiles();
        // Only one file is left in swanAudio, so the short hold and the cancelled one kept none.
        // Its bytes equal the file that the backend serves for the message.
        assertEquals(1, recorded.length);
        assertTrue(Arrays.equals(Files.readAllBytes(recorded[0].toPath()), served(message(chat, 10).getFilePath())));
    }

    /** The file that the stand-in serves at this address. */
    private static byte[] served(String url) throws IOException {
        try (BufferedSource in = Okio.buffer(Okio.source(new URL(url).openStream()))) {
            return in.readByteArray();
        }
    }

    /** A small PNG picture in the app's cache. */
    private static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // ImageIO writes an 8×8 RGB image, giving a small but valid PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void picturesAreSentFromTheGalleryUpToSixWithoutABrokenOneAndFromTheCamera() throws Exception {
        ChatMsgListActivity chat = lecturerRoom();
        click(chat, R.id.ivAdd);
        click(chat, R.id.rlPhoto);
        AppStart.answerPermissions(chat, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Seven pictures, p0 to p6, are picked; p2 is then overwritten with three bytes so that it
        // no longer decodes.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(picture("p0.png")));
        for (int i = 1; i < 7; i++) {
            picked.addItem(new ClipData.Item(Uri.fromFile(picture("p" + i + ".png"))));
        }
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p2.png").toPath(), new byte[]{1, 2, 3});
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, result);
        expectToast("图片无效");
        // The broken picture raises a toast, and the room grows from 10 to 15 rows: five pictures
        // out of the seven picked.
        awaitRows(chat, 15);

        // A phone with a camera app, whose public Pictures folder lies in its external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Registering an activity for ACTION_IMAGE_CAPTURE with the default category gives the app
        // a camera it can start.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(camera, capture);
        click(chat, R.id.ivAdd);
        click(chat, R.id.rlTakephoto);
        ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        // The camera writes its photo to the file behind the app's FileProvider address.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is saved under the last segment of the output address, in the public Pictures
        // folder, which plays the camera's write.
        Files.copy(picture("shot.png").toPath(), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                photo.getLastPathSegment()).toPath());
        // The camera returns no data, so the app must use the file it asked for.
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);
        awaitRows(chat, 16);
        // Rows 10 to 15 are the six pictures; each has file type "1" and is served as a decodable
        // image.
        for (int i = 10; i < 16; i++) {
            assertEquals("1", message(chat, i).getIsFileType());
            assertTrue(ImageIO.read(new ByteArrayInputStream(served(message(chat, i).getFilePath()))) != null);
        }
        assertTrue(row(chat, 15).findViewById(R.id.img_picture).isShown());
    }

    private static int icon(View row) {
        // The resource id that the voice icon's drawable was made from; it tells the playing icon
        // from the idle one.
        return shadowOf(((ImageView) row.findViewById(R.id.img_voice)).getDrawable()).getCreatedFromResId();
    }

    private static boolean unplayed(View row) {
        // The unread dot marks a voice that has not been played yet.
        return row.findViewById(R.id.v_unread).isShown();
    }

    @Test
    public void aTappedVoicePlaysUntilTappedAgainAndUnplayedReceivedOnesPlayOnInOrderAndStayPlayed() throws Exception {
        for (int seconds = 1; seconds <= 3; seconds++) {
            // Three voices of 1, 2 and 3 s from another account are posted before entering, so
            // they become rows 7, 8 and 9 of the first page of ten.
            backend.server.postVoice("1003", "grp-2", new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0}, seconds);
        }
        // Every voice gets a duration of 1000 ms and no preparation delay, so each one plays for
        // one second of the paused clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatMsgListActivity chat = lecturerRoom();
        see(chat, "3''");
        assertTrue(unplayed(row(chat, 7)) && unplayed(row(chat, 8)) && unplayed(row(chat, 9)));

        row(chat, 7).performClick();
        assertEquals(R.drawable.ic_voice_playing, icon(row(chat, 7)));
        assertFalse(unplayed(row(chat, 7)));
        // The 650 ms waits keep taps on the same row outside the 600 ms window in which a repeat
        // is dropped.
        Thread.sleep(650);
        row(chat, 7).performClick();
        assertEquals(R.drawable.ic_voice, icon(row(chat, 7)));
        // Stopping a voice with a second tap does not start the next one.
        assertTrue(unplayed(row(chat, 8)));

        Thread.sleep(650);
        row(chat, 7).performClick();
        // After row 7 plays, each unplayed voice below it starts in turn. 1600 ms covers one 1000
        // ms voice, so each loop finds the next one playing.
        for (int next = 8; next <= 9; next++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            assertEquals(R.drawable.ic_voice_playing, icon(row(chat, next)));
            assertFalse(unplayed(row(chat, next)));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // After the last voice, the icon returns to idle.
        assertEquals(R.drawable.ic_voice, icon(row(chat, 9)));

        backend.server.postVoice("1003", "grp-2", new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0}, 4);
        // Reopening the room after a fourth voice is posted shows the newest ten. The former rows
        // 7 to 9 are now 6 to 8 and stay played, while the new voice at 9 is unplayed.
        ChatMsgListActivity again = (ChatMsgListActivity) AppStart.start(chat.getIntent());
        awaitRows(again, 10);
        see(again, "4''");
        assertFalse(unplayed(row(again, 6)) || unplayed(row(again, 7)) || unplayed(row(again, 8)));
        assertTrue(unplayed(row(again, 9)));
    }
}
