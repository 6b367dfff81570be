/*
 * Holds the state and callbacks the request tasks share: the owner, the request codes, the
 * listener and the POST params. Start and cancel events are forwarded to the listener.
 */
package com.elbelix.cloud;

import android.os.AsyncTask;

import java.util.Map;

abstract class HttpTask <Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    final CloudRequest owner;
    protected int id;
    protected int type;
    protected int method;
    protected CloudListener listener;
    protected Map<String, String> params;

    public HttpTask(CloudRequest owner, int type, int id, int method, CloudListener listener) {
        this.owner = owner;
        this.type = type;
        this.id = id;
        this.method = method;
        this.listener = listener;
    }

    public final void setParams(Map<String, String> params) {
        // 只有 POST 请求（method 为 2）才携带参数
        if (this.method == 2) {
            this.params = params;
        }

    }

    protected void onCancelled() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }


    /**
     * Overriding this without calling super stops AsyncTask from also calling onCancelled(), so
     * one cancel yields one onCancel.
     */
    protected void onCancelled(Result result) {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }


    protected void onPreExecute() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

}
