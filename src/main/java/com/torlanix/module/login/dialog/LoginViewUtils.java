/*
 * Static helpers for login screens: they log the calling method, show short toasts, and show or
 * hide the soft keyboard through the system InputMethodManager.
 */
package com.torlanix.module.login.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public final class LoginViewUtils {
	/**
	 * Print caller via Log.d with tag "TorlanixDebug"
	 * @param optMsg optional msg
	 */
	public static void logCaller(String optMsg) {
		// Frame 0 of a fresh Throwable's trace is logCaller itself, so frame 1 is its caller;
		// traces of two or fewer frames log nothing.
		StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();

		if(stackTraceElements == null || 
				stackTraceElements.length <= 2) 
			return;

		// An empty message logs only class and method; otherwise the message follows on its own
		// line.
		if(optMsg.isEmpty()) {
			Log.d("TorlanixDebug", stackTraceElements[1].getClassName() + " / " + stackTraceElements[1].getMethodName());
		} else {
			Log.d("TorlanixDebug", stackTraceElements[1].getClassName() + " / " + stackTraceElements[1].getMethodName() + "\r\n" + optMsg);
		}
	}
	
	public static void showToast (Context context, CharSequence message) {
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
public static void showSoftInput2(Context context,View view) {
        
        InputMethodManager mgr = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
        // hideSoftInput.
        mgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    
    /**
     * Hide the soft keyboard
     */
    public static void hideSoftInput(Context context,View v) {
        InputMethodManager mgr = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // The window token comes from the given view, and flags 0 put no restriction on hiding.
        mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
