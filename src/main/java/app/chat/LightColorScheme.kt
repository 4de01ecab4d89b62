package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * A swatch of one entry of the light colour scheme, as the shared content slots built once (ConstantHolder,
 * MotionSpecs) hold it: [index] 0 the primary colour, 1 the surface, 2 the secondary one.
 */
class LightColorScheme(val index: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The low two bits equal 2 when the caller reports nothing changed; the swatch is then kept when the
        // composer may skip.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        app.navigation.restart(composer, 0) {
            val scheme = lightColorScheme()
            val color = when (index) {
                1 -> scheme.surface
                2 -> scheme.secondary
                else -> scheme.primary
            }
            Box(Modifier.size(24.dp).clip(RoundedCornerShape(6.dp)).background(color))
        }
    }

    companion object {
        @JvmField val defaultScheme = LightColorScheme(0)
        @JvmField val first = LightColorScheme(1)
        @JvmField val second = LightColorScheme(2)
    }
}
