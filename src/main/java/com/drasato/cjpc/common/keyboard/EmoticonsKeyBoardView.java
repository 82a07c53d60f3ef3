/*
 * A grid of emoticon glyphs fed by a KeyboardBuilder; tapping a cell writes that emoticon's code
 * into the attached EditText. setBuilder must come before the grid is shown or tapped, since the
 * adapter and the click handler both read builder.codes and builder.glyphs by the same position.
 * setEditText may come at any time, and taps are ignored until it does.
 */
package com.drasato.cjpc.common.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drasato.cjpc.common.keyboard.utils.KeyboardBuilder;

/**
 * 表情盘：网格列出表情，点击把表情代码插入到输入框光标处
 */
public class EmoticonsKeyBoardView extends GridView implements AdapterView.OnItemClickListener {

    private KeyboardBuilder builder;
    private EditText editText;

    public EmoticonsKeyBoardView(Context context) {
        super(context);
        // The view is its own item click listener.
        setOnItemClickListener(this);
    }

    public EmoticonsKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setBuilder(KeyboardBuilder builder) {
        this.builder = builder;
        // A new adapter on every call, so the grid shows the new set.
        setAdapter(new EmoticonAdapter());
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editText == null) {
            return;
        }
        // Inserts the code, not the glyph; an EmoticonsEditText then draws the code as an image.
        String code = builder.codes[position];
        // With no selection the positions are -1, and clamping to 0 inserts at the start of the
        // text.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Min and max handle a selection made backwards, and a selected range is replaced by the
        // code.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), code);
    }

    private class EmoticonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return builder.codes.length;
        }

        @Override
        public Object getItem(int position) {
            return builder.codes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are always TextViews, because this adapter makes every cell.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(24);
                // A 6dp vertical padding, which is 12 pixels on a screen of density 2.
                int pad = (int) (6 * getResources().getDisplayMetrics().density);
                cell.setPadding(0, pad, 0, pad);
            }
            // The cell shows the glyph, and the content description carries the code.
            cell.setText(builder.glyphs[position]);
            cell.setContentDescription(builder.codes[position]);
            return cell;
        }
    }
}
