/*
 * Re-exports the app's generated string resource id so favourite code can refer to it through this
 * class.
 */
package common.res.favorite.trace;

/**
 * The favourites (trace list) resources (the generated R's values).
 */
public final class FavoriteResources {
    public static final class FavoriteStringRes {
        public static final int ga_data_action_favorite_add_trace = com.torlanix.R.string.ga_data_action_favorite_add_trace;
    }
}
