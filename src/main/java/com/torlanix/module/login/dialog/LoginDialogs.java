/*
 * Builds and shows modal alert dialogs for the login flow. Each preset helper fills in localized
 * button labels and forwards to showDialog. showDialog adds a title, message and buttons only for
 * the parts supplied, then shows the dialog at once. None of the presets passes a back listener,
 * and every dialog is made non-cancelable, so the user leaves it through one of its buttons.
 */
package com.torlanix.module.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torlanix.AppResources.AppStringRes;
import com.torlanix.module.base.util.StringUtils;
import com.torlanix.module.login.LoginResourceIds.StringIds;

public class LoginDialogs {
	
	public static void showChecksumDialog(Context context, String title, String content, 
			DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener cancelListener) {
		showDialog(context, title, content, context.getString(StringIds.login_checksum_verify_completed), posListener, context.getString(StringIds.login_checksum_verify_cancel), cancelListener, null);
	}
	
	public static void showForgetPasswordDialog(Context context, String title, String content, 
			DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener cancelListener) {
		showDialog(context, title, content, context.getString(StringIds.login_password_forget_passwd_yes), posListener, context.getString(StringIds.login_password_forget_passwd_no), cancelListener, null);
	}
	
	public static void showProcessConfirmDialog(Context context, String title, String content,
			DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener cancelListener){
		showDialog(context, title, content, context.getString(StringIds.login_process_confirm), posListener, context.getString(StringIds.login_process_cancel), cancelListener, null);
	}
	
	public static void showForgetPasswordPromptDialog(Context context, String content, 
			DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener cancelListener) {
		// The empty title means showDialog adds no title, so only the message and the yes/no
		// buttons appear.
		showDialog(context, "", content, context.getString(StringIds.login_password_forget_passwd_yes), posListener, context.getString(StringIds.login_password_forget_passwd_no), cancelListener, null);
	}
	
	public static void showOkCancelDialog(Context context, String content, DialogInterface.OnClickListener cancelListener) {
		// The supplied listener is attached to the OK button, whatever its name says; the Cancel
		// button only dismisses the dialog.
		showDialog(context, "", content, context.getString(AppStringRes.ok), cancelListener, context.getString(AppStringRes.cancel), (dialog, which) -> dialog.dismiss(), null);
	}
	
	public static void showOkDialog(Context context, String content, DialogInterface.OnClickListener cancelListener) {
		// With an empty cancel label and a null listener the negative button is skipped, leaving
		// OK as the only button.
		showDialog(context, "", content, context.getString(AppStringRes.ok), cancelListener, "", null, null);
	}

	
	public static void showDialog(Context context, String title, String content, 
			String posString, DialogInterface.OnClickListener posListener, 
			String cancelString, DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnCancelListener backListener) {
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		if (!StringUtils.isEmpty(title)) {
			dialogBuilder.setTitle(title);
		}
		
		if (!StringUtils.isEmpty(content)) {
			dialogBuilder.setMessage(content);
		}
		
		// A button is added only when its listener is non-null; an empty label then falls back to
		// the shared OK or Cancel string.
		if (posListener != null) {
			if (StringUtils.isEmpty(posString)) {
				posString = context.getString(AppStringRes.ok);
			}
			
			dialogBuilder.setPositiveButton(posString, posListener);
		}
		
		if (cancelListener != null) {
			if (StringUtils.isEmpty(cancelString)) {
				cancelString = context.getString(AppStringRes.cancel);
			}
			dialogBuilder.setNegativeButton(cancelString, cancelListener);
		}
		
		if (backListener != null) {
			dialogBuilder.setOnCancelListener(backListener);	
		}
		
		// A non-cancelable dialog ignores back presses and outside touches, so backListener runs
		// only if the dialog is cancelled from code.
		dialogBuilder.setCancelable(false);
		dialogBuilder.show();
	}
}
