package ads.vast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ad's linear creative: its id and its tracking urls by event (start, complete, ...).
 */
public final class VastCreative implements Serializable {
    public String id;
    public final HashMap<String, ArrayList<String>> events = new HashMap<>();
}
