/*
 * Stand-in for the extended UMID init listener of Alibaba's security guard SDK (no registry serves it): it gets
 * the device token and the SDK's result code.
 */
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListenerEx {
    void onUMIDInitFinishedEx(String umid, int resultCode);
}
