package ads.vast;

/**
 * The processor count, -1 until AsyncHelper has read it.
 */
public final class CoreCountHolder {
   public static int processorCount = -1;
}
