/*
 * Shows a membership prompt to logged-in members who are not VIP once they have opened the product
 * page a set number of times. Its counters live in a private SharedPreferences file. Each
 * checkAndShowAlert call adds one to the launch count and shows the dialog when the count reaches
 * the trigger count, which starts at 8. The dialog's first listener resets the counters and opens
 * the member zone; the second pushes the trigger five visits further. markAlertClosed sets a flag
 * that makes the next check start again from the defaults.
 */
package com.torlanix.product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.memberzone.v2.cache2.MemberStatusHelper;
import com.torlanix.memberzone.v2.cache2.MemberZoneDataSaver;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.util.NavTargetFactory;

public class ProductMemberAlert {

    private Context context;
    private LoginChecker loginChecker;
    /**
     * Read once at construction; later changes to stored member data are not seen by this
     * instance.
     */
    private VipMemberDataRoot vipMemberData;

    public ProductMemberAlert(final Context context) {
        this.context = context;
        loginChecker = new LoginChecker(context);
        vipMemberData = new MemberZoneDataSaver().getVipMemberDataRoot();
    }

    public void checkAndShowAlert() {
        if (loginChecker.isMemberLoggedIn()) {
            boolean recordDidShowAlert = this.isAlertClosed();
            // Null member data counts as not non-VIP, so nothing is counted or shown.
            if (isNonVip(vipMemberData)) {

                // Reset the counters once the alert has been closed
                if (recordDidShowAlert) {

                    resetAlert();
                }

                // Counting happens before the comparison. With defaults, the eighth call writes 8
                // and shows the dialog, and every later call shows it again until a listener
                // resets the count.
                this.increaseLaunchCount();

                if (this.getLaunchCount() >= this.getAlertTriggerCount()) {

                    showAlertDialog(this.context);
                }
            }
        }
    }

    public void markAlertClosed() {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("closeAlertDialog", true);
        // commit writes synchronously, so the next isAlertClosed read sees the flag.
        editor.commit();
    }

    private void showAlertDialog(final Context context) {
        AlertDialogHelper.showMemberAlert(context,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Back to count 0 and trigger 8, so the alert returns on the eighth check
                        // after this.
                        ProductMemberAlert.this.resetLaunchCount();
                        NavTargetFactory.openMemberZone(context);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        ProductMemberAlert.this.postponeAlert();
                        dialog.cancel();
                    }
                });
    }

    private void increaseLaunchCount() {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("productMemberLaunchCount",
                this.getLaunchCount() + 1);
        editor.commit();
    }

    /**
     * Restores all three stored values to their defaults: flag false, count 0, trigger 8.
     */
    void resetAlert() {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("closeAlertDialog", false);
        editor.putLong("productMemberLaunchCount", 0);
        // reset trigger count
        editor.putLong("alertTriggerCount", 8);
        editor.commit();
    }

    void postponeAlert() {
        // Grows with each postponement: 8 becomes 13, then 18, until a reset.
        final long newTriggerCount = this.getAlertTriggerCount() + 5;
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("productMemberLaunchCount", 0);
        editor.putLong("alertTriggerCount", newTriggerCount);
        editor.commit();
    }

    /**
     * Same as resetAlert, except the closed flag is left unchanged.
     */
    void resetLaunchCount() {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("productMemberLaunchCount", 0);
        // reset trigger count
        editor.putLong("alertTriggerCount", 8);
        editor.commit();
    }

    boolean isNonVip(VipMemberDataRoot vipMemberData) {
        return vipMemberData != null && !MemberStatusHelper.isVipStatus(
                vipMemberData.getDatum().getVipMember().getStatusTypeDef());
    }

    /**
     * Return the stored launch count of the member product page
     */
    public long getLaunchCount() {
        return this.getPreferences().getLong("productMemberLaunchCount", 0);
    }

    /**
     * Return the condition of how many visits it should trigger this alert dialog
     */
    public long getAlertTriggerCount() {
        return this.getPreferences().getLong("alertTriggerCount", 8);
    }

    /**
     * Return the state of if the alert dialog was closed
     *
     * @return true if closed, false if not closed yet
     */
    public boolean isAlertClosed() {
        return this.getPreferences().getBoolean("closeAlertDialog", false);
    }

    private SharedPreferences getPreferences() {
        // Mode 0 is MODE_PRIVATE; all three keys used by this class live in this file.
        final String PREF_NAME = "com.torlanix.product.member.data";
        return context.getSharedPreferences(PREF_NAME, 0);
    }
}
