/*
 * Loads an image into the row. The bound item's text is prefixed with "https:", so it is expected
 * to be a scheme-relative address starting with "//".
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.v2.item.TitleItem;

public class ImageViewHolder extends BaseViewHolder<TitleItem> {

	private final ImageView image;

	public ImageViewHolder(View view) {
		super(view);
		image = (ImageView) itemView.findViewById(R.id.promote_img);
	}

	@Override
	public void bind(TitleItem promotionDetailItem, int position) {
		String url = "https:" + promotionDetailItem.getText();
		ImageLoader.with(itemView.getContext()).load(url, image);
	}
}
