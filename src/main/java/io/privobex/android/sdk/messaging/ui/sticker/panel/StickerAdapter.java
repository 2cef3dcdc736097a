/*
 * Feeds a RecyclerView grid of sticker images. Each position maps to a sticker id in the list,
 * whose URL is looked up in the map and loaded with Glide, with a default drawable as fallback.
 * Cell size is fixed when the adapter is built: in landscape, cells fill the column width and wrap
 * their height; otherwise each cell is a square sized from the screen width. Taps go from the view
 * holder to the supplied ItemClickListener with the layout position. The list and map are kept by
 * reference, and the listener from getListener only notifies the RecyclerView, so the owner must
 * change the list first.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import io.privobex.android.sdk.base.internal.Utils;
import io.privobex.android.sdk.messaging.ui.MessageViewHelper;
import io.privobex.android.sdk.messaging.ui.R;
import io.privobex.android.sdk.messaging.ui.sticker.panel.listener.ItemChangeListener;
import io.privobex.android.sdk.messaging.ui.sticker.panel.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private final ItemClickListener clickListener;
    private final int horizontalPadding;
    private final int verticalPadding;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * The empty initial list is replaced by the setData call in the constructor, which stores the
     * caller's list itself rather than a copy.
     */
    private List<String> stickerIds = new ArrayList<>();
    private Map<String , String> stickerUrls;

    public StickerAdapter(
            Context context,
            Map<String , String> initStickerUrls,
            List<String> initStickerIds,
            int horizontalSpacing,
            int spanCount,
            ItemClickListener clickListener) {

        this.clickListener = clickListener;

        setData(initStickerUrls, initStickerIds);
        Resources res = context.getResources();
        horizontalPadding = horizontalSpacing;
        // Horizontal padding comes from the caller, but vertical padding comes from a dimension
        // resource.
        verticalPadding = res.getDimensionPixelOffset(
                R.dimen.sticker_pic_tabpager_grid_item_vertical_padding);

        // Orientation is read once here, so the cell size stays the same for this adapter's whole
        // life.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Square cells: for example, a 1080 px wide display with spanCount 4 gives 270 x 270
            // px cells. spanCount must be non-zero here, because it is a divisor.
            itemWidth = itemHeight = MessageViewHelper.getDisplayMetrics(context).widthPixels / spanCount;
        }
    }

    /**
     * The default drawable serves both as the placeholder while loading and as the image shown on
     * failure.
     */
    private void bindImage(ImageView imageView, String url, @DrawableRes int drawableId) {
        Drawable then = ContextCompat.getDrawable(imageView.getContext(), drawableId);

        loadImage(imageView, url, then, null);
    }

    private void loadImage(ImageView imageView, String url, @Nullable Drawable initDrawable, @Nullable RequestListener<Drawable> callback) {
        if (imageView != null) {
            RequestBuilder<Drawable> builder = Glide
                    .with(imageView.getContext())
                    .asDrawable();
            // A null or empty URL starts no Glide request and shows the fallback drawable
            // directly. A sticker id with no map entry takes this path.
            if (TextUtils.isEmpty(url)) {
                if (initDrawable != null) {
                    imageView.setImageDrawable(initDrawable);
                }
            } else {
                builder.load(Utils.getGlideUrl(url));
                if (initDrawable != null) {
                    builder.apply(RequestOptions.placeholderOf(initDrawable).error(initDrawable));
                }
                // bindImage passes a null listener, so no load callbacks are delivered from this
                // adapter.
                builder.listener(callback).into(imageView);
            }
        }
    }

    private void setData(Map<String , String> initStickerUrls, List<String> initData) {
        stickerUrls = initStickerUrls;
        stickerIds = initData;
    }

    public ItemChangeListener getListener() {
        return itemChangeFromBack;
    }

    /**
     * The callbacks only report the change to the RecyclerView. Negative positions are ignored, so
     * a failed lookup reported as -1 changes nothing.
     */
    private ItemChangeListener itemChangeFromBack = new ItemChangeListener() {
        @Override
        public void onItemInserted(String newItemUrl, int position) {
            if (position >= 0) {
                notifyItemInserted(position);
            }
        }

        @Override
        public void onItemRemoved (String removeItemUrl, int position) {
            if (position >= 0) {
                notifyItemRemoved(position);
            }
        }
    };

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ImageView picView = new ImageView(parent.getContext());
        // GridLayoutManager params are used because the RecyclerView is expected to lay out its
        // cells with a grid manager.
        picView.setLayoutParams(new GridLayoutManager.LayoutParams(itemWidth, itemHeight));
        TypedValue value = new TypedValue();
        // Resolves the theme's selectableItemBackground so that each cell shows standard touch
        // feedback.
        parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, value, true);
        picView.setBackgroundResource(value.resourceId);
        picView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        picView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Cells are made non-focusable so that a tap goes straight to the click handler.
        picView.setFocusable(false);
        picView.setFocusableInTouchMode(false);

        return new StickerViewHolder(picView, clickListener);
    }

    /**
     * Out-of-range positions, including the NO_POSITION value -1, return null instead of throwing.
     */
    public String getItem(int position) {
        return (position >= 0 && position < stickerIds.size()) ? stickerIds.get(position) : null;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        ImageView picView = (ImageView) holder.itemView;
        String stickerId = stickerIds.get(position);
        // The map lookup returns null for unknown ids, which loadImage treats like an empty URL.
        this.bindImage(picView, stickerUrls.get(stickerId), R.drawable.sticker_default);
    }

    @Override
    public int getItemCount() {
        return stickerIds.size();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemClickListener clickListener;

        public StickerViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition reports where the item appears on screen, which may differ from
            // the adapter position while updates are pending.
            clickListener.onItemClick(this, v, getLayoutPosition());
        }
    }

}
