/*
 * Gathers, in one object, the Compose screens for listing, inspecting and editing remote devices,
 * together with the chat helpers that merge streamed messages, prepare attachment drafts, render
 * inline images and rewrite site-artifact links. DevicesRoute loads devices and environment groups
 * through two DeviceLoader instances and passes them to DeviceListScreen. An edit request opens
 * DeviceSettingsSheet, which builds a DeviceState and hosts DeviceEditorSheet inside
 * showDeviceEditor. mergeMessages and upsertMessage keep tool-use, ask-user and approval blocks
 * unique by id while folding one message into another. The @JvmStatic overloads that take a
 * composer and changed flags wrap a composable body in restartGroup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import app.effects.softShadow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.ContentScale
import app.branding.BrandNames
import app.model.ClientContext
import app.navigation.LocalOverlayController as LocalNavigationController
import app.navigation.NavScope
import app.navigation.NavigationLocals
import app.diagnostics.LoadedState
import app.diagnostics.LoadingState
import app.diagnostics.NoneState
import app.diagnostics.ReportFailed
import app.diagnostics.ResultHolder
import app.network.httpStatus
import app.ui.AppBottomSheet
import app.ui.AppColors
import app.ui.AppTheme
import app.ui.TopBar
import app.ui.TitleAlignment
import app.ui.BottomSheetStyle
import app.ui.IconGlyph
import app.ui.LayoutMode
import app.ui.LocalWorkspaceLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.diagnostics.LocalizedStrings
import app.session2.EnvironmentCatalog
import app.session2.RemoteDeviceRepository
import app.ui.settingsBackgroundColor
import com.alnevio.mobile.domain.entities.RemoteDevice
import app.ui.isDarkTheme
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.size.Dimension
import java.security.MessageDigest
import java.time.Instant
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import app.ui.getThemeLocals
import android.content.res.Configuration
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import app.auth3.SettingsToggle
import app.model.ConversationThread
import app.model.MarkdownBlock
import app.model.Message as Message2
import app.model.messageId
import app.model.canonicalMessageId
import app.model.sourceUuid
import app.model.requestId
import app.model.FileTypeClassifier
import app.ui.SettingsTheme
import app.chat.CurrentThemeLocals as ThemeLocals
import android.text.format.DateUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import app.account.AccountApi
import app.feedback.BodyLimitException
import app.message.cache.InsufficientMemoryException
import app.model.ConversationMessagePage
import app.model.EnvironmentType
import app.model.ToolUseBlock
import app.cytalio.DismissMotionThreshold
import app.ui.drawGlyph
import app.ui.surfaceColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.bridge.StringFormatter
import app.diagnostics.AppLogger
import app.model.AvailableModel
import app.model.ConversationTimeline
import app.model.MessageRole
import app.cytalio.ColumnLists
import app.ui.ThemeSetup
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.repeatOnLifecycle
import app.model.AnsweredState
import app.model.ApprovalBlock
import app.model.AskUserBlock
import app.model.ContentBlock
import app.model.MessagePart
import app.model.mergeToolUse
import app.model.ConversationTimelineOrdering
import app.model.MessageProcessor
import app.model.QuestionSubmissionState
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import app.cache3.QbotHelpers
import app.sellerel.AgentUiUtils
import app.model.ArtifactListItem
import app.navigation.NavigationController
import app.ui3.RouteContentLambda
import app.navigation.SwitchFunction
import app.cytalio.ActionInvoker
import app.cytalio.IconTintLambda
import app.cytalio.SemanticsDispatcher
import app.startup2.AppComponent
import app.ui.DispatchFunction2
import app.ui.ThemeTokens2
import app.ui.scrimClickableWith
import java.util.Locale
import dagger.hilt.android.EntryPointAccessors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.key
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.invisibleToUser
import app.benefits.CreditGrantController
import app.auth3.LoginCallback
import app.feedback.NetworkConnectivityMonitor
import app.model.ComposerQueueItem
import app.session3.ComposerQueueState
import dagger.hilt.EntryPoints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Brush
import app.session3.ComposerQueueState as ComposerQueueController
import app.diagnostics.localizedString
import kotlinx.coroutines.launch
import app.model.ComposerQueueItem as QueuedMessage
import app.model.Todo as TodoList
import app.chat.SessionViewModel
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.produceState
import app.auth2.NavigationAction
import app.diagnostics.LogLevel
import app.model.DisplayRowItem
import app.model.EventPayloadSingle
import app.model.MergedTools
import app.model.ApprovalQueue
import app.model.LabeledItem
import app.chat.VmItem
import app.model.Message3
import app.bot.JsonUtil
import app.ui.ActionCallback
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.heightIn as i
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import app.domain.findMatchingArtifact
import app.domain.isFileUrl
import app.session2.isImageFile
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.Job
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import app.model.ArtifactMatcher
import app.model.ConversationAgent
import app.model.ConversationTurnActivity
import app.util.SitePaths
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import java.net.URI
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import app.model.ArtifactFileKind
import app.model.AuthState
import app.model.ConfigSnapshot
import app.model.ConnectionState
import app.model.ConsecutiveGroup
import app.model.ConversationFoldCoverage
import app.model.DeliveredArtifactFile
import app.model.Listing
import app.model.Other
import app.model.SharedInstanceHolder
import app.model.Tool
import app.model.ToolUse
import app.modifiers.cardBorder
import app.cytalio.support.AppHelpers
import app.chat.Computer
import app.chat.ChannelKind
import app.chat.ApprovalQueueCandidate as ApprovalEntry
import android.net.Uri
import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.core.content.FileProvider
import app.session.ConfigCallbacks
import app.cache2.RemoteSessionTasks
import app.chat.ui.DeviceCredentialAuth
import app.artifact.PolicyMode
import app.model.ValueItem
import java.io.File
import java.util.LinkedHashSet
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.Laptop
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import app.theme.CardCornerRadius
import app.theme.ScreenPadding
import app.ui.SettingsTheme.cardBackground
import app.ui.SettingsTheme.dividerColor
import app.ui.SettingsTheme.primaryText as primaryTextColor
import app.ui.SettingsTheme.secondaryTextColor
import app.ui.SettingsTheme.textPrimary as titleTextColor
import app.model.VmGap
import app.auth3.AuthSessionManager
import app.model.RunStatus
import app.diagnostics.getLocalizedString
import app.ui.showTitledSheet
import app.model.Message
import app.chat.R
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.chat.R as R2
import app.auth3.SettingsToggle as Switch
import app.voice.LocalToaster

/**
 * The object holds no mutable state of its own. Its composables read theme colours, localized
 * strings and navigation controllers from composition locals at the call site, so the same
 * function renders differently under another theme or layout provider.
 */
object DeviceScreens {
    // ---- ActionRunner kind 3, in the Java call form ----
    /** A device list's action: [label], tapped to [onClick] (a guess from its two arguments). */
    @JvmStatic
    fun DeviceRow(label: String, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0c04, changed, app.cytalio.ActionRunner(label, onClick, changed, 3, 0.toByte())) {
            // The body only draws the text action. restartGroup also receives an ActionRunner
            // built from the same label, callback and changed flags, with kind 3, under this group
            // key.
            app.update.UpdateDialogs.textAction(label, onClick)
        }

    // ---- ScreenDispatch selector 2, in the Java call form ----
    /** An info row: [label] over [value] (a guess from its two texts). */
    @JvmStatic
    fun showInfoRow(label: String, value: String, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0b05, changed, app.cytalio.ScreenDispatch(changed, 2, label, value)) {
            // Draws the titled text. The ScreenDispatch handed to restartGroup carries selector 2
            // and the same two strings.
            app.screens.TitledText(label, value)
        }

    // ---- ModeContent2's default kind restarts, in the Java call form ----
    // and app.chat.ui.DispatchLambda's kinds 2 and 3:
    /** [LabeledValueRow] of [labelRes] with the composer its Java restart lambda is handed. */
    @JvmStatic
    fun LabeledValueRow(labelRes: Int, changed: Int, composer: androidx.compose.runtime.Composer, value: String) =
        app.navigation.restartGroup(composer, 0x7f1a0312, changed, app.chat.ui.DispatchLambda(labelRes, value, 0)) { LabeledValueRow(labelRes, value) }

    /** [ImagePlaceholder] with the composer its Java restart lambda is handed. */
    @JvmStatic
    fun ImagePlaceholder(changed: Int, composer: androidx.compose.runtime.Composer, name: String) =
        app.navigation.restartGroup(composer, 0x7f1a0313, changed, app.chat.ui.DispatchLambda(name, changed, 3)) { ImagePlaceholder(name) }

    /** The artifact list's status line: [title] centred, in the error colour when [isError]. (Guess: from its names.) */
    @JvmStatic
    fun ShowArtifactList(changed: Int, composer: androidx.compose.runtime.Composer, title: String, isError: Boolean) =
        app.navigation.restartGroup(composer, 0x7f1a0302, changed, ModeContent2(title, isError, changed, 2, 0.toByte())) {
            // Full width with 24 dp padding and centred content, so the status line sits in the
            // middle of the list area whatever the length of the title.
            Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                // isError changes only the colour: the theme's error colour when true, its
                // secondary text colour otherwise. The text and the layout stay the same.
                Text(title, color = if (isError) app.ui.getThemeLocals().error else app.ui.getThemeLocals().textSecondary)
            }
        }

    // ---- Back from the _uncalled piece, as SuspendingContinuation re-enters it ----

    /** Emits the text of every markdown block, separating consecutive blocks with a blank line. */
    @JvmStatic
    suspend fun sendAllSuspend(
        blocks: List<ContentBlock>,
        chatRepo: ChatRepositoryContract,
        emit: suspend (String) -> Unit,
    ) {
        // Tracks whether any markdown block has been emitted yet, so the separator goes only
        // between blocks. For [text a, tool use, text b] the emitted sequence is a, blank line, b,
        // with no leading or trailing separator.
        var first = true
        for (b in blocks) {
            // Blocks of every other type are skipped entirely and leave the first flag untouched.
            if (b is MarkdownBlock) {
                // Checked before each markdown block's emissions, so a cancelled collector stops
                // with a CancellationException between blocks instead of receiving more text.
                coroutineContext.ensureActive()
                if (!first) emit("\n\n")
                emit(b.text)
                first = false
            }
        }
    }


    /**
     * After an edit of the device sheet's draft: the sheet refreshes the device in the background
     * (a refresh that waited while the device was saving then runs).
     */
    internal fun run(scope: kotlinx.coroutines.CoroutineScope, state: DeviceState) {
        // Builds the launch action with selector 0 over the given scope and state and invokes it
        // at once. launchInScope delegates here, so both entry points share this one action.
        LaunchActionLambda(0, scope, state).invoke()
    }

    /** Sets a shown flag, as the composer queue's menu and the dismiss actions do. */
    @JvmStatic
    fun setFlagValue(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @Composable
    fun showSectionTitle(title: String) {
        // Only a horizontal 16 dp inset is applied; vertical spacing comes from the caller's
        // layout.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppColors.sectionTitle(),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * Maps a failed device request to a message resource using nothing but the HTTP status that
     * httpStatus() extracts from the exception.
     */
    fun deviceErrorMessageRes(error: Exception): Int {
        val statusCode = error.httpStatus()
        // A 404 selects one message. Every other status, including an exception for which
        // httpStatus() does not yield 404, selects the other.
        return if (statusCode == 404) 2131886969 else 2131886946
    }

    /**
     * Hosts the device editor as a navigation panel in the dual-pane layout and as a bottom sheet
     * elsewhere. While isAdding is true the sheet cannot be dismissed by gesture, and back is
     * honoured only when canClose is true. DeviceSettingsSheet passes editor.isBusy() for the
     * first and its negation for the second, so a busy editor stays open.
     */
    @JvmStatic
    @Composable
    fun showDeviceEditor(
        isAdding: Boolean,
        onDismiss: () -> Unit,
        canClose: Boolean,
        content: @Composable () -> Unit
    ) {
        // In the dual-pane layout the editor is hosted by the navigation controller instead of a bottom sheet.
        if (LocalWorkspaceLayout.current.mode == LayoutMode.Dual) {
            val navigationController = LocalNavigationController.current
            val scope = NavScope.Global
            // The panel's lambdas read these updated-state holders, so later recompositions with a
            // new isAdding, onDismiss or content reach the panel already shown without closing and
            // reopening it.
            val isAddingState = rememberUpdatedState(isAdding)
            val onDismissState = rememberUpdatedState(onDismiss)
            val contentState = rememberUpdatedState(content)
            // The nanoTime suffix makes the key unique per editor instance. remember keeps it
            // stable across recompositions, so showPanel and closePanel address the same panel.
            val editorKey = remember { "__device_editor__" + System.nanoTime() }
            // Keyed only on controller and scope, so the panel is shown once when the editor
            // enters composition. It is shown again only if either key changes, and in that case
            // onDispose closes the old panel first.
            DisposableEffect(navigationController, scope) {
                navigationController.showPanel(
                    key = editorKey,
                    scope = scope,
                    onDismiss = { onDismissState.value() },
                    isAdding = { isAddingState.value },
                    content = { contentState.value() },
                )
                // Closing on dispose removes the panel when the editor leaves composition or the
                // layout stops being dual, so no orphan panel remains.
                onDispose { navigationController.closePanel(editorKey, scope) }
            }
            // Returning here skips the bottom sheet entirely in dual mode.
            return
        }
        // imePadding keeps the sheet content above the keyboard. maxHeightFraction 0.94 lets the
        // sheet use at most 94% of the available height.
        AppBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier.imePadding().testTag("devices.editor"),
            dismissible = !isAdding,
            style = BottomSheetStyle(
                showDragHandle = false,
                containerColor = AppColors.screenBackground(),
                scrimAlpha = 0.5f,
                maxHeightFraction = 0.94f,
                dismissOnBackPress = canClose,
            ),
        ) {
            content()
        }
    }

    /**
     * Picks the device list icon from the device type string. The match is exact and
     * case-sensitive.
     */
    fun lineForDeviceType(type: String?, offline: Boolean): IconGlyph {
        // Unknown and null types fall through to the computer glyphs, the same as "computer" and
        // "desktop". Offline switches each type to its banned variant; for example, an offline
        // "server" gets CodeBannedLine.
        return when (type) {
            "laptop" -> if (offline) IconGlyph.MacbookBannedLine else IconGlyph.MacbookLine
            "server" -> if (offline) IconGlyph.CodeBannedLine else IconGlyph.TerminalBoxLine
            "computer", "desktop" -> if (offline) IconGlyph.ComputerBannedLine else IconGlyph.ComputerLine
            else -> if (offline) IconGlyph.ComputerBannedLine else IconGlyph.ComputerLine
        }
    }

    /**
     * A rounded card with the label in the secondary colour above the value in the primary colour,
     * 4 dp apart. The value has no line limit, so long values wrap.
     */
    @Composable
    fun showDeviceInfoRow(label: String, value: String) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.cardBackground(), RoundedCornerShape(12.dp))
                .padding(16.dp)
        ) {
            Text(
                text = label,
                color = AppTheme.colors.textSecondary,
                fontSize = 13.sp,
            )
            Text(
                text = value,
                modifier = Modifier.padding(top = 4.dp),
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
            )
        }
    }

    /**
     * Maps product type keys to display names. An unknown key is shown as the raw key, and every
     * result passes through BrandNames.format.
     */
    fun productDisplayName(productType: String): String {
        // Two of the keys map to the same name, and showDeviceInfo calls distinct() after mapping
        // so that name is shown once.
        val name = when (productType) {
            "editor_agent" -> "Nimbus Studio"
            "qoderwork" -> "NimbusDesk"
            "cli" -> "Nimbus Shell"
            "ide" -> "Nimbus Studio"
            "alnevio" -> "Nimbus"
            else -> productType
        }
        return BrandNames.format(name)
    }

    /**
     * Full-screen read-only details for a local, remote or host device, with an edit button only
     * for remote devices. Rows with no data are left out, so a remote device without a host name,
     * status, products or details shows only the title and the kind row.
     */
    @Composable
    fun showDeviceInfo(
        info: DeviceDetails,
        clientContext: ClientContext,
        onEdit: (DeviceDetails) -> Unit,
        onBack: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.screenBackground())
                .statusBarsPadding()
                .testTag("devices.info")
        ) {
            TopBar(
                title = stringResource(2131886942),
                onBack = onBack,
            )
            // weight(1f) gives the scrolling list all the height left after the top bar and the
            // bottom action, so the edit button stays pinned at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = deviceTitle(info),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // An exhaustive when without else. Adding a DeviceDetails subtype will not compile
                // here until it is given a kind label.
                val kindRes = when (info) {
                    is LocalDeviceDetails -> 2131886554
                    is RemoteDeviceDetails -> 2131886954
                    is HostDeviceDetails -> 2131886965
                }
                showDeviceInfoRow(stringResource(2131886968), stringResource(kindRes))
                when (info) {
                    is LocalDeviceDetails -> Unit
                    is RemoteDeviceDetails -> {
                        val device = info.device
                        // A blank host name counts as absent, and its row is omitted.
                        val hostName = device.hostName.takeUnless { it.isBlank() }
                        if (hostName != null) {
                            showDeviceInfoRow(stringResource(2131886937), hostName)
                        }
                        // remoteDeviceStatus may yield null, and then the status row is skipped.
                        val status = remoteDeviceStatus(info, clientContext)
                        if (status != null) {
                            showDeviceInfoRow(stringResource(2131886966), status)
                        }
                        // Products are mapped to display names first and deduplicated afterwards,
                        // so two product types that share one name appear once. They are joined
                        // with a middle dot, as in "A · B".
                        val products = device.productsFor(clientContext)
                            .map { product -> productDisplayName(product.type) }
                            .distinct()
                        if (products.isNotEmpty()) {
                            showDeviceInfoRow(stringResource(2131886923), products.joinToString(" \u00b7 "))
                        }
                        // Each detail string becomes its own line inside a single row.
                        if (info.details.isNotEmpty()) {
                            showDeviceInfoRow(stringResource(2131886971), info.details.joinToString("\n"))
                        }
                    }
                    is HostDeviceDetails -> {
                        val subtitle = info.subtitle
                        if (subtitle != null) {
                            showDeviceInfoRow(stringResource(2131886918), subtitle)
                        }
                        // For host devices the details row is shown even when the list is empty,
                        // unlike the remote case.
                        showDeviceInfoRow(stringResource(2131886971), info.details.joinToString("\n"))
                    }
                }
            }
            // Devices that are not remote get a spacer with navigation bar padding instead, so the
            // scrolling content still ends above the system bar.
            if (info is RemoteDeviceDetails) {
                showBottomAction(stringResource(2131886931), "devices.info.edit") { onEdit(info) }
            } else {
                Spacer(Modifier.navigationBarsPadding())
            }
        }
    }

    /**
     * Device list page, replaced by the device sheet when a group is open. isLocalOnly drives the
     * top bar's refresh spinner and enabled drives the pull-to-refresh indicator. DevicesRoute
     * passes isLoading for the first and showRefreshIndicator && isLoading for the second, so only
     * a refresh the user started shows the pull indicator.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun DeviceListScreen(
        devices: ArrayList<RemoteDevice>,
        isLocalOnly: Boolean,
        errorResId: Int?,
        onBack: () -> Unit,
        onRefresh: () -> Unit,
        onEdit: (String) -> Unit,
        enabled: Boolean,
        accountType: EnvironmentType,
        environmentGroups: List<EnvironmentGroup>?,
        showDebug: Boolean,
    ) {
        // Regrouped only when devices, environmentGroups or showDebug changes by equality. Other
        // recompositions reuse the previous grouping.
        val environmentDevices = remember(devices, environmentGroups, showDebug) {
            buildGroupedTabs(
                devices = devices,
                groups = environmentGroups,
                showDebug = showDebug,
            )
        }
        // Buckets the groups into sections by their sealed type. groupBy keeps the order in which
        // each section first appears, and each group keeps its relative order inside its section.
        val hostsByEventType = remember(environmentDevices) {
            environmentDevices.groupBy { device ->
                when (device) {
                    is PairedGroup -> R.string.devices_section_environments
                    is NearbyGroup -> R.string.devices_section_nearby
                    is SavedGroup -> R.string.devices_section_local
                }
            }
        }
        val listState = rememberLazyListState()
        // rememberSaveable keeps the open group's key, and the add-dialog flag below, across
        // configuration changes and process recreation.
        var dockedGroupKey by rememberSaveable { mutableStateOf<String?>(null) }
        var showAddDialog by rememberSaveable { mutableStateOf(false) }

        // A paired group never opens the sheet. If the stored key matches no group after a reload,
        // envGrp becomes null and the list reappears without an explicit reset.
        val envGrp = environmentDevices.firstOrNull {
            it.key == dockedGroupKey && it !is PairedGroup
        }
        val dismissDevice: () -> Unit = {
            dockedGroupKey = null
        }
        // Back is intercepted only while a sheet is open, and then it closes the sheet instead of
        // leaving the page.
        BackHandler(enabled = envGrp != null, onBack = dismissDevice)

        // If management screen is showing, display it and hide the page
        if (envGrp != null) {
            // The sheet replaces the page content. Its onBack is the same reset that the back
            // handler uses.
            DeviceInfoSheet(
                group = envGrp,
                environmentType = accountType,
                onEdit = onEdit,
                onBack = dismissDevice,
            )
            return
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(settingsBackgroundColor())
                .statusBarsPadding()
                .testTag("devices.page"),
        ) {
            // The top bar's refresh button shows its loading state from isLocalOnly and calls the
            // same onRefresh as pulling down.
            TopBar(
                title = LocalizedStrings.getLocalizedString(R.string.devices_title),
                onBack = onBack,
                backgroundColor = settingsBackgroundColor(),
                actions = {
                    RefreshActionButton(isLoading = isLocalOnly, onClick = onRefresh)
                },
                navigationTag = "nav.backButton",
            )
            PullToRefreshBox(
                isRefreshing = enabled,
                onRefresh = onRefresh,
                modifier = Modifier.weight(1f),
            ) {
                // DeviceSections receives both the flat group list and its section map. Opening a
                // row stores the group's key, and the check above turns that key into the sheet on
                // the next composition.
                DeviceSections(
                    listState = listState,
                    isLocalOnly = isLocalOnly,
                    isRefreshing = enabled,
                    groups = environmentDevices,
                    errorResId = errorResId,
                    sections = hostsByEventType,
                    accountType = accountType,
                    onOpen = { group -> dockedGroupKey = group.key },
                    onEdit = onEdit,
                )
            }
            // The add button only shows a hint dialog; it adds no device itself.
            ActionButton(
                text = LocalizedStrings.getLocalizedString(R.string.devices_add),
                tag = "devices.add",
                onClick = { showAddDialog = true },
            )
        }

        if (showAddDialog) {
            InfoDialog(
                text = LocalizedStrings.getLocalizedString(R.string.devices_add_hint),
                onDismiss = { showAddDialog = false },
            )
        }
    }

    /**
     * A labelled switch row for device visibility. Every row puts the same test tag on its switch,
     * so tests cannot tell instances apart by that tag alone.
     */
    @JvmStatic
    @Composable
    fun DeviceVisibilityRow(
        label: String,
        checked: Boolean,
        enabled: Boolean,
        indent: Float,
        onChange: Function1<Boolean, kotlin.Unit>
    ) {
        // The passed indent is not applied; rows always start at the base inset.
        val startIndent = 0f
        val f = 16f
        // The label takes the remaining width through weight, which pushes the toggle to the end.
        // The row is at least 56 dp high.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = (f + startIndent).dp, top = 0.dp, end = (16).dp, bottom = 0.dp)
                .heightIn(min = (56).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = SettingsTheme.textColor(),
                fontSize = (14).sp,
            )
            // The label doubles as the toggle's content description, so screen readers announce
            // the switch by the row's text.
            SettingsToggle(
                checked = checked,
                onCheckedChange = onChange,
                modifier = Modifier.testTag("devices.visibility.all"),
                enabled = enabled,
                contentDescription = label,
            )
        }
    }

    /**
     * Case-insensitive match of streaming delta event types; a null type gives false. For example,
     * "Text_Delta" lowercases to a listed value and returns true, while "text" returns false.
     */
    internal fun isDeltaEventType(type: String?): Boolean {
        return when (type?.lowercase()) {
            "text_delta",
            "content_block_delta",
            "stdout.delta",
            "stderr.delta",
            -> true
            else -> false
        }
    }

    internal fun isDisplayPendingSnapshot(type: String?): Boolean {
        // Pending snapshots are every delta type plus one more type, which is also matched
        // case-insensitively.
        return isDeltaEventType(type) || type?.lowercase() == "display_pending_snapshot"
    }

    internal fun hasSingleBlockItem(message: Message2): Boolean {
        // True only when there is exactly one block and it is markdown. Empty content or a second
        // block gives false.
        return message.content.size == 1 && message.content[0] is MarkdownBlock
    }

    /**
     * Header of the task details page: the host detail title, the thread's display name, an
     * optional host line and the card that copies the thread id.
     */
    @Composable
    internal fun MessageDetails(
        entry: ConversationThread,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ResourceText(R.string.host_detail_title)
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = getDisplayName(entry),
                color = getThemeLocals().textPrimary,
                fontSize = (17).sp,
            )
            val host = getHostName(entry)
            // The host line is omitted when getHostName returns null.
            if (host != null) {
                Text(
                    text = host,
                    modifier = Modifier.padding(top = (2).dp),
                    color = SettingsTheme.secondaryTextColor(),
                    fontSize = (14).sp,
                )
            }
            Spacer(modifier = Modifier.height(18.dp))
            TaskDetailsCard(entry.threadId)
            Spacer(modifier = Modifier.height(22.dp))
            Divider()
        }
    }

    /**
     * Folds incoming into existing for the same message. Content follows the rule below. For
     * metadata, the result keeps the later sentAt, the smaller non-null sequenceNumber and the
     * larger non-null endTurnSequenceNumber. It prefers incoming for semanticType, stopReason and
     * canonicalMessageId, prefers existing for thinkingText, and always takes incoming's
     * sourceUuid, even when it is null. Sequence numbers 5 and 3 give 3, 5 and null give 5, and
     * null and null give null.
     */
    fun mergeMessages(existing: Message2, incoming: Message2): Message2 {
        val mergedContent = run {
            val existingContent = existing.content
            // When existing content is empty, all() over it is true, so the incoming content is
            // taken as it stands.
            val incomingContent = incoming.content

            // Every existing block is a tool use or markdown block that incoming already holds
            val coveredByIncoming = existingContent.all { block ->
                when (block) {
                    is ToolUseBlock -> {
                        // A block of any other type, including ask-user and approval blocks, makes
                        // the whole check false and forces the merge branch.
                        incomingContent.any { it is ToolUseBlock && it.toolUse.id == block.toolUse.id }
                    }
                    is MarkdownBlock -> {
                        // Compare markdown blocks by trimmed text
                        incomingContent.any { it is MarkdownBlock && it.text.trim() == block.text.trim() }
                    }
                    else -> false
                }
            }

            // Takes incoming, then re-upserts existing's interactive blocks. An ask-user or
            // approval block with the same request id is replaced by existing's copy. A matching
            // tool use is merged with incoming's call first and existing's call second. Unmatched
            // blocks are placed by upsertMessage's ordering rule.
            if (coveredByIncoming) {
                // Use incoming content
                var result: List<MessagePart> = incomingContent
                // Still preserve interactive blocks from existing
                for (block in existingContent) {
                    if (block is ToolUseBlock || block is AskUserBlock || block is ApprovalBlock) {
                        result = upsertMessage(block, result, true)
                    }
                }
                result
            } else {
                // Merge: start with existing, add any new blocks from incoming
                var result: List<MessagePart> = existingContent
                // In this branch incoming's interactive blocks win. Same-id ask-user and approval
                // blocks replace existing's, and tool uses merge with existing's call first.
                for (block in incomingContent) {
                    // Handle upsert for blocks that need it
                    if (block is ToolUseBlock || block is AskUserBlock || block is ApprovalBlock) {
                        result = upsertMessage(block, result, true)
                    } else if (!result.contains(block)) {
                        // Other blocks are appended only if no equal block is already present,
                        // compared with equals, so two markdown blocks that differ only in
                        // whitespace are both kept here.
                        result = result + block
                    }
                }
                result
            }
        }

        // Combine metadata from both messages
        return existing.copy(
            content = mergedContent,
            sentAt = maxOf(existing.sentAt, incoming.sentAt),
            semanticType = incoming.semanticType ?: existing.semanticType,
            stopReason = incoming.stopReason ?: existing.stopReason,
            sequenceNumber = listOfNotNull(existing.sequenceNumber, incoming.sequenceNumber).minOrNull(),
            canonicalMessageId = incoming.canonicalMessageId ?: existing.canonicalMessageId,
            thinkingText = existing.thinkingText ?: incoming.thinkingText,
            endTurnSequenceNumber = listOfNotNull(
                existing.endTurnSequenceNumber,
                incoming.endTurnSequenceNumber
            ).maxOrNull(),
            sourceUuid = incoming.sourceUuid,
        ).let { merged ->
            // Let ConversationTimeline finish the merge from both sources
            ConversationTimeline.mergeSources(merged, existing, incoming)
        }
    }

    /**
     * Calls [onFeedback] for the events from [events] while the screen is active
     * and the lifecycle is resumed.
     */
    @JvmStatic
    @Composable
    fun HandleFeedback(
        events: SessionPoller,
        screenActive: Boolean,
        onFeedback: () -> Unit,
    ) {
        // The collector restarts when events, the lifecycle owner or screenActive changes.
        val lifecycleOwner = LocalLifecycleOwner.current

        val screenActiveState = rememberUpdatedState(screenActive)
        // The newest onFeedback runs for every event even after the caller passes a new lambda,
        // and a new lambda does not restart collection.
        val onFeedbackState = rememberUpdatedState(onFeedback)

        LaunchedEffect(
            events,
            lifecycleOwner,
            screenActive,
        ) {
            // repeatOnLifecycle cancels the block whenever the lifecycle drops below RESUMED and
            // starts it again on each resume, so nothing is collected through this effect while
            // the screen is paused.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // When the screen is inactive the block ends at once. It runs again on the next
                // resume, and a change of screenActive restarts the whole effect because
                // screenActive is also a key.
                if (!screenActiveState.value) return@repeatOnLifecycle

                events.collect {
                    onFeedbackState.value()
                }
            }
        }
    }

    @Composable
    fun Placeholder(modifier: Modifier = Modifier) {
        // Two bullet rows, 10 dp apart, from localized strings. This composable only adds
        // fillMaxWidth to the modifier the caller passes.
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            LabelRow(LocalizedStrings.getString(2131886869))
            LabelRow(LocalizedStrings.getString(2131886868))
        }
    }

    @JvmStatic
    @Composable
    fun LineText(text: AnnotatedString) {
        // Monospace text at 13 sp on 20 sp lines, indented 12 dp. The AnnotatedString keeps any
        // span styles the caller built into it.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp),
            color = getThemeLocals().textSecondary,
            fontSize = 13.sp,
            fontFamily = FontFamily.Monospace,
            lineHeight = 20.sp,
        )
    }

    @Composable
    fun LabelRow(text: String) {
        val t = getThemeLocals()

        // With top alignment, the dot's 8 dp top padding plus half of its 4 dp size puts its
        // centre 10 dp down. That is the middle of the first 20 sp line at font scale 1, so the
        // bullet stays on the first line when the text wraps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Bullet dot
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .size(4.dp)
                    .clip(CircleShape)
                    .background(t.textSecondary),
            )
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = t.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            )
        }
    }

    /**
     * Length of the longest common prefix of the two lines (case-sensitive),
     * without splitting a surrogate pair.
     */
    fun before(currentLine: String, futureLine: String): Int =
        currentLine.commonPrefixWith(futureLine).length

    /**
     * Split unified attachment drafts into image-picker and generic-file buckets.
     */
    fun splitAttachments(
        imageDrafts: List<ConversationImageDraft>,
        fileDrafts: List<ConversationFileDraft>,
    ): NormalizedAttachmentDrafts {
        // Image drafts keep their order and come first. Image files from the file list are
        // appended after them in file-list order.
        val normalizedImages = imageDrafts.toMutableList()
        val normalizedFiles = mutableListOf<ConversationFileDraft>()

        for (draft in fileDrafts) {
            // An image picked through the generic file picker moves into the image bucket with
            // DocumentPicker as its source and keeps its id, so it is not also sent as a file.
            if (draft.isImage) {
                // It is marked as an app-owned temporary file exactly when it has an app-owned
                // path, and that path is carried over.
                normalizedImages.add(
                    ConversationImageDraft(
                        uri = draft.uri,
                        source = PickerSource.DocumentPicker,
                        id = draft.id,
                        isAppOwnedTempFile = draft.appOwnedFilePath != null,
                        appOwnedFilePath = draft.appOwnedFilePath,
                    ),
                )
            } else {
                // Non-image file drafts stay unchanged, in their original order.
                normalizedFiles.add(draft)
            }
        }

        return NormalizedAttachmentDrafts(
            imageDrafts = normalizedImages,
            fileDrafts = normalizedFiles,
        )
    }

/**
 * Holds the composables that draw tagged icon buttons, coloured labels,
 * resource text, async image loading, task detail cards and link list items,
 * together with the helpers that remember the injected stores they read from.
 */
    @Composable
    @JvmStatic
    public fun TaggedIconButton(
        icon: IconGlyph,
        contentDescription: String,
        testTag: String,
        onClick: Function0<Unit>,
    ) {
            // A fixed 44 dp square gives every tagged icon button the same touch target, whatever
            // the 18 sp glyph occupies.
            val size = 44f
            val modifier = Modifier.size(size.dp).testTag(testTag)
            // The semantics lambda is rebuilt only when the description changes.
            val properties: SemanticsPropertyReceiver.() -> Unit = remember(contentDescription) {
                { this.contentDescription = contentDescription }
            }
            // The arguments are positional: onClick, the sized and described modifier, and enabled
            // = true, so the button is never disabled.
            IconButton(
                onClick,
                modifier.semantics(false, properties),
                true,
            ) {
                // The glyph uses the primary text colour at 65% alpha, which gives it a muted tone
                // next to body text.
                drawGlyph(icon, 18.sp, getThemeLocals().textPrimary.copy(alpha = 0.65f))
            }
    }

    /**
     * Pill-shaped chip, 32 dp high. selected swaps the container and text colours together,
     * resting adds an 8 dp shadow, and taps reach onClick only while compact is true.
     */
    @Composable
    @JvmStatic
    public fun ColoredLabel(
        selected: Boolean,
        compact: Boolean,
        resting: Boolean,
        labelKey: String,
        onClick: Function0<Unit>,
        content: @Composable () -> Unit,
    ) {
            // A highlighted label reads its container colour from the colour scheme. Otherwise it
            // uses the theme's label background, and the text colour is switched the same way so
            // it contrasts with the container.
            val container = if (selected) MaterialTheme.colorScheme.inverseSurface else getThemeLocals().fill
            val fabText = if (selected) getThemeLocals().onAccent else getThemeLocals().textPrimary
            val modifier = Modifier.height(32f.dp)
            val shape = CircleShape
            // tonalElevation is zero, so the container is drawn in exactly the chosen colour
            // without a tonal tint.
            Surface(
                QbotHelpers.withGraphicsLayer(modifier, shape)
                    .clickable(enabled = compact, onClick = onClick)
                    .testTag(labelKey),
                shape = shape,
                color = container,
                contentColor = fabText,
                tonalElevation = 0.0f.dp,
                shadowElevation = (if (resting) 8 else 0).dp,
            ) {
                content()
            }
    }

    @Composable
    @JvmStatic
    public fun ResourceText(resId: Int) {
            // Looks up the string by resource id through LocalizedStrings and draws it at 17 sp in
            // the secondary text colour.
            val text = LocalizedStrings.getLocalizedString(resId)
            val fontSize = 17.sp
            Text(
                text,
                color = SettingsTheme.secondaryTextColor(),
                fontSize = fontSize,
            )
    }

    /**
     * Loads data with Coil, capped at 240 dp tall with 12 dp rounded corners. The loading slot
     * shows a divider and the error slot shows the image placeholder. A successful load calls
     * onRetry, a failed one calls onOpen, and a tap calls onClick; renderLocalImage passes its
     * download-request, reset and open lambdas in those three places.
     */
    @Composable
    @JvmStatic
    public fun AsyncImageWithDecoder(
        data: Any,
        artifact: ArtifactListItem,
        overlayLabel: String,
        onRetry: Function0<Unit>,
        onOpen: Function0<Unit>,
        onClick: Function0<Unit>,
        modifier: Modifier,
        fitContent: Boolean,
    ) {
            val context = LocalContext.current
            val displayName = artifact.displayName
            // The request is rebuilt only when context, data or displayName changes, so
            // recompositions reuse one request and Coil does not reload.
            val request = remember(context, data, displayName) {
                val builder = ImageRequest.Builder(context).data(data)
                // The decoder is picked from the file extension of the artifact's name.
                val extension = displayName.substringAfterLast('.', "").lowercase(Locale.ROOT)
                // For "Chart.SVG" the extension is "svg" and the SVG decoder is set. A name
                // without a dot yields an empty extension, so Coil's default decoders are used.
                if (extension == "svg") {
                    builder.decoderFactory(coil.decode.SvgDecoder.Factory())
                } else if (extension == "gif") {
                    // GIF names get Coil's ImageDecoder-based factory, which decodes animated
                    // frames.
                    builder.decoderFactory(coil.decode.ImageDecoderDecoder.Factory())
                }
                builder.build()
            }
            // A blank overlayLabel leaves the display name as the content description.
            val contentDescription = if (overlayLabel.isBlank()) displayName else overlayLabel
            // fitContent chooses between the two scaling modes passed to the image.
            val contentScale = if (fitContent) ContentScale.Fit else ContentScale.Crop
            // The height cap is applied before the clip and the clip before the clickable, so the
            // tap area matches the capped, clipped image.
            val imageModifier = QbotHelpers.withGraphicsLayer(
                    modifier.heightIn(max = 240f.dp),
                    RoundedCornerShape((12).dp)
                ).clickable(onClick = onClick)
            coil.compose.SubcomposeAsyncImage(
                request,
                contentDescription,
                imageModifier,
                loading = { Divider() },
                error = { ImagePlaceholder(contentDescription) },
                onSuccess = { onRetry() },
                onError = { onOpen() },
                contentScale = contentScale
            )
    }

    /**
     * A 58 dp tappable card that shows the task id. A tap copies the full id through
     * CopyToClipboardAction, which also receives the overlay controller and a localized message,
     * even when the visible id is shortened.
     */
    @Composable
    @JvmStatic
    public fun TaskDetailsCard(taskId: String) {
            val clipboard = LocalClipboardManager.current
            val navigationController = app.navigation.LocalOverlayController.current
            val handleCopy = LocalizedStrings.getLocalizedString(2131887804)
            // The content description embeds the full id, so screen readers read the complete id
            // even when the visible one is cut.
            val contentDesc = LocalizedStrings.getLocalizedString(2131887801, taskId)
            val modifier = Modifier.fillMaxWidth().height(58f.dp)
            val background = getThemeLocals().card
            val spacing = 12f
            val tagged = modifier.background(background, RoundedCornerShape((spacing).dp))
                .testTag("taskDetail.detailsCopyIDButton")
            val properties: SemanticsPropertyReceiver.() -> Unit = remember(contentDesc) {
                { contentDescription = contentDesc }
            }
            val withSemantics = tagged.semantics(false, properties)
            val role = Role.Button
            // The copy action is rebuilt only when the id, clipboard, controller or message text
            // changes.
            val onCopy = remember(taskId, clipboard, navigationController, handleCopy) {
                CopyToClipboardAction(clipboard, taskId, navigationController, handleCopy, 0)
            }
            val rowModifier = withSemantics.clickable(role = role) { onCopy() }.padding(horizontal = 14f.dp)
            val centerVertically = Alignment.CenterVertically
            Row(rowModifier, Arrangement.spacedBy((spacing).dp), centerVertically) {
            Column(Modifier.weight(1.0f, true), Arrangement.spacedBy((4f).dp), Alignment.Start) {
            val string = LocalizedStrings.getLocalizedString(2131887810)
            val labelSize = 12.sp
            Text(string, color = SettingsTheme.secondaryTextColor(), fontSize = labelSize)
            // Long ids are shortened to their first and last 17 characters.
            val shownId = if (taskId.length <= 36) {
                taskId
            } else {
                // A 40-character id shows 17 + 1 + 17 = 35 characters. Ids of up to 36 characters
                // are shown whole.
                taskId.take(17) + "\u2026" + taskId.takeLast(17)
            }
            val idSize = 14.sp
            val idColor = getThemeLocals().textPrimary
            Text(
                shownId,
                color = idColor,
                fontSize = idSize,
                fontFamily = FontFamily.Monospace,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            }
            drawGlyph(
                IconGlyph.FileCopyLine,
                20.sp,
                SettingsTheme.secondaryTextColor(),
            )
            }
    }

    @Composable
    public fun rememberPreferences2(): AccountApi {
        val applicationContext = LocalContext.current.applicationContext
        // Keyed on the application context, which stays the same for the whole process, so the
        // entry point is looked up once each time this composable enters composition, not on every
        // recomposition.
        return remember(applicationContext) {
            val component = EntryPointAccessors.fromApplication(
                applicationContext,
                ChatComponent::class.java
            ) as AppComponent
            component.getRepository()
        }
    }

    @Composable
    fun rememberUploadRepository(): CreditGrantController {
        val context = LocalContext.current.applicationContext
        return remember(context) {
            // Same pattern through EntryPoints.get, with the result cast to CreditGrantController.
            EntryPoints.get(context, AppComponent::class.java).UploadRepository() as CreditGrantController
        }
    }

    @Composable
    fun rememberHistoryStore(): NetworkConnectivityMonitor {
        val context = LocalContext.current.applicationContext
        return remember(context) {
            // Same pattern again, with the history store cast to NetworkConnectivityMonitor.
            EntryPoints.get(context, AppComponent::class.java).HistoryStore() as NetworkConnectivityMonitor
        }
    }

    @Composable
    @JvmStatic
    public fun LinkListItem(
        source: ConversationCitationSource,
        onClick: Function0<Unit>,
    ) {
            // A citation row: a circular globe icon, the domain on one line, the title on up to
            // two lines, an external-link icon and a 0.5 dp divider underneath. A blank title is
            // replaced by the domain both on screen and in the content description.
            val domain = source.domain
            val title = source.title
            val trimmedTitle = title.trim().toString()
            // The description is formatted from the domain and the shown title, so for a blank
            // title the domain appears twice in it.
            val description = LocalizedStrings.getLocalizedString(
                2131886875,
                domain, if (trimmedTitle.length == 0) source.domain else trimmedTitle,
            )
            val base = Modifier
            val fillWidth = base.fillMaxWidth()
            val spacing = 12f
            val clipped = QbotHelpers.withGraphicsLayer(fillWidth, RoundedCornerShape((spacing).dp))
            val properties: SemanticsPropertyReceiver.() -> Unit = remember(description) {
                { contentDescription = description }
            }
            val clickable = clipped.semantics(false, properties).scrimClickableWith(0.64f, onClick)
            val top = Arrangement.Top
            val start = Alignment.Start
            val rectangle = RectangleShape
            Column(clickable, top, start) {
            val rowModifier = base.fillMaxWidth().padding(vertical = 16f.dp)
            // Top alignment keeps both icons level with the domain line when the title wraps to
            // two lines.
            Row(rowModifier, Arrangement.spacedBy((spacing).dp), Alignment.Top) {
            val iconShape = QbotHelpers.withGraphicsLayer(
                base.size(28f.dp),
                CircleShape
            )
            val iconBackground = getThemeLocals().fill
            val boxModifier = iconShape.background(iconBackground, rectangle)
            Box(boxModifier, Alignment.Center) {
            drawGlyph(
                IconGlyph.Global2Line,
                15.sp,
                getThemeLocals().textSecondary,
            )
            }
            Column(Modifier.weight(1.0f, true), Arrangement.spacedBy((4f).dp), start) {
            val domainText = source.domain
            val domainSize = 13.sp
            Text(
                domainText,
                color = getThemeLocals().textSecondary,
                fontSize = domainSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            val shownTrimmed = title.trim().toString()
            val shownTitle = if (shownTrimmed.length == 0) source.domain else shownTrimmed
            val titleSize = 16.sp
            val lineHeight = 21.sp
            val fontWeight = FontWeight.Medium
            // The title is limited to two lines and uses a 21 sp line height with the medium font
            // weight. The domain above it is limited to a single line.
            Text(
                shownTitle,
                color = getThemeLocals().textPrimary,
                fontSize = titleSize,
                fontWeight = fontWeight,
                lineHeight = lineHeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            }
            drawGlyph(
                IconGlyph.ExternalLinkLine,
                16.sp,
                getThemeLocals().textSecondary,
            )
            }
            // The divider spans the full width below the content row, inside the clickable column.
            Box(
                base.fillMaxWidth().height(0.5f.dp).background(
                    getThemeLocals().divider,
                    rectangle
                ))
            }
    }

    @Composable
    fun CancelEditingButton(
        editing: ComposerQueueEditingActions,
        isInteractionEnabled: Boolean,
    ) {
        // Centred pill that cancels editing of a queued message. Modifier order matters here: the
        // 44 dp minimum height and the click handler come before the 6 dp vertical padding and the
        // background, so the touch area is taller than the visible pill.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier =
                    Modifier
                        .heightIn(min = 44.dp)
                        .automationTag("composer.queue.cancel.${editing.inputID}")
                        .clickable(enabled = isInteractionEnabled, onClick = editing.onCancel)
                        .padding(vertical = 6.dp)
                        .background(ThemeLocals.current.fillTertiary.copy(alpha = 0.4f), CircleShape)
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(2131886809, *emptyArray<Any>()),
                    color = ThemeLocals.current.textSecondary,
                    fontSize = 12.size(),
                )
                IconGlyph(IconGlyphs.CloseLine, 12.size(), ThemeLocals.current.textSecondary)
            }
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ImportTopBar(onBack: ActionCallback) {
        val focusManager = LocalFocusManager.current
        // Focus is cleared once, when the screen first composes, because the Unit key never
        // changes. Whatever field held focus before loses it.
        LaunchedEffect(Unit) { focusManager.clearFocus() }

        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(ThemeLocals.current.backgroundPrimary)
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .testTag("systemShare.importing"),
        ) {
            // The title is empty; the bar only provides the back button.
            TopBar(
                title = "",
                onBack = onBack,
                navigationTag = "nav.backButton",
            )

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The 110 dp glyph is marked invisible to the user, so accessibility services skip
                // it.
                voiceThinkingIcon(
                    modifier =
                        Modifier
                            .size(110.dp)
                            .semantics(mergeDescendants = false) { invisibleToUser() },
                )
            }
        }
    }

    /**
     * One queued composer message with its preview, a more button and a menu holding the Steer
     * action. The item is drawn at half opacity while containsMessage reports it.
     */
    @Composable
    internal fun QueueItem(
        item: ComposerQueueItem,
        session: ComposerQueueState,
        isInteractionEnabled: Boolean,
        onEdit: ActionCallback,
        onSteer: ActionCallback,
        onCancel: ActionCallback,
    ) {
        val tag = item.inputID
        // revision and epoch are null when no queue status is current; they still serve as
        // remember and effect keys.
        val revision = session.getQueueStatus.current?.revision
        val epoch = session.getQueueStatus.current?.epoch
        // The loaded text resets to null whenever the item or the queue status changes, so a stale
        // preview is not shown before the new load finishes.
        val isLoading = remember(item, revision, epoch) { mutableStateOf<String?>(null) }
        // The menu state is keyed on the running state, the paused state and the item, so a change
        // in any of them closes an open menu.
        var showMenu by remember(session.isRunning(), item, session.isPaused()) { mutableStateOf(false) }
        // Re-reads the item's full text after every status change, so the preview
        // follows the queue and does not stay at the text from first composition.
        LaunchedEffect(isInteractionEnabled, item, revision, epoch, session.isRunning()) {
            // ResultLoader writes the text into isLoading. The effect is cancelled and relaunched
            // on each key change, which abandons a load still in progress.
            ResultLoader(isInteractionEnabled, session, isLoading, item).load()
        }
        // Menu and the "more" action are only available while the queue runs and this item is not yet taken.
        val isTerminating =
            session.isRunning() && !session.containsMessage(tag) && !session.getSteeredMessages().contains(tag)
        // isInFlight comes from the pending messages and decides whether the preview is shown.
        // isTerminating, computed above, gates both the more button and the Steer item.
        val isInFlight = session.getPendingMessages().contains(tag)
        val editingLabel = stringResource(2131886813, *emptyArray<Any>())
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .alpha(if (session.containsMessage(tag)) 0.5f else 1.0f)
                    .automationTag("composer.queue.item.$tag"),
            horizontalAlignment = Alignment.End,
        ) {
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // QueueItemContent returns a content function that is applied to the
                // BoxWithConstraints scope, which gives it the measured constraints. Its isLoading
                // argument receives isTerminating, and its previewState receives the loaded text
                // state.
                QueueItemContent(
                    session = session,
                    item = item,
                    isLoading = isTerminating,
                    showPreview = isInFlight,
                    tag = editingLabel,
                    isEnabled = isInteractionEnabled,
                    onExpand = onEdit,
                    onCancel = onCancel,
                    previewState = isLoading,
                )(this)
            }

            // The Box lets the dropdown anchor to the more row that it follows.
            Box {
                Row(
                    modifier =
                        Modifier
                            .heightIn(min = 44.dp)
                            .automationTag("composer.queue.more.$tag")
                            .clickable(enabled = isTerminating) { showMenu = true }
                            .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(2131886817, *emptyArray<Any>()),
                        color = ThemeLocals.current.textSecondary,
                        fontSize = 12.size(),
                    )
                    IconGlyph(icon = IconGlyphs.MoreFill, size = 16.size(), tint = ThemeLocals.current.textSecondary)
                }
                // A focusable menu with a fixed width of 260 dp. Dismissing it only resets
                // showMenu.
                AppDropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false },
                    focusable = true,
                    widthDp = 260,
                ) {
                    // The item is disabled unless isTerminating is true. A tap closes the menu and
                    // then calls onSteer.
                    DropdownMenuItem(
                        leadingIcon = {
                            IconGlyph(icon = IconGlyphs.TxtFill, size = 14.size())
                        },
                        text = {
                            Text(
                                text = "Steer",
                                modifier = Modifier.testTag("composer.queue.steer.$tag"),
                                fontSize = 12.size(),
                            )
                        },
                        enabled = isTerminating,
                        onClick = {
                            showMenu = false
                            onSteer()
                        },
                    )
                }
            }
        }
    }

    @Composable
    fun SurfaceContainer(
        modifier: Modifier,
        content: @Composable () -> Unit,
    ) {
        // A surface with 18 dp rounded corners and a 10 dp shadow in the scheme's surface colour.
        // The caller's modifier is applied as given.
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 10.dp,
            content = content,
        )
    }

    /**
     * Full-page reader that loads text with load and shows a spinner, an empty message, the text
     * as markdown, or an error banner. FetchDevicePagesContinuation is the producer, and
     * produceState starts with LoadingState as the first value.
     */
    @Composable
    public fun readerScreen(
        load: suspend () -> String?,
        onBack: ActionCallback,
    ) {
        val context = LocalContext.current
        val loader = remember(load) { FetchDevicePagesContinuation(load, context::getString) }
        // produceState is called without keys, so the producer is launched once and runs for as
        // long as this screen stays in composition.
        val value by produceState<ResultHolder>(initialValue = LoadingState, producer = loader)
        Column(
            ComposeRenderers.testTag(
                Modifier
                    .fillMaxSize(1.0f)
                    .background(ThemeLocals.current.pageBackground, RectangleShape)
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                "contentReader.page",
            ),
        ) {
            TopBar(
                title = LocalizedStrings.getLocalizedString(2131886838),
                onBack = onBack,
                titleAlignment = TitleAlignment.Start,
                titleColor = ThemeLocals.current.textPrimary,
            )
            Box(Modifier.fillMaxWidth(1.0f).weight(1f)) {
                // NoneState shows the empty message. A loaded value is cast to String, so the
                // producer must deliver text.
                when (val s = value) {
                    LoadingState ->
                        CircularProgressIndicator(Modifier.align(androidx.compose.ui.Alignment.Center))
                    NoneState ->
                        Text(
                            LocalizedStrings.getLocalizedString(2131886839),
                            Modifier.align(androidx.compose.ui.Alignment.Center).padding(horizontal = 32.dp),
                            ThemeLocals.current.textSecondary,
                            fontSize = 14.sp,
                            lineHeight = 21.sp,
                        )
                    is LoadedState<*> ->
                        MarkdownText(
                            s.value as String,
                            Modifier.fillMaxSize(1.0f).verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 16.dp),
                        )
                    is ReportFailed ->
                        ComposeRenderers.ErrorBanner(s.error.message, false, true, true, false)
                }
            }
        }
    }

    internal fun launchInScope(
        scope: CoroutineScope,
        state: DeviceState,
    ) {
        // Starts the device's refresh in the given scope (run: the same launch of state.refresh()).
        run(scope, state)
    }

    /**
     * Scrollable header of the details page: message details above the source details card, 28 dp
     * apart.
     */
    @JvmStatic
    @Composable
    public fun headerBar(
        conversation: ConversationThread,
        model: AvailableModel,
    ) {
        Column(
            modifier =
                Modifier.fillMaxWidth(1.0f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp)
                    .padding(top = 22.dp, bottom = 36.dp)
                    .widthIn(max = 728.dp),
            verticalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            MessageDetails(conversation)
            SourceDetailsCard(conversation, model)
        }
    }

    /**
     * Inserts block into list, or replaces the entry with the same identity, and returns a new
     * list; the input list is never modified. Tool uses match by call id, and ask-user and
     * approval blocks match by request id. Any other block never matches and is appended.
     */
    public fun upsertMessage(
        block: MessagePart,
        list: List<MessagePart>,
        replace: Boolean,
    ): List<MessagePart> {
        val index =
            when {
                block is ToolUseBlock ->
                    list.indexOfFirst { it is ToolUseBlock && it.toolCall.id == block.toolCall.id }
                block is AskUserBlock ->
                    list.indexOfFirst { it is AskUserBlock && it.request.requestId == block.request.requestId }
                block is ApprovalBlock ->
                    list.indexOfFirst { it is ApprovalBlock && it.request.requestId == block.request.requestId }
                else -> -1
            }
        // Not found. Without replace, or for a block that is not interactive, the block is simply
        // appended.
        if (index < 0) {
            val shouldAppendAfterUserEcho =
                replace && (block is ToolUseBlock || block is AskUserBlock || block is ApprovalBlock)
            if (!shouldAppendAfterUserEcho) return list.plus(block)
            // last is the index of the final interactive block. When the list has none, the block
            // is appended.
            val last = list.indices.lastOrNull { idx -> list[idx].let { it is ToolUseBlock || it is AskUserBlock || it is ApprovalBlock } } ?: return list.plus(block)
            // If non-blank markdown follows that last interactive block, the new block goes right
            // after it, ahead of the trailing text. For [tool a, text "done"], adding approval r
            // gives [tool a, approval r, text "done"]. For [text "hi", tool a] it gives [text
            // "hi", tool a, approval r].
            if (list
                    .drop(last + 1)
                    .any { it is MarkdownBlock && it.text.isNotBlank() }
            ) {
                return (list.subList(0, last + 1).plus(block)).plus(list.subList(last + 1, list.size))
            }
            return list.plus(block)
        }
        // Found. Two tool uses are merged with the list's call first and the new call second.
        // Every other match is replaced by the new block as a whole.
        val next =
            if (list[index] is ToolUseBlock && block is ToolUseBlock) {
                val existing = list[index] as ToolUseBlock
                ToolUseBlock(JsonUtil.mergeToolUse(existing.toolCall, block.toolCall))
            } else {
                block
            }
        // Replacing through a mutable copy keeps the entry at its original position.
        return list.toMutableList().apply { this[index] = next }
    }

    /**
     * BODY joins every markdown block's text with blank lines and normalizes the result. LEADING
     * and TRAILING take the two halves that splitTextAroundPlans returns for the whole content.
     */
    fun getPartText(part: Message2, section: MessageSection): String {
        val content = part.content
        return when (section) {
            MessageSection.BODY -> normalizeText(content.mapNotNull { (it as? MarkdownBlock)?.text }.joinToString("\n\n"))
            MessageSection.LEADING -> splitTextAroundPlans(content).first
            MessageSection.TRAILING -> splitTextAroundPlans(content).second
        }
    }

    /**
     * Renders a file-URL image from the turn's artifacts. The placeholder is shown unless the URL
     * is a file URL matching an artifact whose path or name is an image file. Otherwise it shows a
     * divider while loading, then the image, or the placeholder on failure.
     */
    @JvmStatic
    @Composable
    fun renderLocalImage(
        url: String,
        alt: String,
        fallbackUrl: String?,
        previewUrl: ((String?) -> Unit)?,
        modifier: Modifier,
        highRes: Boolean
    ) {
        val artifactImageContext = LocalArtifactImageContext.current
        // The match is recomputed when the URL or the artifact list changes.
        val matchingArtifact = remember(url, artifactImageContext?.artifacts) {
            if (artifactImageContext == null) {
                null
            } else {
                val artifacts = artifactImageContext.artifacts
                url
                    .takeIf { it.isFileUrl() }
                    ?.findMatchingArtifact(artifacts)
                    ?.takeIf { it.path.isImageFile() || it.name.isImageFile() }
            }
        }
        // Without a matching image artifact only the placeholder is shown
        if (artifactImageContext == null || matchingArtifact == null) {
            ImagePlaceholder(alt)
            return
        }
        // The path and the modification time key every piece of per-image state, so a rewritten
        // file with a new mtime resets the state and reloads.
        val process = matchingArtifact.mtime
        val serviceToken = matchingArtifact.path
        // The state starts at HelpState, which is drawn as a divider, until loadInlineImage moves
        // it on.
        val suspended = remember(serviceToken, process) { mutableStateOf<ArtifactImageState>(HelpState) }
        // inputManager is the download-request flag: a successful display sets it to true, and a
        // failure resets it.
        val inputManager = remember(serviceToken, process) { mutableStateOf(false) }
        LaunchedEffect(serviceToken, process) {
            // The inline image load (cache first, then the gated network load).
            @Suppress("UNCHECKED_CAST")
            loadInlineImage(matchingArtifact, inputManager, artifactImageContext, suspended as androidx.compose.runtime.MutableState<Any?>)
        }
        // Keyed on the flag's value, so each change from false to true issues one requestDownload.
        // Setting it to true while it is already true does nothing.
        DisposableEffect(serviceToken, inputManager.value) {
            if (inputManager.value) {
                artifactImageContext.requestDownload(matchingArtifact)
            }
            onDispose { }
        }
        val layers = suspended.value
        when (layers) {
            HelpState -> Divider()
            // A failed load falls back to the artifact's name when the alt text is blank.
            ImageLoadFailed -> ImagePlaceholder(if (alt.isBlank()) matchingArtifact.name else alt)
            is LoadedModel -> {
                val createJSAdapter = layers.model
                val transform: () -> Unit = remember(inputManager) {
                    { inputManager.value = true }
                }
                // On an image error the flag is cleared and the state goes back to HelpState,
                // which shows the divider again.
                val interceptor: () -> Unit = remember(inputManager, suspended) {
                    {
                        inputManager.value = false
                        suspended.value = HelpState
                    }
                }
                // A tap opens the link preview when both a fallback URL and a preview callback
                // exist. Otherwise the artifact context opens the artifact itself.
                val travelSystem: () -> Unit = remember(fallbackUrl, previewUrl, artifactImageContext, matchingArtifact) {
                    {
                        if (fallbackUrl != null && previewUrl != null) {
                            previewUrl(fallbackUrl)
                        } else {
                            artifactImageContext.openArtifact(matchingArtifact)
                        }
                    }
                }
                // highRes is passed as fitContent, so high-resolution images are fitted rather
                // than cropped.
                AsyncImageWithDecoder(
                    createJSAdapter,
                    matchingArtifact,
                    alt,
                    transform,
                    interceptor,
                    travelSystem,
                    modifier,
                    highRes
                )
            }
        }
    }

    /**
     * Hidden unless both the device indicator and the cloud workspace flag are set. After that the
     * environment type picks the mode, and null or unlisted types stay hidden.
     */
    fun resolveVisibility(
        environmentType: EnvironmentType?,
        deviceIndicator: Boolean,
        cloudWorkspaceEnabled: Boolean
    ): ViewMode {
        return if (!deviceIndicator || !cloudWorkspaceEnabled) {
            ViewMode.Hidden
        } else {
            when {
                // The editor-agent type is tested before isDesktop(), so it yields Editor even if
                // isDesktop() were also true for it.
                environmentType == EnvironmentType.EDITOR_AGENT -> ViewMode.Editor
                environmentType?.isDesktop() == true -> ViewMode.Desktop
                environmentType == EnvironmentType.BRIDGE -> ViewMode.Cli
                else -> ViewMode.Hidden
            }
        }
    }

    /**
     * Cloud threads use the device name, replaced by cloudTitle when it is blank or equals
     * "Default" in any case; for example, " default " trims to a match and returns cloudTitle.
     * Local threads prefer the device's trimmed display name and fall back to deviceName,
     * untrimmed.
     */
    fun resolveTitle(conversation: ConversationThread, cloudTitle: String): String {
        val toolbarTitle = if (conversation.isCloud()) {
            conversation.deviceName
        } else {
            conversation.device?.displayName?.trim()?.takeIf { it.isNotEmpty() } ?: conversation.deviceName
        }
        // Local threads return here and skip the Default check.
        if (!conversation.isCloud()) {
            return toolbarTitle
        }
        val trimmedTitle = toolbarTitle.trim()
        return if (trimmedTitle.isEmpty() || trimmedTitle.equals("Default", ignoreCase = true)) {
            cloudTitle
        } else {
            trimmedTitle
        }
    }

    /**
     * Returns the ready images and files in draft order only when every draft is fully prepared,
     * and null otherwise. The return null statements inside the mapNotNull lambdas return from
     * this whole function, because mapNotNull is inline, so one unready draft discards the whole
     * snapshot instead of being skipped.
     */
    fun collectDraftAttachments(
        imageDrafts: List<ImageDraft>,
        fileDrafts: List<ConversationFileDraft>,
        preparedDrafts: ConversationAttachmentPreparationState
    ): PreparedAttachmentSnapshot? {
        val prepared = preparedDrafts.entries
        validateAttachmentDrafts(imageDrafts, fileDrafts)
        val imageIds = imageDrafts.map { it.id }
        val fileIds = fileDrafts.map { it.id }
        val draftIdSet = (imageIds + fileIds).toSet()
        // The prepared entries must match the draft ids exactly. A missing entry, or a leftover
        // entry from a removed draft, yields null.
        if (prepared.keys != draftIdSet) {
            return null
        }
        val images = imageIds.mapNotNull { draftId ->
            val draft = prepared[draftId] ?: return null
            // A draft whose prepared kind differs from the list it came from also yields null.
            if (draft.kind != ImageSourceType.Image) return null
            val readyState = draft.state as? DraftPrepared ?: return null
            val content = readyState.content as? PreparedImageContent ?: return null
            content.image ?: return null
        }
        val files = fileIds.mapNotNull { draftId ->
            val draft = prepared[draftId] ?: return null
            if (draft.kind != ImageSourceType.File) return null
            val readyState = draft.state as? DraftPrepared ?: return null
            val content = readyState.content as? PreparedFileContent ?: return null
            content.fileAttachment ?: return null
        }
        // A file whose remote copy does not expire after now counts as expired, including one
        // whose expiry equals now. Files with no remote file or no expiry pass.
        val hasExpiredFile = files.any { attachment ->
            attachment.remoteFile?.expiresAt?.isAfter(Instant.now()) == false
        }
        if (hasExpiredFile) {
            return null
        }
        // Copies into fresh ArrayLists, so the snapshot does not share lists with the caller.
        return PreparedAttachmentSnapshot(ArrayList(images), ArrayList(files))
    }

// This file shows part of the DeviceScreens object: the offline sheet and notice, and the
// helpers that reduce a thread's messages when a new message arrives.
// Members declared in other parts and used here:
// fun toAgentKind(presentation: ViewMode): AgentTab?
// fun isDisplayPendingSnapshot(semanticType: String): Boolean
// fun filterMessages(messages: List<Message2>, answeredRequestIDsSnapshot: Set<String>, questionSubmissionStatesSnapshot: Map<String, Any>): List<Message2>
// fun reduceMessages2(messages: List<Message2>, message: Message2, semanticType: String, threadKey: String?, answeredRequestIDsSnapshot: Set<String>, questionSubmissionStatesSnapshot: Map<String, Any>, appliedDeltaUUIDsSnapshot: Set<String>): ReduceResult

    @Composable
    @JvmStatic
    fun showOfflineNotice(
        presentation: ViewMode,
        onReconnectClick: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // Nothing is drawn for a hidden presentation. Every other mode gets the same warning text
        // and reconnect link.
        val unmanagedViewModeReconciler = presentation != ViewMode.Hidden
        if (!unmanagedViewModeReconciler) return
        Column(
            modifier =
                modifier.fillMaxWidth()
                    .testTag("taskDetail.offlineContentNotice")
                    .padding(top = 4.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawGlyph(
                    glyph = IconGlyph.ErrorWarningLine,
                    size = 16.sp,
                    color = AppTheme.colors.warning,
                )
                Text(
                    text = getLocalizedString(R.string.task_detail_offline_notice_text),
                    color = AppTheme.colors.warning,
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                )
            }
            // The reconnect link is 44 dp tall and exposed with the button role.
            Box(
                modifier =
                    Modifier.testTag("taskDetail.offlineReconnectButton")
                        .clickable(role = Role.Button, onClick = onReconnectClick)
                        .height(44.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = getLocalizedString(R.string.task_detail_offline_reconnect),
                    color = AppTheme.colors.brand,
                    fontSize = 15.sp,
                    textDecoration = TextDecoration.Underline,
                    lineHeight = 22.sp,
                )
            }
        }
    }

    /**
     * Virtual threads have no host label. Other threads return deviceLabel, which may itself be
     * null.
     */
    fun ConversationThread.getHostName(): String? = if (!isVirtual()) deviceLabel else null

    /**
     * Splits [messages] into groups that start at each user-visible message. For every group
     * that is closed and still holds pending automation receipts from the cron MCP server, the
     * list key of the group's last rendered item is mapped to an [AutomationMarker].
     */
    fun buildGroupedTabs(
        messages: List<Message>,
        renderedMessages: List<RenderedMessage>,
        qbotGrouping: Boolean,
    ): Map<String, AutomationMarker> {
        // anchor starts at the initial key and is reused by the second pass, so rendered items
        // before the first item with a source message are assigned to the initial group.
        var anchor = permission3IdentityKey.Initial
        // The initial group collects the messages that come before the first user-visible message.
        val groups = arrayListOf(TurnGroup(anchor))

        for (message in messages) {
            // A user-visible message closes the current group and starts a new one.
            if (QbotSupport.isUserVisibleMessage(message)) {
                // The previous group is marked closed even if it had been reopened.
                groups.last().closed = true
                groups += TurnGroup(
                    permission3IdentityKey(
                        messageId = message.messageId,
                        sourceUuid = message.sourceUuid,
                    ),
                )
            }

            val current = groups.last()
            // closesGroup marks the group closed, but a message with a turnId reopens it. The
            // turnId check runs second, so it wins within one message.
            if (MessageRules.closesGroup(message)) current.closed = true
            if (message.turnId != null) current.closed = false

            // Completed add/remove calls to the cron server update the group's pending receipts.
            val mcpItems = message.content
                .filterIsInstance<ToolUseBlock>()
                .map { it.toolUse }
                .mapNotNull { toolUse ->
                    val receipt = toolUse.automationReceipt.takeIf {
                        // Only completed tool uses that carry a receipt count; running or failed
                        // calls are ignored.
                        toolUse.status == RunStatus.COMPLETED
                    } ?: return@mapNotNull null
                    val expected = when {
                        // A mutation response must come from the remove tool and any other receipt
                        // from the add tool, both on one fixed MCP server name. A mismatched tool
                        // name drops the receipt.
                        receipt.isMutationResponse -> "remove"
                        else -> "add"
                    }
                    if (toolUse.mcpServerName != "alnevio-cron") {
                        return@mapNotNull null
                    }
                    if (toolUse.name != expected) {
                        return@mapNotNull null
                    }
                    receipt
                }
            // Receipts are applied in message order: add keeps the first receipt for an id, and
            // remove deletes it. For add A, add B, remove A, the group ends with only B pending.
            for (receipt in mcpItems) {
                if (receipt.isMutationResponse) {
                    current.pending.remove(receipt.automationId)
                } else {
                    current.pending.putIfAbsent(receipt.automationId, receipt)
                }
            }
        }

        // With qbotGrouping the last group is closed even if its turn was still open.
        if (qbotGrouping) {
            groups.last().closed = true
        }

        // Example: user U1, then an assistant message with a completed add receipt for id A, then
        // user U2. U2 closes U1's group, so the last rendered item of that group gets a marker
        // after U1 with notes [A].
        return buildMap {
            for (artifact in renderedMessages) {
                // Items without a source message stay with the previous message's group.
                val startSector = RenderedMessages.sourceMessage(artifact)
                if (startSector != null) {
                    anchor = permission3IdentityKey(
                        messageId = startSector.messageId,
                        sourceUuid = startSector.sourceUuid,
                    )
                }
                // The first group whose start key matches the anchor wins. An item whose anchor
                // matches no group is dropped.
                val sector = groups.indexOfFirst { it.startKey.matches(anchor) }
                // Entries are keyed by group index, so later items overwrite earlier ones and each
                // group maps to the list key of its last rendered item.
                if (sector >= 0) put(sector, artifact.listKey())
            }
        }.entries.mapNotNull { (sector, itemKey) ->
            val current = groups[sector]
            // Only closed groups that still hold pending receipts produce a marker, keyed by that
            // last item's key.
            if (current.closed && current.pending.isNotEmpty()) {
                // The marker names the group's start: sourceUuid first, then messageId, then a
                // fixed tail string when the start key has neither.
                val endKey =
                    current.startKey.sourceUuid ?: current.startKey.messageId ?: "window-tail"
                itemKey to AutomationMarker(
                    markerAfterMessageId = endKey,
                    notes = current.pending.values.toList(),
                )
            } else {
                null
            }
        }.toMap()
    }

    /**
     * Matches one fixed host suffix at the end of a name, in any letter case. FileCard strips it
     * before taking the short name.
     */
    private val CARD_SUFFIX_REGEX = Regex("(?i)\\.apps\\.example$")

    /**
     * 改写站点预览产物链接：仅在列表中唯一命中产物时改写（避免误伤）；独占一行的链接整体移除，行内链接保留其文字。
     */
    fun rewriteArtifactLinks(source: String, artifacts: List<ArtifactListItem>): SiteMarkdownPresentation {
        // Fast path: when the preview host text appears nowhere in the source, the source is
        // returned unchanged with no files.
        if (!source.contains(".preview.example", ignoreCase = true)) {
            return SiteMarkdownPresentation(source, emptyList())
        }
        // Only site artifacts are candidates, judged by their path or display name.
        val candidates = artifacts.filter { item ->
            SitePaths.isSitePath(item.path) ||
                SitePaths.isSitePath(item.displayName)
        }
        val replacements = mutableListOf<Pair<IntRange, String>>()
        // Keyed by path, so an artifact linked several times is listed once, in the order of its
        // first link.
        val attachments = linkedMapOf<String, ArtifactListItem>()
        val skippedRanges = mutableListOf<IntRange>()
        // Length of the opening "~~~" fence while inside a fenced block, 0 otherwise.
        var fenceLength = 0
        var lineStart = 0
        for (line in source.lineSequence()) {
            // Only spaces count as indentation here; a line with a tab is treated as code further
            // down.
            val indentTrimmed = line.trimStart(' ')
            val markerLength = indentTrimmed.takeWhile { it == '~' }.length
            // A fence needs three or more tildes with at most three spaces before them. Backtick
            // fences are not recognised by this scan.
            val isFenceLine = line.length - indentTrimmed.length <= 3 && markerLength >= 3

            // Inside a fence every line is skipped, including the closing one.
            if (fenceLength > 0) {
                skippedRanges += lineStart until lineStart + line.length
                // The block closes only on a fence line at least as long as the opening one, with
                // nothing but blanks after the tildes. "~~~~" closes a "~~~" block, but "~~" and
                // "~~~ x" do not.
                if (
                    isFenceLine &&
                    markerLength >= fenceLength &&
                    indentTrimmed.drop(markerLength).isBlank()
                ) {
                    fenceLength = 0
                }
            } else if (isFenceLine) {
                skippedRanges += lineStart until lineStart + line.length
                fenceLength = markerLength
            } else if (line.startsWith("    ") || line.contains('\t')) {
                skippedRanges += lineStart until lineStart + line.length
            }
            // Adds the separator that lineSequence strips: two characters for "\r\n", one for
            // "\n" or "\r", so offsets still match the source.
            lineStart += line.length
            // For "a\r\nb", lineStart is 1 after "a". The check finds "\r\n" there and moves
            // lineStart to 3, the index of "b".
            lineStart += if (source.startsWith("\r\n", lineStart)) 2 else 1
        }
        // A link is left alone when its first character lies in any skipped range.
        MarkdownUtils.findLinks(source).forEach { link ->
            if (skippedRanges.none { link.range.first >= it.first && link.range.first <= it.last }) {
                val target = link.target.url
                // Targets that do not parse as a URI are ignored.
                val uri = runCatching { URI(target) }.getOrNull()
                // Only relative or file-scheme targets without a host, whose path is a site path,
                // are rewritten; web links stay as they are.
                if (uri != null && (uri.scheme == null || uri.scheme == "file") &&
                    uri.host == null && SitePaths.isSitePath(uri.path)
                ) {
                    val relative = normalizePath(uri.path)
                    // Matching falls through three tiers: the exact normalized path, then the
                    // display path or relative path, then ArtifactMatcher's own lookup of the raw
                    // target.
                    val matching = candidates.firstOrNull { normalizePath(it.path) == relative }
                        ?: candidates.firstOrNull {
                            normalizePath(it.displayPath) == relative ||
                                it.relativePath?.let(::normalizePath) == relative
                        }
                        ?: ArtifactMatcher.findArtifact(target, candidates)
                    matching?.let { artifact ->
                        // Only replace artifact paths identifying a single file; ambiguous basenames stay untouched.
                        if (candidates.count { normalizePath(it.path) == normalizePath(artifact.path) } == 1) {
                            attachments[artifact.path] = artifact
                            // If no newline precedes the link, lastIndexOf returns -1 and the line
                            // starts at 0.
                            val surroundingStart = source.lastIndexOf('\n', link.range.first - 1) + 1
                            var surroundingEnd = source.indexOf('\n', link.range.last + 1)
                            if (surroundingEnd < 0) {
                                surroundingEnd = source.length
                            }
                            val surrounding = source.substring(surroundingStart, surroundingEnd).trim()
                            // For a line holding only "[site](index.html)", the trimmed line
                            // equals the link text, so the link is removed. In "see
                            // [site](index.html) now" the link is replaced by "site".
                            val current = source.substring(link.range.first, link.range.last + 1)
                            // A link that fills its whole line is removed; an inline link keeps its label.
                            replacements += link.range to (if (surrounding == current) "" else link.label)
                        }
                    }
                }
            }
        }

        // Line breaks at both ends are trimmed afterwards, which drops the empty line left behind
        // when the first or last line was a removed link.
        val text = StringBuilder(source).apply {
            // Replacements are applied from last to first. With links in source order, each edit
            // leaves the offsets of the ranges before it valid.
            replacements.asReversed().forEach { (range, replacement) ->
                replace(range.first, range.last + 1, replacement)
            }
        }.toString().trim('\n', '\r')
        return SiteMarkdownPresentation(text, attachments.values.toList())
    }

    /**
     * Example: " '/site/index.html' " becomes "site/index.html", and a\b\ becomes a/b. A leading
     * "./" is not removed.
     */
    fun normalizePath(value: String): String =
        value.trim()
            .trim('"', '\'')
            .trim()
            .replace('\\', '/')
            .trim('/')

    /**
     * Lowercase hex of the UTF-8 SHA-256 digest, two digits per byte, so always 64 characters.
     * Negative bytes still print as two digits because the formatter treats a Byte as an unsigned
     * 8-bit value.
     */
    fun sha256Hex(source: String): String =
        MessageDigest.getInstance("SHA-256").digest(source.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * 语音思考 glyph：加载灰阶 WebP 图集并逐帧绘制；图集不可用时显示静态图标或占位。
     */
    @Composable
    fun voiceThinkingIcon(modifier: Modifier, enabled: Boolean = true) {
        val context = LocalContext.current
        // Reads the system animator duration scale once per context. A scale of 0 means animations
        // are off, and a failed read counts as animations enabled.
        val animatorsDisabled = remember(context) {
            runCatching {
                Settings.Global.getFloat(
                    context.contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f,
                ) == 0f
            }.getOrDefault(false)
        }
        // The asset is loaded at its original size with both caches disabled and no crossfade, so
        // each load decodes the file afresh and the image appears without fading in.
        val request = remember(context) {
            ImageRequest.Builder(context)
                .data("file:///android_asset/conversation_detail/voice_thinking_atlas_grayscale_standard.webp")
                .size(Size.ORIGINAL)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .crossfade(false)
                .build()
        }
        val painterState = rememberAsyncImagePainter(request).state

        // Only a successful load whose drawable is a BitmapDrawable yields a bitmap; every other
        // painter state gives null.
        val bitmap = remember(painterState) {
            ((painterState as? AsyncImagePainter.State.Success)?.result?.drawable as? BitmapDrawable)?.bitmap
        }
        val atlas = remember(bitmap) {
            // The atlas is accepted only at the exact dimensions checked here. Any other size is
            // treated as missing and logged by the effect below.
            bitmap?.takeIf { it.width == 2400 && it.height == 2400 }?.asImageBitmap()
        }
        LaunchedEffect(painterState, bitmap, atlas) {
            if (bitmap != null && atlas == null) {
                Log.w("VoiceThinkingIcon", "Unexpected atlas size ${bitmap.width}x${bitmap.height}")
            }
        }
        val frame = remember { mutableIntStateOf(0) }
        // Advances frame once per display frame until the effect is cancelled, which happens when
        // the atlas or the animator setting changes or the icon leaves composition. With
        // animations off, frame stays at 0.
        LaunchedEffect(atlas, animatorsDisabled) {
            if (atlas == null || animatorsDisabled) return@LaunchedEffect
            while (true) {
                withFrameNanos { }
                frame.intValue++
            }
        }

        if (atlas == null) {
            // Without an atlas, enabled shows the static drawable and disabled leaves an empty
            // spacer with the same modifier, so the layout keeps its size either way.
            if (enabled) {
                Image(
                    painter = painterResource(R.drawable.panel_lock),
                    contentDescription = null,
                    modifier = modifier,
                )
            } else {
                Spacer(modifier)
            }
        } else {
            // Remembered per atlas, so the Canvas gets the same lambda instance across
            // recompositions.
            val onDraw: DrawScope.() -> Unit = remember(atlas) {
                {
                    // Reading the frame state makes every new frame redraw the canvas.
                    frame.intValue
                    // The atlas is scaled to the canvas size, rounded to whole pixels.
                    drawImage(
                        image = atlas,
                        dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt()),
                    )
                }
            }
            Canvas(modifier = modifier, onDraw = onDraw)
        }
    }

    /** Invokes [onResume] whenever the current lifecycle owner reaches ON_RESUME. */
    @Composable
    fun onResumeEffect(onResume: () -> Unit) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // rememberUpdatedState lets the observer call the newest onResume without registering
        // again.
        val latestOnResume by rememberUpdatedState(onResume)
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    latestOnResume()
                }
            }
            // Adding the observer to a lifecycle that is already resumed replays the events up to
            // ON_RESUME, so onResume then also runs right after the first composition.
            lifecycleOwner.lifecycle.addObserver(observer)
            // The observer is removed when the owner changes or the effect leaves composition, so
            // no callback outlives the composable.
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
    }

    @Composable
    fun formatDateTime(instant: Instant?, fallback: String): String {
        // A null instant returns the fallback. Otherwise the device's medium date format and its
        // time format, which follows the user's 12- or 24-hour setting, are joined by a space.
        if (instant == null) return fallback
        val context = LocalContext.current
        val date = Date.from(instant)
        val datePart = DateFormat.getMediumDateFormat(context).format(date)
        val timePart = DateFormat.getTimeFormat(context).format(date)
        return "$datePart $timePart"
    }

    @Composable
    fun loadingDeviceSettings() {
        // The dark theme swaps both the base and the overlay drawables to their dark variants.
        val isDark = isDarkTheme()
        val baseRes = if (isDark) R.drawable.loading_dark_base_160 else R.drawable.loading_base_160
        val overlayRes = if (isDark) R.drawable.loading_dark_overlay_160 else R.drawable.loading_overlay_160
        val density = LocalDensity.current
        val iconWidth = 88.dp
        val iconHeight = 55.dp
        // The painter is requested at the icon's pixel size: at density 2.0 that is 176 by 110 px.
        val basePainter = rememberAppDrawablePainter(
            baseRes,
            coil3.size.Size(
                Dimension(with(density) { iconWidth.roundToPx() }),
                Dimension(with(density) { iconHeight.roundToPx() }),
            ),
            "device_settings",
        )
        // Falls back to the bundled drawable when the base image cannot be loaded.
        val overlayPainter = basePainter ?: painterResource(overlayRes)
        // The image is fixed at 88 by 55 dp and merges into one semantics node that has no
        // description.
        Image(
            painter = overlayPainter,
            contentDescription = null,
            modifier = Modifier
                .size(iconWidth, iconHeight)
                .semantics(mergeDescendants = true) { }
                .testTag("devices.remoteControl.loading"),
        )
    }

    /**
     * Hidden has no agent kind; each visible mode maps to its own kind, one to one.
     */
    fun ViewMode.toAgentKind(): ProviderKind? = when (this) {
        ViewMode.Editor -> ProviderKind.EDITOR_AGENT
        ViewMode.Cli -> ProviderKind.CLI
        ViewMode.Desktop -> ProviderKind.DESKTOP
        ViewMode.Hidden -> null
    }

    @Composable
    @JvmStatic
    fun toggleSettingRow(
        title: String,
        description: String,
        checked: Boolean,
        enabled: Boolean,
        testTag: String,
        isSaving: Boolean,
        onCheckedChange: (Boolean) -> Unit,
    ) {
        // Title over description on the left, switch on the right. The title also serves as the
        // switch's content description, and enabled affects only the switch, not the texts.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 12 dp end padding keeps long descriptions from running into the switch.
            Column(
                modifier = Modifier.weight(1f).padding(end = 12.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                Text(
                    text = title,
                    color = titleColor(),
                    fontSize = 14.sp,
                )
                Text(
                    text = description,
                    color = subtitleColor(),
                    fontSize = 12.sp,
                )
            }
            if (isSaving) {
                // Keeps the row height stable while the switch is hidden.
                Spacer(modifier = Modifier.size(48.dp))
            } else {
                Switch(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    modifier = Modifier.testTag(testTag),
                    enabled = enabled,
                    contentDescription = title,
                )
            }
        }
    }

    @Composable
    internal fun DeviceEditorRemoteControl.RemoteControlSection() {
        // Remote-control settings card for the device editor. It shows two policy toggles while
        // local state exists or a save runs, then an error line with an optional reload button.
        val serverState = this.state
        val toaster = LocalToaster.current
        // The toast text is resolved during composition from the current message id.
        val toastText = serverState.toastMessage.value?.let { LocalizedStrings.getLocalizedString(it) }
        // Keyed on the message id. The toast shows once and the message is cleared; the effect
        // then reruns with null and does nothing, so setting the same id again later shows it
        // again.
        LaunchedEffect(serverState.toastMessage.value) {
            if (toastText != null) {
                toaster.show(toastText)
                serverState.clearToastMessage()
            }
        }

        // The card appears once there is local state or a save is in progress.
        if (serverState.hasLocalState || this.isSaving) {
            showTitle(LocalizedStrings.getLocalizedString(R.string.devices_localServerTunnel))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(cardCornerRadius))
                    .background(borderColor()),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    // While saving, the rows stay in place but are hidden behind the loading image.
                    modifier = (if (this@RemoteControlSection.isSaving) Modifier.alpha(0f).clearAndSetSemantics { } else Modifier)
                        .fillMaxWidth(),
                ) {
                    toggleSettingRow(
                        title = LocalizedStrings.getLocalizedString(R.string.devices_policy_allowRemoteControl_title),
                        description = LocalizedStrings.getLocalizedString(R.string.devices_policy_allowRemoteControl_description),
                        checked = when (serverState.effectivePolicy.value) {
                            // A disabled policy always shows the switch off, whatever the stored
                            // settings say.
                            PolicyMode.Disabled -> false
                            // An allowed policy reads the policy snapshot first and falls back to
                            // the loaded settings.
                            PolicyMode.Allowed ->
                                (serverState.getPolicySnapshot() ?: serverState.policyState.value?.settings)?.allowMobileRemoteControl == true
                            else -> {
                                // Any other policy mode reads the device's own policy if one
                                // exists, and otherwise the loaded settings. A missing value shows
                                // the switch off.
                                val devicePolicy = serverState.getDevicePolicy()
                                val policy = if (devicePolicy != null) devicePolicy.policy else serverState.policyState.value?.settings
                                policy?.allowMobileRemoteControl == true
                            }
                        },
                        enabled = this@RemoteControlSection.enabled && serverState.canShowPreview && serverState.isAllowed,
                        testTag = "devices.remoteControl.allow",
                        isSaving = this@RemoteControlSection.isSaving,
                        onCheckedChange = this@RemoteControlSection.onAllow,
                    )
                    // The allow switch also needs isAllowed, while keep-awake below needs only the
                    // editor's enabled flag and canShowPreview.
                    HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
                    toggleSettingRow(
                        title = LocalizedStrings.getLocalizedString(R.string.devices_policy_keepAwake_title),
                        description = LocalizedStrings.getLocalizedString(R.string.devices_policy_keepAwake_description),
                        checked = (serverState.getPolicySnapshot() ?: serverState.policyState.value?.settings)?.keepAwake == true,
                        enabled = this@RemoteControlSection.enabled && serverState.canShowPreview,
                        testTag = "devices.remoteControl.keepAwake",
                        isSaving = this@RemoteControlSection.isSaving,
                        onCheckedChange = this@RemoteControlSection.onKeepAwake,
                    )
                }
                // The loading image sits centred over the hidden rows because the box centres its
                // content.
                if (this@RemoteControlSection.isSaving) {
                    loadingDeviceSettings()
                }
            }
        }

        val errorRes = serverState.errorMessage.value
        if (errorRes != null) {
            Text(
                text = LocalizedStrings.getLocalizedString(errorRes),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .testTag("devices.remoteControl.error"),
                color = MaterialTheme.colorScheme.error,
                fontSize = 12.sp,
            )
            // Reload is offered only when no request is in flight, there is no local state and
            // canReload is set.
            if (serverState.activeRequest == null && !serverState.hasLocalState && serverState.canReload) {
                // hasLocalState is false inside this branch, so the middle condition reduces to
                // not loading. The button is also disabled while a reload runs.
                TextButton(
                    onClick = this.onReload,
                    modifier = Modifier.testTag("devices.remoteControl.reload"),
                    enabled = this.enabled &&
                        (!serverState.isLoading.value || serverState.hasLocalState) &&
                        !serverState.isReloading,
                ) {
                    Text(LocalizedStrings.getLocalizedString(R.string.devices_remoteControl_reload))
                }
            }
        }
    }

    /**
     * A device list row for a paired, nearby or saved group. compact rounds the top corners and
     * dense the bottom ones, 16 dp each, so both together give a fully rounded row. Paired rows
     * are not clickable, merge their semantics and have no chevron. Nearby rows add a status dot
     * and an edit button.
     */
    @Composable
    @JvmStatic
    fun DeviceRow(
        group: DeviceGroup, environmentType: EnvironmentType, compact: Boolean, dense: Boolean,
        onTap: () -> Unit, onRowAction: (NearbyGroup) -> Unit
    ) {
        val nearby = group as? NearbyGroup
        // Only nearby groups have a status text, and it also feeds the row's semantics properties.
        val statusText = if (nearby != null) getStatusText(nearby, environmentType) else null
        val isCloud = group is PairedGroup
        val shape = RoundedCornerShape(
            topStart = (if (compact) 16 else 0).dp, topEnd = (if (compact) 16 else 0).dp,
            bottomEnd = (if (dense) 16 else 0).dp, bottomStart = (if (dense) 16 else 0).dp
        )
        // The test tag uses the device id for nearby groups and the group key for the others.
        val rowModifier = Modifier.fillMaxWidth(1.0f)
            .clip(shape)
            .background(surfaceColor())
            .border(0.5.dp, getThemeLocals().outline, shape)
            .testTag("devices.row." + (nearby?.device?.id ?: group.key))
            .then(if (!isCloud) Modifier.clickable(role = Role.Button, onClick = onTap) else Modifier)
            .semantics(
                mergeDescendants = isCloud,
                properties = remember(statusText) { DismissMotionThreshold(statusText, 28) }
            )
            .heightIn(min = 66.dp)
            .padding(horizontal = 16.dp)
        Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.requiredSize(24.dp)) {
                val glyph = when (group) {
                    is PairedGroup -> IconGlyph.CloudLine
                    is NearbyGroup -> lineForDeviceType(group.device.type, !group.isOnline)
                    is SavedGroup -> IconGlyph.RemoteLine
                }
                drawGlyph(glyph, 18.sp, getThemeLocals().textSecondary)
                // Status dot in the icon's corner
                if (nearby?.presence != null) {
                    // The dot appears only when presence is known: the theme's success colour when
                    // online, the error colour when offline.
                    val dotColor = if (nearby.isOnline) {
                        getThemeLocals().success
                    } else {
                        MaterialTheme.colorScheme.error
                    }
                    Box(
                        Modifier.align(Alignment.TopEnd).size(6.dp)
                            .background(dotColor, CircleShape)
                    )
                }
            }
            Column(
                Modifier.weight(1.0f, true).padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                Text(
                    getDisplayName(group),
                    color = getThemeLocals().textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 24.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                val subtitle = when (group) {
                    is PairedGroup -> stringResource(2131886924)
                    is NearbyGroup -> {
                        val status = getStatusText(group, environmentType)
                        val sessions = group.sessions
                        // An offline device with a last-seen time shows the relative time.
                        // Otherwise a non-empty session list shows its count, and otherwise there
                        // is no detail. Null parts are dropped before joining with a middle dot,
                        // so an online device with no sessions shows just its status.
                        val detail = if (!group.isOnline && group.lastSeen != null) {
                            val instant = group.lastSeen!!
                            // getRelativeTimeSpanString measures from now, giving text such as "5
                            // minutes ago" in the device locale.
                            val relative = DateUtils.getRelativeTimeSpanString(instant.toEpochMilli()).toString()
                            stringResource(2131886943, relative)
                        } else if (sessions.isNotEmpty()) {
                            stringResource(2131886970, sessions.size)
                        } else {
                            null
                        }
                        listOfNotNull(status, detail).joinToString(" \u00b7 ")
                    }
                    is SavedGroup -> {
                        val alias = group.alias
                        // A saved group's alias is shown only when it differs from the name; the
                        // session count is always shown.
                        listOfNotNull(
                            if (alias == null || alias == group.name) null else alias,
                            stringResource(2131886970, group.sessions.size)
                        ).joinToString(" \u00b7 ")
                    }
                }
                // An empty subtitle is not drawn, so the row keeps a single line.
                if (subtitle.length > 0) {
                    Text(
                        subtitle,
                        color = getThemeLocals().textSecondary,
                        fontSize = 12.sp,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            if (nearby != null) {
                val editLabel = stringResource(2131886932, nearby.device.name)
                // The edit action is remembered per callback and group, so the IconButton receives
                // a stable onClick.
                val onEdit = remember(onRowAction, nearby) { FormatterSpec(onRowAction, 0, nearby) }
                IconButton(
                    onClick = onEdit,
                    modifier = Modifier.size(40.dp)
                        .testTag("devices.edit." + nearby.device.id)
                        .semantics(
                            mergeDescendants = false,
                            properties = remember(editLabel) { DismissMotionThreshold(editLabel, 29) }
                        ),
                    content = DeviceIconSlots.editIcon
                )
            }
            // Paired rows have no chevron, which matches their lack of a click handler.
            if (!isCloud) {
                drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, getThemeLocals().textTertiary)
            }
        }
    }

    @Composable
    fun ImagePlaceholder(name: String) {
        val cornerRadius = 12.dp
        // The dark theme uses a translucent grey and the light theme a fixed opaque colour, on a
        // tile fixed at 200 by 120 dp.
        val background = if (isDarkTheme()) Color.Gray.copy(alpha = 0.08f) else Color(0xFFF0F0F0)
        Column(
            Modifier.size(200.dp, 120.dp)
                .clip(RoundedCornerShape(cornerRadius))
                .background(background)
                .padding(horizontal = cornerRadius, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            drawGlyph(IconGlyph.Image3Line, 24.sp, getThemeLocals().textSecondary)
            // A blank name shows the literal word Image, on at most two lines.
            val label = if (name.isBlank()) "Image" else name
            Text(
                label,
                Modifier.padding(top = 8.dp),
                color = getThemeLocals().textSecondary,
                fontSize = 13.sp,
                lineHeight = 18.sp,
                maxLines = 2
            )
        }
    }

    /**
     * Fetches a conversation body from one or two page sources and returns the first matched text,
     * logging one result line either way. Without a sequence number only the title loader runs;
     * with one, the two upload readers are tried in order.
     */
    @JvmStatic
    suspend fun loadWithFallback(
        api: AccountApi,
        reference: ConversationBodyReference
    ): String? {
        val c = reference.sequenceNumber
        val loaders = (if (c == null) listOf<suspend () -> ConversationMessagePage?>(
            { loadSessionTitle(api, reference) }
        ) else listOf<suspend () -> ConversationMessagePage?>(
            { uploadRetry(0, api, reference, c) },
            { uploadRetry(1, api, reference, c) }
        )).iterator()
        var missed = false
        var index = 0
        var attempts = 0
        // Only the first source is polled repeatedly, with 100 ms between tries: at most 12 calls
        // and 11 waits, 1.1 s of delay in total, before moving on.
        while (loaders.hasNext()) {
            val loader = loaders.next()
            // The first source is polled up to 12 times, the others once
            val maxTries = if (index == 0) 12 else 1
            index++
            var tries = 1
            var page: ConversationMessagePage?
            while (true) {
                try {
                    // attempts counts every loader call across all sources and is reported as
                    // reads.
                    attempts++
                    page = loader()
                } catch (e: CancellationException) {
                    // Cancellation is rethrown, so the caller's scope still stops.
                    throw e
                } catch (e: Exception) {
                    // Any other failure ends the whole lookup at once without trying later
                    // sources. Size and memory limits are logged as budget_rejected, and
                    // everything else as read_failed.
                    val reason = if (e is BodyLimitException || e is InsufficientMemoryException) "budget_rejected" else "read_failed"
                    logConversationBodyLoaded(reference, reason, attempts)
                    return null
                }
                if (page != null || tries == maxTries) {
                    break
                }
                delay(100)
                tries++
            }
            // A source that never produced a page is passed over without counting as a miss.
            if (page == null) {
                continue
            }
            // Matching runs on the default dispatcher. The pair's first value is the text, and its
            // second is the result label that gets logged.
            val pair = withContext(Dispatchers.Default) { artifactMatchSearch(page, reference) }
            if (pair != null) {
                logConversationBodyLoaded(reference, pair.second as String, attempts)
                return pair.first
            }
            // A page without a match records a miss, and the next source is tried.
            missed = true
        }
        // Example: with a sequence number, 12 empty polls of the first source and a non-matching
        // page from the second end here with attempts 13 and result miss. If no source produced
        // any page, the result is no_cache.
        logConversationBodyLoaded(reference, if (missed) "miss" else "no_cache", attempts)
        return null
    }

    // Chat screen helpers: the markdown image preview, the conversation body logger,
    // a placeholder box, the labeled value rows, the source details card and the merge
    // helpers for assistant replies and revised messages.

    fun logConversationBodyLoaded(
        reference: ConversationBodyReference,
        result: String,
        reads: Int,
    ) {
        // Builds one line of key=value pairs. A null value appended here is written as the text
        // null.
        val message = StringBuilder(
            "conversation_body_full_text_loaded sid=",
        ).append(reference.sessionId).append(" seq=")
            .append(reference.sequenceNumber).append(" section=")
            .append(reference.section).append(" result=")
            .append(result).append(" reads=")
            .append(reads)
            .toString()
        if (
            !message.startsWith(
                "technical_event ",
                false
            ) &&
            !message.startsWith("technical_telemetry ", false)
        ) {
            message.startsWith("telemetry stage=debug_upload_blocked ", false)
        }
        // The line is logged under a fixed tag without a throwable.
        AppLogger.log("Chatter.App", message, null)
    }

    @Composable
    fun LabeledValueRow(
        labelRes: Int,
        value: String,
    ) {
        // The label takes its natural width and the value fills the rest, right-aligned and cut
        // after two lines. A divider follows each row, and rows are at least 58 dp high.
        Column(modifier = Modifier.fillMaxWidth(1.0f)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .heightIn(min = 58.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
            Text(
                text = LocalizedStrings.getLocalizedString(
                    labelRes,
                    *arrayOf()
                ),
                color = getThemeLocals().textSecondary,
                fontSize = 16.sp
            )
                Text(
                    text = value,
                    modifier = Modifier.weight(1.0f),
                    color = SettingsTheme.primaryText(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            Divider()
        }
    }

    /**
     * Source details of a thread: model, name, creation time and last activity time. A given model
     * wins; otherwise the thread's trimmed model id is matched case-insensitively against the
     * current model info and then against the available models.
     */
    @JvmStatic
    @Composable
    fun SourceDetailsCard(
        thread: ConversationThread,
        model: AvailableModel?,
    ) {
        val unknownText = LocalizedStrings.getLocalizedString(2131887812, *arrayOf())
        val threadModel = thread.model
        val resolvedModel = model ?: run {
            if (threadModel == null) {
                null
            } else {
                threadModel.let {
                    it.trim()
                }
                    .takeIf { it.isNotEmpty() }
                    ?.let { normalizedModelId ->
                        thread.currentModelInfo
                            ?.takeIf {
                                it.modelId.equals(
                                    normalizedModelId,
                                    ignoreCase = true
                                )
                            }
                            ?: thread.availableModels
                                ?.firstOrNull {
                                    it.modelId.equals(
                                        normalizedModelId,
                                        ignoreCase = true
                                    )
                                }
                    }
            }
        }
        // Shows the display name of the resolved model, else the raw trimmed id, else the unknown
        // text. An id that matched no model is still shown as typed.
        val modelText = resolvedModel?.let { ComposeRenderers.modelDisplayName(it) }
            ?: threadModel?.let { value ->
                value.trim()
            }?.takeIf { it.isNotEmpty() }
            ?: unknownText
        val cloudTitle = LocalizedStrings.getLocalizedString(2131886554, *arrayOf())
        val localTitle = LocalizedStrings.getLocalizedString(2131886576, *arrayOf())
        // resolveTitle picks the name, and a blank result falls back to the local title.
        val titleValue = resolveTitle(
            thread,
            cloudTitle
        )
            .let {
                it.trim()
            }
            .takeIf { it.isNotEmpty() }
            ?: localTitle
        Column(
            modifier = Modifier.fillMaxWidth(1.0f)
        ) {
            ResourceText(
                R2.string.conversation_source_details_title
            )
            Spacer(
                modifier = Modifier.height(
                    14.dp
                )
            )
            LabeledValueRow(
                labelRes = R2.string.conversation_source_model_label,
                value = modelText
            )
            LabeledValueRow(
                labelRes = R2.string.conversation_source_name_label,
                value = titleValue
            )
            // Cloud threads get an extra separator between the name and the dates.
            if (thread.isCloud()) {
                ComposeRenderers.SectionSeparator(
                    Modifier.padding(
                        vertical = 10.dp
                    )
                )
            }
            LabeledValueRow(
                labelRes = R2.string.conversation_source_created_at_label,
                value = formatDateTime(
                    thread.createdAt,
                    unknownText
                )
            )
            // Last active uses updatedAt when present and lastActivityAt otherwise. When both are
            // missing, the unknown text is shown.
            LabeledValueRow(
                labelRes = R2.string.conversation_source_last_active_at_label,
                value = formatDateTime(
                    thread.updatedAt ?: thread.lastActivityAt,
                    unknownText
                )
            )
        }
    }

    /**
     * Pending messages with retry and dismiss buttons, followed by the queued messages. The
     * selection, the edit counter and the coroutine scope live here. Each queued row is keyed by
     * its id, so its remembered state follows the message when the queue reorders.
     */
    @Composable
    @JvmStatic
    @Suppress("EXPOSED_PARAMETER_TYPE")
    fun ComposerQueue(controller: ComposerQueueController, modifier: Modifier = Modifier, onEdit: ((QueuedMessage, Int) -> Unit)? = null) {
      // Nothing is drawn when the queue is hidden and no message is pending.
      if (!controller.showQueue && controller.pendingMessages.isEmpty()) return
      // The message currently being edited is left out of the queue.
      val visibleQueued = if (controller.showQueue) controller.queue.filterNot { it.id == controller.editingId } else emptyList()
      val scope = rememberCoroutineScope()
      val editRequestCount = remember(controller) { mutableIntStateOf(0) }
      val selectedId = remember(controller) { mutableStateOf<String?>(null) }
      // A second exit, after the state is remembered: a shown queue whose only item is being
      // edited, with nothing pending, also draws nothing.
      if (visibleQueued.isEmpty() && controller.pendingMessages.isEmpty()) return
      Column(
        modifier.automationTag("composer.queue").fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.End,
      ) {
        controller.pendingMessages.forEach { pending ->
          Row(horizontalArrangement = Arrangement.End) {
            // The retry icon and its description switch together on showNetworkRetry.
            TaggedIconButton(
              icon = if (controller.showNetworkRetry) IconGlyph.RefreshLine else IconGlyph.ArrowGoBackLine,
              contentDescription = localizedString(if (controller.showNetworkRetry) 2131886819 else 2131886818),
              testTag = "composer.queue.retry.${pending.id}",
              onClick = { controller.retryPendingMessage(pending.id) },
            )
            TaggedIconButton(
              icon = IconGlyph.DeleteBin7Line,
              contentDescription = localizedString(2131886828),
              testTag = "composer.queue.dismiss.${pending.id}",
              onClick = { controller.removePendingMessage(pending.id) },
            )
          }
        }
        visibleQueued.forEach { item ->
          key(item.id) {
            // Tapping the selected item again deselects it. Editing clears the selection, bumps
            // the counter and launches startEditing. onEdit is called right away with the new
            // count, before startEditing has necessarily finished, so repeated edits of one item
            // pass different counts.
            QueueItem(
              item = item,
              controller = controller,
              isSelected = selectedId.value == item.id,
              onToggleSelected = { selectedId.value = if (selectedId.value == item.id) null else item.id },
              onEdit = {
                selectedId.value = null
                editRequestCount.intValue += 1
                scope.launch { controller.startEditing(item.id) }
                onEdit?.invoke(item, editRequestCount.intValue)
              },
              onClearSelection = { selectedId.value = null },
            )
          }
        }
      }
    }

    // Part of the device-screen reducer: it applies one incoming message to the
    // current message list and returns the merged list with a log entry. It uses
    // these members, which other parts declare:
    //   fun isDisplayHistoryAppend(message: Message2): Boolean
    //   fun isDeltaEventType(eventType: String): Boolean
    //   fun isDisplayPendingSnapshot(eventType: String?): Boolean
    //   fun mergeAssistantReply(message: Message2, candidates: ArrayList<Message2>): CorrelationContinuationResult?
    //   fun mergeRevisedMessage(candidates: ArrayList<Message2>, message: Message2, activeMessageID: String?): CanonicalSegmentMergeResult?
    //   fun mergeMessages(older: Message2, newer: Message2): Message2
    //   fun filterMessages(messages: List<Message2>, answeredRequestIDsSnapshot: Set<String>, questionSubmissionStatesSnapshot: Map<String, Any>): List<Message2>
    //   fun buildReplayResult(replay: ReplayState, message: Message2, seen: Set<String>, states: Map<String, Any>): ReduceResult
    //   fun findFirstToolUse(message: Message2): ToolUse?

    @Composable
    private fun Divider() {
        // A 1 dp full-width line in the settings divider colour, drawn as a filled spacer.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(SettingsTheme.divider),
        )
    }

    /**
     * Card for a site artifact. A tap opens the site preview with the card, its short name, the
     * label, the artifact context, the theme and whether the card is active. Only one open runs at
     * a time, and it is cancelled when the card leaves the screen or the lifecycle drops below
     * resumed.
     */
    @Composable
    fun FileCard(card: ArtifactListItem) {
        val cardSize = card.displayName
        val artifactSize = LocalArtifactImageContext.current
        // The updated-state holders let a running open read the newest artifact context, theme and
        // active flag.
        val currentArtifactSize by rememberUpdatedState(artifactSize)
        val themeId by rememberUpdatedState(app.ui.ThemeLocals.compositionLocal.current)
        val context = LocalContext.current
        val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
        var isOnScreen by remember(card) { mutableStateOf(false) }
        // Only active while the card is laid out on screen and the screen is resumed.
        val active = isOnScreen && lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
        val currentActive by rememberUpdatedState(active)
        var openJob by remember(card) { mutableStateOf<Job?>(null) }
        val scope = rememberCoroutineScope()
        val openLabel = LocalizedStrings.stringResource(R.string.prev1_size)
        // Strips the host suffix, then keeps the text after the last dot. "alpha.beta" gives
        // "beta", a name without a dot stays whole, and a name ending in a dot falls back to the
        // full display name.
        val shortName = remember(card) {
            val cleanName = cardSize.replace(CARD_SUFFIX_REGEX, "")
            cleanName.substringAfterLast('.').ifEmpty { cardSize }
        }
        // Any change of card, artifact context or active flag disposes the effect and cancels a
        // running open; leaving composition does the same.
        DisposableEffect(card, artifactSize, active) {
            onDispose { openJob?.cancel() }
        }
        // Visibility is measured from the laid-out bounds: empty bounds in the window mean the
        // card is off screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates -> isOnScreen = !coordinates.boundsInWindow().isEmpty }
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.colors.surfaceContainer)
                .testTag("artifact.fileCard.site")
                .semantics(mergeDescendants = false) { contentDescription = shortName }
                .clickable {
                    // A tap while an open is running is ignored.
                    if (openJob == null) {
                        openJob = scope.launch {
                            try {
                                openSitePreview(
                                    context = context,
                                    card = card,
                                    siteName = shortName,
                                    label = openLabel,
                                    artifactSize = currentArtifactSize,
                                    themeId = themeId,
                                    active = currentActive,
                                )
                            } finally {
                                // Cleared in finally, so the card accepts taps again after
                                // success, failure or cancellation.
                                openJob = null
                            }
                        }
                    }
                }
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FileTypeIcon(ArtifactFileKind.HTML)
            Text(
                text = shortName,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A small spinner stays visible while the open job runs.
            if (openJob != null) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
            }
        }
    }

    /**
     * Markdown with its site links turned into file cards below it. Links are rewritten only when
     * useArtifacts is set and an artifact context exists; otherwise the source is shown as it is,
     * with no cards.
     */
    @Composable
    fun ShowArtifactList(
        source: String,
        useArtifacts: Boolean,
    ) {
        val currentTurn = LocalArtifactImageContext.current
        val availableArtifacts = currentTurn?.artifacts
        val presentation =
            remember(source, availableArtifacts, useArtifacts) {
                if (useArtifacts && currentTurn != null) {
                    rewriteArtifactLinks(source, currentTurn.artifacts)
                } else {
                    SiteMarkdownPresentation(markdown = source, files = emptyList())
                }
            }

        // Blank markdown, for example when every link was removed, draws no text block at all.
        if (!presentation.markdown.isBlank()) {
            MarkdownUtils.MarkdownText(
                markdown = presentation.markdown,
            )
        }

        // Cards are keyed by artifact id, so their job and visibility state stay with the right
        // file.
        presentation.files.forEach { file ->
            key(file.id) {
                FileCard(file)
            }
        }
    }

    /**
     * Card for a delivered file: a type icon, a one-line name, and an eye-closed glyph when the
     * file cannot be opened. Taps reach onClick only while canOpenFile is true.
     */
    @Composable
    internal fun FileCard(
        file: DeliveredArtifactFile,
        onClick: () -> Unit,
        instanceHolder: SharedInstanceHolder = SharedInstanceHolder.INSTANCE,
        canOpenFile: Boolean,
    ) {
        val kind = FileTypeClassifier.classify(file)
        // Image files get their own test tag; every other kind shares the generic tag.
        val tag = if (kind == ArtifactFileKind.IMAGE) {
            "artifact.fileCard.image"
        } else {
            "artifact.fileCard"
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(SettingsTheme.surface, RoundedCornerShape(12.dp))
                .cardBorder(0.8.dp, SettingsTheme.border, RoundedCornerShape(12.dp))
                .automationId(tag)
                .clickable(enabled = canOpenFile, onClick = onClick)
                .padding(PaddingValues(start = 8.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ByteImageComposable(kind, file.fileName)
            Spacer(Modifier.width(8.dp))
            Text(
                text = file.fileName,
                color = SettingsTheme.text,
                modifier = Modifier.weight(1f),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (!canOpenFile) {
                Spacer(Modifier.width(8.dp))
                drawGlyph(
                    glyph = IconGlyph.EyeCloseLine,
                    size = 18.sp,
                    color = SettingsTheme.icon,
                )
            }
        }
    }

    /**
     * Builds a file draft for a shared content URI from its display name, size and MIME type. A
     * lookup failure falls back to defaults only when logFallbacks is true and the failure is not
     * a security exception or a cancellation. Otherwise it is rethrown, so with logFallbacks false
     * every query failure propagates.
     */
    fun resolveDraft(
        context: Context,
        uri: Uri,
        signal: CancellationSignal?,
        logFallbacks: Boolean,
    ): ConversationFileDraft {
        val contentResolver = context.applicationContext.contentResolver
        var displayName: String? = null
        var sizeBytes: Long? = null

        try {
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
            // The cancellation signal lets the caller abort the query. An abort surfaces as
            // OperationCanceledException and is always rethrown.
            val cursor = contentResolver.query(uri, projection, null, null, null, signal)
            cursor?.use { currentCursor ->
                if (currentCursor.moveToFirst()) {
                    val nameColumn = currentCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    displayName = if (nameColumn >= 0 && !currentCursor.isNull(nameColumn)) {
                        currentCursor.getString(nameColumn)
                    } else {
                        null
                    }
                    val sizeColumn = currentCursor.getColumnIndex(OpenableColumns.SIZE)
                    sizeBytes = if (sizeColumn >= 0 && !currentCursor.isNull(sizeColumn)) {
                        // A negative size is treated as unknown.
                        currentCursor.getLong(sizeColumn).takeIf { it >= 0L }
                    } else {
                        null
                    }
                }
            }
        } catch (cause: Exception) {
            if (
                logFallbacks &&
                cause !is SecurityException &&
                cause !is OperationCanceledException &&
                cause !is CancellationException
            ) {
                AppLogger.debug(
                    "Alnevio.App",
                    "system_share event=metadata_fallback stage=columns error_type=${cause::class.java.name}",
                )
            } else {
                throw cause
            }
        }

        val lastPathSegment = uri.lastPathSegment
        // The fallback name comes from the URI: the decoded last segment after its last slash, so
        // "Download/report.pdf" gives "report.pdf". A missing or blank segment gives "file".
        var resolvedName = lastPathSegment?.substringAfterLast('/', lastPathSegment)?.ifBlank { null } ?: "file"
        // A non-blank display name from the provider always replaces that fallback.
        displayName?.trim()?.takeIf(String::isNotEmpty)?.let { name ->
            resolvedName = name
        }

        val mimeType = try {
            // A blank MIME type counts as unknown.
            contentResolver.getType(uri)?.trim()?.takeIf(String::isNotEmpty)
        } catch (cause: Exception) {
            if (
                logFallbacks &&
                cause !is SecurityException &&
                cause !is OperationCanceledException &&
                cause !is CancellationException
            ) {
                AppLogger.debug(
                    "Alnevio.App",
                    "system_share event=metadata_fallback stage=mime error_type=${cause::class.java.name}",
                )
            } else {
                throw cause
            }
            // After a logged fallback the MIME type is null.
            null
        }

        return ConversationFileDraft(
            uri = uri,
            filename = resolvedName,
            mimeType = mimeType,
            sizeBytes = sizeBytes,
        )
    }

    @JvmStatic
    fun deleteDraftFile(draft: ConversationFileDraft) {
        // Drafts without a file path are left alone, and a failed delete is ignored.
        draft.filePath?.let { path ->
            runCatching {
                File(path).delete()
            }
        }
    }

    @Composable
    fun EnvironmentKey.title(): String {
        // A cloud key with a blank environment key shows the localized default name; every other
        // key shows its own name.
        return if (this is CloudEnvironmentKey && environment.key.isBlank()) {
            LocalizedStrings.get(R.string.conversation_default_environment)
        } else {
            name
        }
    }

    @Composable
    fun ActionButton(
        text: String,
        tag: String,
        onClick: () -> Unit,
    ) {
        // navigationBarsPadding comes before the 20/12 dp padding, so the button sits above the
        // system bar with its own margins on top.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .heightIn(min = 48.dp)
                .testTag(tag),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(getThemeLocals().accent, getThemeLocals().onAccent),
        ) {
            Text(text)
        }
    }

    /**
     * Sets up the device editor for one device and hosts it in showDeviceEditor. The DeviceState
     * and its task objects are built once per device id and repository, against the account
     * current at that moment. The effects below restart on account changes, on the editor's
     * ability to send and on new editors, and a resume callback is registered.
     */
    @Composable
    fun DeviceSettingsSheet(
        deviceId: String?,
        repository: RemoteDeviceRepository,
        onDismiss: () -> Unit,
    ) {
        val desktopSource = repository.desktopSource
        // The default environment type is recomputed whenever the environment list emits.
        val environments by desktopSource.getSourceFlow().collectAsState()
        val environmentType = remember(environments, repository) {
            desktopSource.defaultEnvironmentType()
        }
        val account = repository.accountFlow.collectAsState()
        // The account is captured when the sheet is created for this device, and every task object
        // below is bound to it.
        val requestAccount = remember(deviceId, repository) { repository.currentAccount() }
        val editor = remember(deviceId, repository) {
            val deviceTask = DeviceRequestTasks(repository, deviceId, requestAccount, 0)
            val accountTask = RemoteSessionTasks(repository, requestAccount, 7)
            val deviceRefreshTask = DeviceRequestTasks(repository, deviceId, requestAccount, 1)
            val deviceUpdateTask = DeviceRequestTask(repository, deviceId, requestAccount)
            val accountAction = AccountActions(repository, 2, requestAccount)
            // True only when the current directory lists this device as non-local with a default
            // environment available. No directory gives false.
            val addExtraEnvironment = repository.currentDirectory()
                ?.let { directory ->
                    directory.devices.any { device ->
                        device.deviceId == deviceId &&
                            !device.isLocal() &&
                            device.defaultEnvironmentAvailable == true
                    }
                }
                ?: false
            // The cached profile and accessibility are read under the repository's lock, and only
            // while the captured account is still active, so another account's cache is never
            // used.
            val cachedProfile = synchronized(repository) {
                if (repository.isAccountActive(requestAccount)) repository.deviceProfiles[deviceId] else null
            }
            val profileCacheOwner = DeviceCacheWriter(repository, deviceId, requestAccount, 0)
            val accountRequestTask = AccountRequestTasks(repository, requestAccount, 4)
            val cachedAccessibility = synchronized(repository) {
                if (repository.isAccountActive(requestAccount)) repository.deviceAccessibility[deviceId] else null
            }
            val accessibilityCacheOwner = DeviceCacheWriter(repository, deviceId, requestAccount, 1)
            // After construction the state takes the access controller's policy mode, or Unknown
            // when the snapshot has none. Without an access controller no mode is applied.
            DeviceState(
                deviceTask,
                accountTask,
                deviceRefreshTask,
                deviceUpdateTask,
                accountAction,
                addExtraEnvironment,
                cachedProfile,
                profileCacheOwner,
                accountRequestTask,
                cachedAccessibility,
                accessibilityCacheOwner,
            ).also { state ->
                repository.accessController?.let { controller ->
                    state.applyPolicyMode(controller.policySnapshot()?.policy ?: PolicyMode.Unknown)
                }
            }
        }
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val biometricAuth = remember {
            // A one-slot array breaks a construction cycle. The activity-result callback must
            // exist before the launcher, and the auth object needs the launcher, so the callback
            // reaches the auth through the slot filled below.
            arrayOfNulls<DeviceCredentialAuth>(1)
        }
        val biometricResult = remember(biometricAuth) {
            ConfigCallbacks(8, biometricAuth)
        }
        val biometricLauncher = rememberLauncherForActivityResult(
            contract = androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            onResult = biometricResult::invoke,
        )
        // Rebuilt when the context or the launcher changes, and stored into the slot each time.
        val localBiometricAuth = remember(context, biometricLauncher) {
            DeviceCredentialAuth(
                context = context,
                launchIntent = ConfigCallbacks(9, biometricLauncher)::invoke,
            ).also { biometricAuth[0] = it }
        }
        val releaseBiometricAuth = remember(localBiometricAuth) {
            ConfigCallbacks(10, localBiometricAuth)
        }
        // The release callback is the body of the disposable effect, keyed on the auth object.
        DisposableEffect(localBiometricAuth) { releaseBiometricAuth(this) as androidx.compose.runtime.DisposableEffectResult }
        val title = LocalizedStrings.get(R.string.conversation_session_info_title)
        val environmentTitle = LocalizedStrings.get(R.string.remote_environment_title)
        val dismissConnectionUi = remember(account, requestAccount, editor, localBiometricAuth, onDismiss) {
            SelectionResetJob(requestAccount, editor, localBiometricAuth, onDismiss, account)
        }
        // SelectionResetJob is the effect body, and it restarts whenever the observed account
        // value changes.
        LaunchedEffect(account.value, dismissConnectionUi)
        val connectionCleanup = remember(editor, localBiometricAuth) {
            ActionHandler(editor, 14, localBiometricAuth)
        }
        // ActionHandler is the disposable effect body for the editor.
        DisposableEffect(editor, connectionCleanup)
        val retryAfter = editor.canSend
        // Restarted whenever canSend changes, so the prompt closes once sending is no longer possible.
        val scheduledConnect = remember(editor, localBiometricAuth) {
            ConditionalDispatchCoroutine(editor, localBiometricAuth, null)
        }
        LaunchedEffect(retryAfter) { scheduledConnect.invokeSuspend(Unit) }
        val retryTicker = remember(repository, editor) {
            CollectorJob(repository, editor)
        }
        // CollectorJob runs as the effect body and restarts only for a new editor.
        LaunchedEffect(editor, retryTicker)
        val localDeviceId = repository.accessController
        val editorSnapshot = remember(repository, requestAccount, editor) {
            ChatPrefetchJob(
                repository = repository,
                requestContext = requestAccount,
                deviceState = editor,
            )
        }
        // ChatPrefetchJob runs as the effect body and restarts when the editor or the access
        // controller changes.
        LaunchedEffect(editor, localDeviceId, editorSnapshot)
        val profileEvents = remember(repository, deviceId, scope, editor) {
            PreviewLoadFlow(
                repository = repository,
                deviceId = deviceId,
                scope = scope,
                editor = editor,
            )
        }
        // The constant string is an extra key that never changes; PreviewLoadFlow is the effect
        // body.
        LaunchedEffect(editor, "settings-events", profileEvents)
        val currentDeviceId = remember(repository, deviceId, scope, editor) {
            ConnectJob(
                repository = repository,
                deviceId = deviceId,
                scope = scope,
                editor = editor,
            )
        }
        // ConnectJob runs as a separate effect with its own constant key.
        LaunchedEffect(editor, "profile-events", currentDeviceId)
        val currentAccessCallback = remember(scope, editor) {
            DeviceSettingsResumeCallback(0, scope, editor)
        }
        // Registers the resume callback, built over the sheet's scope and editor, through
        // OnResume.
        OnResume(currentAccessCallback)
        // While the editor is busy, the sheet can be neither swiped away nor closed with back.
        showDeviceEditor(
            isAdding = editor.isBusy(),
            onDismiss = onDismiss,
            canClose = !editor.isBusy(),
        ) {
            DeviceEditorSheet(
                editor = editor,
                scope = scope,
                environmentType = environmentType,
                biometricAuth = localBiometricAuth,
                title = title,
                environmentTitle = environmentTitle,
                onDismiss = onDismiss,
            )
        }
    }

    /**
     * Editor body: a header with cancel, title and save, then a scrolling column with the
     * remote-control section, alias, host name, icon choice, hints, product visibility and any
     * save error. Cancel is disabled while saving, and save follows canSave and shows a spinner
     * while saving.
     */
    @Composable
    // The name its Java restart lambda DeviceConnectLambda calls.
    @JvmStatic
    @JvmName("DeviceEditContent")
    internal fun ColumnScope.DeviceEditorContent(
        device: RemoteDevice?,
        alias: String,
        selectedIcon: String?,
        saving: Boolean,
        saveError: Int?,
        aliasValid: Boolean,
        loadFailed: Boolean,
        canSave: Boolean,
        onAliasChange: (String) -> Unit,
        onIconChange: (String) -> Unit,
        onReload: () -> Unit,
        onDismiss: () -> Unit,
        onSave: () -> Unit,
        visibility: DeviceEditorVisibility,
        remoteControl: DeviceEditorRemoteControl?,
    ) {
        val overrides = visibility.overrides
        val onChange = visibility.onChange
        val desktopSource = visibility.desktopSource
        val focusManager = LocalFocusManager.current
        val aliasLabel = stringResource(2131886919)
        val aliasHint = stringResource(2131886921)

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.testTag("devices.cancel"),
                enabled = !saving,
            ) {
                Text(
                    text = stringResource(android.R.string.cancel),
                    color = if (saving) secondaryTextColor() else primaryTextColor(),
                )
            }
            Text(
                text = stringResource(2131886933),
                modifier = Modifier.weight(1f),
                color = titleTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            TextButton(
                onClick = onSave,
                modifier = Modifier.testTag("devices.save"),
                enabled = canSave,
            ) {
                if (saving) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                } else {
                    Text(text = stringResource(android.R.string.ok))
                }
            }
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(ScreenPadding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            if (remoteControl != null) {
                remoteControl.RemoteControlSection()
            }
            SectionHeader(stringResource(2131886929))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(CardCornerRadius))
                    .background(cardBackground()),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 56.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(2131886919),
                        modifier = Modifier.weight(1f),
                        color = primaryTextColor(),
                        fontSize = 14.sp,
                    )
                    // The alias can be edited only when nothing is saving, the device is loaded
                    // and it is not a legacy device.
                    val aliasEditable = !saving && device != null && !device.isLegacy()
                    // Done on the keyboard only clears focus; saving still needs the save button.
                    BasicTextField(
                        value = alias,
                        onValueChange = onAliasChange,
                        modifier = Modifier
                            .weight(1.5f)
                            .padding(start = 12.dp)
                            .testTag("devices.alias")
                            .semantics {
                                contentDescription = aliasLabel
                                // An invalid alias sets the semantics error with the hint text, so
                                // screen readers report the problem on the field itself.
                                if (!aliasValid) {
                                    error(aliasHint)
                                }
                            },
                        enabled = aliasEditable,
                        textStyle = TextStyle(
                            color = primaryTextColor(),
                            fontSize = 14.sp,
                            textAlign = TextAlign.End,
                        ),
                        keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                        singleLine = true,
                        cursorBrush = SolidColor(primaryTextColor()),
                        decorationBox = { innerTextField -> innerTextField() },
                    )
                }
                HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 56.dp)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(2131886937),
                        color = primaryTextColor(),
                        fontSize = 14.sp,
                    )
                    // A missing or empty host name shows an em dash.
                    val hostname = device?.hostname?.takeIf { it.isNotEmpty() } ?: "\u2014"
                    Text(
                        text = hostname,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 12.dp)
                            .testTag("devices.hostname"),
                        color = secondaryTextColor(),
                        fontSize = 14.sp,
                        textAlign = TextAlign.End,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(2131886938),
                        modifier = Modifier.weight(1f),
                        color = primaryTextColor(),
                        fontSize = 14.sp,
                    )
                    for (iconKey in listOf("desktop", "laptop", "server")) {
                        // A pending selection overrides the device's stored icon.
                        var currentIcon = selectedIcon ?: device?.icon
                        // "computer" is shown as the desktop icon
                        if (currentIcon == "computer") {
                            currentIcon = "desktop"
                        }
                        val isSelected = currentIcon == iconKey
                        val label = stringResource(
                            when (iconKey) {
                                "desktop" -> 2131886939
                                "laptop" -> 2131886940
                                else -> 2131886941
                            }
                        )
                        // Icon buttons follow the same editability rule as the alias field.
                        val iconEditable = !saving && device != null && !device.isLegacy()
                        val iconBackground = if (isSelected) primaryTextColor().copy(alpha = 0.08f) else Color.Transparent
                        // Each icon button reports its label and its selected state to
                        // accessibility services.
                        IconButton(
                            onClick = { onIconChange(iconKey) },
                            modifier = Modifier
                                .size(48.dp)
                                .background(iconBackground, RoundedCornerShape(10.dp))
                                .semantics {
                                    contentDescription = label
                                    selected = isSelected
                                }
                                .testTag("devices.icon.$iconKey"),
                            enabled = iconEditable,
                        ) {
                            Icon(
                                imageVector = when (iconKey) {
                                    "desktop" -> Icons.Outlined.Computer
                                    "laptop" -> Icons.Outlined.Laptop
                                    else -> Icons.Outlined.Dns
                                },
                                contentDescription = null,
                                tint = if (isSelected) primaryTextColor() else secondaryTextColor(),
                            )
                        }
                    }
                }
            }

            // The same hint text is also shown below the card whenever the alias is invalid.
            if (!aliasValid) {
                Text(
                    text = stringResource(2131886921),
                    modifier = Modifier.padding(horizontal = 16.dp).testTag("devices.aliasHint"),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 12.sp,
                )
            }

            if (device != null && device.isLegacy()) {
                // A null product list counts as empty. Only the cli and alnevio types are named, joined
                // as "cli / alnevio" when both are present.
                val legacyProducts = (device.products ?: emptyList())
                    .filter { it.type == "cli" || it.type == "alnevio" }
                // The hint appears only for legacy devices that have at least one of the two named
                // products.
                if (legacyProducts.isNotEmpty()) {
                    Text(
                        text = stringResource(2131886944, legacyProducts.joinToString(" / ") { it.type }),
                        modifier = Modifier.padding(horizontal = 16.dp).testTag("devices.legacyUpgradeHint"),
                        color = secondaryTextColor(),
                        fontSize = 12.sp,
                    )
                }
            }

            // The visibility section needs product-toggle support and at least one product for the
            // current desktop source.
            if (device != null && device.supportsProductToggles() && device.productsFor(desktopSource).isNotEmpty()) {
                SectionHeader(stringResource(2131886945))
                val products = device.productsFor(desktopSource)
                // Toggles are disabled while saving and after a failed load.
                val togglesEnabled = !saving && !loadFailed
                // A product counts as visible unless it is explicitly switched off.
                val anyVisible = products.any { overrides[it.type] != false }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(CardCornerRadius))
                        .background(cardBackground()),
                ) {
                    // The switch title depends on whether remote control is running or starting.
                    val toggleTitle = stringResource(
                        if (remoteControl != null && (remoteControl.state.isRunning() || remoteControl.starting)) {
                            2131886947
                        } else {
                            2131886948
                        }
                    )
                    // Every stored override and every shown product is set to the switch value, so a
                    // product with no entry yet is added and follows the switch.
                    ProductToggleRow(toggleTitle, anyVisible, togglesEnabled, 0.dp) { checked ->
                        onChange(overrides.mapValues { checked } + products.associate { it.type to checked })
                    }
                }
            }

            if (saveError != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(cardBackground())
                        .padding(16.dp),
                ) {
                    Text(
                        text = stringResource(saveError),
                        modifier = Modifier.testTag("devices.saveError"),
                        color = secondaryTextColor(),
                        fontSize = 14.sp,
                    )
                    // Reload is offered only when the device is missing or failed to load, and
                    // never while saving.
                    if ((device == null || loadFailed) && !saving) {
                        TextButton(
                            onClick = onReload,
                            modifier = Modifier.testTag("devices.reload"),
                        ) {
                            Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
                        }
                    }
                }
            }
        }
    }


    /**
     * Route that loads devices and environment groups, filters the devices by account type and
     * shows DeviceListScreen, opening DeviceSettingsSheet for a device being edited. Both lists
     * reload on resume, on pull to refresh and when the settings sheet closes.
     */
    @Composable
    fun DevicesRoute(
        repository: RemoteDeviceRepository,
        environmentListStore: EnvironmentCatalog,
        onBack: () -> Unit,
        isServiceConnected: Boolean,
    ) {
        // The cached groups are used until the store's flow has a value.
        val environmentGroups = environmentListStore.groups.collectAsState().value ?: environmentListStore.cachedGroups
        // devices stays null until the first result arrives; both the initial load and the error
        // fallback check for that.
        var devices by remember { mutableStateOf<List<RemoteDevice>?>(null) }
        val accountState = repository.accountStore.observeAccount().collectAsState().value
        val accountType = remember(accountState, repository) { repository.accountStore.currentAccountType() }
        // Only devices available for the current account type reach the list.
        val visibleDevices = (devices ?: emptyList()).filterTo(ArrayList<RemoteDevice>()) {
            it.isAvailableFor(accountType)
        }
        var isLoadingDevices by remember { mutableStateOf(true) }
        var isLoadingEnvironments by remember { mutableStateOf(true) }
        var showRefreshIndicator by remember { mutableStateOf(false) }
        var errorResId by remember { mutableStateOf<Int?>(null) }
        var environmentErrorResId by remember { mutableStateOf<Int?>(null) }
        var settingsDeviceId by remember { mutableStateOf<String?>(null) }

        val coroutineScope = rememberCoroutineScope()
        // Device loader: its result replaces devices and clears the device error. Errors and the
        // loading flag are written back into this screen's state.
        val loader = remember(repository, coroutineScope) {
            DeviceLoader(
                coroutineScope,
                { repository.discoverPairedDevicesNow() },
                { result ->
                    devices = result
                    errorResId = null
                },
                { error -> errorResId = error },
                { loading -> isLoadingDevices = loading },
            )
        }
        // Environment loader: success only clears its error, because the groups arrive through the
        // store's flow.
        val environmentLoader = remember(environmentListStore, coroutineScope) {
            DeviceLoader(
                coroutineScope,
                { environmentListStore.refresh() },
                { environmentErrorResId = null },
                { error -> environmentErrorResId = error },
                { loading -> isLoadingEnvironments = loading },
            )
        }

        // Clears both error states and restarts both loaders.
        fun reloadAll(showIndicator: Boolean) {
            // showIndicator is true only for a user refresh, and that is what makes the pull
            // indicator visible.
            showRefreshIndicator = showIndicator
            errorResId = null
            environmentErrorResId = null
            isLoadingDevices = true
            isLoadingEnvironments = true
            loader.load()
            environmentLoader.load()
        }

        // Both loaders are cancelled when the route leaves composition.
        DisposableEffect(loader, environmentLoader) {
            onDispose {
                loader.cancel()
                environmentLoader.cancel()
            }
        }

        val isLoading = isLoadingDevices || isLoadingEnvironments
        // The refresh indicator is turned off once both loads have finished.
        LaunchedEffect(isLoading) {
            if (!isLoading) {
                showRefreshIndicator = false
            }
        }

        // Every resume reloads both lists without the pull indicator.
        DeviceRowHeader(onResume = { reloadAll(showIndicator = false) })

        // The first load runs only when no devices are held yet.
        LaunchedEffect(repository) {
            if (devices == null) {
                reloadAll(showIndicator = false)
            }
        }
        // Directory snapshots and saved devices each overwrite the list and clear the device
        // error, so whichever source emits last is shown.
        LaunchedEffect(repository, "directory-snapshot") {
            repository.observeDirectorySnapshotState().collect { snapshot ->
                devices = snapshot
                errorResId = null
            }
        }
        LaunchedEffect(repository, "saved-device") {
            repository.observeSavedDevices().collect { saved ->
                devices = saved
                errorResId = null
            }
        }

        // Falls back to a generic load error once loading has finished without both lists.
        val shownErrorResId = errorResId
            ?: environmentErrorResId
            ?: if (isLoading || environmentGroups != null && devices != null) null else R.string.devices_load_failed

        // Error example: with no explicit error, loading finished and devices loaded but groups
        // still null, the generic load failure is shown. While loading, no generic error is shown.
        DeviceListScreen(
            devices = visibleDevices,
            isLocalOnly = isLoading,
            errorResId = shownErrorResId,
            onBack = onBack,
            onRefresh = { reloadAll(showIndicator = true) },
            onEdit = { id -> settingsDeviceId = id },
            enabled = showRefreshIndicator && isLoading,
            accountType = accountType,
            environmentGroups = environmentGroups,
            showDebug = isServiceConnected,
        )

        val deviceId = settingsDeviceId
        // Closing the settings sheet clears the id and reloads both lists.
        if (deviceId != null) {
            DeviceSettingsSheet(
                deviceId = deviceId,
                repository = repository,
                onDismiss = {
                    settingsDeviceId = null
                    reloadAll(showIndicator = false)
                },
            )
        }
    }


    // The offline sheet its restart lambda (RenderWrapper) redraws.

    /**
     * The sheet that explains why the task's device is offline, as the notice ([showOfflineNotice]) of its
     * [presentation] says it; a hidden presentation shows none. Swiping it away or tapping outside calls [onDismiss].
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    @JvmStatic
    fun showOfflineSheet(presentation: ViewMode, onDismiss: () -> Unit) {
        if (presentation == ViewMode.Hidden) return
        // A Material modal sheet in the app's surface colour, with a title and the same notice
        // text that showOfflineNotice uses.
        androidx.compose.material3.ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppTheme.colors.surface) {
            Column(
                modifier = Modifier.fillMaxWidth().testTag("taskDetail.offlineSheet").padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = getLocalizedString(R.string.task_detail_offline_sheet_title),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = getLocalizedString(R.string.task_detail_offline_notice_text),
                    color = AppTheme.colors.textSecondary,
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                )
            }
        }
    }

    // What the mermaid renderer calls.

    /**
     * The key of a mermaid [source] drawn in the light or [dark] theme: the SHA-256 hex of the
     * theme and the source, so the two themes' bitmaps never share a key (logs print its first 8).
     */
    @JvmStatic
    fun digestForTheme(source: String, dark: Boolean): String =
        app.automation.HashUtil.sha256Hex((if (dark) "dark" else "light") + "\n" + source)

    /**
     * DeviceListScreen as its Java restart lambda (PageEntry2) calls it, with one changed int: runs
     * the screen in [composer]; only the force bit of [changed] carries over.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun DeviceListScreen(
        devices: ArrayList<RemoteDevice>,
        isLocalOnly: Boolean,
        errorResId: Int?,
        onBack: () -> Unit,
        onRefresh: () -> Unit,
        onEdit: (String) -> Unit,
        enabled: Boolean,
        accountType: EnvironmentType,
        environmentGroups: List<EnvironmentGroup>?,
        showDebug: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        // Only bit 0 of changed survives the mask: 0b110 becomes 0 and 0b111 becomes 1.
        val screen: @Composable () -> Unit = {
            DeviceListScreen(devices, isLocalOnly, errorResId, onBack, onRefresh, onEdit, enabled, accountType, environmentGroups, showDebug)
        }
        (screen as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    /**
     * Offline empty state. It logs its guide once per presentation and shows content whose retry
     * runs onRetry in this composable's scope, guarded by a retrying flag.
     */
    @JvmStatic
    @Composable
    fun OfflineState(
        presentation: ViewMode,
        onRetry: suspend () -> Unit,
        modifier: Modifier,
    ) {
        if (presentation == ViewMode.Hidden) return
        // The logger runs again only when the presentation changes.
        LaunchedEffect(presentation) { OfflineEmptyGuideLogger(presentation).run() }
        var retrying by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        Box(
            modifier = modifier.automationTag("taskDetail.offlineEmptyState"),
            contentAlignment = Alignment.TopCenter,
        ) {
            OfflineEmptyStateContent(
                presentation = presentation,
                retrying = retrying,
                onRetry = {
                    if (!retrying) {
                        scope.launch {
                            retrying = true
                            try {
                                onRetry()
                            } finally {
                                // The flag resets in finally, so a failed or cancelled retry
                                // leaves the retry action usable.
                                retrying = false
                            }
                        }
                    }
                },
            )
        }
    }

    @Composable
    @JvmStatic
    fun renderImage(
        url: String,
        alt: String,
        fallbackUrl: String? = null,
        previewUrl: ((String?) -> Unit)? = null,
        modifier: Modifier = Modifier,
        highRes: Boolean = false
    ) {
        // File URLs go to the artifact-backed local renderer, and everything else goes to the
        // remote one.
        if (url.isFileUrl()) {
            renderLocalImage(url, alt, fallbackUrl, previewUrl, modifier, highRes)
            return
        }
        renderRemoteImage(url, alt, fallbackUrl, previewUrl, modifier, highRes)
    }

    @Composable
    @JvmStatic
    fun renderRemoteImage(
        url: String,
        alt: String,
        fallbackUrl: String?,
        previewUrl: ((String?) -> Unit)?,
        modifier: Modifier,
        highRes: Boolean
    ) {
        // Loads a remote image with Coil, capped at 240 dp tall with 12 dp rounded corners. A tap
        // opens the link preview when both a fallback URL and a callback exist; otherwise it opens
        // a full image preview that stays until dismissed.
        val context = remember(url) { mutableStateOf(true) }
        // isLoading is the preview-open flag, not a load state: the click sets it and the
        // preview's dismiss clears it.
        val isLoading = remember { mutableStateOf(false) }
        var failed = remember(url) { mutableStateOf(false) }
        // A new URL resets the flags, so state left from one URL does not carry over to the next.
        LaunchedEffect(url) {
            context.value = true
            failed.value = false
        }
        if (failed.value) {
            ImagePlaceholder(alt)
            return
        }
        val contentDescription = alt.takeIf { it.isNotBlank() }
        // highRes selects fitting over cropping.
        val feedClick = if (highRes) ContentScale.Fit else ContentScale.Crop
        val cardModifier = modifier.i(max = 240.dp).clip(RoundedCornerShape((12).dp))
            .clickable {
                // A link target takes precedence over opening the preview
                if (fallbackUrl != null && previewUrl != null) {
                    previewUrl(fallbackUrl)
                } else {
                    isLoading.value = true
                }
            }
        coil.compose.SubcomposeAsyncImage(
            url,
            contentDescription,
            cardModifier,
            loading = { Divider() },
            error = { ImagePlaceholder(alt) },
            onLoading = { context.value = true },
            onSuccess = { context.value = false },
            onError = { context.value = false },
            contentScale = feedClick
        )
        // The preview is requested from the navigation controller only while the flag is set.
        if (isLoading.value) {
            val fetchResponse: () -> Unit = remember { { isLoading.value = false } }
            MarkdownImagePreview(url, fetchResponse)
        }
    }

    @Composable
    fun MarkdownImagePreview(
        imageSource: String,
        onDismiss: () -> Unit,
    ) {
        // Opens a full-screen image preview through the navigation controller while this
        // composable is composed and closes it on dispose. A change of image source closes the old
        // preview and opens the new one under the same route.
        val navController = NavigationLocals.LocalNavigationController.current
        val navScope = NavigationLocals.LocalNavScope.current
        val localActionCallback = rememberUpdatedState(onDismiss)
        // The route name is unique per instance and stable across recompositions.
        val route = remember { "__markdown_image_preview_${System.nanoTime()}" }
        DisposableEffect(navController, navScope, route, imageSource) {
            // The dismiss callback goes through updated state, so the newest onDismiss runs.
            navController.openImagePreview(navScope, route, imageSource) { localActionCallback.value() }
            onDispose { navController.closeImagePreview(route) }
        }
    }

    /**
     * A turn's activity ([activity]) under its tabs: the to-do list, the agents at work and the experts done, each
     * tab shown when it has something; [tab] is the one open, a tap on another hands it to [onSelectTab], a tap on
     * an agent hands it to [onOpenAgent] (only while [enabled]). Written from its restart lambda ActionRowRenderer.
     */
    @Composable
    @JvmStatic
    fun turnActivity(
        activity: app.model.ConversationTurnActivity,
        tab: PanelTab,
        onSelectTab: (PanelTab) -> Unit,
        onOpenAgent: (app.model.Agent2) -> Unit,
        enabled: Boolean,
        modifier: Modifier = Modifier,
    ) {
        // Tabs are listed in the fixed order to-do, agents, experts, each only if it has content.
        // With no tabs the panel is not drawn.
        val todo = activity.todo
        val tabs = buildList {
            if (todo != null) add(PanelTab.TODO)
            if (activity.pendingAgents.isNotEmpty()) add(PanelTab.AGENTS)
            if (activity.doneAgents.isNotEmpty()) add(PanelTab.EXPERTS)
        }
        if (tabs.isEmpty()) return
        Column(modifier.fillMaxWidth().testTag("turn.activity")) {
            Row {
                for (t in tabs) {
                    // The open tab's button is disabled, and so is every button while enabled is
                    // false. The labels are the tab names in lower case.
                    androidx.compose.material3.TextButton(onClick = { onSelectTab(t) }, enabled = enabled && t != tab) {
                        Text(t.name.lowercase())
                    }
                }
            }
            when (if (tab in tabs) tab else tabs.first()) {
                PanelTab.TODO -> todo?.items.orEmpty().forEach { item -> Text("\u2022 " + item.content, Modifier.padding(vertical = 2.dp)) }
                PanelTab.AGENTS -> activity.pendingAgents.forEach { agent -> AgentLine(agent, enabled, onOpenAgent) }
                PanelTab.EXPERTS -> activity.doneAgents.forEach { agent -> AgentLine(agent, enabled, onOpenAgent) }
            }
        }
    }

    @Composable
    private fun AgentLine(agent: app.model.Agent2, enabled: Boolean, onOpenAgent: (app.model.Agent2) -> Unit) {
        // Labelled with the subagent type when present, and with the tool name otherwise.
        androidx.compose.material3.TextButton(onClick = { onOpenAgent(agent) }, enabled = enabled) {
            Text(agent.toolUse.subagentType ?: agent.toolUse.name)
        }
    }

    // ---- The Java call form (changed flags and composer first) app.ui3.DispatchAction restarts ----
    @JvmStatic
    fun ImportTopBar(changed: Int, composer: androidx.compose.runtime.Composer, onBack: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a0105, changed, app.ui3.DispatchAction(changed, 5, onBack)) { ImportTopBar(onBack) }

    /**
     * Same wrapping as the ImportTopBar form above, with selector 6 and the resume callback.
     */
    @JvmStatic
    fun onResumeEffect(changed: Int, composer: androidx.compose.runtime.Composer, onResume: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a0106, changed, app.ui3.DispatchAction(changed, 6, onResume)) { onResumeEffect(onResume) }

    // ---- The landing app.cytalio.MultiActionInvoker (kind 3) restarts, in the Java call form ----
    /**
     * The workspace's landing for [guide]: the guide's name as a row that hands the guide to [onOpen] while [enabled],
     * accented while [highlighted]. A guess from its arguments; [viewModel] is kept by its caller, no file shows its
     * place in it.
     */
    @JvmStatic
    fun WorkspaceLanding(
        guide: GuideKind,
        viewModel: ChatViewModel,
        onOpen: (GuideKind) -> Unit,
        highlighted: Boolean,
        enabled: Boolean,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ): Unit = app.navigation.restartGroup(
        composer, 0x7f1a0b4a, changed,
        app.cytalio.MultiActionInvoker(guide, viewModel, onOpen, highlighted, enabled, changed),
    ) {
        // The label is the guide's enum name in lower case with underscores turned into spaces, so
        // A_B reads "a b". highlighted switches it to the accent colour.
        val colors = app.ui.getThemeLocals()
        androidx.compose.material3.Text(
            guide.name.lowercase().replace('_', ' '),
            androidx.compose.ui.Modifier.testTag("workspace.landing.${guide.name}").clickable(enabled = enabled) { onOpen(guide) }.padding(12.dp),
            color = if (highlighted) colors.accent else colors.textPrimary,
        )
    }

    fun resolvePublishedState(
        environmentType: EnvironmentType?,
        deviceIndicator: Boolean,
        cloudWorkspaceEnabled: Boolean,
        isAgent: Boolean
    ): PanelMode {
        // Unlike resolveVisibility, a set cloudWorkspaceEnabled hides the panel here; the panel
        // also needs the device indicator and isAgent. The type order is the same: editor agent
        // first, then desktop, then bridge.
        return if (!deviceIndicator || cloudWorkspaceEnabled || !isAgent) {
            PanelMode.Hidden
        } else {
            when {
                environmentType == EnvironmentType.EDITOR_AGENT -> PanelMode.Editor
                environmentType?.isDesktop() == true -> PanelMode.Desktop
                environmentType == EnvironmentType.BRIDGE -> PanelMode.Cli
                else -> PanelMode.Hidden
            }
        }
    }


    /**
     * True if any block is markdown; an empty message gives false.
     */
    fun Message.hasMarkdownBlock(): Boolean = content.any { it is MarkdownBlock }


    @Composable
    fun SegmentedSelector(
        options: List<SegmentOption>,
        selectedKey: String,
        onSelect: (String) -> Unit,
        modifier: Modifier,
        itemHeight: Dp = 28.dp,
        itemPadding: Dp = 10.dp,
    ) {
        // The shadow is drawn before the clip, so it extends beyond the 18 dp rounded outline. The
        // 2 dp inner padding separates the options from the edge.
        Row(
            modifier = modifier
                .softShadow(
                    color = Color.Black.copy(alpha = 0.14f),
                    blurRadius = 8.dp,
                    offsetY = 3.dp,
                    cornerRadius = 18.dp,
                )
                .clip(RoundedCornerShape(18.dp))
                .background(AppTheme.colors.surfaceContainer)
                .padding(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (option in options) {
                val selected = option.key == selectedKey
                // The selected option gets the surface colour on a pill with 14 dp corners, and
                // the others stay transparent. Every option is clickable, including the selected
                // one.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (selected) AppTheme.colors.surface else Color.Transparent)
                        .clickable { onSelect(option.key) }
                        .padding(horizontal = itemPadding)
                        .height(itemHeight),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each option draws its own content and is told whether it is selected.
                    option.content(selected)
                }
            }
        }
    }


    fun Message.hasToolUseBlock(): Boolean = content.any { it is ToolUseBlock }


    /**
     * Only the final block counts: a message that ends in text returns null even when it holds
     * earlier tool uses.
     */
    fun Message.lastToolUse(): ToolUse? = (content.lastOrNull() as? ToolUseBlock)?.toolUse


    fun isActiveOnly(isActive: Boolean, isMissing: Boolean, hasError: Boolean): Boolean =
        isActive && !isMissing && !hasError


    /**
     * Cache key made of the first 8 digest bytes as 16 hex digits, the source length and the
     * theme. For "abc" in the dark theme the key ends in -3-dark.
     */
    fun distinctCharsetDigest(source: String, useDarkTheme: Boolean): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(source.toByteArray(Charsets.UTF_8))
            .take(8)
            .joinToString("") { byte -> "%02x".format(byte.toInt() and 0xFF) }
        return "$digest-${source.length}-${if (useDarkTheme) "dark" else "light"}"
    }


    @Composable
    fun PreviewBox() {
        // RoundedCornerShape with an Int argument is in percent: 12% of the shorter 120 dp side
        // gives 14.4 dp corners.
        Box(
            modifier = Modifier
                .size(
                    200.dp,
                    120.dp
                )
                .clip(RoundedCornerShape(12))
                .background(
                    if (isDarkTheme()) {
                        Color.White.copy(
                            alpha = 0.08f
                        )
                    } else {
                        Color(
                            4293980400L
                        )
                    }
                )
        )
    }


    // Scrollable column whose edges fade out while more content lies beyond them.
    @Composable
    private fun GradientBar(content: @Composable ColumnScope.() -> Unit) {
      // A column capped at ScrollPanelMaxHeight that scrolls inside itself. A fade is drawn at the
      // top only when it can scroll back, and at the bottom only when it can scroll forward.
      val scrollState = rememberScrollState()
      val fadeColor = MaterialTheme.colorScheme.surface
      Box(Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth().heightIn(max = ScrollPanelMaxHeight).verticalScroll(scrollState)) {
          content()
        }
        if (scrollState.canScrollBackward) {
          // The fades run between the surface colour and transparent, matching the panel
          // background.
          Box(Modifier.align(Alignment.TopCenter).fillMaxWidth().height(ScrollFadeHeight).background(Brush.verticalGradient(listOf(fadeColor, Color.Transparent))))
        }
        if (scrollState.canScrollForward) {
          Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(ScrollFadeHeight).background(Brush.verticalGradient(listOf(Color.Transparent, fadeColor))))
        }
      }
    }


    /**
     * Label for a device's access state: no authentication needed, authenticated, or connecting.
     * Every disconnected, disconnecting, error or unknown state shares the authentication-required
     * label.
     */
    internal fun getAccessLabelRes(
        requiresAuthentication: Boolean,
        authState: AuthState?,
    ): Int =
        if (!requiresAuthentication) {
            R.string.device_access_no_auth_required
        } else {
            when (authState) {
                AuthState.Connected -> R.string.device_access_authenticated
                AuthState.Authenticating -> R.string.device_access_connecting
                AuthState.Disconnecting,
                AuthState.Disconnected,
                AuthState.Error,
                null,
                -> R.string.device_access_auth_required
            }
        }


    fun createCameraCaptureTarget(context: Context): CameraCaptureTarget {
        // Captures go into a conversation_images folder inside the app cache, named by the current
        // time in milliseconds.
        val directory = File(context.cacheDir, "conversation_images")
        directory.mkdirs()
        val file = File(directory, "camera_${System.currentTimeMillis()}.jpg")
        // FileProvider.getUriForFile throws IllegalArgumentException when no provider with this
        // authority is declared or its paths do not cover the file.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.conversation.fileprovider", file)
        return CameraCaptureTarget(uri, file)
    }


    fun discardDraftFile(draft: FileDraft) {
        // Only drafts marked temporary are deleted, and only when a path exists; a failed delete
        // is ignored.
        if (draft.isTemporary) {
            val path = draft.path
            if (path != null) {
                runCatching { File(path).delete() }
            }
        }
    }


    @Composable
    private fun TodoCard(list: TodoList) = QueuePanel(Modifier.fillMaxWidth().testTag("taskDetail.turnActivity.todoCard")) {
      // The title comes first, then one line per item prefixed by its status icon.
      Text(actionTodoListTitle(list), style = MaterialTheme.typography.labelSmall)
      list.items.forEach { item ->
        Text("${actionTodoStatusIcon(item.status)} ${item.content}", style = MaterialTheme.typography.bodySmall)
      }
    }


    /**
     * Rebuild the stable render-row model.
     */
    internal fun flattenRows(
        rows: List<KeyedItem>,
        markdownRedrawCache: Map<String, VmPreparedMarkdown>,
    ): List<ConversationRenderRow> = buildList {
        for (row in rows) {
            // Gap items are dropped from the render rows.
            if (row is VmItem && row.item is VmGap) continue

            // Prepared markdown is looked up only for text items, by their label.
            val preparedMarkdown = if (row is VmItem && (row.item as? ValueItem)?.value?.item?.kind == "text") {
                markdownRedrawCache[row.item.label]
            } else {
                null
            }

            // A row without prepared markdown becomes one render row with block index 0.
            if (preparedMarkdown == null) {
                add(ConversationRenderRow(logicalRow = row, markdown = null, blockIndex = 0))
            } else {
                // Text rows with prepared markdown expand into one row per block.
                for (blockIndex in preparedMarkdown.plan.blocks.indices) {
                    // A prepared plan with three blocks yields three rows with indices 0, 1 and 2.
                    // An empty plan yields none, so that row disappears.
                    add(
                        ConversationRenderRow(
                            logicalRow = row,
                            markdown = preparedMarkdown,
                            blockIndex = blockIndex,
                        ),
                    )
                }
            }
        }
    }

    internal fun isDisplayHistoryAppend(message: Message2): Boolean {
        // The type is compared case-insensitively, and a missing type never matches.
        val semanticType = message.semanticType?.lowercase()
        val blocks = message.content
        // Exactly one block is required, and it must be markdown.
        return semanticType == "display_history_append" &&
            blocks.size == 1 &&
            blocks[0] is MarkdownBlock
    }

    /**
     * Walks back from the end for an assistant message the incoming one can continue, stopping at
     * the first user message. Other roles and assistant messages made only of hidden tool uses are
     * skipped. A pending snapshot, a different author, or a message holding an approval or
     * ask-user block ends the search with null.
     */
    fun findPreviousAssistantIndex(message: Message2, messages: ArrayList<Message2>): Int? {
        for (index in messages.indices.reversed()) {
            val candidate = messages[index]
            when {
                candidate.role == MessageRole.USER -> {
                    return null
                }
                candidate.role != MessageRole.ASSISTANT || allItemsHidden(candidate) -> {
                    // Skip other roles and hidden entries
                }
                isDisplayPendingSnapshot(candidate.semanticType) || candidate.author != message.author -> {
                    return null
                }
                candidate.content.any { it is ApprovalBlock || it is AskUserBlock } -> {
                    return null
                }
                else -> return index
            }
        }
        // Example: for [user, assistant by X with text, assistant by X with only a hidden tool
        // use] and an incoming message by X, the result is 1.
        return null
    }

    fun allItemsHidden(message: Message2): Boolean {
        // Empty content does not count as hidden. Any block other than a hidden tool use ends the
        // scan with false.
        return if (message.content.isNotEmpty()) {
            val blocks = message.content
            var allHidden = true
            for (block in blocks) {
                if (block !is ToolUseBlock || !block.toolUse.hidden) {
                    allHidden = false
                    break
                }
            }
            allHidden
        } else {
            false
        }
    }
}
