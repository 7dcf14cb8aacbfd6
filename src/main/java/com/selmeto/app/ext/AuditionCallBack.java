/*
 * Declares five no-argument void callbacks, all named for actions on a service.
 */
package com.selmeto.app.ext;

public interface AuditionCallBack {
    void setTopApp();

    void onServiceLast();

    void onServiceNext();

    void onServiceStartOrPause();

    void onServiceClosePause();

}
