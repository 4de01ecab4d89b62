package app.util5
import app.audit.AuditLog
import app.feedback2.ActionDispatcher
import app.chat.DisposableEffectHandler
import app.chat.PhotoPickerResult
import app.connection.AdvertisingConnection
import app.design.ComposeDimens
import app.diagnostics.LocalizedStrings
import app.bridge.StringFormatter
import compose.helpers.ComposeCallback
import app.loading.DownloadingStatus
import app.loading.FailedStatus
import app.loading.IdleStatus
import app.loading.InstallState
import app.loading.InstalledStatus
import app.loading.LoadState2
import app.loading.NotStartedStatus
import app.loading.ReadyStatus
import app.loading.UnknownStatus
import app.media.MediaPickerContract
import app.model.Approval
import app.model.ApprovalKind
import app.model.FileSource
import app.navigation.CoverTransition
import app.navigation.FadeTransition
import app.navigation.Interceptor
import app.navigation.NavigationLocals
import app.navigation.PageTransitionRequest
import app.navigation.ParallaxTransition
import app.navigation.SwitchingLambda
import app.navigation.TransitionAnimation
import app.navigation.TransitionSlot
import app.navigation.TransitionType
import app.cytalio.ComposeCallbacks
import app.screens.MessageButtonContent
import app.services.AdvertisingIdInfo
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.cytalio.QbotDropdownMenu
import app.ui.ThemeLocals
import app.ui.ThemeSetup
import app.ui3.AuditLifecycleEffect
import app.ui3.CollapseOnDisableEffect
import app.ui3.ExpandedStateAction
import app.ui3.LabelSemantics
import app.ui3.MenuSemantics
import app.ui3.TagMenuItems
import app.util7.Log2
import app.voice4.RealtimeVoiceAttachmentActions
import app.voice4.VoiceDraft
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.google.android.gms.internal.measurement.v1_2
import com.taobao.tao.log.TLogNative
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.navigationBarsPadding

@Composable
fun composeScreen(
    screenState: VoiceDraft?,
    onResult: () -> Unit,
): Pair<VoiceDraft, RealtimeVoiceAttachmentActions> {
    // Remembered so a null screenState keeps the same draft across recompositions.
    val fallbackState = remember { VoiceDraft() }
    val state = screenState ?: fallbackState
    val navigationController = NavigationLocals.LocalNavigationController.current
    val navScope = NavigationLocals.LocalNavScope.current
    val draft = state.draft.value
    DisposableEffect(
        navigationController,
        navScope,
        state,
        draft,
        effect = remember(draft, navigationController, navScope, state) {
            DisposableEffectHandler(draft, navigationController, navScope, state, 2)
        },
    )
    // The launcher callbacks read these holders, so they see the latest values without being
    // recreated.
    val currentState = rememberUpdatedState(state)
    val currentScreenState = rememberUpdatedState(screenState)
    val currentOnResult = rememberUpdatedState(onResult)
    // Shared by every launcher and action below, so they all see one pending request.
    val pendingRequest = remember { mutableStateOf<Any?>(null) }
    val pickerContract = remember { MediaPickerContract(0) }
    val pickerLauncher = rememberLauncherForActivityResult(
        pickerContract,
        remember(currentScreenState, currentState, currentOnResult) {
            PhotoPickerResult(pendingRequest, currentScreenState, currentState, currentOnResult, 1)
        },
    )
    val context = LocalContext.current
    val pendingResult = remember { mutableStateOf<Any?>(null) }
    val resultLauncher = rememberLauncherForActivityResult(
        androidx.fragment.app.A_2(5),
        remember(currentScreenState, currentState, currentOnResult) {
            SwitchingLambda(pendingRequest, pendingResult, currentScreenState, currentState, currentOnResult, 19)
        },
    )
    val onLaunch = remember(context, state, resultLauncher) {
        ComposeCallback(state, context, pendingRequest, pendingResult, resultLauncher, 22)
    }
    val requestLauncher = rememberLauncherForActivityResult(
        androidx.fragment.app.A_2(3, false),
        remember(screenState, state, onLaunch) {
            DisposableEffectHandler(screenState, state, onLaunch, pendingRequest, 3)
        },
    )
    val secondaryAction = remember(screenState, state, pickerLauncher) {
        ActionDispatcher(screenState, state, pendingRequest, pickerLauncher, 19)
    }
    val primaryAction = remember(screenState, state, context, onLaunch, requestLauncher) {
        ComposeCallbacks(context, onLaunch, requestLauncher, screenState, state, pendingRequest, 18)
    }
    return Pair(state, RealtimeVoiceAttachmentActions(primaryAction, secondaryAction))
}

@Composable
fun composeMessageButton(label: String, onClick: () -> Unit) {
    Box(
        modifier = androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f).navigationBarsPadding(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = androidx.compose.foundation.layout.a_2.m(Modifier, 24.0f),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A blank label uses the text with no argument; otherwise the label is formatted into
            // the text.
            val actualContentDescription = if (label.isBlank()) {
                StringFormatter.format(2131887024, emptyArray())
            } else {
                StringFormatter.format(2131887025, arrayOf(label))
            }
            Text(
                text = actualContentDescription,
                textAlign = TextAlign.Center,
            )
            Button(
                onClick = onClick,
                content = MessageButtonContent.content,
            )
        }
    }
}

@Composable
fun observeAuditLifecycle(
    audit: AuditLog,
    primaryId: String?,
    secondaryId: String?,
    active: Boolean,
) {
    val lifecycle = androidx.lifecycle.compose.LocalLifecycleOwner.current.lifecycle
    DisposableEffect(
        lifecycle,
        audit,
        primaryId,
        secondaryId,
        active,
        effect = remember(primaryId, secondaryId, active, audit, lifecycle) {
            AuditLifecycleEffect(lifecycle, secondaryId, active, audit, primaryId)
        },
    )
}

@Composable
fun composeTagItem(
    tag: String,
    editTag: String,
    enabled: Boolean,
    compact: Boolean = false,
    deleteTag: String,
    delete: () -> Unit,
    deletable: Boolean = true,
    edit: () -> Unit,
) {
    val expanded = remember { mutableStateOf(false) }
    val moreLabel = StringFormatter.format(2131887517, emptyArray())
    LaunchedEffect(enabled, remember(enabled) { CollapseOnDisableEffect(enabled, expanded, null) })
    Box {
        Box(
            modifier = androidx.compose.foundation.layout.d_2.l(Modifier, if (compact) 16.0f else 44.0f)
                .testTag(tag)
                .semantics(mergeDescendants = false, properties = remember(moreLabel) { LabelSemantics(moreLabel, 7) })
                .clickable(
                    enabled = enabled,
                    role = Role.Button,
                    onClick = remember { ExpandedStateAction(expanded, 7) },
                ),
            contentAlignment = Alignment.Center,
        ) {
            drawGlyph(
                IconGlyph.MoreFill,
                if (compact) ComposeDimens.size(16) else ComposeDimens.size(24),
                ThemeLocals.localThemeLocals.iconTint,
            )
        }
        QbotDropdownMenu(
            expanded.value,
            remember { ExpandedStateAction(expanded, 8) },
            Modifier.semantics(mergeDescendants = false, properties = remember { MenuSemantics(27) }),
            enableEnterAnimation = true,
            verticalScrollThresholdDp = 160.0f,
        ) {
            TagMenuItems(editTag, enabled, edit, deletable, deleteTag, delete, expanded)
        }
    }
}

@Composable
fun themeColor(): Long {
    return if (ThemeSetup.isDarkTheme()) {
        ThemeLocals.localThemeLocals.darkColors
    } else {
        ThemeLocals.localThemeLocals.lightColors
    }
}

/**
 * Statuses without a source map to null.
 */
fun LoadState2.unwrapSource(): FileSource? = when (this) {
    IdleStatus -> null
    NotStartedStatus -> null
    UnknownStatus -> null
    is DownloadingStatus -> source
    is FailedStatus -> source
    is InstallState -> source
    is InstalledStatus -> source
    is ReadyStatus -> source
}

fun reportTrace(traceId: String?, spanId: String?, layer: String?) {
    // An empty or null layer reports nothing.
    if (TextUtils.isEmpty(layer)) {
        return
    }

    var localSpanId = spanId
    // Without a trace id, everything up to and including the first '.' is dropped, e.g. "a.b.c"
    // becomes "b.c".
    if (TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(localSpanId) && localSpanId!!.contains(".")) {
        localSpanId = localSpanId.substring(localSpanId.indexOf(".") + 1)
    }
    TLogNative.a.add(H9.d_2(traceId, localSpanId, layer, 12))
}
