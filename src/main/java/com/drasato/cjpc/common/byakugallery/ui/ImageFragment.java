/*
 * Shows one image of the pager. onCreate reads the URL from the 'image_url' argument, onCreateView
 * finds the image, progress bar and text views, and onActivityCreated starts loading once those
 * views exist. Each image is cached in a file named after the last URL segment plus a 'cjpc'
 * suffix. If that file exists it is shown at once; otherwise FileDownloader fetches it and
 * DownloadHandler calls displayLocalFile when the download finishes. onDestroyView releases the
 * drawable.
 */
package com.drasato.cjpc.common.byakugallery.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.byakugallery.TouchImageLoader;
import com.drasato.cjpc.common.byakugallery.TouchImageView;
import com.drasato.cjpc.other.constants.AppConstants;
import com.drasato.cjpc.common.utils.download.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;

public class ImageFragment extends Fragment {

    private String imageUrl;

    ProgressBar progressBar;

    TouchImageView imageView;
    TextView progressText;
    /**
     * Cache path of the current image, including the 'cjpc' suffix; set by startLoading and
     * downloadFile and read by DownloadHandler.
     */
    String localPath = "";

    Handler downloadHandler = new DownloadHandler(this);

    ImagePagerActivity pagerActivity;

    View.OnClickListener closeListener = new CloseClickListener(this);

    /**
     * 显示进度, 若图片已缓存到本地则直接显示, 否则开始下载.
     */
    private void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("0%");
        try {
            // The file name is the text after the last '/'. Example: '.../a/b.jpg' gives the cache
            // file 'b.jpgcjpc' in the cache directory.
            String imgName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            localPath = AppConstants.cacheImageDir + imgName + "cjpc";
            if (new File(localPath).exists()) {
                displayLocalFile(localPath);
                // The progress views were just shown, so HideProgressTask hides them shortly
                // afterwards.
                progressBar.postDelayed(new HideProgressTask(this), 100L);
                return;
            }
            downloadFile(imageUrl, downloadHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    final void displayLocalFile(final String localPath) {
        // Strips the 'cjpc' suffix to test the real extension; 'b.gifcjpc' becomes 'b.gif' and is
        // opened as an animated GifDrawable.
        String localFilePath = localPath.substring(0, localPath.lastIndexOf("cjpc"));
        if (localFilePath.endsWith(".gif")) {
            try {
                GifDrawable drawable = new GifDrawable(localPath);
                imageView.setImageDrawable(drawable);
                drawable.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A view still without a drawable, for example after a non-GIF file or a GIF that failed
        // to open, loads through TouchImageLoader on API 10 and later, and older versions decode
        // the file directly.
        if (imageView.getDrawable() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                loadImageWithLoader(localPath);
            } else {
                imageView.setImageDrawable(Drawable.createFromPath(localPath));
            }
        }
        // Tapping the shown image closes the viewer.
        imageView.setOnClickListener(closeListener);
    }

    private void downloadFile(final String url, final Handler handler) {
        try {
            String imgName = url.substring(url.lastIndexOf("/") + 1);
            localPath = AppConstants.cacheImageDir + imgName + "cjpc";
            // The existence check is repeated here; an existing file gets no download and no
            // handler messages.
            if (!new File(localPath).exists()) {
                new FileDownloader(new URL(url), localPath, handler).start();
            }
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private void loadImageWithLoader(final String localFilePath) {
        TouchImageLoader.load(imageView, localFilePath, null, new LocalImageLoadListener(this, localFilePath));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoading();
    }

    /**
     * {@inheritDoc} <br>
     * 此子类附加到{@code ImagePagerActivity}时调用.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be an ImagePagerActivity; any other host throws
        // ClassCastException.
        pagerActivity = (ImagePagerActivity) activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("image_url");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // 'false' 表示不直接附加到 container.
        View v = inflater.inflate(R.layout.item_imagepager, container, false);
        imageView = (TouchImageView) v.findViewById(R.id.image);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        progressText = (TextView) v.findViewById(R.id.current);
        return v;
    }

    @Override
    public void onDestroyView() {
        // A GifDrawable is recycled and any other drawable loses its callback before the view
        // drops it, so nothing keeps animating or holding the destroyed view.
        Drawable d = imageView.getDrawable();
        if(d!=null) {
            if (d instanceof GifDrawable){
                ((GifDrawable) d).recycle();
            }else {
                d.setCallback(null);
            }
            imageView.setImageDrawable(null);
        }
        super.onDestroyView();
    }
}
