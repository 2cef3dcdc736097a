/*
 * Adapter for an AdapterView that shows each free gift as one ImageView, with the gift's Title as
 * its content description. ImageLoader loads the gift's picture into that view.
 */
package com.torlanix.module.promotion.ui.v1;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.module.base.ImageLoader;

import java.util.List;

/**
 * The free gifts of a promotion, one picture each.
 */
public class FreeGiftAdapter extends ArrayAdapter<Promotion.FreeGift> {
    public FreeGiftAdapter(Context context, List<Promotion.FreeGift> gifts) {
        // The layout resource id is 0 because getView is overridden and builds its own ImageView,
        // so no layout is ever inflated.
        super(context, 0, gifts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; anything else is dropped and a
        // new ImageView is made.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        view.setContentDescription(getItem(position).Title);
        // The loader is given "https:" joined in front of PicUrl, so PicUrl has to hold the rest
        // of the address after the scheme.
        ImageLoader.with(getContext()).load("https:" + getItem(position).PicUrl, view);
        return view;
    }
}
