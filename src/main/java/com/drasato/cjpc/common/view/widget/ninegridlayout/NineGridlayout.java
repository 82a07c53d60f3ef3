/*
 * Lays out a post's images as RoundImageView children placed by hand. setImagesData works out rows
 * and columns from the image count, grows or trims the children to match, and then calls
 * layoutImages, which sizes the layout and places each child directly. A single image keeps its
 * aspect ratio within width and height limits, while several images share square cells, three to a
 * row's width. Sizes come from screen metrics read in the two-argument constructor.
 */
package com.drasato.cjpc.common.view.widget.ninegridlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;

import java.util.List;

/**
 * 朋友圈的图片布局
 */

public class NineGridlayout extends ViewGroup {
    /**
     * Screen height minus 116 dp; a single image taller than half of this is rescaled.
     */
    private int maxHeight;
    private int columns; //列数
    private int rows; //行数

    /**
     * A third of contentWidth. The integer division comes before the float multiply, so 970 gives
     * 323.
     */
    private int cellSize;

    /**
     * The last list passed to setImagesData, also read by NineGridClickListener. It stays null
     * until the first non-empty call, and that is how setImagesData tells a first fill from a
     * refresh.
     */
    List<StudyCircleItem.AffixInfo> images;
    /**
     * Pixels between cells; a new value takes effect at the next layoutImages.
     */
    private int gap = 10;
    /**
     * Screen width minus 110 dp; this is the width used for the grid and the upper limit for a
     * single image.
     */
    private int contentWidth;

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attr) {
        super(context, attr);
        ScreenHelper screenHelper = ScreenHelper.getInstance(getContext());
        contentWidth = screenHelper.getScreenWidth() - screenHelper.dipToPx(110);
        maxHeight = screenHelper.getScreenHeight() - screenHelper.dipToPx(116);
        cellSize = Math.round(contentWidth / 3 * 1.0f);
    }

    public void setImagesData(List<StudyCircleItem.AffixInfo> images) {
        // Null or empty input leaves the current children and images unchanged.
        if ((images == null) || (images.isEmpty())) {
            return;
        }

        /**************计算格子数****************/
        computeGrid(images.size());
        // First fill: createImageView already gives each child its index id and click listener.
        if (this.images == null) {

            /***************添加图片******************/
            for (int i = 0; i < images.size(); i++) {
                addView(createImageView(i), generateDefaultLayoutParams());
            }
        } else {
            int oldViewCount = this.images.size();
            int newViewCount = images.size();
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount-1, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                // New children continue the ids from oldViewCount.
                for (int i = 0; i < newViewCount- oldViewCount; i++) {
                    addView(createImageView(oldViewCount + i), generateDefaultLayoutParams());
                }
            }
            // Renumbers every child so its id again matches its cell index, the position
            // NineGridClickListener passes on.
            for (int i = 0; i< getChildCount(); i++) {
                getChildAt(i).setId(i);
                getChildAt(i).setOnClickListener(new NineGridClickListener(this));
            }
        }
        // Assigned before layoutImages, which reads this.images.
        this.images = images;
        layoutImages();
    }

    private void layoutImages() {
        int imageCount = images.size();

        if (imageCount == 1) {
            int height = images.get(0).height;
            int width  = images.get(0).width;
            // Missing dimensions fall back to a square cell.
            if(height <= 0 || width <= 0){
                width = cellSize;
                height = cellSize;
            }
            int imageWidth = width;
            int imageHeight = height;

            // Wider than the content, the image scales down to contentWidth; narrower than a cell,
            // it scales up to cellSize. The ratio uses int arithmetic, so contentWidth 900 with a
            // 1200x800 image gives 900*800/1200 = 600.
            if(width >= contentWidth) {
                imageWidth = Math.round(contentWidth * 1.0f);
                imageHeight = Math.round(contentWidth * height / width * 1.0f);
            } else if (width < cellSize) {
                imageWidth = Math.round(cellSize * 1.0f);
                imageHeight = Math.round(height * imageWidth / width * 1.0f);
            }

            // Taller than half of maxHeight: the height becomes contentWidth + 10 and the width
            // follows the ratio, capped at contentWidth. If the width is still below a cell, a
            // fixed 1.5 x 2.5 cell box is used. Example: contentWidth 900, cellSize 300, image
            // 300x1200 gives a width of 300*910/1200 = 227, so the result is 450x750.
            if (imageHeight > (maxHeight / 2) ) {
                imageHeight = Math.round((contentWidth + 10) * 1.0f);
                imageWidth = Math.round(width * imageHeight / height * 1.0f);
                if(imageWidth > contentWidth){
                    imageWidth = Math.round(contentWidth * 1.0f);
                }
                if(imageWidth < cellSize){
                    imageWidth = Math.round(cellSize * 1.5f);
                    imageHeight = Math.round(cellSize * 2.5f);
                }
            }

            // The integer ratios can reach zero, for example 900*1/5000 for a 5000x1 image, so
            // each zero side falls back to cellSize.
            if (imageWidth == 0) {
                imageWidth = cellSize;
            }

            if (imageHeight == 0) {
                imageHeight = cellSize;
            }

            // For one image, the layout itself takes the image's size.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.width  = imageWidth;

            setLayoutParams(layoutParams);
            RoundImageView roundImageView = (RoundImageView) getChildAt(0);
            roundImageView.setType(RoundImageView.TYPE_RECT);
            roundImageView.setHint(images.get(0).url);
            // The computed width and height are appended to the image URL as request parameters.
            roundImageView.setImageUrl(
                    images.get(0).url + "@1e_" + imageWidth + "w_" + imageHeight
                            + "h_0c_0i_0o_100q_1x"
            );
            roundImageView.layout(gap, gap, imageWidth, imageHeight);
        } else {
            // Cell side is the content width minus two gaps, split in three; 900 with a gap of 10
            // gives 293.
            int imageWidth = (contentWidth - gap * 2) / 3;

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The height covers the rows plus the gaps between them: two rows of 293 give 596. The
            // width stays contentWidth whatever the column count.
            layoutParams.height = rows * imageWidth + (rows - 1) * gap;
            layoutParams.width  = contentWidth;
            setLayoutParams(layoutParams);
            for (int i = 0; i < imageCount; i++) {
                RoundImageView roundImageView = (RoundImageView)getChildAt(i);

                roundImageView.setType(RoundImageView.TYPE_RECT);
                roundImageView.setHint(images.get(i).url);
                roundImageView.setImageUrl(
                        images.get(i).url + "@1e_100w_100h_0c_0i_0o_100q_1x"
                );

                // With four images in two columns, index 3 is at row 1, column 1, so left and top
                // are both (293 + 10) * 1 = 303.
                int[] pos = findPosition(i);
                int left   = (imageWidth + gap) * pos[1];
                int top    = (imageWidth + gap) * pos[0];
                roundImageView.layout(left, top, left + imageWidth, top + imageWidth);
            }
        }
    }

    /**
     * Scans the rows x columns grid for the cell whose index is j + i * columns. The break leaves
     * only the inner loop, and an index outside the grid returns {0, 0}.
     */
    private int [] findPosition(int childIndex) {
        int[] index = new int[2];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((j + (i * columns)) == childIndex) {
                    index[0] = i; //行
                    index[1] = j; //列
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Up to three images make one row with that many columns; four make 2 x 2; five or six make 2
     * x 3; seven or more make 3 x 3.
     */
    private void computeGrid(int length) {
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;

            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    /**
     * The cell's id is its index, which NineGridClickListener passes on as the tapped position.
     * Cells crop to fill and have a fixed background colour.
     */
    private RoundImageView createImageView(final int pos) {
        RoundImageView imageView = new RoundImageView(getContext());
        imageView.setId(pos);
        imageView.setOnClickListener(new NineGridClickListener(this));

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setBackgroundColor(Color.parseColor("#f5f5f5"));

        return imageView;
    }


    /**
     * Left empty, so a layout pass does not move children; their positions come from the layout
     * calls in layoutImages.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * ViewGroup keeps View's default measuring, which sizes the layout from the layout params set
     * in layoutImages and does not measure the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
