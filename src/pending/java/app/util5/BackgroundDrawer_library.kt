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

var advertisingInfo: AdvertisingIdInfo? = null

@Throws(IOException::class)
fun readIntArray(stream: InputStream): Tc.a_2 {
    val input = DataInputStream(stream)
    // Reads a big-endian count and then that many ints, e.g. 00000002 00000005 00000007 gives [5,
    // 7]. A count of 0 or below yields an empty array. Too few ints throws EOFException.
    val values = (1..input.readInt()).map { input.readInt() }.toIntArray()
    return Tc.a_2(*values)
}

@Composable
fun handleBackPress(enabled: Boolean = true, onBack: () -> Unit) {
    // The callback is remembered once and reads onBack through this holder, so it always calls the
    // latest lambda.
    val currentOnBack = rememberUpdatedState(onBack)
    val backCallback = remember { d.e_2(currentOnBack, enabled) }
    SideEffect(remember(backCallback, enabled) { d.c_2(backCallback, enabled, 0) })
    // Throws when composed without a back-dispatcher owner.
    val dispatcherOwner = LocalOnBackPressedDispatcherOwner.current
        ?: throw IllegalStateException(
            "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
        )
    val dispatcher = dispatcherOwner.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, dispatcher, D0.y_2(dispatcher, lifecycleOwner, backCallback, 6))
}

@Composable
fun collectStateWithLifecycle(flow: StateFlow<Any?>): State<Any?> {
    val lifecycleOwner = androidx.lifecycle.compose.LocalLifecycleOwner.current
    // Collection runs only while the lifecycle is at least STARTED.
    val lifecycleState = Lifecycle.State.STARTED
    // The flow's current value is read synchronously so the first frame shows it before collection
    // starts.
    val initial = flow.value
    val lifecycle = lifecycleOwner.lifecycle
    val context = EmptyCoroutineContext
    return produceState(
        initial,
        flow,
        lifecycle,
        lifecycleState,
        context,
        producer = remember(lifecycle, lifecycleState, context, flow) {
            R2.c_2(lifecycle, lifecycleState, context, flow, null)
        },
    )
}

/**
 * Returns [cache] or the shared last instance when layout direction, resolved style,
 * density and font family resolver all match; otherwise creates a new instance and
 * stores it as the shared one.
 */
fun resolveTextCache(
    cache: F0.b_2?,
    layoutDirection: LayoutDirection,
    textStyle: TextStyle,
    density: Density,
    fontFamilyResolver: O1.i_2,
): F0.b_2 {
    // The caller's instance is checked first, then the shared one. Layout direction and font
    // resolver are compared by identity, while the resolved style and density value are compared
    // by equality.
    if (cache != null &&
        layoutDirection === cache.a &&
        v1_2.P(textStyle, layoutDirection) == cache.b &&
        density.density == cache.c.a &&
        fontFamilyResolver === cache.d
    ) {
        return cache
    }
    val h = F0.b_2.h
    if (h != null &&
        layoutDirection === h.a &&
        v1_2.P(textStyle, layoutDirection) == h.b &&
        density.density == h.c.a &&
        fontFamilyResolver === h.d
    ) {
        return h
    }
    val resolvedStyle = v1_2.P(textStyle, layoutDirection)
    val newCache = F0.b_2(
        layoutDirection,
        resolvedStyle,
        Density(density.density, density.fontScale),
        fontFamilyResolver,
    )
    // Each miss replaces the shared instance, so only the most recent configuration is kept.
    F0.b_2.h = newCache
    return newCache
}

/**
 * Synchronized so concurrent callers bind only once. After the fallback below advertisingInfo is
 * never null, so later calls never retry.
 */
@Synchronized
fun initAdvertisingId(applicationContext: Context) {
    if (advertisingInfo != null) {
        return
    }
    try {
        val connection = AdvertisingConnection(1)
        val gmsIntent = Intent("com.google.android.gms.ads.identifier.service.START").apply {
            `package` = "com.google.android.gms"
        }
        if (applicationContext.bindService(gmsIntent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                val iBinder = connection.take()
                if (iBinder != null) {
                    val info2 = AdvertisingInfoBuilder().apply { binder = iBinder }
                    advertisingInfo = AdvertisingIdInfo(
                        info2.id(),
                        2,
                        info2.limitAdTracking(),
                    )
                }
            } catch (ignored: Exception) {
                Log2.warn("GoogleAdvertisingIdClient", ignored)
            } finally {
                // Unbinding happens only when bindService succeeded, and runs even if reading the
                // binder fails.
                applicationContext.unbindService(connection)
            }
        }
    } catch (ignored: Throwable) {
        // ignore
    }
    // Any failure leaves an empty id with limit-ad-tracking set to true.
    if (advertisingInfo == null) {
        advertisingInfo = AdvertisingIdInfo(
            "",
            2,
            true,
        )
    }
}

fun isSupportedType(descriptor: yc.f_2): Boolean {
    if (ad.d_2.l(descriptor)) {
        val classId = ed.e_2.f(descriptor)
        if (classId?.f() in vc.d_2.a) {
            return true
        }
    }
    return false
}
