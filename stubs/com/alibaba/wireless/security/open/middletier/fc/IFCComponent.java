/*
 * Stand-in for the FC plugin component of Alibaba's security guard SDK (no registry serves it); only the member
 * the app calls.
 */
package com.alibaba.wireless.security.open.middletier.fc;

import com.alibaba.wireless.security.open.SecException;

public interface IFCComponent {
    String getFCPluginVersion() throws SecException;
}
