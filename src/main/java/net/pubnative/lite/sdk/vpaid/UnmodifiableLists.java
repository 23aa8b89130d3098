package net.pubnative.lite.sdk.vpaid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * This class contains utility methods for creating collections of static length
 */
public final class UnmodifiableLists {

    /**
     * Creates an unmodifiable List containing elements in the order specified by the passed array
     *
     * @param es Array that must contain no nulls
     * @param <T> Element type being contained by the resulting list
     * @return Unmodifiable List
     * @throws NullPointerException If any element in es is null
     */
    public static <T> List<T> fromArray(T[] es) {
        // Capacity matches the array length, so filling never resizes; an empty array gives an
        // empty list.
        final ArrayList<T> ts = new ArrayList<>(es.length);
        for (T e : es) {
            // The first null throws here and the partly filled list is dropped, so no returned
            // list holds nulls.
            ts.add(Objects.requireNonNull(e));
        }
        // ts never escapes unwrapped, so the returned list's contents stay fixed.
        return Collections.unmodifiableList(ts);
    }
}
