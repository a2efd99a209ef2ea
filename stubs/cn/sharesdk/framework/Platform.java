// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform). share keeps the ShareParams it
// was handed (getLastShare) and reports completion to the listener. showUser reports an error,
// there being no sign-in service here, unless a test's own call to setUser has handed this
// platform a user: then it signs that user in (getDb, isAuthValid) and reports completion with
// the user's data.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private ShareParams lastShare;
    private String[] user;
    private HashMap<String, Object> userData;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    /** The developer setting of that key; none are set here. */
    public String getDevinfo(String key) {
        // Always null in this stub; ShareSDK's Platform returns the value configured for the key.
        return null;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /**
     * Ignored in this stub; in ShareSDK it turns single sign-on off.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null);
    }

    /** For tests: the user that the next showUser signs in, with the fields the platform sends. */
    public void setUser(String userId, String userName, String userIcon, HashMap<String, Object> data) {
        user = new String[] {userId, userName, userIcon};
        userData = data;
    }

    public void showUser(String account) {
        if (user == null) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, new Throwable("no sign-in service for " + getName()));
            }
            return;
        }
        db.set(user[0], user[1], user[2]);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(userData));
        }
    }

    public void share(ShareParams params) {
        lastShare = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** For tests: the params of the last share, or null. */
    public ShareParams getLastShare() {
        return lastShare;
    }

    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<String, Object>(params);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }
    }
}
