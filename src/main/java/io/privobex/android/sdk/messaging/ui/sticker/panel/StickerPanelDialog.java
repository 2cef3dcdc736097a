/*
 * Shows the sticker picker as a bottom sheet holding a pager of tabs: a recent-stickers tab first,
 * then one grid tab per sticker pack. The caller sets the pack list, the shared history and a
 * listener before the dialog is created, since onCreateDialog builds every tab at once. Tapping a
 * sticker sends its key to the listener, records it in the history and closes the sheet. The sheet
 * also closes on pause and on any configuration change, so it is built again the next time it is
 * shown.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.laenger.android.vpbs.BottomSheetUtils;
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;
import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment;

import io.privobex.android.sdk.messaging.Sticker;
import io.privobex.android.sdk.messaging.ui.MessageViewHelper;
import io.privobex.android.sdk.messaging.ui.R;
import io.privobex.android.sdk.messaging.ui.sticker.panel.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerPanelDialog extends ViewPagerBottomSheetDialogFragment implements ItemClickListener {

    private StickerPicPager stickerPager;
    private int gridItemPadding;
    private int basePadding;
    private List<Sticker> stickers;
    private StickerHistory history;
    private OnStickerMessageListener stickerListener;

    /**
     * Builds one pager page: a four-column grid with edge masks, plus a text view shown while the
     * adapter is empty. Both setAdapter and setEmptyView refresh the empty view, so the page
     * starts in the right state.
     */
    private View createTabView(RecyclerView.Adapter adapter, String emptyText) {
        View tabView = View.inflate(getContext(), R.layout.sticker_recyclerview, null);

        RecyclerViewMaskSupport stickerRecyclerMaskView =
                (RecyclerViewMaskSupport) MessageViewHelper.findView(tabView, R.id.recyclerView);
        tabView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        stickerRecyclerMaskView.setBackgroundResource(R.color.sticker_pic_tab_pager_bg);

        stickerRecyclerMaskView.setHasFixedSize(true);
        stickerRecyclerMaskView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        stickerRecyclerMaskView.setPadding(basePadding, basePadding, basePadding, basePadding);
        stickerRecyclerMaskView.setAdapter(adapter);
        stickerRecyclerMaskView.setMasks(
                (ImageView) MessageViewHelper.findView(tabView, R.id.topMask),
                (ImageView) MessageViewHelper.findView(tabView, R.id.bottomMask));

        TextView emptyView = (TextView) MessageViewHelper.findView(tabView, R.id.emptyText);
        emptyView.setText(emptyText);
        stickerRecyclerMaskView.setEmptyView(emptyView);

        return tabView;
    }

    /**
     * Key order follows the map's iteration order, which becomes the grid order of that pack.
     */
    private List<String> extractKeys(Map<String, String> stickerMap) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> sticker : stickerMap.entrySet()) {
            keys.add(sticker.getKey());
        }
        return keys;
    }


    /**
     * Tab 0 is the recent tab because it is added before the packs. With no recent stickers, the
     * first pack at index 1 is selected instead. History must be set before this runs.
     */
    private void refreshViews() {
        addLoadingView();
        addRecentTab();
        addStickerTabs();
        stickerPager.selectTab(history.getHistorySize() > 0 ? 0 : 1);
    }

    private void addStickerTabs() {
        if (stickers != null) {
            RecyclerView.Adapter stickerPicAdapter;
            List<String> keys;
            for (Sticker sticker : stickers) {

                // Each pack gets its own adapter over its own map, so pack tabs never share state
                // with the recent tab.
                keys = extractKeys(sticker.mStickers);

                stickerPicAdapter =
                        new StickerAdapter(getContext(), sticker.mStickers, keys, gridItemPadding,
                                4, this);

                // Pack tabs get an empty message of empty text, so an empty pack shows a blank
                // area.
                View tabView = createTabView(stickerPicAdapter, "");
                stickerPager.addStickerTab(sticker.mMainImage,
                        R.drawable.sticker_default, tabView);
            }
        }
    }

    private void addRecentTab() {
        // The adapter shares the history's map and key list, so history changes appear without
        // rebuilding the tab.
        StickerAdapter stickerPicAdapter =
                new StickerAdapter(getContext(), history.getHistoryMap(),
                        history.getRecentKeys(),
                        gridItemPadding, 4, this);

        View tabView = createTabView(stickerPicAdapter, getResources().getString(R.string
                .recent_stickers));
        // From here on, addRecent reports its inserts and removals to this adapter.
        history.setListener(stickerPicAdapter.getListener());

        final Drawable drawable =
                MessageViewHelper.loadDrawable(getContext(), R.drawable.ic_history_stickers);
        final Drawable.ConstantState state = drawable.getConstantState();
        // Taking a new drawable from the constant state and mutating it keeps the tint from
        // spreading to other users of the same icon resource.
        final Drawable historyIcon =
                DrawableCompat.wrap((state != null) ? state.newDrawable() : drawable).mutate();
        DrawableCompat.setTintList(historyIcon, ThemeUtils.getColorStateList(getContext(), android
                .R.attr.textColorSecondary));
        ImageView imageView = new ImageView(getActivity());
        int imageSize = getResources().getDimensionPixelSize(R.dimen.sticker_history_tab_size);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        imageView.setImageDrawable(historyIcon);
        stickerPager.addCustomTab(imageView, tabView);
    }

    private void addLoadingView() {
        RelativeLayout loadingView =
                (RelativeLayout) View.inflate(getContext(), R.layout.loading, null);
        RelativeLayout.LayoutParams rrl =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // The hidden loading overlay fills the layout from the pager's top edge.
        rrl.addRule(RelativeLayout.ALIGN_TOP, stickerPager.getViewPagerId());
        loadingView.setLayoutParams(rrl);
        loadingView.setVisibility(View.GONE);
        stickerPager.addView(loadingView);
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
        // Only views sitting directly in a RecyclerView are handled. Any other tap leaves the
        // sheet open.
        if (view.getParent() instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view.getParent();

            if (viewHolder instanceof StickerAdapter.StickerViewHolder) {
                StickerAdapter adapter = (StickerAdapter) recyclerView.getAdapter();
                // The adapter maps the tapped position to a sticker key, which is both sent to the
                // listener and stored in history.
                String id = adapter.getItem(position);
                if (stickerListener != null) {
                    stickerListener.onStickerMessage(id);
                }
                history.addRecent(id);

            } else if (viewHolder instanceof EmojiVariantsAdapter.VariantViewHolder) {

            }
            // Closes the sheet for any tapped item in a list, whatever the holder type.
            dismiss();
        }
    }

    public interface OnStickerMessageListener {
        void onStickerMessage(String sticker);
    }

    public void setStickerListener(OnStickerMessageListener listener) {
        this.stickerListener = listener;
    }

    public void setHistory(StickerHistory history) {
        this.history = history;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Sheet heights are set only once, at creation, so closing avoids keeping a sheet sized
        // for the old orientation.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.sticker_dialog, null);
        dialog.setContentView(contentView);

        // Read before refreshViews, which passes it to every adapter.
        gridItemPadding = (int) getResources().getDimension(R.dimen
                .sticker_pic_tabpager_grid_item_padding);

        stickerPager = (StickerPicPager) MessageViewHelper.findView(contentView, R.id
                .stickerTabPager);

        // The inflated content's parent is the bottom sheet container, whose layout params carry
        // the sheet behavior.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
                        .getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        ((ViewPagerBottomSheetBehavior) behavior).setHideable(false);
        // In landscape the sheet peeks at the full screen height. In portrait the pager is fixed
        // to half the screen height, for example 960 px on a 1920 px screen.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            ((ViewPagerBottomSheetBehavior) behavior).setPeekHeight(getScreenHeight());
        } else {
            stickerPager.getLayoutParams().height = getScreenHeight() / 2;
        }

        // Links the pager to the sheet behavior so that scrolling inside pages works together with
        // the sheet.
        BottomSheetUtils.setupViewPager(stickerPager.getViewPager());

        refreshViews();

        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
