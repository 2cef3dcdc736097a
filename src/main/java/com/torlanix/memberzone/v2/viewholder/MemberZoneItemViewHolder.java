/*
 * Sets one menu row's title from a MemberCache item. Display-link rows use their own group name,
 * and every other menu item maps to a fixed string resource.
 */
package com.torlanix.memberzone.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.memberzone.v2.cache2.MemberCache;
import com.torlanix.module.base.views.adapter.TypedViewHolder;

/**
 * One menu row of the member zone; a display-link row shows its group name.
 */
public class MemberZoneItemViewHolder extends TypedViewHolder<MemberCache> {
    private final TextView title;

    public MemberZoneItemViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.memberzone_item_title);
    }

    @Override
    public void bind(MemberCache item, int position) {
        // Display-link rows read getVipMemberDisplayLinkData without a null check, so such an item
        // must carry its link data.
        if (item.getMenuItem() == MemberCache.MemberMenuItem.VipMemberDisplayLink) {
            title.setText(item.getVipMemberDisplayLinkData().getGroupName());
        } else {
            title.setText(titleOf(item.getMenuItem()));
        }
    }

    /**
     * Returns a string resource id, which setText's int overload resolves to text.
     */
    private static int titleOf(MemberCache.MemberMenuItem menuItem) {
        switch (menuItem) {
            case NonVIPOpenCard:
                return R.string.memberzone_item_nonvip_opencard;
            case OpenCard:
                return R.string.memberzone_item_opencard;
            case Birthday:
                return R.string.memberzone_item_birthday;
            case RewardPoint:
                return R.string.memberzone_item_reward_point;
            case MemberInfo:
                return R.string.memberzone_item_member_info;
            case LevelDescription:
                return R.string.memberzone_item_level_description;
            case ShopQA:
                return R.string.memberzone_item_shop_qa;
            case LocationBook:
                return R.string.memberzone_item_location_book;
            case Invoice:
                return R.string.memberzone_item_invoice;
            case ChangePassword:
                return R.string.memberzone_item_change_password;
            // Covers every remaining constant, so a menu item with no case of its own shows the
            // other-info title.
            default:
                return R.string.memberzone_member_other_info;
        }
    }
}
