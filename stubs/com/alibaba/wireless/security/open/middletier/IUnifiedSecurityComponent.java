/*
 * Stand-in for the unified security (request signing) component of Alibaba's security guard SDK (no registry
 * serves it); only the members the app calls.
 */
package com.alibaba.wireless.security.open.middletier;

import com.alibaba.wireless.security.open.SecException;
import java.util.HashMap;
import java.util.Map;

public interface IUnifiedSecurityComponent {
    void init(Map<String, Object> params) throws SecException;

    /** The signing factors (x-sign and the like) of a request's parameters. */
    HashMap<String, String> getSecurityFactors(Map<String, Object> params) throws SecException;
}
