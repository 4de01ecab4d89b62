package app.scopes

import app.model.AllDevice
import app.model.CliDevice
import app.model.IdeDevice
import app.model.ScopeStatePreparing
import app.model.SessionScope

/** Whether the scope lists a device's sessions, so it keeps a sort mode of its own (the device sort). */
fun supportsDeviceSort(scope: SessionScope): Boolean =
    scope is AllDevice || scope is IdeDevice || scope is CliDevice || scope is ScopeStatePreparing
