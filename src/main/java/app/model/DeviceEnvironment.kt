package app.model

/** An environment as the settings' environment pick hands it (SettingsEnvironmentAction): the remote environment. */
typealias DeviceEnvironment = RemoteEnvironment
