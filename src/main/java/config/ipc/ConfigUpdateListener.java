/*
 * Receives config update callbacks and acts according to the runtime type of its delegate. For the
 * first delegate type it traces the group name and the "fromCache" flag. It then re-reads the
 * group from ConfigManager.instance and stores it in the delegate's cache. For the second delegate
 * type it logs the update, and for one namespace it also fetches and logs the global config.
 * Equality and hashing follow the delegate, so two listeners wrapping equal delegates count as the
 * same listener.
 */
package config.ipc;

import app.common.EvoLog;
import groupconfig.OrangeConfigService;
import sdkconfig.ConfigService;
import settings.ConfigManager;
import settings.ConfigSource;
import tracing.TraceLog;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ConfigUpdateListener extends ConfigListenerStub {
    public ConfigSource delegate;
    public boolean fieldNotified;

    @Override
    public final void onConfigUpdate(String groupName, Map map) {
        if (delegate instanceof OrangeConfigService) {
            OrangeConfigService config = (OrangeConfigService) this.delegate;
            // The cast expects a HashMap. A map read by the stub through readHashMap meets this,
            // but any other Map implementation would throw ClassCastException.
            HashMap configGroup = (HashMap) map;
            // The trace arguments alternate key and value: the group name under one key and the
            // cache flag under the other.
            Object[] objArray = new Object[4];
            objArray[0] = "aGroupname";
            objArray[1] = groupName;
            objArray[2] = "aIsCached";
            // Boolean.parseBoolean returns false for null, so a missing "fromCache" entry is
            // traced as not cached.
            boolean bl = Boolean.parseBoolean((String) configGroup.get("fromCache"));
            objArray[3] = bl;
            TraceLog.record(null, objArray);
            // The cached map comes from ConfigManager rather than from the map passed in, so the
            // cache holds the manager's current view of the group.
            Map updatedGroup = ConfigManager.instance.getConfig(groupName);
            // When the manager has no group for this name, the delegate's previous cache entry is
            // left as it was.
            if (updatedGroup != null) {
                config.cache.put(groupName, updatedGroup);
            }
            return;
        }
        if (this.delegate instanceof ConfigService) {
            HashMap configGroup = (HashMap) map;
            EvoLog.debug("OrangeConfigService", "onConfigUpdate. namespace=" + groupName + ", map=" + configGroup);
            // TextUtils.equals accepts null, so a null group name simply fails the match and is
            // not an error.
            if (TextUtils.equals((CharSequence) groupName, "yixiu_sdk_config")) {
                Map globalConfig = ConfigManager.instance.getConfig("yixiu_sdk_config");
                if (EvoLog.isLoggable()) {
                    StringBuilder sb = new StringBuilder("OrangeConfig: ");
                    // The log text reads "null" when the manager holds no config for this
                    // namespace.
                    Object object = globalConfig == null ? "null" : globalConfig.toString();
                    EvoLog.errorWithStack("OrangeConfigService", sb.append(object).toString());
                }
                if (globalConfig != null) {
                    globalConfig.isEmpty();
                }
            }
        }
    }


    @Override
    public final int hashCode() {
        // hashCode and equals both read the delegate, so it must be set before the listener goes
        // into a hashed collection or is compared.
        return this.delegate.hashCode();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Comparing exact classes rather than using instanceof keeps equals symmetric, since the
        // class is final.
        if (object != null && ConfigUpdateListener.class == object.getClass()) {
            ConfigUpdateListener other = (ConfigUpdateListener) object;
            return this.delegate.equals(other.delegate);
        }
        return false;
    }
}
