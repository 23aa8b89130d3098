package net.pubnative.lite.sdk.vpaid;

import java.util.List;

/**
 * This class contains static factory methods which return java.util.List instances of length 4.
 */
public final class ObjectListFactory {

    /**
     * Returns an unmodifiable list of length 4
     * @param t1 First element
     * @param t2 Second element
     * @param t3 Third element
     * @param t4 Fourth element
     * @return An unmodifiable list of length 4
     */
    public static List<Object> listOf(Object t1, Object t2, Object t3, Object t4) {
        // Each argument must be non-null, since fromArray throws NullPointerException on any null;
        // element order stays t1 through t4.
        return UnmodifiableLists.fromArray(new Object[] {t1, t2, t3, t4});
    }
}
