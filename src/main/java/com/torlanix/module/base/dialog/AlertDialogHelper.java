/*
 * Every public method funnels into the private ten-argument show, which builds, displays and
 * returns the dialog in one step, so callers get back a dialog already on screen.
 */
package com.torlanix.module.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.torlanix.R;

/**
 * The app's standard message dialogs. A button is shown when it has a label; a button without a
 * listener just closes the dialog.
 */
public class AlertDialogHelper {

    public static AlertDialog show(Context context, String title, String message,
                                   String positiveText, DialogInterface.OnClickListener positive,
                                   String negativeText, DialogInterface.OnClickListener negative,
                                   DialogInterface.OnCancelListener cancel) {
        // Passes no neutral button, so at most two buttons appear; a null positiveText or
        // negativeText drops that button.
        return show(context, title, message, positiveText, positive, negativeText, negative, null, null, cancel);
    }

    public static AlertDialog show(Context context, String title, String message,
                                   DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // Uses the OK and Cancel strings as labels, so both buttons always appear, even with null
        // listeners.
        return show(context, title, message, context.getString(R.string.ok), positive,
                context.getString(R.string.cancel), negative, null);
    }

    public static AlertDialog showConfirmDialog(Context context, String message,
                                                String positiveText, DialogInterface.OnClickListener positive,
                                                String negativeText, DialogInterface.OnClickListener negative) {
        // No title: the message alone, with the caller's two labels.
        return show(context, null, message, positiveText, positive, negativeText, negative, null);
    }

    public static AlertDialog showMessageDialog(Context context, String message, DialogInterface.OnClickListener ok) {
        // Only a positive OK button; the null negative label leaves it out.
        return show(context, null, message, context.getString(R.string.ok), ok, null, null, null);
    }

    public static AlertDialog showAlert(Context context, String message, DialogInterface.OnClickListener ok) {
        // Gives the same dialog as showMessageDialog.
        return showMessageDialog(context, message, ok);
    }

    public static AlertDialog showTwoButtonDialog(Context context, String message,
                                                  DialogInterface.OnClickListener positive,
                                                  DialogInterface.OnClickListener negative) {
        // Two-button form with OK and Cancel and no title.
        return show(context, null, message, positive, negative);
    }

    public static AlertDialog showThreeButtonDialog(Context context, String title,
                                                    String firstText, DialogInterface.OnClickListener first,
                                                    String secondText, DialogInterface.OnClickListener second,
                                                    String thirdText, DialogInterface.OnClickListener third,
                                                    DialogInterface.OnCancelListener cancel) {
        // The order is remapped: first goes to positive, second to neutral and third to negative.
        // No message is set, only the title.
        return show(context, title, null, firstText, first, thirdText, third, secondText, second, cancel);
    }

    /** Invites a member who is not VIP yet to the member zone. */
    public static AlertDialog showMemberAlert(Context context, DialogInterface.OnClickListener accept,
                                              DialogInterface.OnClickListener decline) {
        // All four texts come from resources; there is no cancel listener.
        return show(context, context.getString(R.string.memberzone_member_alert_title),
                context.getString(R.string.memberzone_member_alert_message),
                context.getString(R.string.memberzone_member_alert_accept), accept,
                context.getString(R.string.memberzone_member_alert_later), decline, null);
    }

    private static AlertDialog show(Context context, String title, String message,
                                    String positiveText, DialogInterface.OnClickListener positive,
                                    String negativeText, DialogInterface.OnClickListener negative,
                                    String neutralText, DialogInterface.OnClickListener neutral,
                                    DialogInterface.OnCancelListener cancel) {
        // The cancel listener is set even when null; the title and message go to the builder as
        // given.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setOnCancelListener(cancel);
        // The checks look only at the label, so a null listener never removes a button.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positive);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, neutral);
        }
        // show creates the dialog from the builder and displays it; the returned dialog is already
        // showing.
        return builder.show();
    }
}
