/*
 * Shrinks an image from a file: or content: uri to fit a bound and saves it as a JPEG copy, turns
 * a uri into a file path, and works out MIME types. The shrink reads the image twice: a
 * bounds-only decode picks a power-of-two sample size, a second decode loads the subsampled
 * pixels, and an exact scale brings them within the bound. The result is written at quality 90 to
 * the folder from getImageDir. The shrink path reports every failure as null, while getPath throws
 * FileNotFoundException. MIME lookup asks the content resolver first for content: uris and falls
 * back to the file extension.
 */
package com.normeto.app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件、图片工具类
 */
public class FileUtils {

    /**
     * Tag for every log entry written by this class.
     */
    private static final String TAG = "FileUtils";

    /**
     * 上传证件照时压缩到的最大宽高
     */
    private static final int DEFAULT_MAX_WIDTH = 800, DEFAULT_MAX_HEIGHT = 800;

    /**
     * 压缩图片，宽高不超过 800，用于上传证件照
     */
    public static Uri getSmallUriFromImage(Uri uri, Context context) {
        // Both public overloads end in the private Context overload, which does all the work.
        return getSmallUriFromImage(uri, context, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT);
    }

    /**
     * 压缩图片，宽高不超过 width x height
     */
    public static Uri getSmallUriFromImage(Uri uri, Activity activity, int width, int height) {
        // The cast is needed: with an Activity argument this call would pick this same overload
        // again and recurse without end, while a Context argument can only match the private
        // overload.
        return getSmallUriFromImage(uri, (Context) activity, width, height);
    }

    /**
     * Decodes the image (file: or content: uri) scaled down to fit in maxWidth x maxHeight,
     * keeping its aspect ratio, and saves it as a JPEG under Normeto/image on the sd card, or in
     * the cache folder when there is no sd card. Returns the file uri of the copy, or null when
     * the image cannot be read or the copy cannot be written.
     */
    private static Uri getSmallUriFromImage(Uri uri, Context context, int maxWidth, int maxHeight) {
        // Null input gives null before anything is opened, matching how the other failures are
        // reported.
        if (uri == null || context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        InputStream in = null;
        FileOutputStream out = null;
        Bitmap bitmap = null;
        try {
            // 先只读取图片宽高
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
            // allocates no pixels. The stream is used up by this pass, so it is opened again for
            // the real decode.
            options.inJustDecodeBounds = true;
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The first stream is closed here because in is reassigned below, and the finally
            // block only closes whichever stream in holds last.
            in.close();
            // A missing or non-positive size means the data could not be read as an image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            // 按2的倍数缩小解码，节省内存
            int sampleSize = 1;
            // The sample size doubles only while both halved sides stay at or above their bounds,
            // so the decoded image is never smaller than the bound. Example: 3000x2000 with an
            // 800x800 bound: 2 passes (1500, 1000), 4 fails (750 < 800), so the image decodes at
            // about 1500x1000.
            while (options.outWidth / (sampleSize * 2) >= maxWidth
                    && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = resolver.openInputStream(uri);
            // decodeStream gives null when the pixel decode fails.
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }

            // 再精确缩放到限定的宽高以内
            float scale = Math.min((float) maxWidth / bitmap.getWidth(),
                    (float) maxHeight / bitmap.getHeight());
            // Only shrinking happens; an image already inside the bound keeps its size. Continuing
            // the example: scale = min(800/1500, 800/1000) ≈ 0.533, giving 800x533.
            if (scale < 1) {
                // The floor of 1 keeps a very thin image from rounding to a zero side, which
                // createScaledBitmap rejects.
                int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
                int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
                // createScaledBitmap can return the source itself when the size is unchanged, and
                // recycling it then would destroy the result.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }

            // Each copy is named after the current time in milliseconds.
            File file = new File(getImageDir(context), "small_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            // When compress reports failure, the caller gets null and no uri.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            // The bitmap is recycled in the finally block after this return value is computed, so
            // the caller receives only the file uri.
            return Uri.fromFile(file);
        } catch (Exception e) {
            // 包括 OutOfMemoryError 以外的所有读写失败
            Log.e(TAG, "getSmallUriFromImage failed: " + uri, e);
            return null;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getSmallUriFromImage out of memory: " + uri);
            return null;
        } finally {
            // Whatever path the method leaves by, the last input stream, the output stream and the
            // bitmap are all released here.
            closeQuietly(in);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 图片保存目录：sd卡的 Normeto/image，不可用时用应用缓存目录
     */
    private static File getImageDir(Context context) {
        // The shared folder is used only while external storage is mounted. Otherwise, or when the
        // folder cannot be created, the app cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Normeto/image");
            // isDirectory is checked first because mkdirs returns false for a folder that already
            // exists.
            if (dir.isDirectory() || dir.mkdirs()) {
                return dir;
            }
        }
        return context.getCacheDir();
    }

    /**
     * Null is allowed, and a close failure is swallowed so it cannot hide the method's own result.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 由uri得到文件路径，支持 file: 和 content: (媒体库) 两种uri
     *
     * @throws FileNotFoundException 无法得到路径时
     */
    public static String getPath(Context context, Uri uri) throws FileNotFoundException {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            // A uri without a scheme is treated as a plain file path.
            if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = null;
                try {
                    // Only the media DATA column is asked for. A provider that lacks it gives
                    // index -1 or throws, and both cases leave path null.
                    cursor = context.getContentResolver().query(uri,
                            new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (index >= 0) {
                            path = cursor.getString(index);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getPath query failed: " + uri, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        // Every miss ends here: a null uri, an unknown scheme, no row, an empty column or a failed
        // query.
        if (TextUtils.isEmpty(path)) {
            throw new FileNotFoundException("No file path for uri: " + uri);
        }
        return path;
    }

    /**
     * 由uri得到文件的MIME类型，如 image/jpeg
     */
    public static String getMimeTypeFromUri(Context context, Uri uri) {
        String mimeType = null;
        // Only content: uris go to the resolver; any other scheme goes straight to the extension
        // lookup.
        if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
        }
        // Because the name lookup never returns null, this method returns null only for a null
        // uri.
        if (mimeType == null && uri != null) {
            mimeType = getMimeTypeFromName(uri.getPath());
        }
        return mimeType;
    }

    /**
     * 由文件扩展名得到MIME类型，如 a.jpg 得 image/jpeg
     */
    public static String getMimeType(File file) {
        // file must not be null.
        return getMimeTypeFromName(file.getName());
    }

    /**
     * Unknown or missing extensions give application/octet-stream.
     */
    private static String getMimeTypeFromName(String name) {
        String mimeType = null;
        if (name != null) {
            int dot = name.lastIndexOf('.');
            // A dot as the last character, as in "a.", counts as no extension. "photo.JPG" gives
            // "jpg" after lowercasing.
            if (dot >= 0 && dot < name.length() - 1) {
                String extension = name.substring(dot + 1).toLowerCase();
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        // Also covers extensions that MimeTypeMap does not know.
        return mimeType == null ? "application/octet-stream" : mimeType;
    }
}
