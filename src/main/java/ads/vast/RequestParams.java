package ads.vast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of an HttpRequestTask: the query of a GET, the form of a POST.
 */
public final class RequestParams {
   public final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

   public Map toMap() {
      return this.values;
   }
}
