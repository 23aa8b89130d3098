package ads.vast;

/**
 * Its class is the monitor that serializes the strategy request's package lookups.
 */
public final class ReportLock {
}
