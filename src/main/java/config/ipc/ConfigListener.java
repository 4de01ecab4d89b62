/*
 * Binder interface for pushing a config update, given as a group name and its map, to a listener.
 */
package config.ipc;

import android.os.IInterface;

import java.util.Map;

public interface ConfigListener extends IInterface {
    public abstract void onConfigUpdate(String groupName, Map map);
}
