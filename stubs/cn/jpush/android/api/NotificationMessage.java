// Stand-in for JPush's NotificationMessage (a host service, see JPushInterface).
package cn.jpush.android.api;

/**
 * Has none of JPush's fields.
 */
public class NotificationMessage {
}
