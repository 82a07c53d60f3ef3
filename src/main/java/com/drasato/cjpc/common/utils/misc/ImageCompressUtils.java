/*
 * Prepares a picked image for upload and returns a file to use. GIF paths are returned unchanged.
 * Other images are measured, sized by an aspect-ratio rule and decoded with a power-of-two sample
 * size. The result is written as a JPEG temp file under external storage, using either a quality
 * loop that targets 200 KB or a fixed quality of 60. Every file written is recorded in cachedFiles
 * so clearCache can delete it later.
 */
package com.drasato.cjpc.common.utils.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ImageCompressUtils {

    /**
     * Holds each temp file that compressImage creates. clearCache deletes these files and replaces
     * the list.
     */
    public static ArrayList<File> cachedFiles = new ArrayList<File>();

    /**
     * Selects the quality-loop path when true and the fixed-quality-60 path when false. It is
     * reset to true after each written file.
     */
    private static boolean useCompression = true;

    public static File compressImage(String imageUrl) {
        File picFile = null;
        try {
          if(imageUrl.contains(".gif")) {
              picFile = new File(imageUrl);
          } else {
            int desWidth = 1280;
            int desHeight = 1280;
            int needCompressSizeFile = 200*1024;
            int maxAspectRatio = 3;
            int maxImageSize = 640;
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageUrl, newOpts);
            newOpts.inJustDecodeBounds = false;
            int imageHeight= newOpts.outHeight;
            int imageWidth = newOpts.outWidth;
            int widthScale = 1;
            Bitmap bitmap=null;
            int longSide = imageHeight>imageWidth?imageHeight:imageWidth;

            int aspectRatio;

            if(imageHeight<imageWidth) {
              // The ratio is rounded to the nearest integer. For example, 4000x1000 gives 4.0+0.5,
              // so 4, and 1900x1000 gives 1.9+0.5=2.4, so 2.
              aspectRatio = (int) ((float)imageWidth/imageHeight + 0.5);
            } else {
              aspectRatio =(int) ((float)imageHeight/imageWidth + 0.5);
            }
            int shortSide= (imageWidth<imageHeight)?imageWidth:imageHeight;
            // Long, narrow images with a short side over 640 have that side halved until it is 640
            // or less. For example, 4000x1000 goes 1000 to 500, giving a scale of 2.
            if(aspectRatio>maxAspectRatio&& shortSide >maxImageSize) {
              widthScale = 1;
              int tempScale = shortSide;

              while (tempScale>maxImageSize) {
                tempScale = tempScale/2;
                widthScale = widthScale*2;
              }
              useCompression = false;
            } else if(aspectRatio>maxAspectRatio&& shortSide <=maxImageSize) {
              widthScale=1;
              useCompression = false;
            } else {
              // Other images double the scale until the long side fits 1280. For example, 4000
              // becomes 2000 and then 1000, giving a scale of 4. A file that is nonzero in size
              // and under 200 KB is returned as is.
              while ((longSide/widthScale)>desWidth||(longSide/widthScale)>desHeight) {
                widthScale=widthScale*2;
              }
              useCompression = true;
              File file = new File(imageUrl);
              long sizeFile = getFileLength(file);
              if(sizeFile != 0 && sizeFile < needCompressSizeFile) {
                return file;
              }
            }
            // The decoder reduces each dimension by this factor, for example a scale of 4 turns
            // 4000x3000 into 1000x750.
            newOpts.inSampleSize = widthScale;//缩放值
            bitmap = BitmapFactory.decodeFile(imageUrl, newOpts);//读取到内存
            bitmap.getWidth();
            bitmap.getHeight();
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/66xue/picSelectedCache/";
            File destDirectory = new File(filePath);
            if (!destDirectory.exists()) {
              destDirectory.mkdirs();
            }
            // createTempFile gives each call a distinct pic*.jpg name in the directory.
            picFile = File.createTempFile("pic", ".jpg", destDirectory);
            try {
              if(useCompression) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                //循环判断如果压缩后图片是否大于200kb,大于继续压缩
                while (baos.toByteArray().length / 1024 > 200) {
                  baos.reset();//重置baos即清空baos
                  //这里压缩options%，把压缩后的数据存放到baos中
                  bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                  options -= 5;//每次都减少5
                }
                FileOutputStream fos = new FileOutputStream(picFile);
                baos.writeTo(fos);
                fos.flush();
                fos.close();
              } else {
                FileOutputStream fos = new FileOutputStream(picFile);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos)) {
                  fos.flush();
                  fos.close();
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            // The file is recorded even if the inner write threw, so clearCache can still remove
            // it.
            cachedFiles.add(picFile);
            useCompression = true;
          }
        } catch (Exception e) {
          e.printStackTrace();
          // On any outer failure, the caller gets a File for the original path.
          picFile = new File(imageUrl);
        }
        return picFile;
    }
    /**
     * Deletes the file only if it exists. Errors are printed rather than thrown.
     */
    public static void deleteFile(File fileDir) {
        try {
            if(fileDir.exists()) {
                fileDir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void clearCache() {
      try {
        // Deletes each non-null recorded file, then starts a new empty list. Any exception here is
        // swallowed silently.
        if( null!=cachedFiles && cachedFiles.size() >0) {
          for(int x=0;x<cachedFiles.size();x++) {
            if(null!=cachedFiles.get(x)) {
              deleteFile(cachedFiles.get(x));
            }
          }
        }
        cachedFiles = new ArrayList<File>();
      } catch (Exception e) {
      }
    }


  public static long getFileLength(File file) {
    long bytes = 0;
    try {
      if(file.exists()) {
        FileInputStream fs = new FileInputStream(file);
        // For a FileInputStream, available reports the remaining bytes, which is the whole file
        // length before any read.
        bytes = fs.available();
        fs.close();
      } else {
        // A missing file is created empty and 0 is returned, and compressImage then treats it as
        // needing compression.
        file.createNewFile();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return bytes;
  }
}
