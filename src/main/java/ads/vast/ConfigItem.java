/*
 * Serializable record of three public strings, key, label and value, with no behavior.
 */
package ads.vast;

import java.io.Serializable;

public final class ConfigItem implements Serializable {

    public String key;
    public String label;
    public String value;
}
