/*
 * An EditText that runs EmoticonTextParser on its own Editable after every change, so typed or
 * inserted codes show as images sized to the current text size.
 */
package com.drasato.cjpc.common.keyboard.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.drasato.cjpc.common.keyboard.utils.EmoticonTextParser;

/**
 * 输入框：输入或插入的表情代码显示为表情图片
 */
public class EmoticonsEditText extends EditText {

    public EmoticonsEditText(Context context) {
        super(context);
        init();
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The Editable only gains spans here, and adding spans does not change the text,
                // so this does not trigger the watcher again.
                EmoticonTextParser.parseEmoticons(getContext(), EmoticonsEditText.this, s.toString(), s,
                        EmoticonTextParser.SIZE_OF_TEXT, EmoticonTextParser.SIZE_OF_TEXT);
            }
        });
    }
}
