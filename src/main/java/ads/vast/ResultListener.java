/*
 * Callback for an operation that yields a non-null list on success or an error code and message on
 * failure.
 */
package ads.vast;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public interface ResultListener {
   void onSuccess(@NonNull ArrayList target);

   void onFailure(int code, String message);
}
