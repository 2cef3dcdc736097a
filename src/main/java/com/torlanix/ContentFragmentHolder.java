/*
 * Activity that hosts one content fragment in R.id.content_frame under a tinted toolbar. On first
 * creation it gives the launch intent to IntentRouter, and if that declines, routes by action: a
 * redirect instantiates a named fragment, while a layout-template target is parsed into a
 * Navigable that either opens inside this activity or launches elsewhere and finishes it. It keeps
 * the options menu refreshed from EventBus events, sends back presses to the current fragment
 * first, and lets that fragment prepare before the activity finishes.
 */
package com.torlanix;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.torlanix.router.ActivityRouter;
import com.torlanix.router.ContentTarget;
import com.torlanix.router.CustomRouter;
import com.torlanix.router.ShopRouter;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.coupon.using.CouponUsingHandler;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.event.ContentHolderBackPressEvent;
import com.torlanix.module.base.FinishableFragment;
import com.torlanix.module.base.util.ArgumentFiller;
import com.torlanix.module.base.activity.BaseActivity;
import com.torlanix.module.base.event.MainThreadEvent;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.menu.MenuHelper;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.IntentNavigator;
import com.torlanix.module.base.navigation.Navigable;
import com.torlanix.module.base.backpress.BackPressHandler;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.navigation.ContentTargetProvider;

import de.greenrobot.event.EventBus;

public class ContentFragmentHolder extends BaseActivity {
    private ActionMenuBuilder menuController;
    private IntentRouter intentRouter;

    private MenuItem searchItem;
    private Navigable target;

    @Override
    protected void onResume() {
        super.onResume();
        if (menuController != null) {
            menuController.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // or the platform throws.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.content_holder);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable up = getResources().getDrawable(R.drawable.btn_navi_back);

        toolbar.setNavigationIcon(ImageTintHelper.tintDrawable(up, ThemeColors.getNavigationIconColor(), ThemeColors.getNavigationIconColor()));
        // Routing the up arrow through onBackPressed gives it the same fragment-first back
        // handling as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        intentRouter = new IntentRouter(this);
        // Routing runs only on first creation; after recreation the fragment manager restores the
        // existing fragment, so the intent is not routed a second time.
        if (savedInstanceState == null) {
            boolean handled = intentRouter.handleIntent(getIntent());
            if (!handled) {
                String action = getIntent().getAction();
                if(action != null) {
                    if (action.equals("com.torlanix.CONTENT_REDIRECT")) {
                        // targetName is a fragment class name for Fragment.instantiate; the
                        // fragment is committed without a back-stack entry, so back from it leaves
                        // the activity instead of revealing an empty frame.
                        String targetName
                                = getIntent().getStringExtra("com.torlanix.extra.targetName");
                        Bundle targetArguments
                                = getIntent().getBundleExtra("com.torlanix.extra.targetArguments");
                        if (targetArguments == null)
                            targetArguments = new Bundle();
                        ArgumentFiller.fill(targetArguments);

                        // instantiate
                        Fragment fragment
                                = Fragment.instantiate(this, targetName, targetArguments);

                        // commit
                        FragmentNavigator.create()
                                .setFragment(fragment)
                                .setContainerId(R.id.content_frame)
                                .setAddToBackStack(false)
                                .setAnimations(R.anim.enter_right, R.anim.leave_left, R.anim.enter_left, R.anim.leave_right)
                                .commit(this);

                    } else if (action.equals("com.torlanix.LAYOUT_TEMPLATE_TARGET")) {
                        int shopId = getIntent().getIntExtra("com.torlanix.extra.shopId", 0);
                        LayoutTemplateData layoutTemplateData = getIntent().getParcelableExtra("com.torlanix.extra.layoutTemplateData");

                        // Without a ContentTarget, or without template data naming a target type,
                        // nothing can be shown and the activity finishes.
                        ContentTarget contentTarget = ContentTargetProvider.getContentTarget(this);
                        if (contentTarget == null) {
                            this.finish();
                        } else {
                            if (layoutTemplateData != null && layoutTemplateData.TargetInfo != null && layoutTemplateData.TargetInfo.TargetType != null) {
                                target = contentTarget.parseLayoutTemplate(layoutTemplateData, shopId);
                            } else {
                                this.finish();
                            }

                            if (target == null) {
                                this.finish();
                            } else {
                                // Routers and intent navigators open another screen, so this
                                // holder commits them and finishes itself; a FragmentNavigator
                                // fills this activity's frame without a back-stack entry, and any
                                // other Navigable is only logged.
                                if (target instanceof ActivityRouter || target instanceof ShopRouter || target instanceof CustomRouter || target instanceof IntentNavigator) {
                                    target.commit(this);
                                    this.finish();
                                }  else if (target instanceof FragmentNavigator) {
                                    ((FragmentNavigator)target)
                                            .setAddToBackStack(false)
                                            .prepareArguments();
                                    target.commit(this);
                                } else {
                                    Log.e("ContentFragmentHolder", " =================================");
                                    Log.e("ContentFragmentHolder", " something wrong please check here");
                                    Log.e("ContentFragmentHolder", " =================================");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only IntentRouter sees later intents; the redirect and template branches apply to the
        // launch intent alone.
        intentRouter.handleIntent(intent);
    }

    @Override
    public void onStart() {
        // Registered only between onStart and onStop, so menu refresh events arrive only while the
        // activity is visible.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Collapsing an expanded search view on stop means the activity returns with it closed.
        collapseSearchView();
    }

    private void collapseSearchView() {
        if (searchItem != null && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
    }

    @Override
    public void onActivityResult(int uRequestCode, int uResultCode, Intent uIntent) {
        super.onActivityResult(uRequestCode, uResultCode, uIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Posted before any handling, so subscribers hear every back press, even one a fragment
        // then consumes.
        EventBus.getDefault().post(new ContentHolderBackPressEvent());
        Fragment fr = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A BackPressHandler fragment alone decides: super runs only if its handleBackPress
        // returns false. Otherwise super runs unless the fragment is a CouponUsingHandler whose
        // handleBackPress returns true; with no fragment, super always runs. A fragment
        // implementing both is asked only as a BackPressHandler.
        if ((fr != null && fr instanceof BackPressHandler)
                ? !((BackPressHandler) fr).handleBackPress()
                : (fr == null || !(fr instanceof CouponUsingHandler) || !((CouponUsingHandler) fr).handleBackPress())) {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuHelper.setupMenu(this, menu);

        // menuController and searchItem stay null until the menu is created, which is why
        // onResume, the event handler and collapseSearchView check for null.
        menuController = new ActionMenuBuilder(menu);
        searchItem = menu.findItem(R.id.action_search);

        return true;
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread for each
     * MainThreadEvent posted while registered.
     */
    public void onEventMainThread(MainThreadEvent event) {
        if (menuController != null) {
            menuController.refresh();
        }
    }

    @Override
    public void finish() {
        // Runs for every finish, including those in onCreate, so the current fragment gets
        // prepareFinish before the activity closes.
        Fragment fr = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fr != null && fr instanceof FinishableFragment) {
            ((FinishableFragment) fr).prepareFinish();
        }
        super.finish();
    }
}
