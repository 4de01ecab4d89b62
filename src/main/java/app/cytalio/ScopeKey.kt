package app.cytalio

/**
 * What the qbot screen hosts over its conversation, as ComposeStateCheck reads it: [holder], the hosted thing's
 * handle, disposed once the screen shows a load, a quote, a selection, a schedule or another overlay.
 * Written from its caller; no file builds it.
 */
class ScopeKey(@JvmField val holder: kotlinx.coroutines.DisposableHandle)
