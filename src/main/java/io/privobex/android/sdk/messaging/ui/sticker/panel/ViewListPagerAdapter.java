/*
 * Pager adapter over a list of views that are already built. Each page object is the view itself:
 * it is added to the container when needed and removed when the pager discards it, and no page
 * state is saved.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class ViewListPagerAdapter extends PagerAdapter {
    private static final String logTag = ViewListPagerAdapter.class.getSimpleName();

    private ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A view no longer in the list yields POSITION_NONE, so the pager drops it after a data
        // change. Other views keep their index as their position.
        int index = views.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view == null) {
            Log.w(logTag, "view is null!! position:" + position);
        }

        container.addView(views.get(position));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because the object returned for each page is the view
        // itself.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }
}
