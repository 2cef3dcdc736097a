/*
 * Filters a collection in place through its own iterator, with a small predicate interface of its
 * own.
 */
package com.torlanix.module.base.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Collection helpers.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Keeps only the elements the predicate accepts. */
    @SuppressWarnings("unchecked")
    public static <T> void filter(Collection collection, Predicate<T> predicate) {
        // Removing through Iterator.remove drops elements during the loop without a
        // ConcurrentModificationException; an unmodifiable collection throws on the first rejected
        // element.
        for (Iterator<T> it = collection.iterator(); it.hasNext(); ) {
            if (!predicate.test(it.next())) {
                it.remove();
            }
        }
    }

    public interface Predicate<T> {
        boolean test(T item);
    }
}
