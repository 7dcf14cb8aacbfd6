/*
 * Forwards both ServiceConnection callbacks unchanged to a listener given at construction, so a
 * caller can handle service binding without implementing ServiceConnection itself.
 */
package com.selmeto.app.swanservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MicroServiceConnection implements ServiceConnection {
    private onServiceConnectionListener mOnServiceConnectionListener;

    /**
     * The listener is called without a null check, so it must be non-null before the system
     * delivers a connection callback.
     */
    public MicroServiceConnection(onServiceConnectionListener onServiceConnectionListener) {
        mOnServiceConnectionListener = onServiceConnectionListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mOnServiceConnectionListener.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mOnServiceConnectionListener.onServiceDisconnected(name);
    }

    public interface onServiceConnectionListener {
        void onServiceConnected(ComponentName name, IBinder service);

        void onServiceDisconnected(ComponentName name);
    }
}
