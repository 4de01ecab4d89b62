package app.feedback

/*
 * The state a SessionDispatcher.dispatch frame keeps across its suspension
 * (UploadContinuation.state). No file reads a member of it; it holds the value being dispatched.
 */
class SessionDispatchState(@JvmField val value: Any?)
