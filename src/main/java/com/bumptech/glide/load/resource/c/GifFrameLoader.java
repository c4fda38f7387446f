package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.NullEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Loads GIF frames one at a time through the request builder. The listener hears of each frame
 * once its delay has passed. Only one frame request is in flight at any time.
 */
class GifFrameLoader {
    // target holding the frame that is currently shown
    private a_2 g;
    // set by clear(), reset by start()
    private boolean h;
    private final Handler c;
    private final GifDecoder gifDecoder;
    // told the index of every frame that becomes current
    private final b a;
    // true while frames are being loaded
    private boolean d = false;
    // true while a frame request is in flight
    private boolean e = false;
    private GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder;

    public GifFrameLoader(Context context, b listener, GifDecoder gifDecoder, int width, int height) {
        this(listener, gifDecoder, null, a(context, gifDecoder, width, height, Glide.get(context).getBitmapPool()));
    }

    GifFrameLoader(b listener, GifDecoder gifDecoder, Handler handler, GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder) {
        // With no handler supplied, callback c handles the targets' messages on the main looper.
        Handler handler1 = handler == null ? new Handler(Looper.getMainLooper(), new c()) : handler;

        this.a = listener;
        this.gifDecoder = gifDecoder;
        this.c = handler1;
        this.requestBuilder = requestBuilder;
    }

    private static GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> a(Context context, GifDecoder gifDecoder, int width, int height, BitmapPool bitmapPool) {
        h bitmapPoolWrapper = new h(bitmapPool);
        g bitmapPoolModel = new g();
        Encoder<GifDecoder> options = NullEncoder.get();
        // Frames are kept out of the disk cache.
        return Glide.with(context).using(bitmapPoolModel, GifDecoder.class).load(gifDecoder).as(Bitmap.class).sourceEncoder(options).decoder(bitmapPoolWrapper).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height);
    }

    private void loadNextFrame() {
        // Both flags are needed. A stopped loader requests nothing, and a running one waits for
        // the frame in flight, so requests never overlap.
        if (this.d && !this.e) {
            this.e = true;
            this.gifDecoder.advance();
            // The due time is on the uptime clock that Handler.sendMessageAtTime uses. For
            // example, uptime 10000 plus a delay of 100 gives 10100.
            long nextFrameTime = SystemClock.uptimeMillis() + this.gifDecoder.getNextDelay();
            GifFrameLoader.a_2 target = new GifFrameLoader.a_2(this.c, this.gifDecoder.getCurrentFrameIndex(), nextFrameTime);
            // Two d keys are equal only when they share a UUID, so each frame request carries its
            // own key.
            this.requestBuilder.signature(new GifFrameLoader.d()).into(target);
        }
    }

    public void start() {
        // Calling start a second time does nothing. A restart after clear also lifts the cleared
        // state.
        if (!this.d) {
            this.d = true;
            this.h = false;
            this.loadNextFrame();
        }

    }

    public void setFrameTransformation(Transformation<Bitmap> frameTransformation) {
        if (frameTransformation == null) {
            throw new NullPointerException("Transformation must not be null");
        } else {
            // Applies only to requests made after this call. The frame already in flight keeps the
            // old builder.
            this.requestBuilder = this.requestBuilder.transform(frameTransformation);
        }
    }

    void onFrameReady(GifFrameLoader.a_2 next) {
        // After clear, a frame that arrives late is released at once instead of becoming current.
        if (this.h) {
            this.c.obtainMessage(2, next).sendToTarget();
        } else {
            GifFrameLoader.a_2 previous = this.g;
            // The new frame becomes current before the old one is queued for release, so the frame
            // getCurrentFrame returns is never the one being released.
            this.g = next;
            this.a.b(next.b);
            if (previous != null) {
                this.c.obtainMessage(2, previous).sendToTarget();
            }

            // The flag must be reset before loadNextFrame runs, or its guard would block the next
            // request.
            this.e = false;
            this.loadNextFrame();
        }

    }

    public void stop() {
        // A frame already in flight still arrives and becomes current, but no further frame is
        // requested.
        this.d = false;
    }

    public void clear() {
        this.stop();
        if (this.g != null) {
            Glide.clear(this.g);
            this.g = null;
        }

        // While this is set, onFrameReady releases every arriving frame instead of showing it.
        this.h = true;
    }

    public Bitmap getCurrentFrame() {
        // Returns null before the first frame arrives and after clear.
        return this.g != null ? this.g.getResource() : null;
    }

    static class a_2 extends SimpleTarget<Bitmap> {
        private final Handler handler;
        // index of the frame this target loads
        private final int b;
        // uptime at which the frame is due
        private final long c;
        private Bitmap d;

        public a_2(Handler handler, int frameIndex, long frameTime) {
            this.handler = handler;
            this.b = frameIndex;
            this.c = frameTime;
        }

        public Bitmap getResource() {
            return this.d;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
            this.d = resource;
            // The bitmap is stored before posting, so the handler reads it. A due time already
            // past is delivered as soon as possible.
            Message message = this.handler.obtainMessage(1, this);
            this.handler.sendMessageAtTime(message, this.c);
        }
    }

    static class d implements Key {
        private final UUID uuid;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID uuid) {
            this.uuid = uuid;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof GifFrameLoader.d) {
                GifFrameLoader.d other = (GifFrameLoader.d) o;
                return other.uuid.equals(this.uuid);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return this.uuid.hashCode();
        }
    }

    public interface b {
        void b(int frameIndex);
    }

    // message 1: a frame is ready to be shown, message 2: a target is to be cleared
    private class c implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            boolean isHandledOrInvalid = false;
            if (message.what == 1) {
                GifFrameLoader.a_2 target = (GifFrameLoader.a_2) message.obj;
                GifFrameLoader.this.onFrameReady(target);
                isHandledOrInvalid = true;
            } else if (message.what == 2) {
                Glide.clear((GifFrameLoader.a_2) message.obj);
            }

            return isHandledOrInvalid;
        }
    }
}
