/*
 * Stand-in for the UMID (device identity) component of Alibaba's security guard SDK (no registry serves it): the
 * interface the app queries for the device token of an environment; only the members the app calls.
 */
package com.alibaba.wireless.security.open.umid;

import com.alibaba.wireless.security.open.SecException;

public interface IUMIDComponent {
    String getSecurityToken(int env) throws SecException;

    void initUMID(int env, IUMIDInitListenerEx listener) throws SecException;

    void registerInitListener(IUMIDInitListener listener) throws SecException;
}
