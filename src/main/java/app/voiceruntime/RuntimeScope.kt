package app.voiceruntime

import kotlinx.coroutines.CoroutineScope

/**
 * The voice runtime's main-thread coroutine scope; the graph (FactoryProvider key 85) builds it
 * apart from the app's IO scope and hands [scope] on to the voice session scope (key 181).
 */
class RuntimeScope(val scope: CoroutineScope)
