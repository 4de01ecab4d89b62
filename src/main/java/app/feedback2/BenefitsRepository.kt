// telemetry: the store ComponentContainer.process hands a payload to (app.telemetry.RepositoryContinuation's
// session). No file holds it.
package app.feedback2

import java.io.Serializable

/** Writes one [payload] with the two values it is processed with. Guess: no frame shows an implementation. */
fun interface BenefitsRepository {
    suspend fun write(payload: Serializable, first: Any?, second: Any?): Any?
}
