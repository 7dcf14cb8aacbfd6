/*
 * Passes both ServiceConnection callbacks, unchanged, to the listener given to the constructor, so
 * a caller can bind to a service without implementing ServiceConnection itself.
 */
package com.selmeto.app.ext;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AuditionServiceConnection implements ServiceConnection {
    /**
     * Each callback uses this without a null check, so it must be set.
     */
    private onAuditionConnListener onAuditionConnListener;

    public AuditionServiceConnection(onAuditionConnListener onAuditionConnListener) {
        this.onAuditionConnListener = onAuditionConnListener;
    }

    public interface onAuditionConnListener {
        void onServiceConnected(ComponentName name, IBinder service);

        void onServiceDisconnected(ComponentName name);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        onAuditionConnListener.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        onAuditionConnListener.onServiceDisconnected(name);
    }
}
