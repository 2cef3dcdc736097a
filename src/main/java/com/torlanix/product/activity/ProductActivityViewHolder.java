/*
 * Binds one activity model to a row, setting its tag text and title and, when the model has an
 * image, loading it through ImageLoader with a mask overlay shown for status 0.
 */
package com.torlanix.product.activity;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.views.MaskImageView;
import com.torlanix.module.base.views.adapter.TypedViewHolder;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel;
import com.torlanix.product.ui.ProductSmallTagView;

public class ProductActivityViewHolder extends TypedViewHolder<ProductApplicableActivityDetailModel> {

    private ProductSmallTagView tagView;
    private TextView titleView;
    private MaskImageView imageView;

    /**
     * Child views are looked up once per holder and reused by every later bind as the row is
     * recycled.
     */
    public ProductActivityViewHolder(View itemView) {
        super(itemView);
        tagView = (ProductSmallTagView) itemView.findViewById(AppResources.AppIdRes.viewholder_product_activity_tag_textview);
        titleView = (TextView) itemView.findViewById(AppResources.AppIdRes.viewholder_product_activity_title_textview);
        imageView = (MaskImageView) itemView.findViewById(AppResources.AppIdRes.viewholder_product_activity_imageview);
    }

    @Override
    public void bind(ProductApplicableActivityDetailModel model, int position) {
        tagView.setText(model.getTagText());
        titleView.setText(model.getTitle());
        boolean showImage = model.hasImage();
        String OiImageUrl = model.getImageUrl();
        // GONE collapses the image's space, so rows without an image are shorter.
        if (!showImage) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(itemView.getContext()).load(OiImageUrl, imageView.getImageView());
            // Status 0 shows the mask and any other value hides it; both branches set it because a
            // recycled holder may still carry the previous row's state.
            if (model.getStatus() == 0) {
                imageView.setMaskVisibility(View.VISIBLE);
            } else {
                imageView.setMaskVisibility(View.GONE);
            }
        }
    }
}
