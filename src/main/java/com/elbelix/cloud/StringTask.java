/*
 * Fetches a URL as text on an AsyncTask worker; CloudRequest.execute uses it whenever the id isn't
 * 3. loadString sends the owner's headers and, for POST, a form body. It reads a 200 response in 1
 * KiB chunks while publishing percentages, and decodes it as UTF-8. The text goes to the
 * listener's onResult, then to the owner's onResult for parsing, unless an exception set the
 * failed flag.
 */
package com.elbelix.cloud;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

final class StringTask extends HttpTask {

    /**
     * Set on the worker thread when loading throws, and read in onPostExecute to skip the owner's
     * parsing.
     */
    private boolean failed;

    public StringTask(CloudRequest owner, int type, int id, int method, CloudListener listener) {
        super(owner, type, id, method, listener);
    }

    private String loadString(String... params) {
        String result = null;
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
            if (method == 2) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
            } else {
                connection.setRequestMethod("GET");
            }
            connection.connect();
            // Keys go in as given and values are URL-encoded, so {s: "a b", type: "1"} gives
            // "s=a+b&type=1" in the map's iteration order.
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
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                // getContentLength is -1 when the server sends no length.
                int max = connection.getContentLength();
                int progress = 0;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;

                while ((length = is.read(buffer)) != -1) {
                    // Stopping on cancel still returns the partial text, but AsyncTask then calls
                    // onCancelled instead of onPostExecute, so that text is not delivered.
                    if (isCancelled()) {
                        break;
                    }
                    baos.write(buffer, 0, length);
                    progress += length;
                    // Dividing by the larger of the declared length and the bytes read keeps the
                    // percentage at or below 100. For example, 1024 of 4096 bytes gives 25, and
                    // with no declared length each chunk reports 100.
                    float percent = (float)progress / Math.max(max, progress) * 100;
                    publishProgress(new Integer[]{(int)percent});
                }
                // Decoding once at the end avoids splitting multi-byte UTF-8 characters across
                // 1024-byte chunks.
                byte[] data = baos.toByteArray();
                result = new String(data, "utf-8");
            }
        } catch (Exception e) {
            // The error goes through the owner's handler. onPostExecute still follows with a null
            // result, which the owner then leaves alone, so the error is reported once.
            failed = true;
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

        return result;
    }


    protected final Object doInBackground(Object[] params) {
        // The cast holds because execute passes a String[] as the varargs array.
        return loadString((String[]) params);
    }


    /**
     * The listener is notified before the owner parses the result. The result is null after an
     * error or a non-200 response; after an error the owner does not parse it.
     */
    protected final void onPostExecute(Object o) {
        String result = (String) o;
        if (this.listener != null) {
            this.listener.onResult(this.type, this.id, result);
        }
        if (!failed) {
            this.owner.onResult(this.type, this.id, result);
        }
    }


    protected final void onProgressUpdate(Object[] values) {
        // publishProgress is only called here with an Integer array, so this cast holds.
        Integer[] progress = (Integer[]) values;
        if (this.listener != null) {
            this.listener.onProgress(progress[0]);
        }
    }
}
