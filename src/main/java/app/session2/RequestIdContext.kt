/*
 * Coroutine context element that carries a request ID under the companion's KEY.
 */
package app.session2

import kotlin.coroutines.AbstractCoroutineContextElement

class RequestIdContext(val requestID: String) : AbstractCoroutineContextElement(KEY) {
    companion object { val KEY = WorkerEventFactory() }
}
