/*
 * A Binder that hands a bound client the AuditionService it holds, so the client can call the
 * service directly. The setter replaces that reference.
 */
package com.selmeto.app.ext;

import android.os.Binder;

public class AuditionBinder extends Binder {

    private AuditionService auditionService;

    public AuditionBinder(AuditionService auditionService) {
        this.auditionService = auditionService;
    }

    public AuditionService getAuditionService() {
        return auditionService;
    }

    public void setAuditionService(AuditionService auditionService) {
        this.auditionService = auditionService;
    }


}
