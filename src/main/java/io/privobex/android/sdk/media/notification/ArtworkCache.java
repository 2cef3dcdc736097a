package io.privobex.android.sdk.media.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.privobex.android.sdk.base.internal.Utils;

/*
 * The ArtworkCache caches artwork from Uri with LRU policy.
 */
final class ArtworkCache {

    static {
        // Runs once, when the class is first used and before INSTANCE is created below, so Glide
        // is configured before any load.
        Utils.configGlide();
    }

    /**
     * Get the shared ArtworkCache instance.
     *
     * @return ArtworkCache instance
     */
    public static ArtworkCache getInstance() {
        return INSTANCE;
    }

    /**
     * Get artwork from cache directly.
     *
     * @param url artwork url
     * @return Artwork in Bitmap
     */
    public Bitmap get(String url) {
        return this.cache.get(url);
    }

    /**
     * Load the artwork.
     * If the artwork is in cache, callback will be invoked immediately.
     * Otherwise, the artwork would be downloaded and cached in cache.
     *
     * @param context context to load the artwork with
     * @param url artwork url
     * @param callback callback
     */
    public void load(final Context context, final String url, final ArtworkCallback callback) {
        // On a cache hit, the callback runs synchronously on the caller's thread, before load()
        // returns.
        Bitmap artwork = this.cache.get(url);
        if (artwork != null) {
            callback.onLoaded(url, artwork);
            return;
        }

        // On a miss, each call starts its own request, so two loads of the same URL both download
        // it.
        Glide.with(context)
                .asBitmap()
                .load(Utils.getGlideUrl(url))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        // The callback runs before the bitmap is cached. A get(url) made from
                        // inside onLoaded still misses.
                        callback.onLoaded(url, resource);
                        ArtworkCache.this.cache.put(url, resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Failures are not cached, so the next load() of the same URL tries again.
                        callback.onFailed(url);
                    }
                });
    }

    /**
     * Create the cache, sized by the available memory.
     */
    private ArtworkCache() {
        // Use at most 12MB, or a quarter of the max memory, for artwork
        final int maxArtworkSize = (int) Math.min(
                12 * 1024 * 1024,
                Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4));

        // The limit is in bytes because sizeOf returns getByteCount. For example, a 256 MB heap
        // gives 64 MB, which is capped at 12 MB; a 32 MB heap gives 8 MB.
        cache = new LruCache<String, Bitmap>(maxArtworkSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    private final LruCache<String, Bitmap> cache;
    /**
     * Declared after the static block, so the Glide configuration runs first.
     */
    private static final ArtworkCache INSTANCE = new ArtworkCache();

    public static abstract class ArtworkCallback {
        public abstract void onLoaded(String url, final Bitmap artwork);
        /**
         * Optional; failures are ignored unless this is overridden.
         */
        public void onFailed(String url) {
        }
    }
}
