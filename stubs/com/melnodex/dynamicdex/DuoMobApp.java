/* Plain stand-in for the maker's dynamic ad-SDK loader (com.melnodex.dynamicdex): it only copies the named asset into the app's files and reports where it is; it loads no code. */
package com.melnodex.dynamicdex;

import android.content.Context;

public enum DuoMobApp {
    Ins;

    private Context context;

    public void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    Context getContext() {
        return context;
    }
}
