package app.ui2

import android.graphics.drawable.Drawable
import app.imagecache.CacheKey
import image.decode.Mode

/**
 * Icon description that pairs a drawable and tint with a decode mode, an optional cache key, a
 * label, and selected and enabled flags, compared field by field.
 */
internal class IconState(
    override val drawable: Drawable,
    override val tint: Tint,
    val mode: Mode,
    val action: CacheKey?,
    val label: String?,
    val selected: Boolean,
    val enabled: Boolean,
) : IconSpec() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconState) return false
        return drawable == other.drawable &&
            tint == other.tint &&
            mode === other.mode &&
            action == other.action &&
            label == other.label &&
            selected == other.selected &&
            enabled == other.enabled
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + tint.hashCode()
        result = 31 * result + mode.hashCode()
        // A null action or a null label adds 0 to the hash.
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + selected.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }
}
