/*
 * Implements Compose Density so that sp-to-dp and dp-to-sp conversions go through the given
 * FontScaleConverter. Equality and hashing cover density, fontScale and converter.
 */
package app.ui.unit

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.fontscaling.FontScaleConverter

class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    private val converter: FontScaleConverter
) : Density {
    /**
     * Only Sp units convert: 16.sp becomes Dp(converter.convertSpToDp(16f)). Any other unit type,
     * such as Em or Unspecified, throws IllegalStateException through error.
     */
    override fun TextUnit.toDp(): Dp =
        if (type == TextUnitType.Sp) {
            Dp(converter.convertSpToDp(value))
        } else {
            error("Only Sp can convert to Px")
        }


    /**
     * The result always has Sp type, and its value comes from converter.convertDpToSp on the raw
     * dp value.
     */
    override fun Dp.toSp(): TextUnit =
        TextUnit(converter.convertDpToSp(value), TextUnitType.Sp)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityWithConverter) return false

        // compareTo uses Float total order, so NaN equals NaN and 0.0f differs from -0.0f. This
        // matches Float.hashCode, which works from the bit pattern.
        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false
        if (converter != other.converter) return false

        return true
    }

    /**
     * Combines the three fields with multiplier 31 in the same order as equals.
     */
    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + fontScale.hashCode()
        result = 31 * result + converter.hashCode()
        return result
    }

    override fun toString(): String {
        return "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
    }
}
