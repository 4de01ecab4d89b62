package app.session2

import Bd.q_2
import Bd.r_2

internal class ServiceAwaitCoroutine(private val source: q_2) {
    suspend fun await(): Any? {
        // Throws ClassCastException if the source is not an r_2.
        return (source as r_2).z()
    }
}
