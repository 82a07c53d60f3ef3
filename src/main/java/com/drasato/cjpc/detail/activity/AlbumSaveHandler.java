package com.drasato.cjpc.detail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drasato.cjpc.common.utils.download.FileDownloader;

import java.io.File;

/**
 * Created in an AlbumItemAty field initializer, so it handles messages on the looper of the thread
 * that built the activity.
 */
class AlbumSaveHandler extends Handler {
    final AlbumItemAty activity ;
    AlbumSaveHandler(AlbumItemAty activity ){
        this.activity = activity ;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only MSG_FINISHED triggers the media scan and the toast. Other codes are ignored.
        if (msg.what == FileDownloader.MSG_FINISHED) {
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); // 请求扫描新保存的文件
            // obj is the path of the finished download, so each save scans its own file.
            intent.setData(Uri.fromFile(new File((String) msg.obj)));
            activity.sendBroadcast(intent);// 发送广播通知更新相册
            Toast.makeText(activity, "图片已成功保存到相册", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
