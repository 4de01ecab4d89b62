/*
 * Defines an abstract color space identified by a name, a ColorModel and an id, all checked on
 * construction; subclasses supply component ranges, luminance, conversion into another ColorSpace2
 * and packing into a Long, while equality and hashing use those three fields.
 */
package colorspace

import androidx.compose.ui.graphics.colorspace.ColorModel

public abstract class ColorSpace2 public constructor(
    public val name: String,
    public val model: ColorModel,
    public val id: Int,
) {
    init {
        require(name.isNotEmpty()) {
            "The name of a color space cannot be null and must contain at least 1 character"
        }
        // The range is inclusive at both ends, so -1 and 63 pass while 64 throws
        // IllegalArgumentException.
        require(id in -1..63) { "The id must be between -1 and 63" }
    }

    public open val isWideGamut: Boolean
        get() = false

    public abstract fun getMinValue(component: Int): Float

    public abstract fun getMaxValue(component: Int): Float

    public abstract fun getLuminance(r: Float, g: Float, b: Float): Float

    public abstract fun convert(r: Float, g: Float, b: Float, alpha: Float, destination: ColorSpace2): Long

    public abstract fun packRgb(r: Float, g: Float, b: Float): Long

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means a subclass never equals its parent or a sibling,
        // even when name, model and id all match.
        if (other == null || this::class.java != other::class.java) return false

        other as ColorSpace2

        if (id != other.id) return false
        if (name != other.name) return false
        if (model != other.model) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    final override fun toString(): String = "$name (id=$id, model=$model)"
}
