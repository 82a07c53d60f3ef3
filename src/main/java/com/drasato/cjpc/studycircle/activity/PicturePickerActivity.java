/*
 * Picture picker on a grid: it lists image files from MediaStore, newest first, lets the user
 * toggle up to MAX_PICTURES, and posts the whole selection on the default EventBus when done. With
 * type 1 it first launches the camera into an app-owned file through a FileProvider; a saved photo
 * is added and returned at once, while a cancelled or failed capture falls back to the grid.
 * Reading pictures needs a runtime permission, so loadPictures may stop early and run again from
 * onRequestPermissionsResult.
 */
package com.drasato.cjpc.studycircle.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.utils.BitmapUtils;
import com.drasato.cjpc.common.utils.DensityUtils;
import com.drasato.cjpc.event.ItemSelectEvent;
import com.drasato.cjpc.main.view.HeadBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 选择图片: the phone's pictures (type 2) or a photo taken with the camera (type 1). The whole
 * selection, at most 9 pictures counting those already chosen ("paths"), goes back as
 * ItemSelectEvent type 0.
 */
public class PicturePickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final int MAX_PICTURES = 9;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_READ_PICTURES = 2;

    /**
     * Paths shown in the grid, in MediaStore order; the adapter reads it by position.
     */
    private final List<String> pictures = new ArrayList<String>();
    /**
     * Starts as a copy of the caller's paths, so it may hold pictures not shown in the grid; those
     * still count toward the limit and are returned.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    /**
     * Cache of decoded thumbnails keyed by path, so cells that are bound again reuse them.
     */
    private final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
    private PictureAdapter adapter;
    /**
     * Target file of the latest camera request, checked in onActivityResult.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studycircle_activity_picker);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        if (paths != null) {
            // Copied so that toggling here does not change the list the Intent carried.
            selected = new ArrayList<String>(paths);
        }
        ((HeadBar) findViewById(R.id.headbar)).setListener(this);
        GridView gridView = (GridView) findViewById(R.id.gv_pictures);
        adapter = new PictureAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // Any type other than 1, including a missing extra, opens the grid.
        if (getIntent().getIntExtra("type", 2) == 1) {
            takePhoto();
        } else {
            loadPictures();
        }
    }

    private void loadPictures() {
        // From API 33 on, images are read under READ_MEDIA_IMAGES, named by string; older versions
        // need READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Returns without loading; a grant comes back through onRequestPermissionsResult,
            // while a denial leaves the grid empty.
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_PICTURES);
            return;
        }
        // Cleared so a reload, for example after a failed capture, does not duplicate entries.
        pictures.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Skips rows whose DATA path is null or is not an existing regular file.
                    if (path != null && new File(path).isFile()) {
                        pictures.add(path);
                    }
                }
            } finally {
                // The finally block closes the cursor even if reading a row throws.
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        // App-specific pictures directory, or the cache directory when that is unavailable;
        // getUriForFile throws unless the FileProvider is configured to share the chosen
        // directory.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        // The millisecond timestamp keeps file names distinct across captures.
        photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app writes into this file, so it needs write permission on the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no camera app, the grid is shown instead of failing.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            loadPictures();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PICTURES && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // Example: with 9 pictures already selected, a new photo is not added and the grid opens
        // instead; an empty file counts as no photo.
        if (resultCode == RESULT_OK && photoFile != null && photoFile.length() > 0 && selected.size() < MAX_PICTURES) {
            selected.add(photoFile.getAbsolutePath());
            done();
        } else {
            loadPictures();
        }
    }

    @Override
    public void onBarBtnClick(View view) {
        if (view.getId() == R.id.headbar_left_btn) {
            finish();
        } else if (view.getId() == R.id.headbar_right_btn) {
            done();
        }
    }

    private void done() {
        // Type 0 carries a copy of the path list, with the remaining fields null.
        EventBus.getDefault().post(new ItemSelectEvent(0, new ArrayList<String>(selected), null, null, null));
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = pictures.get(position);
        // Tapping a selected picture unselects it; the limit never blocks unselecting.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < MAX_PICTURES) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + MAX_PICTURES + "张图片", Toast.LENGTH_SHORT).show();
        }
        // Redraws all cells so each checkbox matches selected.
        adapter.notifyDataSetChanged();
    }

    private Bitmap thumbnail(String path) {
        Bitmap bitmap = thumbnails.get(path);
        if (bitmap == null) {
            // Decoded to a 110 dp square to keep grid memory small; failed decodes are not cached
            // and are tried again on the next bind.
            int size = DensityUtils.dip2px(this, 110);
            bitmap = BitmapUtils.decodeScaledBitmap(path, size, size);
            if (bitmap != null) {
                thumbnails.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the GridView offers one; both child views are looked up
            // again on every bind.
            View cell = convertView != null ? convertView
                    : View.inflate(PicturePickerActivity.this, R.layout.studycircle_picker_item, null);
            String path = pictures.get(position);
            ((ImageView) cell.findViewById(R.id.iv_picture)).setImageBitmap(thumbnail(path));
            ((CheckBox) cell.findViewById(R.id.cb_picture)).setChecked(selected.contains(path));
            return cell;
        }
    }
}
