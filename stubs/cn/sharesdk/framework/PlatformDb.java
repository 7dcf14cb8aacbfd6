// Stand-in for ShareSDK's PlatformDb (a host service, see ShareSDK).
package cn.sharesdk.framework;

public class PlatformDb {
    String mUserId;

    public String getUserId() {
        return mUserId;
    }
}
