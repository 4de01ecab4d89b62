package app.settings

/** A device of the devices list, as ScreenContentLambda mode 9 hands it to `showDeviceListItem`; no file reads a member of it. */
class DeviceEntry
