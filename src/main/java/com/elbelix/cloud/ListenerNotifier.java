/*
 * Reports error code 1 to the owner's current listener; tasks post it to the owner's handler after
 * an exception.
 */
package com.elbelix.cloud;

final class ListenerNotifier implements Runnable {

    final CloudRequest owner;

    final int errorCode;

    ListenerNotifier(CloudRequest owner) {
        this.owner = owner;
        // 请求异常时回调的错误码
        this.errorCode = 1;
    }

    public final void run() {
        if (owner.listener != null) {
            owner.listener.onError(errorCode);
        }
    }

}
