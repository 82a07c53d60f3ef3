// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose native decoder cannot
// load on the JVM. Only what ImageFragment calls: GifDrawable(String path), start(), recycle().
// Plays the file with android.graphics.Movie; where Movie cannot decode it, shows its first frame
// decoded by BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Draws the Movie frame for the uptime since start(), scaled to the bounds, redrawing every 16 ms
 * while running; a still image is stretched to the bounds.
 */
public class GifDrawable extends Drawable implements Animatable {

    private static final int FRAME_DELAY_MS = 16;

    private Movie movie;
    private Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int width;
    private final int height;
    /**
     * False until start(), whereas the library's GifDrawable plays as soon as it is built.
     */
    private boolean running;
    private long startTime;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public GifDrawable(String path) throws IOException {
        try {
            movie = Movie.decodeFile(path);
        } catch (RuntimeException | LinkageError e) {
            movie = null;
        }
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            width = movie.width();
            height = movie.height();
        } else {
            movie = null;
            // Takes any image format BitmapFactory reads, where the library throws an IOException
            // for a file that is not a GIF.
            firstFrame = BitmapFactory.decodeFile(path);
            if (firstFrame == null) {
                throw new IOException("cannot decode " + path);
            }
            width = firstFrame.getWidth();
            height = firstFrame.getHeight();
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Stops playback and frees the decoded image. */
    public void recycle() {
        stop();
        movie = null;
        if (firstFrame != null) {
            firstFrame.recycle();
            firstFrame = null;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        if (movie != null) {
            int duration = movie.duration();
            int time = duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0;
            movie.setTime(running ? time : 0);
            int saved = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
            movie.draw(canvas, 0, 0, paint);
            canvas.restoreToCount(saved);
            if (running && duration > 0) {
                unscheduleSelf(nextFrame);
                scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_DELAY_MS);
            }
        } else if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, bounds, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
