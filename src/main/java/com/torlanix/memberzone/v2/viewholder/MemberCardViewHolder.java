/*
 * Binds a MemberCardItem into four texts and exposes the header view to callers. Every text and
 * the promotion visibility are set on each bind, so no value carries over from an earlier item.
 */
package com.torlanix.memberzone.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.memberzone.v2.item.MemberCardItem;
import com.torlanix.module.base.views.adapter.TypedViewHolder;

/**
 * The member card: card name, member name, level (the CRM level when levels are on) and whether
 * a member promotion runs now. The card header is the view that scrolls with the parallax.
 */
public class MemberCardViewHolder extends TypedViewHolder<MemberCardItem> {
    private final View header;
    private final TextView cardName;
    private final TextView memberName;
    private final TextView level;
    private final TextView promotion;

    public MemberCardViewHolder(View itemView) {
        super(itemView);
        header = itemView.findViewById(R.id.memberzone_card_header);
        cardName = (TextView) itemView.findViewById(R.id.memberzone_card_name);
        memberName = (TextView) itemView.findViewById(R.id.memberzone_card_member_name);
        level = (TextView) itemView.findViewById(R.id.memberzone_card_level);
        promotion = (TextView) itemView.findViewById(R.id.memberzone_card_promotion);
    }

    public View getHeaderView() {
        return header;
    }

    @Override
    public void bind(MemberCardItem item, int position) {
        // A null card or null member info passes null to setText, which leaves the text empty.
        cardName.setText(item.getVipShopMemberCard() != null ? item.getVipShopMemberCard().getCardName() : null);
        memberName.setText(item.getVipMemberInfo() != null ? item.getVipMemberInfo().getName() : null);
        String levelName = null;
        // The level falls back in order: the CRM level when the flag is on and a tier exists, then
        // the card's level, else empty. For example, with the flag off and a tier set, the card's
        // level is still used.
        if (item.hasLevelInfo() && item.getLevelInfo() != null) {
            levelName = item.getLevelInfo().getLevelName();
        } else if (item.getVipShopMemberCard() != null) {
            levelName = item.getVipShopMemberCard().getLevelName();
        }
        level.setText(levelName);
        promotion.setVisibility(item.getPromotion() != null ? View.VISIBLE : View.GONE);
    }
}
