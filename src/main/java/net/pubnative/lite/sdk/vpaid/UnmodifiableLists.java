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
     * @param elements Array that must contain no nulls
     * @param <T> Element type being contained by the resulting list
     * @return Unmodifiable List
     * @throws NullPointerException If any element in elements is null
     */
    public static <T> List<T> fromArray(T[] elements) {
        // Capacity matches the array length, so filling never resizes; an empty array gives an
        // empty list.
        final ArrayList<T> list = new ArrayList<>(elements.length);
        for (T e : elements) {
            // The first null throws here and the partly filled list is dropped, so no returned
            // list holds nulls.
            list.add(Objects.requireNonNull(e));
        }
        // list never escapes unwrapped, so the returned list's contents stay fixed.
        return Collections.unmodifiableList(list);
    }
}
