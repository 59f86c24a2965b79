/*
 * Stand-in for ExoPlayer's Cronet extension (extension-cronet), which no registry reached here
 * serves: the members the app calls. No Cronet engine is built here; the wrapper only keeps the user
 * agent for CronetDataSource.Factory, which falls back to ExoPlayer's own HTTP stack.
 */
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;

import androidx.annotation.Nullable;

public final class CronetEngineWrapper {

    @Nullable
    final String userAgent;

    public CronetEngineWrapper(Context context, @Nullable String userAgent, boolean preferGMSCoreCronet) {
        this.userAgent = userAgent;
    }
}
