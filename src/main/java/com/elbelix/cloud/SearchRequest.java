/*
 * Base for song searches, with type codes 300 to 303; the keyword-only search forwards to the
 * four-argument form with an empty artist and album.
 */
package com.elbelix.cloud;

import android.content.Context;

public abstract class SearchRequest extends CloudRequest {

    private final int typeOne = 300;
    protected final int musicType = 301;
    protected final int typeThree = 302;
    protected final int typeFour = 303;

    public SearchRequest(Context context, CloudListener listener) {
        super(context, listener);
    }

    public abstract boolean search(String name, String artist, String album, int size);

    public final boolean search(String keyword, int size) {
        return search(keyword, "", "", size);
    }
}
