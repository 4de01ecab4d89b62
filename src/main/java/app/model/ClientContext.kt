package app.model

/**
 * The client a device's products are shown for: the environment type of the signed-in account,
 * which RemoteDevice.filterProducts takes (the device screens pass the account's type under this name).
 */
typealias ClientContext = EnvironmentType
