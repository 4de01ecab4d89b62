package app.cytalio

import O0.f0_2
import g1.a_2
import h1.M_2

/**
 * Kind 0 scales the progress value by fraction; kind 1 applies the offset relative to p1.c() and
 * sets the last value to 1 or 0 depending on whether fraction is below 3.
 */
class GraphicsLayerBlock : (M_2) -> Unit {
    val kind: Int
    val fraction: Float
    val target: Any

    constructor(fraction: Float, progressState: f0_2) {
        kind = 0
        this.fraction = fraction
        target = progressState
    }

    constructor(offset: a_2, fraction: Float) {
        kind = 1
        target = offset
        this.fraction = fraction
    }

    override fun invoke(p1: M_2) {
        when (kind) {
            0 -> {
                val progressState = target as f0_2
                p1.q(progressState.f() * fraction)
            }
            else -> {
                val offset = target as a_2
                p1.q(p1.c() * offset.b)
                p1.r(p1.c() * offset.c)
                p1.a(if (fraction < 3f) 1f else 0f)
            }
        }
    }
}
