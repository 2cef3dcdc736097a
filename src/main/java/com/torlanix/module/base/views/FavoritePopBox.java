/*
 * Favorite toggle for a product, drawn as two stacked icons: an outline when unselected and a
 * filled icon when selected. A click tells the external listener the state before the change,
 * flips the state with an animation and, in FAV mode, sends an add or remove request for the bound
 * item id. Only a successful response updates the local FavoriteManager, shows a toast, posts an
 * EventBus event and records an analytics event. setFavorite binds an item and reads its initial
 * state from the FavoriteManager, and setFrom supplies the first argument given to the analytics
 * tracker.
 */
package com.torlanix.module.base.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torlanix.module.base.FavoriteManager;
import com.torlanix.module.base.R;
import com.torlanix.module.base.inject.tracker.AnalyticsTracker;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.ui.ViewColorUtils;
import com.torlanix.module.base.utils.ToastUtils;
import com.torlanix.retrofit.TorlaNixApiClient;

import de.greenrobot.event.EventBus;

/**
 * 商品我的最愛按鈕
 * */
public class FavoritePopBox extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener {
    /**
     * FAV and UP serve both as modes and as animation kinds. The mode field starts at 0, so an
     * unset mode already equals FAV.
     */
    public final static int FAV = 0;
    public final static int UP = 1;
    private ImageView selectedIcon;
    private ImageView normalIcon;
    private boolean selected = false;
    private AnimatorSet animatorSet;
    /**
     * These two animators bounce the outline icon during the FAV animation, and they are reused
     * each time that animation is built.
     */
    ObjectAnimator ScaleXAnimator ;
    ObjectAnimator ScaleYAnimator;
    private OnPopClickListener externalListener = null;
    private int mode;
    private int animationType;
    private FavoriteManager favoriteManager;
    private Context context;
    private String from;
    private int itemId;

    public FavoritePopBox(Context context) {
        this(context, null);
    }

    public FavoritePopBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoritePopBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FavoritePopBox(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        this.setOnClickListener(this);

        normalIcon = new ImageView(context);
        selectedIcon = new ImageView(context);
        this.addView(normalIcon);
        this.addView(selectedIcon);
        normalIcon.setBackgroundResource(R.drawable.btn_item_fav);
        selectedIcon.setBackgroundResource(R.drawable.btn_item_fav_selected);
        normalIcon.setVisibility(VISIBLE);
        selectedIcon.setVisibility(GONE);

        // This first set holds no animators. It gives onClick and animate a non-null set to query,
        // and animate replaces it on every run.
        animatorSet = new AnimatorSet();
        animatorSet.addListener(this);

        ScaleXAnimator = ObjectAnimator.ofFloat(normalIcon, "ScaleX", new float[]{0.8f, 1.2f, 1.0f});
        ScaleYAnimator = ObjectAnimator.ofFloat(normalIcon, "ScaleY", new float[]{0.8f, 1.2f, 1.0f});

        favoriteManager = new FavoriteManager(context);

        applyColors();
    }

    private void applyColors() {
        setColors(AppComponent.getInstance().getResources().getColor(R.color.btn_item_fav_selected), AppComponent.getInstance().getResources().getColor(R.color.btn_item_fav));
    }

    public void setColors(int fillColor, int strokeColor) {
        ViewColorUtils.tintBackground(selectedIcon, fillColor, fillColor);
        ViewColorUtils.tintBackground(normalIcon, strokeColor, strokeColor);
    }

    /**
     * Records the kind in animationType so the listener callbacks know which end state to apply.
     */
    private void setAnimation(int state) {
        animationType = state;

        if (state == FAV) {
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(null);
            ScaleXAnimator.setInterpolator(new AnticipateOvershootInterpolator());
            ScaleYAnimator.setInterpolator(new AnticipateOvershootInterpolator());
            // Over 500 ms, the filled icon stays transparent for the first half and then fades in.
            // Meanwhile the outline icon scales 0.8, 1.2, 1.0 with anticipate-overshoot, which
            // makes it bounce.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(selectedIcon, "alpha", new float[]{0, 0, 1}),
                    ObjectAnimator.ofFloat(selectedIcon, "ScaleX", new float[]{1,1,1}),
                    ObjectAnimator.ofFloat(selectedIcon, "ScaleY", new float[]{1,1,1}),
                    ObjectAnimator.ofFloat(normalIcon, "alpha", new float[]{1}),
                    ScaleXAnimator,
                    ScaleYAnimator);
        } else {
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());

            // The reverse: the filled icon shrinks and fades out while the outline icon fades in,
            // with deceleration. The scale animators on this view hold it at 1.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(selectedIcon, "alpha", new float[]{1,0}),
                    ObjectAnimator.ofFloat(selectedIcon, "ScaleX" , new float[] { 1, 0 }),
                    ObjectAnimator.ofFloat(selectedIcon, "ScaleY" , new float[] { 1, 0 }),
                    ObjectAnimator.ofFloat(normalIcon, "alpha", new float[]{0,1}),
                    ObjectAnimator.ofFloat(this, "ScaleX" , new float[] { 1, 1 }),
                    ObjectAnimator.ofFloat(this, "ScaleY" , new float[] { 1, 1 }));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while an animation runs, so the state cannot flip again
        // mid-animation.
        if (!animatorSet.isRunning()) {
            if(externalListener!=null){
                externalListener.onPopClick(FavoritePopBox.this, selected);
            }
            toggle();
            applyState();
        }
    }

    private void toggle() {
        // Clicks always animate, in both directions.
        setSelected(!selected, true, false);
    }

    private void applyState() {
        if (mode == FAV) {
            updateFavorite(isChecked());
        }
    }

    private void animate(boolean favorite) {
        if (!animatorSet.isRunning()) {
            // A fresh set is built because playTogether adds to the animators already in a set,
            // and reusing the old set would replay earlier animators too.
            animatorSet = new AnimatorSet();
            animatorSet.addListener(this);
            if (favorite) {
                setAnimation(FAV);
                animatorSet.start();
            } else {
                setAnimation(UP);
                animatorSet.start();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Both icons stay visible during either animation so both can fade; onAnimationEnd hides
        // the one that should not remain.
        if (animationType == FAV) {
            selectedIcon.setVisibility(View.VISIBLE);
            normalIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.VISIBLE);
            normalIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animationType == FAV) {
            selectedIcon.setVisibility(View.VISIBLE);
            normalIcon.setVisibility(View.GONE);
        } else {
            selectedIcon.setVisibility(View.GONE);
            normalIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    public boolean isChecked() {
        return selected;
    }

    /*
    * @param animateOnSelect 是否有動畫
    * @param animateOnlyOnSelect 如果有動畫, 是否只在選中有動畫
    * */
    public void setSelected(boolean selected, boolean animateOnSelect, boolean animateOnlyOnSelect) {
        // Stores the state first, then either animates to it or snaps to it with showState. With
        // animateOnlyOnSelect set, only a change to selected animates, and a change to unselected
        // appears at once.
        this.selected = selected;
        if(animateOnSelect){
            if(animateOnlyOnSelect){
                if(selected){
                    animate(selected);
                }else{
                    showState(selected);
                }
            }else{
                animate(selected);
            }
        }else{
            showState(selected);
        }

    }

    /**
     * Besides visibility, this resets the alpha and scale an earlier animation may have left, so
     * the next animation starts from known values.
     */
    private void showState(boolean selected) {
        if (selected) {
            normalIcon.setVisibility(GONE);
            selectedIcon.setVisibility(VISIBLE);

            selectedIcon.setScaleX(1);
            selectedIcon.setScaleY(1);
            normalIcon.setAlpha(0);
            selectedIcon.setAlpha(1);
        } else {
            selectedIcon.setVisibility(GONE);
            normalIcon.setVisibility(VISIBLE);

            selectedIcon.setAlpha(0);
            normalIcon.setAlpha(1);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The item id is stored in every mode, but the state is read from the FavoriteManager only in
     * FAV mode. Only becoming selected animates, so binding a non-favorite item never animates.
     */
    public void setFavorite(int itemId, boolean animated) {
        this.itemId = itemId;
        if (this.mode == FAV) {
            setSelected(favoriteManager.isFavorite(itemId), animated, true);
        }
    }

    /**
     * Receives the new selected state: true adds the item and false removes it.
     */
    private void updateFavorite(boolean unfavorite) {
        if (unfavorite) {
            addFavorite(this.itemId);
        }
        else {
            removeFavorite(this.itemId);
        }
    }

    private void addFavorite(final int favoriteId) {
        // The shop id comes from the app-wide component. The icon has already flipped before this
        // request is sent; the local store, toast, event and tracking wait for onNext.
        TorlaNixApiClient.addTraceItem(favoriteId, AppComponent.getInstance().getShopInfo().shopId)
                .subscribeWith(new ApiSubscriber<String>() {
                    @Override
                    public void onNext(String xml) {
                        handleResponse(xml);
                    }

                    public void handleResponse(String xml) {
                        favoriteManager.add(favoriteId);
                        ToastUtils.show(getContext(), getContext().getString(R.string.toast_favorite_add_success));
                        // Subscribers receive this as a plain String event.
                        EventBus.getDefault().post("onTraceItemAddOrRemoveSuccess");
                        AnalyticsTracker.getInstance().trackEvent(from,
                            context.getString(R.string.ga_data_action_favorite_add_trace),
                            String.valueOf(favoriteId));
                    }
                });
    }

    private void removeFavorite(final int favoriteId) {
        // Mirrors addFavorite: on success the id is removed locally and the cancel toast is shown.
        TorlaNixApiClient.removeTraceItem(favoriteId, AppComponent.getInstance().getShopInfo().shopId)
                .subscribeWith(new ApiSubscriber<String>() {
            @Override
            public void onNext(String xml) {
               handleResponse(xml);
            }

            public void handleResponse(String xml) {
                favoriteManager.remove(favoriteId);
                ToastUtils.show(getContext(), getContext().getString(R.string.toast_favorite_cancel));
                EventBus.getDefault().post("onTraceItemAddOrRemoveSuccess");
                AnalyticsTracker.getInstance().trackEvent(from,
                        context.getString(R.string.ga_data_action_favorite_remove_trace),
                        String.valueOf(favoriteId));
            }
        });
    }

    public void setExternalOnClickListener(OnPopClickListener listener) {

        externalListener = listener;
    }

    public interface OnPopClickListener{
        void onPopClick(View v, boolean selected);
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
