/*
 * Contract for navigation targets: set cancelable, then commit from a context.
 */
package com.torlanix.module.base.navigation;

import android.content.Context;

public interface Navigable {

    Navigable withCancelable(boolean cancelable);

    void commit(Context activity);

    boolean isCancelable();

}
