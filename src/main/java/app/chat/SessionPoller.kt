package app.chat

import kotlinx.coroutines.flow.Flow

/**
 * The event flow the chat screens collect under this name: DeviceScreens.HandleFeedback's feedback events (its
 * Java caller hands it a Flow) and collectCounter's poller, which it collects into a FlowCollector.
 */
typealias SessionPoller = Flow<*>
