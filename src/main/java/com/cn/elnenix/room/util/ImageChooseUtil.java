/*
 * Starts camera or gallery requests, and later turns a chosen image URI into a downscaled JPEG
 * file on a worker thread. openCameraImage first inserts a MediaStore row and keeps its URI in the
 * static imageUriFromCamera, so the result handling can read the photo later. saveBitmapFile sends
 * the saved path, or the failure, back through a Handler.
 */
package com.cn.elnenix.room.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.cn.elnenix.room.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 从相册选图，并把选中的图片压缩存到图片缓存目录。
 * 拍照结果回到 requestCode Constants.CAMERA_REQUEST_CODE，照片在 imageUriFromCamera；
 * 相册结果回到 Constants.IMAGE_REQUEST_CODE，图片在 data.getData()。
 */
public class ImageChooseUtil {

    /** 存图成功：msg.obj 是保存后的文件路径 */
    private static final int MSG_SAVE_OK = 0x2001;
    /** 存图失败：msg.obj 为 null */
    private static final int MSG_SAVE_FAIL = 0x2002;
    /** 保存时长边不超过的像素 */
    private static final int MAX_SIDE = 1280;

    /** 最近一次拍照的输出位置 */
    public static Uri imageUriFromCamera;

    public static void openCameraImage(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The camera writes the full-size photo into this new MediaStore entry. Each call
        // overwrites the URI, so only the latest capture can be read back.
        imageUriFromCamera = activity.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, Constants.CAMERA_REQUEST_CODE);
    }

    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, Constants.IMAGE_REQUEST_CODE);
    }

    /** 在后台线程把 uri 的图片缩放后存成 JPEG，结果发给 handler */
    public static void saveBitmapFile(final Activity activity, final Uri uri, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = save(activity, uri);
                // The result is posted to the handler, so it arrives on the thread that owns the
                // handler, not on this worker thread.
                handler.obtainMessage(path != null ? MSG_SAVE_OK : MSG_SAVE_FAIL, path).sendToTarget();
            }
        }).start();
    }

    private static String save(Activity activity, Uri uri) {
        // Any exception, such as a null stream or a directory that cannot be written, is caught
        // below and yields null, which becomes MSG_SAVE_FAIL.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This first pass reads only the image dimensions and decodes no pixels.
            opts.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            int sample = 1;
            // Doubles the sample size until the long side fits. For a 4000x3000 image the long
            // side goes 4000, then 2000, then 1000, so sample is 4. If the bounds decode failed,
            // both sizes are -1 and sample stays 1.
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            // Fresh options are used for the real decode. The stream is reopened because the first
            // decode consumed it.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            if (bitmap == null) {
                return null;
            }
            File file = new File(Constants.getImgDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            // Saves as JPEG at quality 80. The bitmap is recycled afterwards because it is not
            // returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
