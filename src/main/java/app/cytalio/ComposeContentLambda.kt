/*
 * Renders one of two pieces of composable content chosen by the integer kind, reading its inputs
 * from four untyped slots that each kind casts to its own types. Compose calls invoke with its
 * composer and change flags, and invoke forwards them to a composable body that runs Content. Kind
 * 3 draws a header supplied by the caller and then, when there is more than one chat list, a
 * segmented tab row whose taps write the tapped list into a shared mutable state. Kind 6 draws a
 * one-line label followed by a tappable icon that opens an external link. Any other kind emits
 * nothing.
 */
package app.cytalio

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatList
import app.chat.ToolUseRow
import app.chat.automationTag
import app.chat.openExternalLink
import app.model.ToolUse
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.getThemeLocals
import app.design.pressFadeClickable as pressable
import java.time.Instant

/**
 * Lambda body for the composable content of the qbot screens.
 * The kind selects which content is emitted.
 */
class ComposeContentLambda(
    val state: Any?,
    val content: Any?,
    val holder: Any?,
    val callback: Any?,
    val kind: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Takes content first and a typed mutable state second, then passes them on in the primary
     * order, so both constructors fill the same slots.
     */
    constructor(content: Any?, state: MutableState<*>, holder: Any?, callback: Any?, kind: Int) :
        this(state as Any?, content, holder, callback, kind)

    /** The body as the composable lambda that callers invoke with their composer and change flags. */
    private val body: @Composable () -> Unit = { Content() }

    /**
     * The composable body is called with the caller's composer and change flags, so Content joins
     * the caller's composition rather than starting its own. The suppression covers this unchecked
     * function cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (body as (Composer, Int) -> Unit)(composer, changed)

    @Composable
    fun Content() {
        // Each branch reads state, content, holder and callback differently, so callers must build
        // the instance with the slot types that its kind casts to.
        when (kind) {
            // Kind 3: content is the header, holder the options, callback the option drawn as
            // selected, and state the selection written on tap.
            3 -> {
                val header = this.content as @Composable () -> Unit
                val holder = this.holder as List<ChatList>
                val selected = this.callback as ChatList
                val selection = this.state as MutableState<ChatList>
                // The header is emitted even when the tab row is not, so a single option still
                // shows the header alone.
                header()
                // With two options the row appears and each tab takes half the width through its
                // weight of 1. With one option or none, only the header remains.
                if (holder.size > 1) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(Color(if (isSystemInDarkTheme()) 0xFF292926 else 0xFFEFEFEF))
                            .padding(4.dp)
                            .selectableGroup(),
                        horizontalArrangement = Arrangement.spacedBy(0.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The highlight follows the separately passed selected option, not
                        // selection.value. A tap therefore shows only after the caller recomposes
                        // with the new option as selected.
                        holder.forEach { option ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .heightIn(min = 36.dp)
                                    .clip(RoundedCornerShape(20.dp))
                                    .background(
                                        if (option == selected) {
                                            // The selected tab gets a background that depends on
                                            // the system dark theme. Unselected tabs stay
                                            // transparent, so the row's own background shows
                                            // through them.
                                            Color(if (isSystemInDarkTheme()) 0xFF0F0D0C else 0xFFFFFFFF)
                                        } else {
                                            Color.Transparent
                                        }
                                    )
                                    .automationTag("composer.modelGroup." + option.key)
                                    .selectable(
                                        selected = option == selected,
                                        interactionSource = remember(option) { MutableInteractionSource() },
                                        indication = null,
                                        enabled = true,
                                        role = Role.Tab,
                                        onClick = { selection.value = option },
                                    )
                                    .padding(horizontal = 4.dp, vertical = 6.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The title's text color depends on whether this option matches
                                // selected, with separate dark and light theme values for each
                                // case.
                                Text(
                                    text = stringResource(option.titleRes),
                                    color = if (option == selected) {
                                        Color(if (isSystemInDarkTheme()) 0xE6EEEEEB else 0xFF141414)
                                    } else {
                                        Color(if (isSystemInDarkTheme()) 0xFF7B7B75 else 0xFF838280)
                                    },
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 24.sp,
                                )
                            }
                        }
                    }
                }
            }
            // Kind 6: state is the label, content the context the link opens with, holder the URL,
            // and callback the link title.
            6 -> {
                val label = this.state as String
                val context = this.content as Context
                val linkUrl = this.holder as String
                val linkTitle = this.callback as String
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label stays on one line and is ellipsized, so a long label cannot push
                    // the link icon out of the row.
                    Text(
                        text = label,
                        color = getThemeLocals().textSecondary,
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // A fixed 28 dp box around the 16 sp glyph gives the tap a larger area than
                    // the glyph itself. Pressing it opens the link with the captured context, URL
                    // and title.
                    Box(
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(28.dp)
                            .pressable(0.5f) { openExternalLink(context, linkUrl, linkTitle) },
                        contentAlignment = Alignment.Center,
                    ) {
                        drawGlyph(IconGlyph.ExternalLinkLine, 16.sp, getThemeLocals().textTertiary)
                    }
                }
            }
        }
    }
}
