/*
 * Wraps an AlertDialog.Builder behind setters that each return this, so calls chain; show then
 * builds the dialog, displays it and returns it. The only button is the positive one labelled
 * R.string.ok, added by setOnConfirmListener; the title takes text, the message a string resource.
 */
package com.torlanix.module.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.torlanix.R;

/**
 * A notice with a single confirm (OK) button.
 */
public class NoticeDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setOnConfirmListener(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(R.string.ok, listener);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
