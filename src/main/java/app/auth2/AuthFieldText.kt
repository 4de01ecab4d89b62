@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("AuthFieldText")

package app.auth2

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.Updater
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import app.ui.ThemeLocals

/*
 * The layout and text calls of the sign-in fields' decompiled decorations (AuthFieldSlot), which emit their boxes and
 * columns by hand through the composer: the node factory and setters of Compose UI's nodes, and Material's Text under
 * plain JVM names for TextComposable.
 */

/** Material's Text with packed colour and sizes (an unspecified size is 0). */
@Composable
@JvmName("text")
fun authFieldText(text: String, color: Color, fontSize: TextUnit, lineHeight: TextUnit, style: TextStyle?) {
    Text(text, color = color, fontSize = fontSize, lineHeight = lineHeight, style = style ?: LocalTextStyle.current)
}

/** Material's Text with its sizes as text units (null: unspecified). */
@Composable
@JvmName("textUnits")
fun authFieldTextUnits(text: String, color: Color, fontSize: TextUnit?, lineHeight: TextUnit?, style: TextStyle?) {
    Text(
        text, color = color, fontSize = fontSize ?: TextUnit.Unspecified, lineHeight = lineHeight ?: TextUnit.Unspecified,
        style = style ?: LocalTextStyle.current,
    )
}

/** Compose UI's node factory. */
internal object ComposeNodeConstructor : () -> ComposeUiNode {
    private val factory: () -> ComposeUiNode = ComposeUiNode.Constructor

    override fun invoke(): ComposeUiNode = factory.invoke()
}

/** Compose UI's node setters, and the updater call that applies one. */
internal object ComposeNodeSetters {
    val SetMeasurePolicy: ComposeUiNode.(MeasurePolicy) -> Unit = ComposeUiNode.SetMeasurePolicy
    val SetResolvedCompositionLocals: ComposeUiNode.(CompositionLocalMap) -> Unit = ComposeUiNode.SetResolvedCompositionLocals
    val SetCompositeKeyHash: ComposeUiNode.(Int) -> Unit = ComposeUiNode.SetCompositeKeyHash
    val SetModifier: ComposeUiNode.(Modifier) -> Unit = ComposeUiNode.SetModifier

    fun <V> set(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) =
        Updater<ComposeUiNode>(composer).set(value, block)
}

/** Writes a node's composite key hash (the caller has checked that it changed). */
internal fun Composer.updateCompositeKeyHash(keyHash: Int, block: ComposeUiNode.(Int) -> Unit) {
    updateRememberedValue(keyHash)
    apply(keyHash, block)
}

/** A placeholder style with only its colour changed (the other arguments are the defaults the mask marks). */
object TextEmphasis {
    fun copy(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, fontSynthesis: Any?,
        letterSpacing: Long, baselineShift: Int, lineHeight: Long, textAlign: Any?, textDirection: Any?, defaults: Int,
    ): TextStyle = style.copy(color = Color(color.toULong()))
}

/** The underline colour of a typed-in field: the theme's primary text (white in dark themes, near black in light). */
object CardComponentsKt {
    fun accentColor(composer: Composer): Color = Color(ThemeLocals.getThemeLocals(composer).textPrimary.toULong())
}
