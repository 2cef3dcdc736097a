/*
 * Shows a member level label. bind sets the row background and fills the promotion_member_level
 * string with the item's text. Its R is the app-level com.torlanix.R rather than
 * com.torlanix.module.promotion.R.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.promotion.ui.v2.item.TextItem;

public class MemberLevelViewHolder extends BaseViewHolder<TextItem> {

    LinearLayout layout;
    TextView memberLevelText;

    public MemberLevelViewHolder(View view) {
        super(view);
        layout = (LinearLayout)view.findViewById(R.id.layout);
        memberLevelText = (TextView)view.findViewById(R.id.member_level);
    }

    @Override
    public void bind(TextItem memberItem, int position) {
         layout.setBackgroundResource(R.drawable.bg_coupononly_title);
         memberLevelText.setText(itemView.getContext().getString(R.string.promotion_member_level, memberItem.getText()));
    }
}
