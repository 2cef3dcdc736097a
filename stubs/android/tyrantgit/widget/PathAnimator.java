// Stand-in for tyrantgit's heart animator (com.github.tyrantgit:heartlayout): start(child, parent) adds the child at
// the parent's bottom right, floats it up the parent's height while it fades, and removes it at the end.
package tyrantgit.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PathAnimator {
    private static final long DURATION = 3000;

    public void start(final View child, final ViewGroup parent) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parent.addView(child, params);
        child.animate().translationY(-parent.getHeight()).alpha(0f).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(child);
                    }
                }).start();
    }
}
