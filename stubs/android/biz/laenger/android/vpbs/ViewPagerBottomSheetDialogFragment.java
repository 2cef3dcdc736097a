// Stand-in for biz.laenger.android.vpbs (ViewPagerBottomSheet, not in a registry): a dialog fragment
// showing its content in design 28's bottom sheet dialog, driven by a ViewPagerBottomSheetBehavior.
package biz.laenger.android.vpbs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;

public class ViewPagerBottomSheetDialogFragment extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SheetDialog(getContext(), getTheme());
    }

    private static class SheetDialog extends BottomSheetDialog {
        SheetDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Only this overload swaps in the pager behaviour; content set by layout id or with layout
         * params keeps the design dialog's plain sheet behaviour, unlike the library's dialog.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            ViewPagerBottomSheetBehavior<View> behavior = new ViewPagerBottomSheetBehavior<>();
            behavior.setHideable(true);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View sheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View sheet, float slideOffset) {
                }
            });
            ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).setBehavior(behavior);
        }
    }
}
