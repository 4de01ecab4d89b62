/*
 * Supplies configuration: loadConfig takes a ContinuationImpl and returns Object, refreshDevice
 * takes a LegacyDeviceRefresher, and environmentType and stateHolder return directly.
 */
package app.account;

import app.chat.LegacyDeviceRefresher;
import app.model.EnvironmentType;
import app.cytalio.StateHolder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface ConfigProvider {
  Object loadConfig(ContinuationImpl continuation);

  EnvironmentType environmentType();

  Object refreshDevice(LegacyDeviceRefresher legacyDeviceRefresher);

  StateHolder stateHolder();
}
