package ads.vast;

/**
 * Its class is the monitor that serializes the analytics payload's package lookups.
 */
public final class PackageUtils {
}
