/*
 * Declares an empty class. It holds no fields or methods.
 */
package com.selmeto.app.bean;

public class MsgBean {
}
