package app.voice4

// The names KeepAliveRetryContinuation gives the queue and the interaction it keeps alive.
typealias PendingInteractionReceiver = PendingInteractionQueue
typealias UiInteraction = RealtimeVoicePendingInteractionItem

/** The view model TaskReconcileContinuation names is the realtime session. */
typealias RealTimeVoiceViewModel = RealtimeVoiceSession
