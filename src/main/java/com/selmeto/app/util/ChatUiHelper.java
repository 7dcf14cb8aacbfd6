/*
 * Built by with(), then wired by the bind* calls, which store the views and attach click, touch
 * and text listeners. The emoji icon, add button, audio icon and edit-text touches each switch
 * which one of keyboard, emoji panel, add panel or voice button is showing. They do this by
 * toggling visibility and the window's soft-input mode. Keyboard height is measured from the
 * visible display frame and saved in preferences, so the emoji panel can open at that height even
 * while the keyboard is closed. Every listener first asks the activity, cast to
 * ChatMsgListActivity, whether isdenySayb is true, and does nothing if so.
 */
package com.selmeto.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeto.app.R;
import com.selmeto.app.custom.AudioView;
import com.selmeto.app.ui.components.emoji.EmojiAdapter;
import com.selmeto.app.ui.components.emoji.EmojiBean;
import com.selmeto.app.ui.components.emoji.EmojiDao;
import com.selmeto.app.ui.microlesson.activity.ChatMsgListActivity;

/**
 * Switches the chat bottom bar between soft keyboard, emoji panel (mBottomLayout), add panel
 * (mBottomLayoutAdd) and voice button. Every bind* call must run before any listener fires.
 */
public class ChatUiHelper {
    private RelativeLayout mBottomLayout;
    private RelativeLayout mBottomLayoutAdd;
    private LinearLayout mEmojiLayout;
    private LinearLayout mAddLayout;
    private EditText mEditText;
    private LinearLayout mContentLayout;
    private AudioView mAudioButton;
    private ImageView mIvEmoji;
    private ImageView mAudioIv;
    private Button mSendBtn;
    private View mAddButton;

    // Keeps the last measured keyboard height, so the emoji panel can match it.
    private SharedPreferences mSp;
    /**
     * Preferences file and key for the last keyboard height, stored in pixels.
     */
    private static final String SHARE_PREFERENCE_NAME = "com.chat.ui";
    private static final String SHARE_PREFERENCE_TAG = "soft_input_height";
    /**
     * Resource entry name that isNavigationBarExist looks for among the decor view's children.
     */
    private static final String NAVIGATION = "navigationBarBackground";
    private Activity mActivity;

    /**
     * The only place mActivity and mSp are set. The activity must be a ChatMsgListActivity, or
     * every listener's cast throws.
     */
    public static ChatUiHelper with(Activity act) {
        ChatUiHelper chatUiHelper = new ChatUiHelper();
        chatUiHelper.mActivity = act;
        chatUiHelper.mSp = act.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return chatUiHelper;
    }

    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        this.mBottomLayout = bottomLayout;
        return this;
    }

    public ChatUiHelper bindBottomLayoutAdd(RelativeLayout bottomLayoutAdd) {
        this.mBottomLayoutAdd = bottomLayoutAdd;
        return this;
    }

    public ChatUiHelper bindContentLayout(LinearLayout contentLayout) {
        this.mContentLayout = contentLayout;
        return this;
    }

    public ChatUiHelper bindEmojiLayout(LinearLayout emojiLayout) {
        this.mEmojiLayout = emojiLayout;
        return this;
    }

    /**
     * Fills R.id.home_emoji with an 8-column emoji grid; the entry with id 0 is the delete key.
     */
    public ChatUiHelper bindEmojiData() {
        LinearLayout homeEmoji = (LinearLayout) mActivity.findViewById(R.id.home_emoji);
        // Inflated against homeEmoji for its layout params, but not attached until addView below.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(mActivity).inflate(R.layout.item_emoji_vprecy, homeEmoji, false);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 8));
        BaseQuickAdapter<EmojiBean, BaseViewHolder> emojiAdapter = new EmojiAdapter(EmojiDao.getInstance().getEmojiBean());
        emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmojiBean emojiBean = (EmojiBean) adapter.getData().get(position);
                if (emojiBean.getId() == 0) {
                    // A single ACTION_DOWN delete event removes text the way the keyboard's
                    // backspace does.
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // append adds at the end of the text, not at the cursor.
                    mEditText.append(emojiBean.getUnicodeInt());
                }
            }
        });
        recyclerView.setAdapter(emojiAdapter);
        homeEmoji.addView(recyclerView);
        return this;
    }

    public ChatUiHelper bindAddLayout(LinearLayout addLayout) {
        this.mAddLayout = addLayout;
        return this;
    }

    public ChatUiHelper bindEditText(EditText editText) {
        this.mEditText = editText;
        // Clearing focus at bind time keeps the keyboard from rising before the user taps the
        // field.
        mEditText.clearFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (((ChatMsgListActivity) mActivity).isdenySayb()) {
                    return false;
                }
                // Tapping the field while a panel is open closes it and brings the keyboard back.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mBottomLayout.isShown()) {
                        mIvEmoji.setImageResource(R.drawable.ic_emoji);
                        hideBottomLayout(true);
                    }
                    if (mBottomLayoutAdd.isShown()) {
                        hideBottomLayoutAdd(true);
                    }
                }
                // Returning false lets the EditText still take focus, place the cursor and raise
                // the keyboard.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps whitespace-only text such as "  " on the add button; the send
                // button appears only with real characters.
                if (mEditText.getText().toString().trim().length() > 0) {
                    mSendBtn.setVisibility(View.VISIBLE);
                    mAddButton.setVisibility(View.GONE);
                } else {
                    mSendBtn.setVisibility(View.GONE);
                    mAddButton.setVisibility(View.VISIBLE);
                }
            }
        });
        return this;
    }

    public ChatUiHelper bindttToSendButton(Button sendBtn) {
        this.mSendBtn = sendBtn;
        return this;
    }

    public ChatUiHelper bindToEmojiButton(ImageView emojiButton) {
        this.mIvEmoji = emojiButton;
        mIvEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((ChatMsgListActivity) mActivity).isdenySayb()) {
                    return;
                }
                // Closes the voice button and add panel first, so only the emoji panel or the
                // keyboard can end up showing.
                mEditText.clearFocus();
                hideAudioButton();
                hideMoreLayout();
                hideBottomLayoutAdd(false);
                // isShown is false while any ancestor is hidden, not only when the panel itself is
                // GONE.
                if (mBottomLayout.isShown()) {
                    // The emoji panel is open: back to the keyboard.
                    hideEmotionLayout();
                    lockContentHeight();
                    // Restores resizing, since showAudioButton may have set
                    // SOFT_INPUT_ADJUST_NOTHING.
                    updateSoftInputMethod(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    hideBottomLayout(true);
                    // Content is frozen before the keyboard comes back and released 100 ms later,
                    // so it does not shrink and grow during the switch.
                    unlockContentHeightDelayed();
                } else if (isSoftInputShown()) {
                    // The panel takes the keyboard's place at the keyboard's height.
                    lockContentHeight();
                    showEmotionLayout();
                    showBottomLayout();
                    unlockContentHeightDelayed();
                } else {
                    showEmotionLayout();
                    showBottomLayout();
                }
            }
        });
        return this;
    }

    public ChatUiHelper bindToAddButton(View addButton) {
        this.mAddButton = addButton;
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((ChatMsgListActivity) mActivity).isdenySayb()) {
                    return;
                }
                mEditText.clearFocus();
                hideAudioButton();
                mIvEmoji.setImageResource(R.drawable.ic_emoji);
                // Second tap on the add button closes the add panel without raising the keyboard.
                if (mBottomLayoutAdd.isShown()) {
                    hideMoreLayout();
                    hideBottomLayoutAdd(false);
                } else {
                    hideEmotionLayout();
                    hideBottomLayout(false);
                    showMoreLayout();
                    // The add panel is shown before the keyboard is hidden.
                    mBottomLayoutAdd.setVisibility(View.VISIBLE);
                    hideSoftInput();
                }
            }
        });
        return this;
    }

    public ChatUiHelper bindAudioBtn(AudioView audioButton) {
        this.mAudioButton = audioButton;
        return this;
    }

    public ChatUiHelper bindAudioIv(ImageView audioIv) {
        this.mAudioIv = audioIv;
        audioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((ChatMsgListActivity) mActivity).isdenySayb()) {
                    return;
                }
                // When the voice button shows, this switches back to typing: resize mode first,
                // then the keyboard.
                if (mAudioButton.isShown()) {
                    updateSoftInputMethod(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    hideAudioButton();
                    showSoftInput();
                } else {
                    mEditText.clearFocus();
                    showAudioButton();
                    hideEmotionLayout();
                    hideMoreLayout();
                }
            }
        });
        return this;
    }

    // Pins the content to its current height, so the bar change does not make it jump.
    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        // Fixes the current pixel height with weight 0. No requestLayout is called, so the change
        // applies on the next layout pass.
        params.height = mContentLayout.getHeight();
        params.weight = 0.0F;
    }

    private void unlockContentHeightDelayed() {
        mContentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
                params.weight = 1.0F;
                // Height 0 with weight 1 lets the content fill the leftover space again.
                params.height = 0;
                mContentLayout.requestLayout();
            }
        }, 100L);
    }

    public void showSoftInput() {
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    public void hideSoftInput() {
        mEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void updateSoftInputMethod(int mode) {
        WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
        // Writes window attributes only when the mode really changes.
        if (attr.softInputMode != mode) {
            attr.softInputMode = mode;
            mActivity.getWindow().setAttributes(attr);
        }
    }

    private void showEmotionLayout() {
        mEmojiLayout.setVisibility(View.VISIBLE);
        mIvEmoji.setImageResource(R.drawable.ic_keyboard);
    }

    private void hideEmotionLayout() {
        mEmojiLayout.setVisibility(View.GONE);
        mIvEmoji.setImageResource(R.drawable.ic_emoji);
    }

    /**
     * Hides the emoji panel, and brings the keyboard up when showSoftInput is true.
     */
    public void hideBottomLayout(boolean showSoftInput) {
        // When the panel is already hidden this does nothing, and the keyboard is not raised
        // either.
        if (mBottomLayout.isShown()) {
            mBottomLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    // Gives the panel the keyboard's height (the stored one, or 270 dp the first time).
    private void showBottomLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        // A measured height of 0 means the keyboard is closed. The saved height is used then, or
        // 270 dp if none was ever saved.
        if (softInputHeight == 0) {
            softInputHeight = mSp.getInt(SHARE_PREFERENCE_TAG, SizeUtils.dp2px(270.0F));
        }
        // The keyboard is hidden before the panel appears at its height, so the panel takes its
        // place.
        hideSoftInput();
        mBottomLayout.getLayoutParams().height = softInputHeight;
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    private void showMoreLayout() {
        mAddLayout.setVisibility(View.VISIBLE);
    }

    private void hideMoreLayout() {
        mAddLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the add panel, and brings the keyboard up when showSoftInput is true.
     */
    public void hideBottomLayoutAdd(boolean showSoftInput) {
        if (mBottomLayoutAdd.isShown()) {
            mBottomLayoutAdd.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    private void showAudioButton() {
        mAudioButton.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mAudioIv.setImageResource(R.drawable.ic_keyboard);
        // If a panel is open it is hidden without the keyboard. Otherwise ADJUST_NOTHING stops the
        // window from resizing while the keyboard goes away.
        if (mBottomLayout.isShown() || mBottomLayoutAdd.isShown()) {
            hideBottomLayout(false);
            hideBottomLayoutAdd(false);
        } else {
            updateSoftInputMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            hideSoftInput();
        }
    }

    private void hideAudioButton() {
        mAudioButton.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mAudioIv.setImageResource(R.drawable.ic_audio);
    }

    private boolean isSoftInputShown() {
        return getSupportSoftInputHeight() > 0;
    }

    /**
     * Keyboard height = root view height - bottom of the visible frame - navigation bar; a
     * positive value is stored for later.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        // Example: a root height of 2340 and a visible bottom of 1400 give 940. Taking off a
        // navigation bar of 126 gives 814, which is saved.
        int softInputHeight = screenHeight - r.bottom;
        if (isNavigationBarExist()) {
            softInputHeight = softInputHeight - getNavigationHeight();
        }
        // A closed keyboard (0 or less) never overwrites the saved height.
        if (softInputHeight > 0) {
            mSp.edit().putInt(SHARE_PREFERENCE_TAG, softInputHeight).apply();
        }
        return softInputHeight;
    }

    private boolean isNavigationBarExist() {
        ViewGroup vp = (ViewGroup) mActivity.getWindow().getDecorView();
        for (int i = 0; i < vp.getChildCount(); i++) {
            // Children without an id are skipped before their resource entry name is looked up.
            if (vp.getChildAt(i).getId() != View.NO_ID
                    && NAVIGATION.equals(mActivity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                return true;
            }
        }
        return false;
    }

    private int getNavigationHeight() {
        Resources res = mActivity.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Uses the platform's navigation_bar_height dimension, or 0 when that resource is not
        // found.
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }
}
