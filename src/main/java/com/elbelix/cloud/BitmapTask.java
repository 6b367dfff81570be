/*
 * Downloads an image over HTTP on an AsyncTask worker and decodes it scaled down to fit the device
 * screen. CloudRequest.execute creates it for id 3 and starts it with the URL as its only
 * parameter. loadBitmap sends the owner's headers and, for POST, a form body. It then buffers the
 * response in memory, measures the image and decodes it with a power-of-two sample size. Progress
 * is reported only as 0 and 100, and the bitmap, possibly null, reaches the listener through
 * onBitmap on completion.
 */
package com.elbelix.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

final class BitmapTask extends HttpTask {

    private int screenWidth = 0;
    private int screenHeight = 0;

    public BitmapTask(CloudRequest owner, int type, int method, CloudListener listener) {
        // The id is fixed at 3, the id CloudRequest.execute uses to pick this task; the screen
        // size is read once here and later bounds the decoded size.
        super(owner, type, 3, method, listener);
        DisplayMetrics display = owner.context.getResources().getDisplayMetrics();
        this.screenWidth = display.widthPixels;
        this.screenHeight = display.heightPixels;
    }

    private Bitmap loadBitmap(String... params) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        PrintWriter writer = null;
        try {
            URL requestUrl = new URL(params[0]);
            connection = (HttpURLConnection) requestUrl.openConnection();
            Map<String, String> headers = owner.getHeaders();
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.setConnectTimeout(6000);
            // Method 2 is the POST code CloudRequest.execute chooses when params are non-empty;
            // any other value sends GET.
            if (this.method == 2) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
            } else {
                connection.setRequestMethod("GET");
            }

            connection.connect();
            // Builds the body "a=1&b=2&" from the params, values URL-encoded as UTF-8, and drops the
            // trailing "&". Pair order follows the map's iteration.
            if ((method == 2) && (this.params != null) && (this.params.size() > 0)) {
                StringBuilder sb = new StringBuilder();
                for (Object key : this.params.keySet()) {
                    sb.append(key).append("=").append(URLEncoder.encode(String.valueOf(this.params.get(key)), "UTF-8")).append("&");
                }
                writer = new PrintWriter(connection.getOutputStream());
                String requestParams = sb.toString();
                writer.print(requestParams.substring(0, requestParams.length() - 1));
                writer.flush();
            }

            // Any other status leaves bitmap null with no error reported, so the listener just
            // gets onBitmap with null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                publishProgress(new Integer[]{0});
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }
                is.close();
                baos.close();
                // The whole response is kept as bytes so the same data can be read twice: once for
                // bounds, once to decode.
                byte[] data = baos.toByteArray();
                InputStream boundBitmapInputStream = new ByteArrayInputStream(data);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true; //只获取图片大小

                BitmapFactory.decodeStream(boundBitmapInputStream, null, options);

                int width = options.outWidth;
                int height = options.outHeight;

                int sampleSize = 1; //显示原图
                // Halves until both sides fit the screen: a 4000x3000 image on a 1080x1920 screen
                // goes to 2000x1500, then 1000x750, giving sampleSize 4.
                while (width > this.screenWidth || height > this.screenHeight) {
                    sampleSize = sampleSize << 1;
                    width = width >> 1;
                    height = height >> 1;
            }
                // A ByteArrayInputStream with no mark set rewinds to its start, so the second
                // decode sees the full image.
                boundBitmapInputStream.reset();
                options.inJustDecodeBounds = false;
                // RGB_565 uses two bytes per pixel instead of four, halving memory at the cost of
                // alpha and colour depth.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeStream(boundBitmapInputStream, null, options);
                publishProgress(new Integer[]{100});
            }
        } catch (Exception e) {
            // After the error is posted to the owner's handler, onPostExecute still runs with a
            // null bitmap, so the listener also gets onBitmap with null.
            this.owner.handler.post(new ListenerNotifier(this.owner));
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }


    protected final Object doInBackground(Object[] params) {
        // The cast holds because execute passes a String[] directly as the varargs array.
        return loadBitmap((String[]) params);
    }


    protected final void onPostExecute(Object o) {
        Bitmap bitmap = (Bitmap) o;
        if (this.listener != null) {
            this.listener.onBitmap(this.type, bitmap);
        }
    }


    protected final void onPreExecute() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }


    protected final void onProgressUpdate(Object[] values) {
        // Both publishProgress calls in this class pass an explicit Integer array, so this cast
        // holds.
        Integer[] progress = (Integer[]) values;
        if (this.listener != null) {
            this.listener.onProgress(progress[0]);
        }
    }

}
