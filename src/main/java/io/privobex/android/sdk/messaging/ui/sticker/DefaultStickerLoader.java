/*
 * Turns sticker URLs into ImageSpans of a fixed size and horizontal offset, using bitmaps fetched
 * through Glide. A process-wide instance comes from getInstance; the first call's size and offset
 * stick, and later arguments are ignored. On a cache miss, load first hands the callback a shared
 * default span. It then either reports an error for an empty URL or fetches the bitmap, builds the
 * span, caches it and delivers it. The fetch results arrive through Glide callbacks, which can
 * come after load returns.
 */
package io.privobex.android.sdk.messaging.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import io.privobex.android.sdk.base.internal.Utils;
import io.privobex.android.sdk.messaging.ui.R;

import java.io.IOException;
import java.lang.ref.SoftReference;

class DefaultStickerLoader implements StickerLoader {

    private static DefaultStickerLoader instance;

    private int width;
    private int height;
    private int offset;
    private ImageSpan defaultSpan;
    private Context context;
    /**
     * Keyed by URL with soft references, so the collector may reclaim spans under memory pressure;
     * such a span is rebuilt on the next load.
     */
    private final SimpleArrayMap<String, SoftReference<ImageSpan>> spanCache = new SimpleArrayMap<>();

    public DefaultStickerLoader(Context context, int width, int height, int offset) {
        this.width = width;
        this.height = height;
        this.offset = offset;
        this.context = context.getApplicationContext();
    }

    private Drawable getDrawable(Context context, @DrawableRes int id) {
        // An id of -1 gives null. Otherwise bounds start at the intrinsic size, and createSpan
        // replaces them when width and height are both positive.
        Drawable drawable = id == -1 ? null : ContextCompat.getDrawable(context, id);

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }

        return null;
    }

    private ImageSpan createSpan(@NonNull Drawable drawable, int width, int height, int offset) {
        // If width or height is zero or negative, the drawable keeps its existing bounds, so
        // getDrawable's intrinsic size applies.
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        }
        return new OffsetImageSpan(drawable, ImageSpan.ALIGN_BOTTOM, offset);
    }

    /**
     * Double-checked creation under the class lock. The context is reduced to its application
     * context in the constructor, so no Activity is held.
     */
    public static StickerLoader getInstance(Context context, int width, int height, int offset) {
        if (instance == null) {
            synchronized (DefaultStickerLoader.class) {
                if (instance == null) {
                    instance = new DefaultStickerLoader(context, width, height, offset);
                }
            }
        }
        return instance;
    }

    private static void loadInto(@NonNull Context context,
                                 @NonNull Target<Bitmap> target,
                                 String sticker,
                                 @DrawableRes int placeholderId) {
        if (context == null || target == null) {
            return;
        }
        RequestBuilder<Bitmap> requestBuilder =
                Glide.with(context).asBitmap();

        // A URL is preferred. Without one, a positive placeholder id is loaded instead; otherwise
        // nothing is requested and the target gets no callback.
        if (!TextUtils.isEmpty(sticker)) {
            requestBuilder.load(Utils.getGlideUrl(sticker));
        } else if (placeholderId > 0) {
            requestBuilder.load(placeholderId);
        } else {
            return;
        }
        requestBuilder.into(target);
    }

    @Override
    public void load(String stickerUrl, StickerLoadCallback callback) {
        SoftReference<ImageSpan> spanRef = spanCache.get(stickerUrl);
        // A cache hit returns the span at once, with no default-result callback.
        if (spanRef != null) {
            ImageSpan cachedSpan = spanRef.get();
            if (cachedSpan != null) {
                callback.onGetResult(cachedSpan);
                return;
            }
        }

        // The context is read from the shared instance, so every span uses application resources.
        Context appContext = instance.context;
        // The default span is built once and the same object is given to every caller.
        if (defaultSpan == null) {
            defaultSpan = createSpan(getDrawable(appContext, R.drawable.sticker_default), width, height, offset);
        }
        // The default is delivered before any fetch, so the caller can show something immediately.
        callback.onGetDefaultResult(defaultSpan);

        if (TextUtils.isEmpty(stickerUrl)) {
            callback.onError(new StickerException(2));
        } else {
            // SimpleTarget(width, height) asks Glide for a bitmap of that size.
            loadInto(appContext, new SimpleTarget<Bitmap>(width, height) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    onBitmapReady(resource, transition);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    callback.onError(new StickerException(1, null, new IOException()));
                }

                private void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
                    ImageSpan span = createSpan(drawable, width, height, offset);
                    // Cache the span softly so later requests for the same sticker can reuse it
                    spanCache.put(stickerUrl, new SoftReference<>(span));
                    callback.onGetResult(span);
                }
            }, stickerUrl, R.drawable.sticker_default);
        }
    }
}
