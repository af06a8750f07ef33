/*
 * Downloads an image over HTTP on the calling thread, decodes it and reports the result through a
 * LoadCallback; the asynchronous entry points are built on top of that. displayImage and
 * displayImageWithCallback queue a task on ThreadUtils' executor, while loadInBackground and
 * downloadAndCache start a new Thread. All of them reach loadBitmap, which only calls
 * downloadBitmap. Results meant for an ImageView are posted to the view with View.post, and the
 * remaining helpers close streams, decode local files and save a bitmap as PNG.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import app.range.LayoutCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ImageLoader {

    /**
     * downloadBitmap makes at most one of these calls per download. onSuccess gets the url as
     * passed in and a non-null bitmap, while onFailure's first argument is a description of the
     * error, not the url.
     */
    public interface LoadCallback {

        void onSuccess(String url, Bitmap bitmap);

        void onFailure(String url, Throwable throwable);
    }

    /**
     * Lets a caller override only the one method it needs; the other does nothing.
     */
    public abstract static class EmptyLoadCallback implements LoadCallback {

        @Override
        public void onSuccess(String url, Bitmap bitmap) {

        }

        @Override
        public void onFailure(String url, Throwable throwable) {

        }
    }

    public static void loadBitmap(String url, LoadCallback callback) {
        downloadBitmap(url, callback);
    }

    public static void downloadBitmap(String url, LoadCallback callback) {
        // Only the encoded string is used to open the connection. The callbacks and the
        // decode-failure message use url as given.
        final String endodeUrl = encodeUrl(url);
        URL httpUrl;
        try {
            httpUrl = new URL(endodeUrl);
        } catch (MalformedURLException e) {
            if (callback != null) {
                callback.onFailure("This url could not be parsed as a URL.", e);
            }
            return;
        }
        InputStream in = null;
        // Set just before the caller's callback runs after decoding, so a RuntimeException thrown
        // by that callback is rethrown below instead of triggering a second onFailure.
        boolean notified = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setDoInput(true);
            // setDefaultUseCaches also changes the default for URLConnections created later, not
            // only for this one.
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; any other code, such as 204 or 404, is turned into an
            // IOException.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, which is reported as a
                // failure below.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (callback != null) {
                    notified = true;
                    if (bitmap != null) {
                        callback.onSuccess(url, bitmap);
                    } else {
                        callback.onFailure("The image data could not be decoded. The bitmap is null.",
                                new IllegalArgumentException("This url cannot be decoded. url[" + url + "]"));
                    }
                }
            } else {
                String message = connection.getResponseMessage();
                // The thrown IOException is caught just below, so non-200 responses reach
                // onFailure the same way network errors do.
                connection.disconnect();
                throw new IOException("error[" + responseCode + "], message=" + message);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure("An error occurs while downloading image", e);
            }
        } catch (RuntimeException e) {
            if (notified) {
                throw e;
            }
            if (callback != null) {
                callback.onFailure("An error occurs while downloading image", e);
            }
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static String encodeUrl(String url) {
        return AppStorage.encode(url);
    }

    public static String buildCachePath(String url) {
        return DateTimeUtils.currentCompactDateTime() + url.substring(url.lastIndexOf('/') + 1);
    }

    public static String getCachePath(String url) {
        return buildCachePath(url);
    }

    public static Bitmap decodeFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * BitmapFactory rounds inSampleSize down to a power of two, so 4 gives a quarter of the width
     * and height, and values below 1 act as 1. A decode failure returns null.
     */
    public static Bitmap decodeSampledFile(String path, int sampleSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void displayImage(String url, ImageView imageView, int errorResId) {
        ThreadUtils.getCachedExecutor().execute(new ImageViewTask(url, imageView, errorResId));
    }

    public static class DownloadResult {

        public String url;

        /**
         * pathPrefix + fileName, or null when no prefix was given and nothing was saved.
         */
        public String path;

        public String fileName;

        public Bitmap bitmap;

        @Override
        public String toString() {
            return "url=" + url + ", path=" + path + ", bitmap=" + bitmap;
        }
    }

    public static void displayImageWithCallback(String url, ImageView imageView, int errorResId, LayoutCallback<Bitmap> callback) {
        ThreadUtils.getCachedExecutor().execute(new CallbackLoadTask(url, callback, imageView, errorResId));
    }

    public static void postImageToView(final ImageView imageView, final Bitmap bitmap, final int errorResId) {
        if (imageView != null) {
            // The update is posted to the view's thread because loads finish on background
            // threads. A null bitmap with errorResId -1 leaves the current image in place.
            imageView.post(() -> {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else if (errorResId != -1) {
                    imageView.setImageResource(errorResId);
                }
            });
        }
    }

    public static void showBitmap(ImageView imageView, Bitmap bitmap, int errorResId) {
        postImageToView(imageView, bitmap, errorResId);
    }

    public static void loadInBackground(final String url, final LoadCallback callback) {
        new Thread() {

            @Override
            public void run() {
                loadBitmap(url, callback);
            }
        }.start();
    }

    public static void downloadAndCache(final String url, final String pathPrefix, final ListCallback<DownloadResult> callback) {
        new Thread() {
            @Override
            public void run() {
                ImageLoader.loadBitmap(url, new LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // fileName depends on DateTimeUtils.currentCompactDateTime at the time of
                        // this call as well as on the url.
                        String fileName = getCachePath(url);
                        String path = null;
                        if (!TextUtils.isEmpty(pathPrefix)) {
                            path = pathPrefix + fileName;
                            //加载完成，保存到本地作为缓存
                            saveBitmap(bitmap, path);
                        }
                        if (callback != null) {
                            List<DownloadResult> downloadResults = callback.createList(1);
                            DownloadResult result = new DownloadResult();
                            result.bitmap = bitmap;
                            result.path = path;
                            result.fileName = fileName;
                            result.url = url;
                            downloadResults.add(result);
                            // Success reports code 0 with an empty message; failure below reports
                            // -1 with the url and an empty list.
                            callback.onResult(downloadResults, 0, "");
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable e) {
                        if (callback != null) {
                            callback.onResult(callback.createList(0), -1, url);
                        }
                    }
                });
            }
        }.start();
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        FileOutputStream out = null;
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            // The parent directory must exist; otherwise createNewFile throws IOException and
            // false is returned.
            f.createNewFile();

            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 is ignored. The method returns whether
            // compress succeeded.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            return compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
