// Stand-in for tyrantgit's HeartLayout (com.github.tyrantgit:heartlayout, not served by a registry): a layout whose
// animator floats each given view up from the bottom, fading out, then removes it.
package tyrantgit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HeartLayout extends RelativeLayout {
    private final PathAnimator animator = new PathAnimator();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PathAnimator getAnimator() {
        return animator;
    }
}
