/*
 * Loads the frames of an animated GIF one at a time through a Glide request and hands each frame
 * to a callback once its display time comes. loadNextFrame advances the decoder, works out when
 * the frame should appear and starts a request into a DelayTarget. When the bitmap arrives, the
 * target posts message 1 to the handler at that time, and the handler calls onFrameReady.
 * onFrameReady makes the frame current, tells the callback, posts message 2 to release the
 * previous target and starts the next load. isRunning, isLoadPending and isCleared keep at most
 * one load in flight and stop frames after stop or clear.
 */
package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

class GifFrameLoader {
    private final com.bumptech.glide.gifdecoder.GifDecoder gifDecoder;
    private final Handler handler;
    private boolean isCleared;
    private boolean isRunning = false;
    private boolean isLoadPending = false;
    private final FrameCallback callback;
    private DelayTarget current;
    private GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder;

    /**
     * A null handler is replaced by one on the main looper that uses FrameLoaderCallback, so frame
     * delivery and target release both run on the main thread. A handler that is passed in must
     * route messages 1 and 2 the same way, or frames are never shown.
     */
    GifFrameLoader(FrameCallback callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, Handler handler,
                   GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
        }

        this.callback = callback;
        this.gifDecoder = gifDecoder;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
    }

    /**
     * Builds the frame request from the app's Glide bitmap pool, so every frame is decoded at
     * targetWidth by targetHeight.
     */
    public GifFrameLoader(Context context, FrameCallback callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, int targetWidth, int targetHeight) {
        this(callback, gifDecoder, null,
                getRequestBuilder(context, gifDecoder, targetWidth, targetHeight, Glide.get(context).getBitmapPool()));
    }

    public void setFrameTransformation(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (transformation == null)
            throw new NullPointerException("Transformation must not be null");

        // transform returns a new builder, so the result must be stored; only frames whose load
        // starts after this call get the transformation.
        requestBuilder = requestBuilder.transform(new com.bumptech.glide.load.Transformation[]{ transformation });
    }

    public void start() {
        if (!isRunning) {
            isRunning = true;
            // Resetting isCleared means frames that arrive after a restart are shown, not
            // released.
            isCleared = false;
            loadNextFrame();
        }
    }

    public void stop() {
        // Only blocks future loads. A load already in flight still reaches onFrameReady and is
        // shown, and its loadNextFrame call then returns at once.
        isRunning = false;
    }

    public void clear() {
        stop();

        if (current != null) {
            // Releases the request behind the shown frame; getCurrentFrame returns null from here
            // on.
            Glide.clear(current);
            current = null;
        }

        isCleared = true;
    }

    public Bitmap getCurrentFrame() {
        return current != null ? current.getResource() : null;
    }

    private void loadNextFrame() {
        // Without isLoadPending, a start() during a pending load would advance the decoder a
        // second time and skip a frame.
        if (!isRunning || isLoadPending) {
            return;
        }

        isLoadPending = true;
        gifDecoder.advance();
        // Uses the uptime clock because sendMessageAtTime does. Example: uptime 10000 and a next
        // delay of 100 put the frame on screen at uptime 10100.
        long targetTime = SystemClock.uptimeMillis() + gifDecoder.getNextDelay();
        DelayTarget next = new DelayTarget(handler, gifDecoder.getCurrentFrameIndex(), targetTime);

        // The model is the same decoder object for every frame, so a fresh random signature gives
        // each frame request its own key.
        requestBuilder.signature(new FrameSignature()).into(next);
    }

    void onFrameReady(DelayTarget delayTarget) {
        // A frame that finishes after clear is released at once and never becomes current.
        if (isCleared) {
            handler.obtainMessage(2, delayTarget).sendToTarget();
        } else {
            DelayTarget previous = current;
            current = delayTarget;
            callback.onFrameReady(delayTarget.index);

            if (previous != null) {
                // The old target is released only after the new frame is current, so
                // getCurrentFrame never returns a released bitmap.
                handler.obtainMessage(2, previous).sendToTarget();
            }

            // The flag must be cleared before loadNextFrame, or its guard would return and the
            // animation would stall.
            isLoadPending = false;
            loadNextFrame();
        }
    }

    private static GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> getRequestBuilder(Context context, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, int targetWidth, int targetHeight, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        GifFrameResourceDecoder frameResourceDecoder = new GifFrameResourceDecoder(bitmapPool);
        GifFrameModelLoader frameLoader = new GifFrameModelLoader();
        Encoder<com.bumptech.glide.gifdecoder.GifDecoder> sourceEncoder = com.bumptech.glide.load.resource.NullEncoder.get();

        // The model loader passes the decoder itself on as the data, and GifFrameResourceDecoder
        // turns its current frame into a Bitmap from the pool. The memory cache is skipped and the
        // disk cache is off, so every frame is decoded anew.
        return Glide.with(context).using(frameLoader, com.bumptech.glide.gifdecoder.GifDecoder.class)
                .load(gifDecoder)
                .as(Bitmap.class)
                .sourceEncoder(sourceEncoder)
                .decoder(frameResourceDecoder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(targetWidth, targetHeight);
    }

    /**
     * Receives one decoded frame. index is the decoder's frame index at the time the load started,
     * and targetTime is the uptime at which it should appear.
     */
    static class DelayTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        private final Handler handler;
        private final int index;
        private final long targetTime;
        private Bitmap resource;

        public DelayTarget(Handler handler, int index, long targetTime) {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }

        public Bitmap getResource() {
            return resource;
        }

        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            this.resource = resource;

            Message msg = handler.obtainMessage(1, this);
            // If decoding took longer than the frame delay, targetTime is already past and the
            // handler delivers the message as soon as it can.
            handler.sendMessageAtTime(msg, targetTime);
        }
    }

    private class FrameLoaderCallback implements Handler.Callback {
        // 1: frame ready to show, 2: release a target that is no longer needed
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                DelayTarget target = (DelayTarget) msg.obj;
                onFrameReady(target);
                return true;
            } else if (msg.what == 2) {
                DelayTarget target = (DelayTarget) msg.obj;
                Glide.clear(target);
            }

            return false;
        }
    }

    public interface FrameCallback {
        void onFrameReady(int index);
    }

    /**
     * Two signatures are equal only when their UUIDs are equal. The package-private constructor
     * lets a caller build equal signatures on purpose.
     */
    static class FrameSignature implements Key {
        private final UUID uuid;

        public FrameSignature() {
            this(UUID.randomUUID());
        }

        FrameSignature(UUID uuid) {
            this.uuid = uuid;
        }

        @Override
        public boolean equals(Object o) {
            boolean areEqual = false;

            if (o instanceof FrameSignature) {
                FrameSignature other = (FrameSignature) o;
                areEqual = other.uuid.equals(uuid);
            }

            return areEqual;
        }

        @Override
        public int hashCode() {
            return uuid.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }
    }
}
