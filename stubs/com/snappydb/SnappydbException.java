// Stand-in for SnappyDB's SnappydbException (see DB for why SnappyDB has a stand-in).
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(String message) {
        super(message);
    }
}
