/*
 * Comment input bar made of an emoticon-aware edit text, a menu checkbox and a send button, with
 * an emoticon keyboard view held in keyboardFragment. keyboardState chooses between the soft
 * keyboard and that panel, and setEmojiKeyBoardState applies the chosen state to the views.
 * keyboardOpen mirrors soft-keyboard visibility from KeyboardHelper callbacks. Sending passes
 * non-blank text to a CommentSendListener; the field is cleared only when the caller calls
 * clearText.
 */
package com.drasato.cjpc.studycircle.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.keyboard.EmoticonsKeyBoardView;
import com.drasato.cjpc.common.keyboard.KeyboardHelper;
import com.drasato.cjpc.common.keyboard.KeyboardStateListener;
import com.drasato.cjpc.common.keyboard.utils.KeyboardBuilderFactory;
import com.drasato.cjpc.common.keyboard.utils.KeyboardUtils;
import com.drasato.cjpc.common.keyboard.view.EmoticonsEditText;
import com.drasato.cjpc.common.view.widget.dragtoplayout.DragTopLayout;

public class CommentEmojiView extends LinearLayout implements View.OnClickListener, KeyboardStateListener {

    // 是否允许发送
    private boolean sendEnabled = true;

    private Context context;
    // 键盘状态
    private int keyboardState = KEYBOARD_STATE_BYE_BY;
    // 键盘是否显示
    private boolean keyboardOpen = false;

    // 键盘状态定义
    private static final int KEYBOARD_STATE_BYE_BY = 0x00;
    /**
     * FUNC: the emoticon panel shows in place of the soft keyboard. BYE_BY: the panel is hidden
     * and the soft keyboard is requested.
     */
    private static final int KEYBOARD_STATE_FUNC = 0x01;

    FrameLayout keyboardFragment;

    private CommentEmojiView emojiView;

    private EmoticonsKeyBoardView keyboardView;

    CheckBox titleMenu;

    private EmoticonsEditText editText;

    private Button sendButton;

    private KeyboardHelper keyboardHelper;

    private DragTopLayout dragLayout;
    
    private CommentSendListener commentListener;

    public CommentEmojiView(Context context) {
        super(context);
        this.context = context;
    }

    public CommentEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommentEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Called from onFinishInflate once children exist; every other method reads the fields set
     * here. The keyboard view is inflated without a parent, given the builder and editText, then
     * added to keyboardFragment.
     */
    private void initViews() {

        // Reports soft-keyboard changes to onKeyboardShown and onKeyboardHidden below.
        keyboardHelper = new KeyboardHelper(getRootView());
        keyboardHelper.addKeyboardStateListener(this);
        emojiView = (CommentEmojiView) findViewById(R.id.comment_emoji_view);
        keyboardFragment = (FrameLayout) findViewById(R.id.emoji_keyboard_fragment);
        editText = (EmoticonsEditText) findViewById(R.id.emoji_titile_input);
        titleMenu = (CheckBox) findViewById(R.id.emoji_title_menu);
        sendButton = (Button) findViewById(R.id.emoji_title_send);

        keyboardView = (EmoticonsKeyBoardView) LayoutInflater.from(getContext()).inflate(R.layout.common_keyboard_view_keyboardpopwindow, null, true);
        keyboardView.setBuilder(KeyboardBuilderFactory.create(getContext()));
        keyboardView.setEditText(editText);
        keyboardFragment.addView(keyboardView);

        emojiView.setOnClickListener(this);

        titleMenu.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {

        if (KeyboardUtils.isKeyboardShown(context)) {
            KeyboardUtils.hideKeyboard(context);
        }

        if (keyboardFragment.getVisibility() == View.VISIBLE) {
            keyboardState = KEYBOARD_STATE_BYE_BY;
            keyboardFragment.setVisibility(View.GONE);
            titleMenu.setChecked(false);
        }

        if (dragLayout != null) {
            dragLayout.requestLayout();
        }
    }

    @Override
    public void onKeyboardShown(int height) {

        keyboardOpen = true;
        keyboardState = KEYBOARD_STATE_BYE_BY;
        setEmojiKeyBoardState(keyboardState);

        if (dragLayout != null) {
            dragLayout.requestLayout();
        }
    }

    public void clearText() {
        editText.setText("");
    }

    public EmoticonsEditText getEditText() {
        return editText;
    }

    public FrameLayout getkeyboardFragment() {
        return keyboardFragment;
    }

    @Override
    public void onKeyboardHidden() {

        keyboardOpen = false;
        if (dragLayout != null) {
            dragLayout.requestLayout();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.emoji_titile_input:
                keyboardState = KEYBOARD_STATE_BYE_BY;
                setEmojiKeyBoardState(keyboardState);
                break;
            case R.id.emoji_title_menu:
                // From BYE_BY this opens the panel; from FUNC it returns to the soft keyboard.
                keyboardState = (keyboardState == KEYBOARD_STATE_BYE_BY) ? KEYBOARD_STATE_FUNC : KEYBOARD_STATE_BYE_BY;
                setEmojiKeyBoardState(keyboardState);
                break;
            case R.id.emoji_title_send:

                if (sendEnabled) {

                    // sendEnabled is false only while this synchronous block runs.
                    sendEnabled = false;
                    if (commentListener != null) {

                        // Whitespace-only text is not sent; non-blank text is passed untrimmed.
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            commentListener.sendComment(editText.getText().toString());
                        }
                    }

                    // 发送完成后可继续发送
                    sendEnabled = true;
                }

                break;
        }
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        initViews();
    }

    public void setCommentListener(CommentSendListener commentListener) {

        this.commentListener = commentListener;
    }

    public void setEditTextHint(String hint) {

        editText.setHint(hint);
    }

    /**
     * FUNC shows the panel at once when the soft keyboard is closed and defers it when the
     * keyboard is open. Values other than the two states do nothing.
     */
    public void setEmojiKeyBoardState(int keyboardState) {

        switch (keyboardState) {
            case KEYBOARD_STATE_BYE_BY:
                keyboardFragment.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(editText);
                titleMenu.setChecked(false);
                break;
            case KEYBOARD_STATE_FUNC:
                if (keyboardOpen) {

                    // The soft keyboard is closed first. ShowEmoticonPanelTask runs 200 ms later on a
                    // Handler tied to the calling thread's Looper.
                    KeyboardUtils.hideKeyboard(context);
                    new Handler().postDelayed(new ShowEmoticonPanelTask(this), 200);
                } else {

                    keyboardFragment.setVisibility(View.VISIBLE);
                    titleMenu.setChecked(true);
                }
                break;
        }
    }
}
