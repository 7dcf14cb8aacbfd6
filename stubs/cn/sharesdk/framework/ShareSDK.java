// Stand-in for MobSDK ShareSDK (a host service: sign-in). A sign-in answers only with what a test set by
// setNextUser for that platform; otherwise it is cancelled.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShareSDK {
    static final HashMap<String, Object[]> NEXT_USER = new HashMap<>();

    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : QQ.NAME.equals(name) ? new QQ() : null;
    }

    /** Stand-in only: the next showUser on that platform completes with this user id and these fields. */
    public static void setNextUser(String platformName, String userId, HashMap<String, Object> res) {
        NEXT_USER.put(platformName, new Object[]{userId, res});
    }
}
