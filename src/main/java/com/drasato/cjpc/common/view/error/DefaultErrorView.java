/*
 * Concrete error page, inflated from common_view_error into itself. showError sets which of the
 * progress circle, image, message and retry button are visible for a given type, and the retry
 * button forwards taps to the ErrorViewListener held by ErrorView.
 */
package com.drasato.cjpc.common.view.error;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * The error page: a progress circle while loading; a picture and a message otherwise, with a retry
 * button when the network is not available.
 */
public class DefaultErrorView extends ErrorView implements View.OnClickListener {

    private final ProgressBar progress;
    private final ImageView image;
    private final TextView message;
    private final Button retry;

    public DefaultErrorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.common_view_error, this);
        progress = (ProgressBar) findViewById(R.id.error_page_progress);
        image = (ImageView) findViewById(R.id.error_page_image);
        message = (TextView) findViewById(R.id.error_page_message);
        retry = (Button) findViewById(R.id.error_page_retry);
        // The view itself handles the retry tap; see onClick.
        retry.setOnClickListener(this);
        // The page covers the content below it and keeps its touches.
        setClickable(true);
    }

    @Override
    public void showError(ErrorPageType type, int drawableResId) {
        // The spinner shows only while loading; every other type hides it.
        progress.setVisibility(type == ErrorPageType.Loading ? View.VISIBLE : View.GONE);
        // 0 means no picture, so the image view is hidden rather than left showing an older one.
        if (drawableResId != 0) {
            image.setImageResource(drawableResId);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        switch (type) {
            case Loading:
                message.setText(R.string.error_page_loading);
                break;
            case NetworkNotAvailable:
                message.setText(R.string.error_page_network);
                break;
            // NoData gets the empty-result message.
            default:
                message.setText(R.string.error_page_nodata);
                break;
        }
        // Only the no-network page offers a retry; the loading and empty pages hide the button.
        retry.setVisibility(type == ErrorPageType.NetworkNotAvailable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, the tap does nothing.
        if (errorListener != null) {
            errorListener.onRetry();
        }
    }
}
