package app.support;

import android.content.Context;

import app.network.AppHelpers;
import app.network.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's network facts as the analytics SDK reports them, refreshed under this class's lock when the SIM
 * subscriptions change (NetworkOperatorListener). No file shows its keys: the operator and the network type and
 * group are a guess from its callers.
 */
public final class DeviceInfoCache {
    public static final Map<String, String> state = new HashMap<>();

    private DeviceInfoCache() {
    }

    public static void refresh(Context context, Map<String, String> info) {
        NetworkUtil.refreshNetworkInfo(context);
        info.put("operator", AppHelpers.getCurrentNetworkOperator());
        info.put("access", NetworkUtil.getNetworkType(context));
        info.put("access_subtype", NetworkUtil.getNetworkGroup(context));
    }
}
