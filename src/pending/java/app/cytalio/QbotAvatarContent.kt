package app.cytalio

import app.core.StringResources
import app.ui.AvatarEntry
import app.ui.AvatarRows
import com.alnevio.mobile.features.qbot.QbotAvatar

/**
 * Composable content selected by [kind]: the label of an avatar at an index, or a scrollable
 * column of avatar rows sized to the available width.
 */
internal class QbotAvatarContent(
    private val kind: Int,
    private val items: List<*>,
) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (kind) {
            0 -> {
                val index = (arg1 as Number).toInt()
                val composer = arg2 as O0.p_2
                (arg3 as Number).toInt()
                composer.e0(-566563995)
                // Blank names fall back to a numbered label.
                val label = (items[index] as QbotAvatar).name.takeIf(String::isNotBlank)
                    ?: StringResources.get(R.string.qbot_avatar_said, arrayOf<Any?>(index + 1), composer)
                composer.q(false)
                return label
            }

            else -> {
                val row = arg1 as androidx.compose.foundation.layout.c_2
                val composer = arg2 as O0.p_2
                val changed = (arg3 as Number).toInt()
                // When the row's change bit is unset, it is computed: 4 if the row changed, 2 if
                // not.
                val flags = if ((changed and 6) == 0) changed or (if (composer.g(row)) 4 else 2) else changed
                // 18 means the row is unchanged and no other input needs recomposing, so the body
                // may be skipped.
                if ((flags and 0x13) == 18 && composer.E()) {
                    composer.Y()
                } else {
                    // Every avatar row is given the same width measured from the row scope.
                    val maxWidth = row.c()
                    val columnModifier = androidx.compose.foundation.layout.a_2.o(
                        com.google.android.gms.internal.measurement.B1.A(
                            androidx.compose.foundation.layout.d_2.e(a1.o_2.a, 1.0f),
                            com.google.android.gms.internal.measurement.B1.x(composer),
                            true,
                            false,
                        ),
                        0.0f,
                        8,
                        1,
                    )
                    // Column layout node
                    val measurePolicy = r0.u_2.a(r0.i_2.c, a1.c_2.m, composer, 0)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val modifier = a1.a_2.c(composer, columnModifier)
                    val factory = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, measurePolicy, z1.j.f)
                    O0.b_2.H(composer, locals, z1.j.e)
                    val setKeyHash = z1.j.g
                    if (composer.O || composer.Q() != keyHash) {
                        androidx.lifecycle.d0_2.v(keyHash, composer, keyHash, setKeyHash)
                    }
                    O0.b_2.H(composer, modifier, z1.j.d)
                    composer.e0(587121047)
                    // Every item is cast to an avatar entry; a different element type throws here.
                    for (item in items) {
                        AvatarRows.item(item as AvatarEntry, maxWidth, composer, 0)
                    }
                    composer.q(false)
                    composer.q(true)
                }
                return Unit
            }
        }
    }
}
