package attribution

import Bd.F_2
import Bd.O_2
import android.net.Uri
import android.view.InputEvent
import j5.e_2
import app.runnable.dispatch.d_2

class MeasurementApiClient(val api: j4.d_2) {

    /**
     * Each call wraps its api call in the same F_2.f construction with the flag value 3, and e_2.j
     * turns that into the returned d_2.
     */
    fun getMeasurementApiStatus(): d_2 =
        e_2.j(F_2.f(F_2.c(O_2.a), null, null, { api.c() }, 3))

    fun registerSource(
        attributionSource: Uri,
        event: InputEvent?,
    ): d_2 =
        e_2.j(
            F_2.f(F_2.c(O_2.a), null, null, { api.e(attributionSource, event) }, 3))

    fun registerTrigger(trigger: Uri): d_2 =
        e_2.j(
            F_2.f(F_2.c(O_2.a), null, null, { api.i(trigger) }, 3))

    /**
     * Unlike the Uri-based overloads, this and the request-based methods below throw on every
     * call, as throw null raises a NullPointerException.
     */
    fun registerTrigger(request: j4.g_2): d_2 = throw null

    fun registerWebSource(request: j4.e_2): d_2 = throw null

    fun registerWebTrigger(request: j4.f_2): d_2 = throw null

    fun deleteRegistrations(deletionRequest: j4.a_2): d_2 = throw null
}
