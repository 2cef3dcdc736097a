/*
 * Supplies the names of the list screen and the filter screen.
 */
package com.torlanix.feature;

public interface ActivityNameProvider {
    String getListActivityName();

    String getFilterActivityName();
}
