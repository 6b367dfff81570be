/*
 * Starts HTTP requests as AsyncTasks and routes their replies back. execute picks StringTask or
 * BitmapTask by id, and POST or GET by whether params exist. It then records the task, so cancel
 * and isCancelled act on the latest one. Subclasses supply headers and parse text replies in
 * onResult, which StringTask calls after the listener.
 */
package com.elbelix.cloud;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public abstract class CloudRequest {

    private StringTask stringTask;
    private AsyncTask currentTask;
    private BitmapTask bitmapTask;
    protected Context context;
    protected CloudListener listener;
    /**
     * Bound to the looper of the thread that constructs this request; tasks post error
     * notifications through it.
     */
    Handler handler = new Handler();

    public CloudRequest(Context context, CloudListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        // Installs a 10 MiB response cache at construction, and a failure to install it is ignored
        // here.
        enableHttpCache(10485760l /* 10MiB */);

    }

    /**
     * Returns null when the text is not a valid JSON object, swallowing the parse error.
     */
    protected JSONObject parseJson(String json) {
        JSONObject root = null;
        try {
            root = new JSONObject(json);
        } catch (Exception e) {

        }
        return root;
    }

    protected abstract void onResult(int type, int id, String result);

    public boolean cancel() {
        // With no task started yet, isCancelled reports true, so cancel returns true without doing
        // anything; otherwise the latest task is interrupted.
        boolean cancelled = isCancelled();
        if (!cancelled) {
            cancelled = currentTask.cancel(true);
        }
        return cancelled;
    }

    protected Map<String, String> getHeaders() {
        return null;
    }

    public final boolean enableHttpCache(long maxSize) {
        boolean enable = true;
        try {
            File httpCacheDir = new File(context.getCacheDir(), "http_request");
            // Reflection keeps this working where HttpResponseCache is absent: any lookup or
            // install failure just returns false.
            Class.forName("android.net.http.HttpResponseCache").getMethod("install", new Class[]{File.class, Long.TYPE}).invoke(null, new Object[]{httpCacheDir, Long.valueOf(maxSize)});
        } catch (Exception httpException) {
            enable = false;
        }
        return enable;
    }

    public boolean execute(String url, int type, int id, Map<String, String> params) {
        boolean success = true;

        if (!TextUtils.isEmpty(url)) {
            // 有参数时用 POST（2），否则用 GET（1）
            int method = params != null && params.size() > 0 ? 2 : 1;
            // id 为 3 表示图片请求
            if (id != 3) {
                stringTask = new StringTask(this, type, id, method, this.listener);
                stringTask.setParams(params);
                stringTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
                currentTask = stringTask;
            } else {
                bitmapTask = new BitmapTask(this, type, method, this.listener);
                bitmapTask.setParams(params);
                bitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
                currentTask = bitmapTask;
            }
        } else {
            success = false;
        }

        return success;
    }

    public boolean isCancelled() {
        return currentTask != null ? currentTask.isCancelled():true;
    }
}
