package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.d.LifecycleListener;
import com.bumptech.glide.request.Request;

/**
 * Each target handles one request: its size, its placeholders, the resource or the failure, and
 * the Request handle.
 */
public interface Target<R> extends LifecycleListener {
    void b(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onResourceReady(R resource, com.bumptech.glide.request.a.c<? super R> transition);

    void c(Drawable placeholder);

    void getSize(SizeReadyCallback cb);

    void setRequest(Request request);

    Request getRequest();
}
