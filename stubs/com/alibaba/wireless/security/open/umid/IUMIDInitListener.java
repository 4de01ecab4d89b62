/*
 * Stand-in for the UMID init listener of Alibaba's security guard SDK (no registry serves it).
 */
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListener {
    void onUMIDInitFinished(boolean success);
}
