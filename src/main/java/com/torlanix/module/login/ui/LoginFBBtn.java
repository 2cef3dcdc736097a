/*
 * A composite button that inflates login_fb_layout into itself. It shows an AppMode's title and
 * icon on the inner label, while the mode's background goes on the outer layout.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.module.login.LoginResourceIds.IdRes;
import com.torlanix.module.login.LoginResourceIds.LayoutRes2;
import com.torlanix.module.login.appmode.AppMode;

public class LoginFBBtn extends RelativeLayout {
	
	private AppMode appMode;
	private TextView label;

	public LoginFBBtn(Context context) {
		super(context);
		initView(context);
	}
	
	
	public LoginFBBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public LoginFBBtn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	public LoginFBBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}
	
	/**
	 * Every constructor calls this, so label is set before setLoginAppMode can use it; with this
	 * view as root, the inflated views attach to this layout.
	 */
	private void initView(Context context){
		View rootView  = inflate(context, LayoutRes2.login_fb_layout, this);
		label = (TextView) rootView.findViewById(IdRes.login_fb_layout_text);

	}
	
	public void setLoginAppMode(AppMode appMode) {
		this.appMode = appMode;
		label.setText(appMode.getTitle());
		this.setBackgroundResource(appMode.getBackgroundRes());
		
		//Set icon.
		if(appMode.getIconRes() >0){
			Drawable icon =  this.getResources().getDrawable(appMode.getIconRes());
			label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}

	}
	
}
