/*
 * Proxy type for ServiceInterface whose constructor hands the remote binder, descriptor and code
 * straight to BinderProxy.
 */
package ipc.service;

import android.os.IBinder;

import android.os.BinderProxy;

/**
 * Binder proxy for ServiceInterface.
 */
public final class ServiceProxy extends BinderProxy implements ServiceInterface {

    public ServiceProxy(IBinder remote, String descriptor, int code) {
        super(remote, descriptor, code);
    }
}
