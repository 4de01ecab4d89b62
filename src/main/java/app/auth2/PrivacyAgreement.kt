/*
 * Draws a full-screen privacy-agreement dialog: a dimmed scrim that absorbs touches, and a centred
 * card with a title, a scrolling message, and disagree/agree buttons that call the caller's
 * callbacks. The privacy and agreement labels inside the message are tinted and annotated with
 * their addresses. Tapping a label opens its address with an ACTION_VIEW intent from the
 * composition's context. The card's height is capped by the screen height less padding and the
 * navigation bar, and the message area shrinks and scrolls so the title and buttons stay visible.
 */
package app.auth2

import app.ui.ComponentTokens
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import app.ui.BrandColors
import app.ui.SurfaceColors
import app.ui.scrimClickable
import app.diagnostics.LocalizedStrings
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Outer margin used above and below the card and as the title's top padding.
 */
private val Padding = 24.dp
/**
 * Total vertical margin, 48 dp, taken off the screen height when the card's height cap is
 * computed.
 */
private val DoublePadding = Padding + Padding
/**
 * Floor for the card's height cap, so a very short screen still leaves room for the title, a slice
 * of the message and the buttons.
 */
private val MinHeight = 220.dp

/**
 * Black at 40% alpha, the scrim dimming the content behind the dialog.
 */
private val BackgroundColor = Color.Black.copy(alpha = 0.4f)
private val LinkColor = Color(0xFF3FA266)

/** The title's and the buttons' text sizes (ComponentTokens' 17 sp and 16 sp, which it keeps packed for Java callers). */
private val TitleFontSize = 17.sp
private val ButtonFontSize = 16.sp

@Composable
fun PrivacyAgreement(
    onDisagree: () -> Unit,
    onAgree: () -> Unit,
) {
    val context = LocalContext.current

    val cornerRadius = ComponentTokens.cornerRadius.dp
    // The brand or surface token is passed as the raw ULong value that the Color constructor
    // unpacks, so the token must already hold a packed Compose colour.
    val cardBackgroundColor = Color((if (isDarkTheme()) BrandColors.brand else SurfaceColors.surface).toULong())
    val primaryTextColor = getThemeLocals().card
    val secondaryTextColor = getThemeLocals().textSecondary
    // Colour shared by the horizontal separator and the vertical divider between the buttons.
    val strokeColor = Color((if (isDarkTheme()) BrandColors.accent else SurfaceColors.outline).toULong())

    // -----------------------------------------------------------------
    // sizing
    // -----------------------------------------------------------------

    val configuration = LocalConfiguration.current
    // Bottom inset of the navigation bar, so the card never slides under it.
    val navBarHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // For example, a 640 dp screen with a 48 dp navigation bar gives 640 − 48 − 48 = 544 dp.
    val dialogHeight = configuration.screenHeightDp.dp - DoublePadding - navBarHeight
    // On a 300 dp screen with the same bar, 300 − 96 = 204 dp is raised to the 220 dp floor.
    val maxCardHeight = dialogHeight.coerceAtLeast(MinHeight)

    // Upper bound on the card's width; narrower screens get the full width less 28 dp on each
    // side.
    val dialogWidth = 380.dp

    // -----------------------------------------------------------------
    // copy with tappable legal links
    // -----------------------------------------------------------------

    val messageText = LocalizedStrings.string(2131887928)

    // These labels must occur verbatim inside the message text, or they get no link.
    val privacyLabel = LocalizedStrings.string(2131887929)
    val agreementLabel = LocalizedStrings.string(2131887930)

    val privacyUrl = "https://terms.example/privacy_policy.html"
    val agreementUrl = "https://terms.example/service_agreement.html"

    // The order of this list must match the order in which the labels appear in the message,
    // because the search below only moves forward.
    val links = listOf(
        LinkTarget(privacyLabel, privacyUrl),
        LinkTarget(agreementLabel, agreementUrl),
    )

    // The whole message is appended first in the secondary colour, and link colour and annotations
    // are then laid over character ranges of that same text.
    val annotated = buildAnnotatedString {
        withStyle(SpanStyle(color = secondaryTextColor)) {
            append(messageText)
        }

        // each label is searched for after the end of the previous match
        var searchFrom = 0
        // Because the search resumes after the previous match, a label that occurs only before the
        // previous one is never found.
        links.forEach { link ->
            val startIndex = messageText.indexOf(link.label, searchFrom)
            // A label that is not found is skipped without a style or annotation, and the search
            // position is left unchanged for the next label.
            if (startIndex >= 0) {
                val endIndex = startIndex + link.label.length
                searchFrom = endIndex
                addStyle(
                    SpanStyle(color = LinkColor),
                    startIndex, endIndex,
                )
                // The tag must equal the one read back in onClick, since only annotations under
                // that tag are searched there.
                addStringAnnotation(
                    tag = "STARTUP_AUTHORIZATION_URL",
                    annotation = link.url,
                    start = startIndex,
                    end = endIndex,
                )
            }
        }
    }

    // Kept across recompositions so the message keeps its scroll position.
    val scrollState = rememberScrollState()

    // back presses are swallowed while the agreement is shown
    BackHandler(enabled = true) {}

    val linkLocalContext = context

    Box(modifier = Modifier.fillMaxSize()) {
        // ---- scrim ----
        Box(
            Modifier
                .fillMaxSize()
                .background(BackgroundColor)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                )
                .pointerInput(Unit) {
                    // After the clickable above has seen each gesture, this loop consumes every
                    // change in the Final pass until all pointers are up, so taps on the scrim
                    // reach nothing behind it.
                    awaitEachGesture { collectAgreementLinks() }
                },
        )

        // Wraps the card in padding so it sits 28 dp from each side and clears the navigation bar
        // at the bottom.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp)
                .padding(top = Padding, bottom = Padding + navBarHeight),
            contentAlignment = Alignment.Center,
        ) {
            // ---- card ----
            val cardModifier = Modifier
                .widthIn(max = dialogWidth)
                .fillMaxWidth()
                .heightIn(max = maxCardHeight)
                .background(cardBackgroundColor, RoundedCornerShape(cornerRadius))
                .clip(RoundedCornerShape(cornerRadius))

            // The Column is limited by heightIn(max), so it grows with its content only up to
            // maxCardHeight.
            Column(
                modifier = cardModifier,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // ---- title ----
                Text(
                    text = LocalizedStrings.string(2131887931),
                    modifier = Modifier
                        .padding(
                            top = Padding,
                            bottom = ComponentTokens.inset.dp,
                        ),
                    color = primaryTextColor,
                    fontSize = TitleFontSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )

                // ---- message body ----
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .heightIn(max = 360.dp)
                        .padding(top = 6.dp, bottom = ComponentTokens.spacing.dp),
                ) {
                    // A fixed 24 dp gutter on the left of the message.
                    Box(Modifier.width(24.dp))

                    Box(
                        modifier = Modifier
                            .weight(1f, true)
                            .clipToBounds()
                            .verticalScroll(scrollState),
                    ) {
                        // onClick receives the character offset that was tapped, and start = end =
                        // offset selects the annotations whose range contains it.
                        ClickableText(
                            annotated,
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                color = secondaryTextColor,
                                fontSize = 15.sp,
                                textAlign = TextAlign.Start,
                                lineHeight = 23.sp,
                            ),
                            onClick = { offset ->
                                annotated
                                    .getStringAnnotations(
                                        tag = "STARTUP_AUTHORIZATION_URL",
                                        start = offset,
                                        end = offset,
                                    ).firstOrNull()?.let {
                                        // The annotation's item is the address. Any exception from
                                        // startActivity, such as when no activity can handle the
                                        // intent, is caught, and the tap does nothing.
                                        runCatching { linkLocalContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.item))) }
                                    }
                            },
                        )
                    }

                    // A fixed 24 dp gutter on the right, matching the left one.
                    Box(Modifier.width(24.dp))
                }

                // ---- separator ----
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(ComponentTokens.stroke.dp)
                        .background(strokeColor),
                )

                // ---- buttons ----
                Row(
                    modifier = Modifier.height(ComponentTokens.minHeight.dp),
                ) {
                    // disagree
                    Box(
                        modifier = Modifier
                            .weight(1f, true)
                            .fillMaxHeight()
                            .scrimClickable(onClick = onDisagree),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Label of the disagree button, in the primary text colour.
                        Text(
                            text = LocalizedStrings.string(2131887927),
                            color = primaryTextColor,
                            fontSize = ButtonFontSize,
                        )
                    }

                    // A thin vertical divider, the stroke token's width, between the two
                    // equal-weight buttons.
                    Box(
                        Modifier
                            .width(ComponentTokens.stroke.dp)
                            .fillMaxHeight()
                            .background(strokeColor),
                    )

                    // agree
                    Box(
                        modifier = Modifier
                            .weight(1f, true)
                            .fillMaxHeight()
                            .scrimClickable(onClick = onAgree),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Label of the agree button, drawn bold in the link colour so it stands
                        // apart from the disagree button.
                        Text(
                            text = LocalizedStrings.string(2131887924),
                            color = LinkColor,
                            fontSize = ButtonFontSize,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}
