package app.chat

/**
 * A one-argument callback as most of its users take it: the argument and the result are whatever the caller's kind
 * casts them to (one class serves several kinds, as CameraCaptureHandler, EffectCallback and RoutingFunction do).
 */
typealias ValueCallback2 = (Any?) -> Any?
