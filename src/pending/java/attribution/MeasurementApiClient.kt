/*
 * Each working call starts the matching api call in a fresh coroutine scope on the Default
 * dispatcher and passes the resulting Deferred to e_2.j, whose d_2 result is returned at once
 * without waiting for the api call to finish.
 */
package attribution

import android.net.Uri
import android.view.InputEvent
import j5.e_2
import app.runnable.dispatch.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class MeasurementApiClient(val api: j4.d_2) {

    fun getMeasurementApiStatus(): d_2 =
        e_2.j(CoroutineScope(Dispatchers.Default).async(block = { api.c() }))

    /**
     * A null event is passed unchanged to api.e.
     */
    fun registerSource(
        attributionSource: Uri,
        event: InputEvent?,
    ): d_2 =
        e_2.j(
            CoroutineScope(Dispatchers.Default).async(block = { api.e(attributionSource, event) }))

    fun registerTrigger(trigger: Uri): d_2 =
        e_2.j(
            CoroutineScope(Dispatchers.Default).async(block = { api.i(trigger) }))

    fun registerTrigger(request: j4.g_2): d_2 = throw null

    fun registerWebSource(request: j4.e_2): d_2 = throw null

    fun registerWebTrigger(request: j4.f_2): d_2 = throw null

    fun deleteRegistrations(deletionRequest: j4.a_2): d_2 = throw null
}
