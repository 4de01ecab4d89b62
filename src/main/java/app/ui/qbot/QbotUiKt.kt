/*
 * Provides shared helpers and Compose UI for the qbot feature: text cleanup, token, URL and
 * error-code checks, image loading, a quote preview, the schedule bottom sheet, and queuing of
 * in-app completion banners. The schedule UI nests ScheduleDialog, then ScheduleCard, then
 * ScheduleHeader or ItemHeader with ScheduleMoreMenu. All of them read one QbotScheduleState and
 * send toggle, edit, delete, refresh and dismiss actions to a QbotScheduleViewModel.
 * collapseWhitespace and parseHttpsUrl share isWhitespace's broad idea of whitespace, and
 * getValidUrl feeds filterErrorActions. enqueueNotification keeps PendingEventQueue's current
 * banner, queue, seen ids and recent-show times consistent by doing all its reads and writes
 * inside that queue's lock.
 */
@file:JvmName("QbotUiKt")
package app.ui.qbot

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.automation.SendStatus
import app.auth3.InvalidLoginUrlException
import app.common.LabeledSwitch
import app.effects.softShadow as dropShadow
import app.menu.MoreActionsMenu
import app.model.EnvironmentType
import app.model.GitHubRepositorySelection
import app.model.RemoteEnvironment
import app.model.SandboxKind
import app.model.ServerErrorPresentation
import app.notification.DisplayResult
import app.notification.InAppTaskCompletionBannerItem
import app.notification.NormalizedNotification
import app.notification.PendingEventQueue
import app.cytalio.QbotItemUtils
import app.cytalio.conversationId
import app.cytalio.isDismissed
import app.cytalio.payload
import app.cytalio.status
import app.cytalio.QbotScheduleState
import app.cytalio.QbotScheduleViewModel
import app.cytalio.actionButtonBackground
import app.cytalio.actionButtonContent
import app.cytalio.drawablePainter
import app.cytalio.scheduleSheetHeader
import app.cytalio.sheetCornerRadius
import app.cytalio.sheetScrimColor
import app.cytalio.statusLabelResId as statusLabelRes
import app.ui.design.AppBottomSheet
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.design.SheetStyle
import app.ui.design.SwitchStyle
import app.ui.appColors
import app.voice4.glassCircleModifier
import app.voice4.glassEffectsEnabled as isGlassEnabled
import app.voice3.VoiceBindingRepository
import app.voice3.VoiceBindingSource
import app.voice3.VoiceProject
import app.voice3.VoiceSession
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.allowHardware
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotSchedule
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.lang.ref.WeakReference
import java.net.URI
import java.time.Duration
import java.util.Locale

/**
 * Counts a character as whitespace if either Java test accepts it. Besides tabs and line breaks,
 * this also catches no-break spaces such as U+00A0, which Character.isWhitespace alone rejects.
 */
fun isWhitespace(c: Char): Boolean {
    return (Character.isWhitespace(c)) || (Character.isSpaceChar(c))
}

fun collapseWhitespace(s: String?): String {
    val str = s ?: return ""
    return str.takeIf { !it.isBlank() }?.let {
        val builder = StringBuilder(it.length)
        // The flag is set only once the builder holds text, so whitespace before the first visible
        // character is dropped. Trailing whitespace is never written, because the space is added
        // only in front of a following non-whitespace character.
        var containsWhitespace = false
        for (i in it) {
            if (isWhitespace(i)) {
                if (builder.isNotEmpty()) {
                    containsWhitespace = true
                    continue
                }
            } else {
                if (containsWhitespace) {
                    builder.append(' ')
                }
                builder.append(i)
            }
            // Reached for leading whitespace and after each kept character; the continue above
            // skips this line, so a pending run stays marked.
            containsWhitespace = false
        }
        builder.toString()
    } ?: ""
}

/**
 * Returns the input unchanged when it is 1 to 256 characters long and every character passes the
 * check below. Null, empty or longer strings, and any space, control or non-ASCII character, give
 * null. Example: "abc-123" passes, "a b" fails.
 */
fun sanitizeToken(s: String?): String? {
    if (s != null && s.length in 1..256) {
        for (c in s) {
            // printable ASCII except space, quote and backslash
            if ('!' > c || c >= '\u007f' || c == '"' || c == '\\') {
                return null
            }
        }
        return s
    }
    return null
}

/**
 * Maps a server error code to a string key. The code is trimmed, swapped for its canonical form if
 * the aliases map lists it, then prefixed according to the set that holds it. The general set is
 * checked first, so a code in both sets gets "error.code.". Null or unknown codes give null.
 * Example: " foo ", with foo in errorCodes, yields "error.code.foo".
 */
fun toErrorMessageKey(s: String?): ServerErrorPresentation? {
    val str = s ?: return null
    val trimmedCode = str.trim()
    val canonicalCode = ServerErrorPresentation.aliases[trimmedCode] ?: trimmedCode
    val key = if (canonicalCode in ServerErrorPresentation.errorCodes)
        ("error.code." + canonicalCode) else if (canonicalCode in ServerErrorPresentation.sessionErrorCodes)
        ("session.error_notification.".plus(canonicalCode)) else return null
    return ServerErrorPresentation(key)
}

/**
 * Terminal operations come back as the same instance. Any other operation is copied with phase set
 * to UNKNOWN and the given text stored as its error code, which may be null.
 */
fun withStatusMessage(operation: LocalAutomationOperation, s: String?): LocalAutomationOperation {
    return if ((operation.isTerminal)) operation else operation.copy(
        phase = SendStatus.UNKNOWN,
        errorCode = s,
    )
}

/**
 * Accepts only an absolute https URL with a non-blank authority and host, no user info and no
 * fragment, and returns OkHttp's parsed form. Every other input throws the shared
 * InvalidLoginUrlException instance.
 */
@Throws(InvalidLoginUrlException::class)
fun parseHttpsUrl(s: String): HttpUrl {
    if (s.isBlank()) {
        throw InvalidLoginUrlException.INSTANCE
    }
    // Any whitespace in isWhitespace's wide sense, or any ISO control character, anywhere in the
    // string rejects it before either parser runs.
    for (c in s) {
        if ((isWhitespace(c)) || (Character.isISOControl(c))) {
            throw InvalidLoginUrlException.INSTANCE
        }
    }
    // java.net.URI serves as the strict syntax check and supplies the raw authority, user info and
    // fragment. Any exception it throws becomes the login exception.
    val uri = try {
        URI(s)
    } catch (e: Exception) {
        throw InvalidLoginUrlException.INSTANCE
    }
    // Both parsers must accept the string; a null here fails the check below even when URI parsed
    // it.
    val parsed = s.toHttpUrlOrNull()
    if (uri.scheme.equals("https", ignoreCase = true)) {
        val rawAuthority = uri.rawAuthority
        if (rawAuthority != null && !rawAuthority.isBlank() && uri.rawUserInfo == null &&
            uri.rawFragment == null && parsed != null && parsed.isHttps && !parsed.host.isBlank()
        ) {
            return parsed
        }
    }
    throw InvalidLoginUrlException.INSTANCE
}

/**
 * Draws a 44 dp circular tap target labelled for accessibility. The caller's modifier comes first,
 * then the background, test tag, label and click handling.
 */
@Composable
fun LabeledButton(
    label: String,
    testTag: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // With glass effects on, the shared glass circle modifier supplies size and look. Otherwise a
    // soft shadow is drawn and the box is sized, clipped to a circle and filled with the chip
    // background; that clip also bounds the click ripple.
    val buttonBackground = if (isGlassEnabled()) {
        glassCircleModifier(44.dp)
    } else {
        Modifier
            .dropShadow(CircleShape, Color.Black.copy(alpha = 0.06f), 13.2.dp, 7.04.dp)
            .size(44.dp)
            .clip(CircleShape)
            .background(appColors().chipBackground, RectangleShape)
    }
    Box(
        modifier = modifier
            .then(buttonBackground)
            .testTag(testTag)
            .semantics { contentDescription = label }
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * Decorative 24 dp icon drawn from a drawable resource and tinted with the given color; the null
 * content description keeps it out of accessibility reading.
 */
@JvmName("QbotIcon")
@Composable
fun QbotIcon(
    color: Color,
) {
    Icon(
        painter = drawablePainter(2131231016),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = color,
    )
}

/**
 * Loads an image with Coil's AsyncImage. Any model other than an ImageRequest is wrapped in a new
 * request with hardware bitmaps turned off.
 */
@Composable
fun EmbeddedWebView(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // Keyed on context and model, so the request is rebuilt only when either changes. An existing
    // ImageRequest keeps its settings through newBuilder, but both branches force memory and disk
    // caching on.
    val request = remember(context, model) {
        val builder = if (model is ImageRequest) {
            model.newBuilder(context)
        } else {
            ImageRequest.Builder(context).data(model).allowHardware(false)
        }
        builder
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()
    }
    // Remembered per callback so AsyncImage gets the same lambda across recompositions. A null
    // callback still yields a no-op handler, and the error state is dropped before onError is
    // called.
    val successHandler: (AsyncImagePainter.State.Success) -> Unit = remember(onSuccess) { { onSuccess?.invoke(it) } }
    val errorHandler: (AsyncImagePainter.State.Error) -> Unit = remember(onError) { { onError?.invoke() } }
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        onSuccess = successHandler,
        onError = errorHandler,
        contentScale = contentScale,
        colorFilter = colorFilter,
    )
}

/**
 * Shows a one-line quote preview with a leading bar and a 28 dp remove button.
 */
@Composable
fun QuoteCard(
    quote: QbotQuote?,
    remove: () -> Unit,
) {
    // Returning before any other composable call means nothing at all is emitted for a null quote.
    val quote1 = quote ?: return
    val removeLabel = stringResource(2131887557)
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 10.dp)
            .heightIn(min = 28.dp)
            .testTag("qbot.composer.quote"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 2 by 10 dp bar sits centered in an 8 dp slot; the text takes the remaining width
            // and ends with an ellipsis when too long.
            Box(Modifier.width(8.dp), contentAlignment = Alignment.Center) {
                Box(Modifier.size(2.dp, 10.dp).background(appColors().iconSecondary, RoundedCornerShape(1)))
            }
            Text(
                text = quote1.text,
                modifier = Modifier.weight(1f),
                color = appColors().textSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Box(
            modifier = Modifier.size(28.dp)
                .testTag("qbot.composer.quote.remove")
                .semantics { contentDescription = removeLabel }
                .clickable(role = Role.Button, onClick = remove),
            contentAlignment = Alignment.Center,
        ) {
            drawGlyph(IconGlyph.CloseLine, 20.sp, appColors().iconSecondary)
        }
    }
}

/**
 * Rounded filled button at least 48 dp high and 75 dp wide. Padding is applied after clickable, so
 * the padded area also takes taps.
 */
@Composable
fun TextActionButton(
    modifier: Modifier,
    label: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .heightIn(min = 48.dp)
            .widthIn(min = 75.dp)
            .background(actionButtonBackground(), RoundedCornerShape(16.dp))
            .clickable(enabled = true, role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = actionButtonContent().copy(alpha = 1f),
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 22.sp,
        )
    }
}

/**
 * Emits the more-actions menu for the schedule sheet; an empty state shows no menu.
 */
@Composable
fun ScheduleMoreMenu(
    state: QbotScheduleState,
    enabled: Boolean,
    controller: QbotScheduleViewModel,
) {
    if (state.isEmpty()) return
    val original = state.originalSchedule
    // The edit label exists only when an original schedule was loaded. It names the edited
    // schedule if one is present, else the original; with no original the label is null.
    val editLabel = if (original == null) null else stringResource(2131887570, (state.schedule ?: original).name)
    // Edit is offered only when the sheet is enabled, nothing is busy or submitting, and the
    // controller allows it. Delete depends only on a schedule id being known.
    val canEdit = enabled && !state.isBusy() && !state.isSubmitting && controller.canEdit()
    val onDelete = remember(controller) { controller::deleteCurrent }
    val hasSchedule = state.scheduleId != null
    // Keyed on editLabel as well as the controller, so a changed name gives a new lambda that
    // passes the current label to startEdit.
    val onEdit = remember(controller, editLabel) { { controller.startEdit(editLabel) } }
    MoreActionsMenu(
        moreTag = "qbot.schedule.more",
        editTag = "qbot.schedule.edit",
        editEnabled = canEdit,
        deleteTag = "qbot.schedule.delete",
        onDelete = onDelete,
        deleteEnabled = hasSchedule,
        onEdit = onEdit,
    )
}

/**
 * Lays out the schedule sheet body. A scrolling column takes the remaining height through weight,
 * and a fixed row below it holds the dismiss button, which therefore stays visible however long
 * the content is. Needs a ColumnScope caller.
 */
@Composable
fun ColumnScope.ScheduleCard(
    state: QbotScheduleState,
    enabled: Boolean,
    controller: QbotScheduleViewModel,
    onUnderstood: () -> Unit,
) {
    val messageRes = state.messageRes
    val showFailureMessage = state.showFailureMessage
    val submitting = state.isSubmitting
    Column(
        modifier = Modifier.weight(1f)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 20.dp)
            .testTag("qbot.schedule"),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val schedule = state.schedule
        // A schedule header is preferred when a schedule is loaded and not hidden. Otherwise an
        // item header is shown if there is an item; with neither, no header appears.
        if (schedule != null && !state.isScheduleHidden) {
            // Unlike the menu, the toggle is also locked while a failure message is showing.
            val editable = enabled && !state.isBusy() && !submitting && !showFailureMessage
            val onToggle = remember(controller) { controller::change }
            ScheduleHeader(schedule, editable, onToggle) {
                ScheduleMoreMenu(state, enabled, controller)
            }
            val description = schedule.description?.takeUnless { it.isBlank() }
            if (description != null) {
                Text(text = description, color = appColors().textPrimary, fontSize = 16.sp, lineHeight = 22.sp)
            }
        } else if (state.hasItem()) {
            ItemHeader(state.item, state.originalSchedule) {
                ScheduleMoreMenu(state, enabled, controller)
            }
        }
        // Reads as loading, or submitting, or (loading the item while none is present), so
        // reloading an item that is already shown adds no spinner.
        if (state.isLoading || submitting || state.isLoadingItem && !state.hasItem()) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = appColors().accent,
                    strokeWidth = 2.dp,
                )
            }
        }
        // Reads as a message resource being set, or (the failure flag with no item). When only the
        // failure flag applies, a default text resource is shown.
        if (messageRes != null || showFailureMessage && !state.hasItem()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(messageRes ?: 2131887401),
                    modifier = Modifier.weight(1f),
                    color = appColors().textSecondary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                )
                val primaryActionLabel = stringResource(2131887555)
                // Refresh stays tappable while a failure is shown, since only the enabled flag,
                // the busy state and submitting count here.
                val refreshEnabled = enabled && !state.isBusy() && !submitting
                val onRefresh = remember(controller) { { controller.refresh() } }
                Text(
                    text = primaryActionLabel,
                    modifier = Modifier.testTag("qbot.schedule.refresh")
                        .clickable(enabled = refreshEnabled, onClick = onRefresh)
                        .padding(8.dp),
                    color = appColors().accent,
                    fontSize = 14.sp,
                )
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        TextActionButton(
            modifier = Modifier.weight(1f).testTag("qbot.schedule.dismiss"),
            label = stringResource(2131887661),
            onClick = onUnderstood,
        )
    }
}

/**
 * Shows the schedule name with a status badge, then the caller's content such as the more menu,
 * then an inline switch.
 */
@Composable
fun ScheduleHeader(
    schedule: QbotSchedule,
    enabled: Boolean,
    onToggle: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().testTag("qbot.schedule.header"),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val s = schedule.status
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = schedule.name,
                modifier = Modifier.weight(1f, fill = false),
                color = appColors().textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.W700,
                lineHeight = 22.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            val statusLabel = stringResource(statusLabelRes(s))
            // Only the "active" status gets the success-tinted badge; any other value uses the
            // neutral badge colors.
            val badgeColor = if (s == "active") appColors().success.copy(alpha = 0.1f) else appColors().badgeBackground
            val labelColor = if (s == "active") appColors().success else appColors().textSecondary
            Text(
                text = statusLabel,
                modifier = Modifier.background(badgeColor, RoundedCornerShape(4.dp)).padding(horizontal = 4.dp),
                color = labelColor,
                fontSize = 14.sp,
                lineHeight = 24.sp,
            )
        }
        content()
        // Deleted schedules show no switch, and the switch is on only for "active". Example:
        // status "paused" with a non-blank rule and enabled true gives an off, usable switch;
        // status "error" gives an off, disabled one.
        if (s != "deleted") {
            val checked = s == "active"
            // toggling needs a rule and an active or paused schedule
            val canToggle = enabled && !schedule.rule.isNullOrBlank() && listOf("active", "paused").contains(s)
            val textString = stringResource(2131887574)
            LabeledSwitch(
                checked = checked,
                onCheckedChange = onToggle,
                modifier = Modifier.testTag("qbot.schedule.toggle"),
                enabled = canToggle,
                label = textString,
                style = SwitchStyle.Inline,
            )
        }
    }
}

/**
 * Opens the schedule bottom sheet when there is a schedule id or an item; with neither, nothing is
 * shown.
 */
@Composable
fun ScheduleDialog(
    state: QbotScheduleState,
    enabled: Boolean,
    controller: QbotScheduleViewModel,
) {
    if (state.scheduleId == null && state.item == null) {
        return
    }
    // The same dismiss callback serves the sheet's close request and the card's dismiss button, so
    // both exits go through controller.dismiss.
    val onDismiss = remember(controller) { controller::dismiss }
    // Taps outside the sheet do not dismiss it. The sheet is at most 75% of the available height
    // and is not IME aware.
    val style = SheetStyle(
        dismissOnOutsideClick = false,
        closeButtonModifier = Modifier.testTag("qbot.schedule.close"),
        fullHeight = false,
        maxHeightFraction = 0.75f,
        cornerRadius = sheetCornerRadius,
        scrimColor = sheetScrimColor(),
        containerColor = null,
        imeAware = false,
        edgeToEdge = false,
    )
    AppBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.navigationBarsPadding(),
        showCloseButton = true,
        style = style,
        header = scheduleSheetHeader,
    ) {
        ScheduleCard(state, enabled, controller, onDismiss)
    }
}

/**
 * Shows a title, a status line and a description, each taken from the item and falling back to the
 * schedule.
 */
@Composable
fun ItemHeader(
    item: QbotItem?,
    schedule: QbotSchedule?,
    content: @Composable () -> Unit,
) {
    // The title comes from QbotItemUtils when an item exists, else from the schedule name, else it
    // is an empty string.
    val itemNormalizedName = if (item != null) QbotItemUtils.title(item) else schedule?.name ?: ""
    val state = item?.summary?.status ?: schedule?.status
    // Uses the item summary's text, then its description. If the summary gives neither, or there
    // is no item, the schedule description is used.
    val s = item?.summary?.let { it.text ?: it.description } ?: schedule?.description
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = itemNormalizedName,
                color = appColors().textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 22.sp,
            )
            Text(
                text = stringResource(statusLabelRes(state)),
                color = appColors().textSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        }
        content()
    }
    // The description is shown only when it is non-blank and differs from the title, so an item
    // whose text equals its title shows that text once.
    val modifier2 = s?.takeIf { it: String ->
        (!it.isBlank() && (it != itemNormalizedName))
    }
    if (modifier2 != null) {
        Text(text = modifier2, color = appColors().textPrimary, fontSize = 16.sp, lineHeight = 22.sp)
    }
}

/**
 * True only when the earlier item exists, is not dismissed and has status "error", and it matches
 * the new item's id, conversation id and action list by equality. Any difference, including a null
 * earlier item, gives false.
 */
fun isDuplicateErrorItem(item: QbotItem, item1: QbotItem?): Boolean {
    return (item1 != null)
            && (!item1.isDismissed)
            && (item1.status == "error")
            && (item1.id == item.id)
            && (item1.conversationId == item.conversationId)
            && (item1.summary.actions == item.summary.actions)
}

/**
 * Returns the payload URL string as given, not OkHttp's normalized form. A missing URL, an
 * unparsable one or any other scheme gives null.
 */
fun getValidUrl(action: QbotAction): String? {
    val url = action.payload.url ?: return null
    val parsed = url.toHttpUrlOrNull()
    // only plain https links without credentials are accepted
    if (parsed != null && parsed.isHttps && parsed.username.isEmpty() && parsed.password.isEmpty()) {
        return url
    }
    return null
}

/**
 * Only non-dismissed items in "error" status yield actions. The paid-confirmation action is always
 * kept, and the open-URL action only with a link that getValidUrl accepts, both in their original
 * order.
 */
fun filterErrorActions(item: QbotItem): List<QbotAction> {
    if (item.isDismissed || item.status != "error") {
        return emptyList()
    }
    return item.summary.actions.filter {
        (it.id == "billing.paid_confirm") || ((it.id == "billing.open_url") && (getValidUrl(it) != null))
    }
}

/**
 * Decides under coordinator.lock whether a completion banner is shown now, queued, merged or
 * refused. For QUEUE_FULL or HOST_INACTIVE results it calls onRejected after the lock is released.
 */
fun enqueueNotification(
    coordinator: PendingEventQueue,
    item: InAppTaskCompletionBannerItem,
    onRejected: () -> Unit,
): DisplayResult {
    val result: DisplayResult
    synchronized(coordinator.lock) {
        result = if (!coordinator.isHostActive) {
            DisplayResult.HOST_INACTIVE
        } else {
            // Both ids are trimmed and written into the stored item. Blank ids are reported as
            // QUEUE_FULL before the event id is recorded as seen.
            val trimmedEventId = item.eventId.trim()
            val trimmedTaskId = item.sessionId.trim()
            if (trimmedEventId.isBlank() || trimmedTaskId.isBlank()) {
                DisplayResult.QUEUE_FULL
            } else if (!coordinator.seenIds.add(trimmedEventId)) {
                DisplayResult.DUPLICATE
            } else {
                val normalized = item.withIds(trimmedEventId, trimmedTaskId)
                val current = coordinator.current.value
                if (current?.sessionId == trimmedTaskId) {
                    // an update of the banner on screen replaces it
                    coordinator.current.value = normalized
                    coordinator.onEnqueued(normalized)
                    coordinator.notifyChanged()
                    DisplayResult.DISPLAYED
                } else {
                    // The queue is copied, edited and refilled so the updated entry keeps its
                    // place. Example: with B, C and D queued, a new event for C replaces C in
                    // place and returns QUEUED.
                    val pending = coordinator.queue.toMutableList()
                    val index = pending.indexOfFirst { it.sessionId == trimmedTaskId }
                    if (index >= 0) {
                        pending[index] = normalized
                        coordinator.queue.clear()
                        coordinator.queue.addAll(pending)
                        coordinator.onEnqueued(normalized)
                        coordinator.notifyChanged()
                        DisplayResult.QUEUED
                    } else {
                        // A session last shown within DEDUPE_WINDOW of this event's time, measured
                        // in either direction, counts as a duplicate, and its event id stays in
                        // seenIds.
                        val lastShown = coordinator.recentlyShown[trimmedTaskId]
                        if (lastShown != null &&
                            Duration.between(lastShown, normalized.occurredAt).abs() <= PendingEventQueue.DEDUPE_WINDOW
                        ) {
                            coordinator.notifyChanged()
                            DisplayResult.DUPLICATE
                        } else if (coordinator.current.value == null) {
                            coordinator.current.value = normalized
                            coordinator.onEnqueued(normalized)
                            coordinator.notifyChanged()
                            DisplayResult.DISPLAYED
                        } else if (coordinator.queue.size >= 3) {
                            coordinator.seenIds.remove(trimmedEventId)
                            DisplayResult.QUEUE_FULL
                        } else {
                            coordinator.queue.addLast(normalized)
                            coordinator.onEnqueued(normalized)
                            coordinator.notifyChanged()
                            DisplayResult.QUEUED
                        }
                    }
                }
            }
        }
    }
    if (result != DisplayResult.QUEUE_FULL && result != DisplayResult.HOST_INACTIVE) {
        return result
    }
    onRejected()
    return result
}

/**
 * Converts a dimension resource from pixels to a dp value as a Float by dividing by the screen
 * density; for example, 48 px at density 2.0 gives 24f.
 */
@Composable
fun getDimension(id: Int): Float {
    val density = LocalDensity.current
    return LocalContext.current.resources.getDimension(id) / density.density
}

/**
 * Shifts i1 right by the low byte of i2 and keeps the low 5 bits, so the result is always 0 to 31.
 * The JVM also masks an Int shift count to 5 bits, so i2 = 37 shifts by 5. Example: 352 with i2 =
 * 5 gives 352 shr 5 = 11, and 11 and 31 = 11.
 */
fun extractBits(i1: Int, i2: Int): Int {
    return (i1 shr (i2 and 0xFF)) and 0x1F
}
