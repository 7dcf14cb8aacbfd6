// Stand-in for ShareSDK's Platform (a host service, see ShareSDK).
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    public abstract String getName();

    public PlatformDb getDb() {
        return mDb;
    }

    public void removeAccount(boolean removeCookie) {
        mDb.mUserId = null;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void showUser(String account) {
        // ShareSDK fetches the profile from the platform; here the preset is removed even when no
        // listener is set.
        Object[] user = ShareSDK.NEXT_USER.remove(getName());
        if (mListener == null) {
            return;
        }
        if (user == null) {
            mListener.onCancel(this, ACTION_USER_INFOR);
        } else {
            mDb.mUserId = (String) user[0];
            mListener.onComplete(this, ACTION_USER_INFOR, (HashMap<String, Object>) user[1]);
        }
    }
}
