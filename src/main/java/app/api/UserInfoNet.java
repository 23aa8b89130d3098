/*
 * Fetches the current user's info from the FBLib server.
 */
package app.api;

import com.facebook.internal.net.bean.FBULRsp;
import com.facebook.internal.net.util.YYZNetCallback;
import com.facebook.internal.net.util.YYZRequestCompleted;

public class UserInfoNet {
    public static final UserInfoNet instance = new UserInfoNet();

    public static UserInfoNet getInstance() {
        return instance;
    }

    public void fetchUserInfo(final YYZNetCallback<FBULRsp> callback) {
        // A null body makes BaseNet.send issue a GET; the callback then runs on the main thread,
        // with false and null on a failed or unreadable answer.
        BaseNet.send("/user", null, null, new YYZRequestCompleted<FBULRsp>() {
            @Override
            public void OnCompleted(boolean isSuccess, FBULRsp resp) {
                callback.OnCompleted(isSuccess, resp);
            }
        });
    }
}
