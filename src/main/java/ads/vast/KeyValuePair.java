/*
 * Immutable pairing of a string key with a string value.
 */
package ads.vast;

public final class KeyValuePair {

    public final String key;
    public final String value;

    public KeyValuePair(final String key, final String value) {

        this.key = key;
        this.value = value;
    }
}
