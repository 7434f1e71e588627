package com.bumptech.glide.load.resource.c;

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

class f {
    private final com.bumptech.glide.gifdecoder.GifDecoder b;
    private final Handler c;
    private boolean h;
    private boolean d = false;
    private boolean e = false;
    private final b a_4;
    private a g;
    private GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> f_3;

    f(b callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, Handler handler,
                   GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new c());
        }

        this.a_4 = callback;
        this.b = gifDecoder;
        this.c = handler;
        this.f_3 = requestBuilder;
    }

    public f(Context context, b callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, int targetWidth, int targetHeight) {
        this(callback, gifDecoder, null,
                a(context, gifDecoder, targetWidth, targetHeight, Glide.get(context).getBitmapPool()));
    }

    public void a(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (transformation == null)
            throw new NullPointerException("Transformation must not be null");

        f_3 = f_3.transform(new com.bumptech.glide.load.Transformation[]{ transformation });
    }

    public void a() {
        if (!d) {
            d = true;
            h = false;
            e();
        }
    }

    public void b() {
        d = false;
    }

    public void c() {
        b();

        if (g != null) {
            Glide.clear(g);
            g = null;
        }

        h = true;
    }

    public Bitmap d() {
        return g != null ? g.c_() : null;
    }

    private void e() {
        if (!d || e) {
            return;
        }

        e = true;
        b.advance();
        long targetTime = SystemClock.uptimeMillis() + b.getNextDelay();
        a next = new a(c, b.getCurrentFrameIndex(), targetTime);

        f_3.signature(new d()).into(next);
    }

    void a(a delayTarget) {
        if (h) {
            c.obtainMessage(2, delayTarget).sendToTarget();
        } else {
            a previous = g;
            g = delayTarget;
            a_4.b(delayTarget.b);

            if (previous != null) {
                c.obtainMessage(2, previous).sendToTarget();
            }

            e = false;
            e();
        }
    }

    private static GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> a(Context context, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, int targetWidth, int targetHeight, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        h frameResourceDecoder = new h(bitmapPool);
        g frameLoader = new g();
        Encoder<com.bumptech.glide.gifdecoder.GifDecoder> sourceEncoder = com.bumptech.glide.load.resource.NullEncoder.get();

        return Glide.with(context).using(frameLoader, com.bumptech.glide.gifdecoder.GifDecoder.class)
                .load(gifDecoder)
                .as(Bitmap.class)
                .sourceEncoder(sourceEncoder)
                .decoder(frameResourceDecoder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(targetWidth, targetHeight);
    }

    static class a extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        private final Handler a;
        private final int b;
        private final long c;
        private Bitmap d;

        public a(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap c_() {
            return d;
        }

        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            this.d = resource;

            Message msg = a.obtainMessage(1, this);
            a.sendMessageAtTime(msg, c);
        }
    }

    private class c implements Handler.Callback {
        // 1: frame ready to show, 2: release a target that is no longer needed
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                a target = (a) msg.obj;
                a(target);
                return true;
            } else if (msg.what == 2) {
                a target = (a) msg.obj;
                Glide.clear(target);
            }

            return false;
        }
    }

    public interface b {
        void b(int index);
    }

    static class d implements Key {
        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID uuid) {
            this.a = uuid;
        }

        @Override
        public boolean equals(Object o) {
            boolean areEqual = false;

            if (o instanceof d) {
                d other = (d) o;
                areEqual = other.a.equals(a);
            }

            return areEqual;
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }
    }
}
