/*
 * CloudRequest that downloads a cover image for a URL; images arrive through the CloudListener
 * callback, so text results go to an empty onResult.
 */
package com.elbelix.voice.music.player;

import android.content.Context;

import com.elbelix.cloud.CloudListener;
import com.elbelix.cloud.CloudRequest;

class CoverLoader extends CloudRequest {
    final ThemePlayer player;

    public CoverLoader(ThemePlayer themePlayer, Context context, CloudListener callback) {
        super(context, callback);
        this.player = themePlayer;
    }

    @Override
    protected void onResult(int type, int id, String result) {
    }

    public boolean loadCover(String url) {
        // Returns execute's result as is; PreparedListener does not check it.
        return execute(url, 0, 3, null);
    }
}
