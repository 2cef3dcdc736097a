/*
 * A button whose label, background and left icon switch between three states. One state takes its
 * look from an AppMode, one is a suspended state with the uncall icon, and one is a call state
 * that swaps only the icon. Each setter overwrites just the attributes it touches and leaves the
 * rest as an earlier call set them.
 */
package com.torlanix.module.login.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.torlanix.module.login.LoginResourceIds.DrawableRes2;
import com.torlanix.module.login.LoginResourceIds.StringIds;
import com.torlanix.module.login.appmode.AppMode;

public class LoginChecksumButton extends Button {
	
	public LoginChecksumButton(Context context) {
		super(context);
	}
	
	public LoginChecksumButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LoginChecksumButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * The four-argument Button constructor exists only from API level 21, which is why the lint
	 * check is suppressed.
	 */
	@SuppressLint("NewApi") 
	public LoginChecksumButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	
	public void setLoginChecksumMode(AppMode appMode){
		this.setText(appMode.getTitle());
		this.setBackgroundResource(appMode.getBackgroundRes());
		 
		//Set icon.
		if(appMode.getIconRes() >0){
			Drawable icon =  this.getResources().getDrawable(appMode.getIconRes());
			this.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
	}
	
	public void setSuspendMode(){
		this.setText(this.getContext().getString(StringIds.login_checksum_suspend_dial_verify_service));
		Drawable icon =  this.getResources().getDrawable(DrawableRes2.icon_login_uncall);
		this.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}
	
	//set icon to be icon_login_call
	public void setCallMode(){
		Drawable icon =  this.getResources().getDrawable(DrawableRes2.icon_login_call);
		this.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}
}
