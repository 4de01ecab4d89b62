package app.cytalio

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Material's Text over styled text in the Java form the exchange's frame (QbotExchangeLambda) calls it (its compiled
 * name is out of Java's reach): the composer and the changed and default masks passed by hand, the colour and sizes
 * packed. The text, its colour, size and line height are drawn; an argument whose default bit is set is left
 * unspecified. The style's sizes are read here for the same reason.
 */
object QbotExchangeText {
    @JvmStatic
    fun fontSize(style: TextStyle): Long = app.navigation.textUnitBits(style.fontSize)

    @JvmStatic
    fun lineHeight(style: TextStyle): Long = app.navigation.textUnitBits(style.lineHeight)

    private fun textUnit(bits: Long): TextUnit {
        val value = java.lang.Float.intBitsToFloat(bits.toInt())
        return when (bits and 0xff_0000_0000L) {
            0x1_0000_0000L -> value.sp
            0x2_0000_0000L -> value.em
            else -> TextUnit.Unspecified
        }
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun styledText(
        text: AnnotatedString, modifier: Modifier, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, inlineContent: Any?, onTextLayout: Any?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = app.cytalio.ui.runWithComposer(composer) {
        Text(
            text,
            modifier,
            color = if ((defaults and 4) != 0) Color.Unspecified else Color(color.toULong()),
            fontSize = if ((defaults and 8) != 0) TextUnit.Unspecified else textUnit(fontSize),
            lineHeight = if ((defaults and 1024) != 0) TextUnit.Unspecified else textUnit(lineHeight),
            style = style ?: androidx.compose.material3.LocalTextStyle.current,
        )
    }
}
