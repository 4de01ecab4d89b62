/*
 * Acts as a one-argument function whose behaviour is fixed by kind at construction and applied to
 * a payload map given at the same time. Kind 0 expects a String key; every other kind expects
 * TechnicalAttributes and returns Unit.
 */
package app.session2

import app.telemetry.TechnicalAttributes

// kind 0 looks up a string value by key; the other kinds copy payload entries into telemetry attributes.
class PayloadWriter(
    private val kind: Int,
    private val payload: Map<*, *>,
) : (Any) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any): Any? {
        when (kind) {
            0 -> {
                // An argument of the wrong type throws ClassCastException; a missing or non-string
                // entry returns null.
                val key = value as String
                val map = payload as Map<String, Any?>
                return map[key] as? String
            }

            1 -> {
                (value as TechnicalAttributes).putValue((payload as Map<String, Any?>)["entry_type"], "entry_type")
            }

            2 -> {
                val technicalAttributes = value as TechnicalAttributes
                val map = payload as Map<String, Any?>
                technicalAttributes.putValue(map["entry_type"], "entry_type")
                technicalAttributes.putValue(map["route_source"], "route_source")
            }

            else -> {
                val technicalAttributes = value as TechnicalAttributes
                val map = payload as Map<String, Any?>
                for (entry in map.entries) {
                    val (k, v) = entry
                    // putValue takes the value first and the key name second, and null values are
                    // passed on as well.
                    technicalAttributes.putValue(v, k)
                }
            }
        }
        return Unit
    }
}
