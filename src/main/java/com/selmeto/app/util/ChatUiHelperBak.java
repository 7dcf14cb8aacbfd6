/*
 * Drives the bottom input area of a chat screen: it switches between the soft keyboard, an emoji
 * panel, a "more" panel and a voice button, all under one edit box. The caller builds an instance
 * with with(), then wires in each view through the chained bind methods; the click and touch
 * listeners those methods install read views bound by other calls, so all views must be bound
 * before the user can tap. A GlobalLayoutListener on the outer layout reports keyboard changes to
 * onChange, which records them in keyBoardShow; the button handlers use that flag to pick a
 * transition. setState keeps a small numeric state that shows or hides the two panel containers
 * and hides the keyboard when a panel opens. The last measured keyboard height is saved in
 * SharedPreferences so the emoji panel can match it while the keyboard is closed.
 */
package com.selmeto.app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import com.selmeto.app.ui.components.keyboard.GlobalLayoutListener;
import com.selmeto.app.ui.components.keyboard.OnKeyboardChangedListener;
import com.selmeto.app.ui.microlesson.activity.ChatMsgListActivity;

import java.util.List;

/**
 * Implements OnKeyboardChangedListener so the layout listener registered in bindParentChatBox can
 * call onChange. Every click and touch handler casts mActivity to ChatMsgListActivity, so the
 * helper must be created with that activity or the cast throws ClassCastException.
 */
public class ChatUiHelperBak implements OnKeyboardChangedListener
{
    // 底部栏布局（其中包含了表情、添加等布局）
    private RelativeLayout mBottomLayout;
    // 表情布局
    private LinearLayout mEmojiLayout;
    // 添加布局
    private LinearLayout mAddLayout;

    // 编辑框
    private EditText mEditText;
    // 内容布局view,即除了底部栏布局以外的布局，用于固定bar的高度，防止跳闪
    private LinearLayout mContentLayout;
    // 语音按钮
    private AudioView mAudioButton;
    // 表情按钮
    private ImageView mIvEmoji;
    // 语音切换图标
    private ImageView mAudioIv;
    // 发送按钮
    private Button mSendBtn;
    // 加号按钮
    private View mAddButton;
    // EditText所在布局
    private RelativeLayout mBottomLayoutAdd;

    // 用于保存软键盘高度
    private SharedPreferences mSp;
    /**
     * Preferences file name and key under which getSupportSoftInputHeight saves the keyboard
     * height and showBottomLayout reads it back.
     */
    private static final String SHARE_PREFERENCE_NAME = "com.chat.ui";
    private static final String SHARE_PREFERENCE_TAG = "soft_input_height";
    /**
     * Resource entry name that isNavigationBarExist looks for among the decor view's children.
     */
    private static final String NAVIGATION = "navigationBarBackground";
    private Activity mActivity;

    // 控制是否输入法是否要显示
    private int state = 0;
    /**
     * Last keyboard visibility reported by onChange; the emoji and add handlers use it to choose a
     * transition.
     */
    private boolean keyBoardShow = false;
    private List<EmojiBean> mListEmoji;

    private RelativeLayout parentChatBox;

    /**
     * 外部静态调用
     */
    public static ChatUiHelperBak with(Activity act)
    {
        // Preferences are opened here so showBottomLayout and getSupportSoftInputHeight can use
        // mSp whether or not any view is bound yet.
        ChatUiHelperBak chatUiHelperBak = new ChatUiHelperBak();
        chatUiHelperBak.mActivity = act;
        chatUiHelperBak.mSp = act.getSharedPreferences(SHARE_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return chatUiHelperBak;
    }

    /**
     * 绑定底部栏
     */
    public ChatUiHelperBak bindBottomLayout(RelativeLayout bottomLayout)
    {
        this.mBottomLayout = bottomLayout;
        return this;
    }

    /**
     * 绑定EditText所在布局
     */
    public ChatUiHelperBak bindBottomLayoutAdd(RelativeLayout bottomLayoutAdd)
    {
        this.mBottomLayoutAdd = bottomLayoutAdd;
        return this;
    }

    /**
     * 绑定内容，即除了底部栏布局以外的布局
     */
    public ChatUiHelperBak bindContentLayout(LinearLayout contentLayout)
    {
        this.mContentLayout = contentLayout;
        return this;
    }

    /**
     * 绑定底部表情栏
     */
    public ChatUiHelperBak bindEmojiLayout(LinearLayout emojiLayout)
    {
        this.mEmojiLayout = emojiLayout;
        return this;
    }

    /**
     * 绑定表情数据，填充表情列表
     */
    public ChatUiHelperBak bindEmojiData()
    {
        // Needs R.id.home_emoji in the activity's layout, and mEditText bound before any emoji is
        // tapped, because the click handler writes to it.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mListEmoji = EmojiDao.getInstance().getEmojiBean();
        LinearLayout homeEmoji = (LinearLayout) mActivity.findViewById(R.id.home_emoji);
        // Inflating with a null parent skips the XML root's layout params; the RecyclerView gets
        // default params when homeEmoji adds it below.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_emoji_vprecy, null, false);
        // Eight emoji per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 8));
        BaseQuickAdapter<EmojiBean, BaseViewHolder> emojiAdapter = new EmojiAdapter(mListEmoji);
        emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // An entry with id 0 acts as backspace: sending a DEL key-down event lets the
                // EditText delete the character before the cursor in the normal way. Any other id
                // appends that entry's character at the end of the text.
                if (((EmojiBean) adapter.getData().get(position)).getId() == 0)
                {
                    // 删除键
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
                else
                {
                    mEditText.append(((EmojiBean) adapter.getData().get(position)).getUnicodeInt());
                }
            }
        });
        recyclerView.setAdapter(emojiAdapter);
        homeEmoji.addView(recyclerView);
        return this;
    }

    /**
     * 绑定更多布局，加号内容布局
     */
    public ChatUiHelperBak bindAddLayout(LinearLayout addLayout)
    {
        this.mAddLayout = addLayout;
        return this;
    }

    /**
     * 绑定编辑框
     */
    public ChatUiHelperBak bindEditText(EditText editText)
    {
        this.mEditText = editText;
        // Starts unfocused so the keyboard does not open by itself when the screen appears.
        this.mEditText.clearFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // When isdenySayb() is true the touch passes straight through and no panel
                // changes.
                if ( ( (ChatMsgListActivity) mActivity ).isdenySayb() )
                {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Only on finger release, and only while a panel container is open: that
                    // container is hidden through setState(1) or setState(11) and the keyboard is
                    // opened in its place. The emoji icon is reset first so it no longer shows the
                    // keyboard glyph.
                    if ( mBottomLayout.isShown() || mBottomLayoutAdd.isShown() )
                    {
                        if ( mBottomLayout.isShown() )
                        {
                            mIvEmoji
                                    .setImageResource(R.drawable.ic_emoji);
                            setState(1);
                            showSoftInput();
                        }
                        
                        if ( mBottomLayoutAdd.isShown() )
                        {
                            setState(11);
                            showSoftInput();
                        }
                    }
                }
                // Returning false leaves the touch to the EditText, so cursor placement and focus
                // still work.
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable arg0)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // Trimming makes whitespace-only text count as empty. For example, "  " keeps the
                // add button, while " a" shows the send button. Needs mSendBtn and mAddButton
                // bound before the first edit.
                if (mEditText.getText().toString().trim().length() > 0)
                {
                    mSendBtn.setVisibility(View.VISIBLE);
                    mAddButton.setVisibility(View.GONE);
                }
                else
                {
                    mSendBtn.setVisibility(View.GONE);
                    mAddButton.setVisibility(View.VISIBLE);
                }
            }
        });

        return this;
    }

    public ChatUiHelperBak bindttToSendButton(Button sendBtn)
    {
        this.mSendBtn = sendBtn;
        return this;
    }

    /**
     * 绑定表情按钮
     */
    public ChatUiHelperBak bindToEmojiButton(ImageView emojiButton)
    {
        this.mIvEmoji = emojiButton;
        mIvEmoji.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ( ( (ChatMsgListActivity) mActivity ).isdenySayb() )
                {
                    return;
                }
                // 让EditText失焦
                mEditText.clearFocus();
                // 隐藏语音布局
                hideAudioButton();

                // Keyboard open: replace it with the emoji panel. showBottomLayout sizes the
                // container to the keyboard height and calls setState(2), which closes the
                // keyboard.
                if (keyBoardShow)
                {
                    hideMoreLayout();
                    hideBottomLayoutAdd();
                    showEmotionLayout();
                    showBottomLayout();
                }
                else
                {
                    // Keyboard closed and emoji container open: the tap returns to typing.
                    // setState(1) hides the container, ADJUST_RESIZE lets the window shrink for
                    // the keyboard, and the keyboard is shown.
                    if ( mBottomLayout.isShown())
                    {
                        // 隐藏表情布局，显示编辑框布局
                        hideMoreLayout();
                        hideBottomLayoutAdd();
                        setState(1);
                        updateSoftInputMethod(mActivity,WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        showSoftInput();
                    }
                    else
                    {
                        // Keyboard and container both closed: the container is made visible
                        // directly, at whatever height it last had, without touching the keyboard.
                        hideMoreLayout();
                        hideBottomLayoutAdd();
                        showEmotionLayout();
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        return this;
    }

    /**
     * 绑定加号按钮
     */
    public ChatUiHelperBak bindToAddButton(View addButton)
    {
        this.mAddButton = addButton;
        mAddButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ( ( (ChatMsgListActivity) mActivity ).isdenySayb() )
                {
                    return;
                }

                // 让EditText失焦
                mEditText.clearFocus();
                // 隐藏语音布局
                hideAudioButton();
                // 重置图标
                mIvEmoji.setImageResource(R.drawable.ic_emoji);

                // Keyboard open: swap it for the "more" panel; showBottomLayoutAdd calls
                // setState(22), which shows the add container and closes the keyboard.
                if (keyBoardShow)
                {
                    hideEmotionLayout();
                    hideBottomLayout();
                    showMoreLayout();
                    showBottomLayoutAdd();
                }
                else
                {
                    // Keyboard closed and the "more" panel open: the tap only closes it; unlike
                    // the emoji button, the keyboard is not reopened.
                    if (mBottomLayoutAdd.isShown())
                    {
                        // 隐藏加号布局，显示编辑框布局
                        hideMoreLayout();
                        hideBottomLayoutAdd();
                    }
                    else
                    {
                        hideEmotionLayout();
                        hideBottomLayout();
                        showMoreLayout();
                        mBottomLayoutAdd.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        return this;
    }

    /**
     * 绑定语音按钮
     */
    public ChatUiHelperBak bindAudioBtn(AudioView audioButton)
    {
        this.mAudioButton = audioButton;
        return this;
    }

    /**
     * 绑定语音切换图标
     */
    public ChatUiHelperBak bindAudioIv(ImageView audioIv)
    {
        this.mAudioIv = audioIv;
        audioIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if ( ( (ChatMsgListActivity) mActivity ).isdenySayb() )
                {
                    return;
                }

                // The voice button is visible, so this tap returns to text entry: resize mode is
                // restored before focusing, and then the keyboard opens. Otherwise the tap
                // switches to voice and closes both panels.
                if (mAudioButton.isShown())
                {
                    updateSoftInputMethod(mActivity,WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    hideAudioButton();
                    mEditText.requestFocus();
                    showSoftInput();
                }
                else
                {
                    mEditText.clearFocus();
                    // 显示语音图标，隐藏文本编辑图标
                    showAudioButton();
                    // 隐藏表情布局
                    hideEmotionLayout();
                    // 隐藏更多布局
                    hideMoreLayout();
                }
            }
        });
        return this;
    }

    /**
     * 绑定最外层布局的监听，用于键盘的弹出和收起的监听
     */
    public ChatUiHelperBak bindParentChatBox(RelativeLayout parentChatBox)
    {
        this.parentChatBox = parentChatBox;
        // The listener is given the outer layout and this helper; it reports each change through
        // onChange.
        parentChatBox.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(parentChatBox, this));
        return this;
    }

    /**
     * 监听底部最外层布局发生变化，其中会包括键盘的弹出和收起
     */
    @Override
    public void onChange(boolean show, int x, int y, int z)
    {
        ChatMsgListActivity homeAnswerActivity = (ChatMsgListActivity) mActivity;

        // Whichever way the keyboard moved, the flag is updated and the state drops back to 0.
        // Value 0 matches no case in setState, so no view changes here.
        this.keyBoardShow = show;
        if (show)
        {
            getState();
        }
        else
        {
            getState();
        }
        setState(0);
    }

    //============================================================

    public void setState(int state)
    {
        // 设置显示
        this.state = state;
        // States 1 and 11 only hide a container; they are set just before showSoftInput, so the
        // keyboard takes the freed space. States 2 and 22 show a container and close the keyboard.
        // Any other value only stores the number.
        switch (state)
        {
            case 1:// 等待显示表情
                mBottomLayout.setVisibility(View.GONE);// 隐藏表情布局
                break;
            case 2:// 表情显示中
                mBottomLayout.setVisibility(View.VISIBLE);// 显示表情布局
                hideSoftInput();
                break;
            case 11:// 等待显示更多
                mBottomLayoutAdd.setVisibility(View.GONE);// 隐藏加号布局
                break;
            case 22:// 加号显示中
                mBottomLayoutAdd.setVisibility(View.VISIBLE);// 显示加号布局
                hideSoftInput();
                break;
        }

    }

    public int getState()
    {
        return this.state;
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight()
    {
        // Fixes the content area at its current pixel height and drops its weight, so it stops
        // stretching when the space below changes. unlockContentHeightDelayed restores weight 1
        // and height 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout
                .getLayoutParams();
        params.height = mContentLayout.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 释放被锁定的内容高度
     */
    public void unlockContentHeightDelayed()
    {
        // Runs 100 ms later, giving the keyboard or panel change time to settle before the content
        // area can stretch again.
        mContentLayout.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout
                        .getLayoutParams();
                params.weight = 1.0F;
                params.height = 0;
            }

        }, 100L);
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    public void showSoftInput()
    {
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to open the keyboard even when the request did not
        // come from an explicit user tap in the field.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftInput()
    {
        // Focus is cleared before hiding, so the field does not keep a cursor after the keyboard
        // closes.
        mEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 更新键盘的模式
     */
    public void updateSoftInputMethod(Activity mContext,int mode)
    {
        WindowManager.LayoutParams attr = mContext.getWindow().getAttributes();
        // Writes the window attributes only when the mode actually differs, avoiding an extra
        // window update on repeated taps.
        if (attr.softInputMode != mode)
        {
            attr.softInputMode = mode;
            mContext.getWindow().setAttributes(attr);
        }
    }

    /**
     * 显示表情布局
     */
    private void showEmotionLayout()
    {
        mEmojiLayout.setVisibility(View.VISIBLE);
        // The emoji icon turns into a keyboard icon while the emoji panel is shown, so a second
        // tap reads as "back to keyboard".
        mIvEmoji.setImageResource(R.drawable.ic_keyboard);
    }

    /**
     * 隐藏表情布局
     */
    private void hideEmotionLayout()
    {
        mEmojiLayout.setVisibility(View.GONE);
        mIvEmoji.setImageResource(R.drawable.ic_emoji);
    }

    /**
     * 隐藏mBottomLayout布局
     */
    public void hideBottomLayout()
    {
        mBottomLayout.setVisibility(View.GONE);
    }
    
    /**
     * 显示mBottomLayout布局
     */
    private void showBottomLayout()
    {
        // Returns 0 while the keyboard is hidden. The stored height is then used, or 270 dp the
        // first time (converted by SizeUtils.dp2px).
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0)
        {
            // For example, with the keyboard open at 840 px the panel becomes 840 px tall. With
            // the keyboard closed, the last saved value is used instead.
            softInputHeight = mSp.getInt(SHARE_PREFERENCE_TAG, SizeUtils.dp2px(270.0F));
        }

        // 设置表情的高度
        mBottomLayout.getLayoutParams().height = softInputHeight;

        setState(2);
    }

    /**
     * 显示更多布局
     */
    private void showMoreLayout()
    {
        mAddLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏更多布局
     */
    private void hideMoreLayout()
    {
        mAddLayout.setVisibility(View.GONE);
    }

    /**
     * 显示mBottomLayoutAdd布局
     */
    private void showBottomLayoutAdd()
    {
        setState(22);
    }

    /**
     * 隐藏mBottomLayoutAdd布局
     */
    public void hideBottomLayoutAdd()
    {
        mBottomLayoutAdd.setVisibility(View.GONE);
    }

    /**
     * 显示语音图标按钮
     */
    private void showAudioButton()
    {
        mAudioButton.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mAudioIv.setImageResource(R.drawable.ic_keyboard);

        // If a panel is open, closing it is enough. Otherwise ADJUST_NOTHING stops the window from
        // resizing, and the keyboard is hidden.
        if ( mBottomLayout.isShown() || mBottomLayoutAdd.isShown() )
        {
            // 底部栏显示中,需要隐藏
            if ( mBottomLayout.isShown() )
            {
                hideBottomLayout();
            }
            
            if ( mBottomLayoutAdd.isShown() )
            {
                hideBottomLayoutAdd();
            }
        }
        else
        {// 键盘没开启，清除掉焦点
            updateSoftInputMethod(mActivity,WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            hideSoftInput();
        }
    }

    /**
     * 隐藏语音图标按钮
     */
    private void hideAudioButton()
    {
        // Restores text entry: the edit box comes back and the voice icon returns to its
        // microphone image.
        mAudioButton.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mAudioIv.setImageResource(R.drawable.ic_audio);
    }

    //================================================================================

    /**
     * 获取软件盘的高度
     */
    private int getSupportSoftInputHeight()
    {
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏
         */
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The root view's full height minus the bottom of the visible frame gives the space hidden
        // at the bottom. For example, 2340 − 1500 = 840 px; with a 126 px navigation bar the
        // keyboard height becomes 714 px.
        int screenHeight = mActivity.getWindow().getDecorView().getRootView()
                .getHeight();
        int softInputHeight = screenHeight - r.bottom;

        // 减去虚拟按键的高度
        if (isNavigationBarExist(mActivity))
        {
            int navigationHeight = getNavigationHeight(mActivity);
            softInputHeight = softInputHeight - navigationHeight;
        }

        // Only positive heights are stored, so a closed keyboard (0 or less) never overwrites the
        // saved value.
        if (softInputHeight > 0)
        {
            // This literal is the same key as SHARE_PREFERENCE_TAG, so showBottomLayout reads this
            // value back.
            mSp.edit().putInt("soft_input_height", softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 获取虚拟功能键高度
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight()
    {
        // getMetrics reports the usable height without system decorations, while getRealMetrics
        // reports the whole panel. The difference is the button bar, for example 2340 − 2214 = 126
        // px, and 0 when there is none. getRealMetrics needs API 17, hence the annotation.
        DisplayMetrics metrics = new DisplayMetrics();
        // 这个方法获取可能不是真实屏幕的高度
        mActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度
        mActivity.getWindowManager().getDefaultDisplay()
                .getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
        {
            return realHeight - usableHeight;
        }
        else
        {
            return 0;
        }
    }

    public boolean isNavigationBarExist(@NonNull Activity activity)
    {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null)
        {
            for (int i = 0; i < vp.getChildCount(); i++)
            {
                vp.getChildAt(i).getContext().getPackageName();
                // Children without an id (View.NO_ID, −1) are skipped before their resource name
                // is looked up.
                if (vp.getChildAt(i).getId() != -1 && NAVIGATION.equals(
                        activity.getResources().getResourceEntryName(vp
                                .getChildAt(i).getId())))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public int getNavigationHeight(Context context)
    {
        if (context == null)
        {
            return 0;
        }
        int result = 0;
        Resources res = context.getResources();
        // Reads the platform's own navigation_bar_height dimension. getIdentifier returns 0 when
        // that resource is missing, which leaves the result at 0.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen",
                "android");
        if (resourceId > 0)
        {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
