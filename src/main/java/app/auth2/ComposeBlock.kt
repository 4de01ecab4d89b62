/*
 * Draws one of four UI fragments from a single composable lambda class: the kind field picks the
 * branch, and the untyped slots captured, label and extra are cast to whatever that branch
 * expects. Kind 0 decorates a text field with a placeholder row and an icon button. Kind 1 renders
 * a list of UI tokens one by one. Kind 2 forwards a section's status to showStatusMessage, and any
 * other kind draws artwork behind a title and subtitle. The secondary constructors fix the slot
 * order for kinds 3 and 0, while kind 1 is built through the primary constructor, including when
 * it recurses on itself. The invoke argument must suit the branch: a composable inner text field
 * for 0, a BoxWithConstraintsScope for the default branch, and it is ignored otherwise.
 */
package app.auth2

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import app.chat.AsyncImageWithDecoder
import app.chat.CodeChip
import app.chat.DispatchAction4
import app.chat.Element
import app.chat.FootnoteRef
import app.chat.ImageRun
import app.chat.InlineItem
import app.chat.LatexRun
import app.chat.TextWithCitations
import app.chat.group
import app.chat.LinkRun
import app.chat.ProjectSectionState
import app.chat.ProjectTaskListActions
import app.chat.StandaloneItem
import app.chat.TextRun
import app.chat.UiToken
import app.chat.renderCode
import app.chat.renderEmpty
import app.chat.renderText
import app.chat.showStatusMessage
import app.settings.ArtworkLoadCallback
import app.ui2.asRequestListener
import app.ui.AppTheme
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.InputDefaults
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale

class ComposeBlock(
    val captured: Any?,
    val label: Any?,
    val enabled: Boolean,
    val extra: Any?,
    val kind: Int,
) : @Composable (Any?) -> Unit {

    /**
     * Builds the artwork variant with kind 3: context goes to captured, subtitle to label and the
     * lifecycle state to extra, matching the casts in the default branch.
     */
    constructor(enabled: Boolean, context: Context, lifecycleState: State<Lifecycle.State>, subtitle: String?) :
        this(context, subtitle, enabled, lifecycleState, 3)

    /**
     * Builds the text field decoration with kind 0: onClick goes to captured, value to label and
     * placeholder to extra.
     */
    constructor(enabled: Boolean, onClick: () -> Unit, value: String, placeholder: String) :
        this(onClick, value, enabled, placeholder, 0)

    @Composable
    override fun invoke(arg: Any?) {
        // Only 0, 1 and 2 are matched explicitly; every other kind, not just 3, falls through to
        // the artwork branch.
        when (kind) {
            0 -> {
                // Text field decoration: placeholder while the value is empty, action button at the end
                val innerTextField = arg as @Composable () -> Unit
                val onClick = captured as () -> Unit
                val value = label as String
                val placeholder = extra as String
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        // The placeholder shares the Box with the inner text field and is composed
                        // before it, so it is drawn underneath. An empty value shows it, and
                        // typing a single character hides it.
                        if (value.isEmpty()) {
                            Row(
                                modifier = Modifier.padding(start = 3.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                drawGlyph(IconGlyph.LockLine, 20.sp, InputDefaults.placeholderColor())
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    text = placeholder,
                                    color = InputDefaults.placeholderColor(),
                                    fontSize = InputDefaults.PlaceholderFontSize,
                                    fontWeight = FontWeight.Normal,
                                    lineHeight = 24.sp,
                                )
                            }
                        }
                        // Called unconditionally so the editable field stays composed whether or
                        // not the placeholder is showing.
                        innerTextField()
                    }
                    // Resolved outside the semantics block because stringResource is composable
                    // and the semantics lambda is not.
                    val text = stringResource(
                        if (enabled) R.string.terminal_welcome_select_workspace
                        else R.string.terminal_welcome_active
                    )
                    IconButton(
                        onClick = onClick,
                        modifier = Modifier.size(40.dp).semantics { contentDescription = text },
                        content = ComposeIconBlock(0, enabled),
                    )
                }
            }
            1 -> {
                val tokens = captured as List<UiToken>
                val onClick = label as (String) -> Unit
                val textStyle = extra as TextStyle
                // Keying on both index and token ties each item's composition state to its
                // position and its value. A different token arriving at the same index is composed
                // fresh instead of reusing the old state.
                tokens.forEachIndexed { index, token ->
                    key(index, token) {
                        when (token) {
                            is StandaloneItem -> renderText(token.element, onClick, enabled, textStyle)
                            is TextWithCitations -> ComposeBlock(token.elements, onClick, enabled, textStyle, 1).invoke(null)
                            is InlineItem -> when (val element = token.element) {
                                is TextRun -> throw IllegalStateException("Text runs must be grouped before rendering")
                                is FootnoteRef -> throw IllegalStateException(
                                    "Footnote refs must be grouped before rendering",
                                )
                                is CodeChip -> renderCode(element.text, element.bold, element.italic)
                                is LatexRun -> renderEmpty(element.latex, enabled)
                                is ImageRun -> AsyncImageWithDecoder(element.url, element.alt, element.linkUrl, onClick)
                                is LinkRun -> throw IllegalStateException("Links must be grouped with surrounding text")
                                else -> Unit
                            }
                        }
                    }
                }
            }
            2 -> {
                val actions = extra as ProjectTaskListActions
                val section = captured as ProjectSectionState
                val group = section.group
                // label is a map keyed by group, and a missing entry yields a null message. For
                // example, a map without section.group as a key passes null to showStatusMessage.
                val message = (label as Map<*, *>)[group] as String?
                val presentation = section.presentation
                // isSsh is false when presentation is null and for any host kind other than the
                // exact string "ssh".
                val isSsh = presentation?.workspaceHostKind == "ssh"
                // Remembered per actions and section, so the same handler object is reused across
                // recompositions until either input changes.
                val onOpen = remember(actions, section) { DispatchAction4(actions, 25, section) }
                showStatusMessage(group, enabled, isSsh, message, onOpen)
            }
            else -> {
                val context = captured as Context
                val scope = arg as BoxWithConstraintsScope
                // The state value is read during composition, so a lifecycle change recomposes
                // this branch. For example, going from RESUMED to STARTED makes resumed false and
                // switches to the static image.
                val resumed = (extra as State<Lifecycle.State>).value.isAtLeast(Lifecycle.State.RESUMED)
                with(scope) {
                    // The animated artwork is only loaded while the screen is resumed
                    if (resumed && !enabled) {
                        // The request is remembered per context and has memory and disk caching
                        // disabled. It asks for a 316 by 100 size with Scale.FILL.
                        val request = remember(context) {
                            ImageRequest.Builder(context)
                                .data(R.drawable.google_one_year_share_user_buy)
                                .size(316, 100)
                                .scale(Scale.FILL)
                                .memoryCachePolicy(CachePolicy.DISABLED)
                                .diskCachePolicy(CachePolicy.DISABLED)
                                .listener(ArtworkLoadCallback().asRequestListener())
                                .build()
                        }
                        val painter = rememberAsyncImagePainter(request)
                        // While the painter is loading, empty or failed, the static resource image
                        // is drawn instead, so the box always shows artwork.
                        if (painter.state is AsyncImagePainter.State.Success) {
                            Image(
                                painter = painter,
                                contentDescription = null,
                                modifier = Modifier.matchParentSize()
                                    .testTag("navigationDrawer.benefitsArtwork.animated"),
                                contentScale = ContentScale.Crop,
                            )
                        } else {
                            Image(
                                painter = painterResource(2131230923),
                                contentDescription = null,
                                modifier = Modifier.matchParentSize().testTag("navigationDrawer.benefitsArtwork"),
                                contentScale = ContentScale.Crop,
                            )
                        }
                    } else {
                        // The same static image is drawn when the screen is not resumed or when
                        // enabled is true.
                        Image(
                            painter = painterResource(2131230923),
                            contentDescription = null,
                            modifier = Modifier.matchParentSize().testTag("navigationDrawer.benefitsArtwork"),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    val subtitle = label as String?
                    val colors = AppTheme.colors
                    // Composed after the images in the same scope, so the text column sits on top
                    // of them at the bottom start corner.
                    Column(
                        modifier = Modifier.align(Alignment.BottomStart)
                            .padding(start = 15.5.dp, end = 11.5.dp, bottom = 12.5.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(2131886979),
                                color = colors.onArtwork,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 24.sp,
                            )
                            drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, colors.onArtwork)
                        }
                        // A null subtitle falls back to the login_continue string. One line with
                        // an ellipsis keeps a long subtitle from growing the column.
                        val continueText = subtitle ?: stringResource(R.string.login_continue)
                        Text(
                            text = continueText,
                            color = colors.onArtwork,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 18.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}
