package dialogs

import androidx.compose.runtime.Composer
import slots.ComposerSlot

/** Composable content that shows the panel a [ComposerSlot] holds (kind 17: the composer's trailing slot). */
class ContentBlock(@JvmField val kind: Int, @JvmField val slot: ComposerSlot) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        slot.content.invoke(composer, changed and 0xe)
    }
}
