/*
 * A horizontal row of star images built once in the constructor from styled attributes: size,
 * count, empty and full drawables, and whether taps count. setStar repaints the existing children
 * as full, half or empty. A tap on a star sets the rating to that star's 1-based position and
 * reports it to the listener. The drawable setters only affect later setStar calls, and the size
 * setter changes nothing once the children exist, because the size is read only while they are
 * created.
 */
package com.drasato.cjpc.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasato.cjpc.ViewStyleables;

import java.math.BigDecimal;

/**
 * 星星评分
 */
public class RatingBar extends LinearLayout {
    /**
     * The default is 20; after construction it holds getDimension's result, which is in pixels.
     */
    private float starImageSize = 20;//图片的大小
    /**
     * Read once in the constructor; the number of child stars is fixed after that.
     */
    private int starCount = 5;//星星的个数
    OnRatingChangeListener onRatingChangeListener;
    boolean mClickable;
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    /**
     * Has no styled attribute; it is only set through setStarHalfDrawable.
     */
    private Drawable starHalfDrawable;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attribute initialization
        final TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.RatingBar);

        starImageSize = a.getDimension(
                0, starImageSize);

        starCount = a.getInteger(1,
                starCount);
        starEmptyDrawable = a.getDrawable(2);
        starFillDrawable = a.getDrawable(3);
        // Taps change the rating unless the attribute at index 5 is set to false.
        mClickable = a.getBoolean(5, true);
        // Recycled before the children are built; every needed value has already been copied into
        // fields.
        a.recycle();
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = getStarImageView(context, attrs);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        // Turns the tapped child's index into a 1-based rating: tapping the third
                        // star (index 2) sets and reports 3.
                        setStar(RatingBar.this.indexOfChild(v) + 1);
                        if (onRatingChangeListener != null) {
                            onRatingChangeListener.onRatingChange(RatingBar.this.indexOfChild(v) + 1);
                        }
                    }
                }
            });
            addView(imageView);
        }
    }

    /**
     * Builds a square view whose side is starImageSize rounded (20.4 gives 20), with 5 px of right
     * padding as the gap between stars. Every new star starts with the empty drawable.
     */
    private ImageView getStarImageView(Context context, AttributeSet attrs) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                Math.round(starImageSize), Math.round(starImageSize)));
        imageView.setPadding(0, 0, 5, 0);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMaxWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }


    /**
     * Splits the value into a whole part and a half-star marker, fills the whole part, then
     * empties the rest. The fraction is found through decimal strings, so 3.5 gives exactly 0.5
     * and 2.0 gives 0. With 5 stars, 3.5 fills children 0 to 2, makes child 3 half and empties
     * child 4, while 2.0 fills 0 and 1 and empties 2 to 4.
     */
    public void setStar(float tagCount) {
        int realCount = (int) tagCount;//整数部分
        // 半星个数
        int realHalfCount = 0;
        //小数部分
        float floatValue = new BigDecimal(Float.toString(tagCount)).subtract(new BigDecimal(Integer.toString(realCount))).floatValue();
        // Any fraction at all, 0.1 as much as 0.9, shows as one half star.
        if (floatValue > 0) {
            realHalfCount = 1;
        }
        //设置整数部分
        float tag = 0;
        // Limits the filled count to the range 0 to starCount: 7 with 5 stars fills all 5, and a
        // negative value fills none.
        if (realCount > starCount) {
            tag = starCount;
        } else if (realCount >= 0) {
            tag = realCount;
        }
        for (int i = 0; i < tag; i++) {

            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        //填充半星
        if (realHalfCount > 0) {//如果有半星的话
            ((ImageView) getChildAt(realCount)).setImageDrawable(starHalfDrawable);
            // Starts emptying one slot past the filled ones so that the half star just set is not
            // overwritten.
            for (int i = starCount - 1; i >= tag + 1; i--) {
                ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
        } else {//没有半星的话
            for (int i = starCount - 1; i >= tag; i--) {
                ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int star);
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        this.starEmptyDrawable = drawable;
    }

    public void setStarFillDrawable(Drawable drawable) {
        this.starFillDrawable = drawable;
    }

    public void setStarHalfDrawable(Drawable drawable) {
        this.starHalfDrawable = drawable;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }
}
