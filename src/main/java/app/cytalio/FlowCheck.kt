/*
 * Runs ProbeCheck under a valid session on the source's lease, and returns true only for
 * RequestSuccess(true).
 */
package app.cytalio

import app.auth3.RequestSuccess

class FlowCheck(
    private val source: QbotRepository2
) {

    suspend operator fun invoke(): Boolean {

        val result = source.sessionStore.withValidSession(
            source.lease,
            ProbeCheck(source)
        )

        return result == RequestSuccess(true)
    }
}
