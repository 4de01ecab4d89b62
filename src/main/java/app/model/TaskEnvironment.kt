package app.model

/** The environment a new task runs on, under the name VoiceInitialGateJob reads it. */
typealias TaskEnvironment = RemoteEnvironment
