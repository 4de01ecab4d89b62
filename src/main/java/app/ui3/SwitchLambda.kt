package app.ui3

import app.model.DeliveredArtifactFile

/**
 * Generic lambda carrying a kind tag and its captured values.
 */
class SwitchLambda private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val enabled: Boolean,
) : Function1<Any?, Any?> {

    /**
     * Kind 0 has no dedicated overload; every overload forwards to the private constructor, which
     * fixes the field order as kind, first, second, enabled.
     */
    constructor(kind: Int, second: Any?, first: String, enabled: Boolean) : this(kind, first, second, enabled)

    /**
     * This overload takes the kind last and passes each capture through unchanged.
     */
    constructor(first: Any?, second: Any?, enabled: Boolean, kind: Int) : this(kind, first, second, enabled)

    /**
     * This overload takes the enabled flag first; like the others, it fixes which capture lands in
     * first and which in second.
     */
    constructor(enabled: Boolean, first: Any?, second: Any?, kind: Int) : this(kind, first, second, enabled)

    /**
     * Each branch casts first, second and value to the types its kind expects, so pairing a kind
     * with other captures fails with ClassCastException at call time rather than at construction.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            15 -> {
                val onImduk = first as () -> Unit
                val gate = second as (DeliveredArtifactFile) -> Unit
                val record = value as DeliveredArtifactFile
                if (enabled) {
                    onImduk.invoke()
                    gate.invoke(record)
                }
                return Unit
            }
        }
        // No file constructs another kind (the view-attachment default is in SwitchLambda.uncalled.kt).
        return Unit
    }
}
