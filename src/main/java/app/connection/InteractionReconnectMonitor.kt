package app.connection

/** The keep-alive loop's reconnect policy is the voice streams' retry state (refreshAndReconnect). */
typealias InteractionReconnectMonitor = app.voice.VoiceStreamRetry
