/*
 * Copies a non-null Facebook profile's id and name into the UserIdProvider, then writes the name
 * and a small-picture address built from the profile id into the app's private shared preferences.
 */
package com.torlanix.module.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.Profile;
import com.torlanix.UserIdProvider;

public class FacebookProfileSaver {

    private UserIdProvider userInfoStore;
    private Context context;
    private SharedPreferences preferences;

    public FacebookProfileSaver(Context context, UserIdProvider userInfoStore) {
        this.userInfoStore = userInfoStore;
        this.context = context;
        this.preferences = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    public void saveProfile(Profile facebookProfile) {
        // A null profile is skipped entirely, so nothing is written to either store.
        if (facebookProfile != null) {
            userInfoStore.setUserId(facebookProfile.getId());
            userInfoStore.setUserName(facebookProfile.getName());
            saveUserNameAndPicture(facebookProfile.getName(),
                    String.format("https://graph.facebook.com/v2.10/%s/picture?type=small", facebookProfile.getId()));
        }
    }

    private void saveUserNameAndPicture(String name, String pic) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("com.torlanix.user.name", name);
        editor.putString("com.torlanix.user.pic", pic);
        // commit writes to disk synchronously on the calling thread, so the values are readable as
        // soon as saveProfile returns.
        editor.commit();
    }

}
