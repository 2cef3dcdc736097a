// Temporary stand-in for the first-commit com/torlanix/module/promotion/ui/v2/live/PromoteLiveActivity.java (the live
// page, out of this branch's build until the media and messaging SDKs land): the promotion page names its class to
// open it. Delete stubs/pending at that merge.
package com.torlanix.module.promotion.ui.v2.live;

import com.torlanix.module.base.activity.BaseActivity;

public class PromoteLiveActivity extends BaseActivity {
}
