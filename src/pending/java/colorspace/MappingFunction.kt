package colorspace

import kotlin.jvm.internal.Lambda

class MappingFunction(
    val owner: TransferColorSpace,
    val kind: Int,
) : Lambda<Any>(1), Function1<Any, Any> {
    /**
     * Kind 0 clamps the input to owner.min..owner.max before the inverse transfer; any other kind
     * clamps the output of the forward transfer instead.
     */
    override fun invoke(value: Any): Any {
        return when (kind) {
            0 -> {
                // Throws ClassCastException when value is not a Number.
                val v = value as Number
                val x = v.toDouble()
                owner.inverseTransfer.transform(x.coerceIn(owner.min, owner.max))
            }

            else -> {
                val v = value as Number
                val x = v.toDouble()
                owner.transfer.transform(x).coerceIn(owner.min, owner.max)
            }
        }
    }
}
