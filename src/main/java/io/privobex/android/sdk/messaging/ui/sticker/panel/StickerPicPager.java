/*
 * Tab pager for sticker packs whose tab icons load from the network. Each new tab first shows a
 * placeholder. An asynchronous bitmap load then replaces it with a state-based icon: the
 * full-color image when the tab is selected, and a grayscale copy otherwise.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.privobex.android.sdk.base.internal.Utils;
import io.privobex.android.sdk.messaging.ui.R;

class StickerPicPager extends TabPagerLayout {

    public StickerPicPager(Context context) {
        super(context);
    }

    public StickerPicPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A color matrix with saturation 0 draws the source into a new bitmap of the same size and
     * config, leaving the source untouched.
     */
    private static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.sticker_pic_view_pager;
    }


    void addStickerTab(String mainImageUrl, @DrawableRes int placeHolderId, final View view) {

        addTab(placeHolderId, R.layout.sticker_tab_icon, view);
        // The tab is captured right after it is added as the last one, so the later callback
        // updates this tab even if more tabs are added in the meantime.
        final TabLayout.Tab tab = getTabLayout().getTabAt(getTabLayout().getTabCount() - 1);

        Glide.with(getContext()).asBitmap().load(Utils.getGlideUrl(mainImageUrl)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap,
                                        Transition<? super Bitmap> transition) {
                // The load finishes later, and this check skips the update once the tab layout is
                // gone.
                if (getTabLayout() != null) {
                    // Selected tab shows the colored icon, the others a grayscale copy.
                    Bitmap bmpGrayscale = toGrayscale(bitmap);
                    StateListDrawable sld = new StateListDrawable();
                    sld.addState(SELECTED_STATE_SET,
                            new BitmapDrawable(getResources(), bitmap));
                    sld.addState(EMPTY_STATE_SET,
                            new BitmapDrawable(getResources(), bmpGrayscale));
                    tab.setIcon(sld);

                    // When there is a single tab, selecting it makes the new icon appear in its
                    // selected, colored state.
                    if (getTabLayout().getTabCount() == 1) {
                        selectTab(0);
                    }

                }
            }
        });

    }
}
