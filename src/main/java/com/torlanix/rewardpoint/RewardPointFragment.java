/*
 * Builds the shop URL of a reward-point page from the activity id in the fragment's arguments;
 * with no arguments, or no id stored, Bundle.getInt gives 0 and the path ends in 0.
 */
package com.torlanix.rewardpoint;

import com.torlanix.web.WebPageFragment;

/**
 * The location reward-point web page of the activity given in the "rewardpoint.activity.id" argument.
 */
public class RewardPointFragment extends WebPageFragment {
    public static final String ARG_ACTIVITY_ID = "rewardpoint.activity.id";

    @Override
    public String getUrl() {
        int activityId = getArguments() != null ? getArguments().getInt(ARG_ACTIVITY_ID) : 0;
        return shopUrl("/locationrewardpoint/" + activityId);
    }
}
