package app.core2

import A1.N0_2
import A1.z1_2

import Bc.O_2

import K1.Q_2

import T8.P6

import android.app.BroadcastOptions
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraDevice
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ContentInfo
import android.view.View

import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.recyclerview.widget.RecyclerView

import chatinput.ActionsCallback
import chatinput.AttachmentConfig
import chatinput.AttachmentContent
import chatinput.AttachmentSheet
import chatinput.BoundAction
import chatinput.ComposerAction
import chatinput.ComposerBar
import chatinput.ComposerCallbacks
import chatinput.ComposerColors
import chatinput.ComposerConfig
import chatinput.ComposerDefaults
import chatinput.ComposerScreenState
import chatinput.ControllerCallback
import chatinput.ExtraConfig
import chatinput.FlagsEffect
import chatinput.FunctionRef0
import chatinput.FunctionRef1
import chatinput.LauncherResultHandler
import chatinput.MenuCallbacks
import chatinput.MessageCallback
import chatinput.RequestEffect
import chatinput.ScreenStateEffect
import chatinput.SelectionSetter
import chatinput.SendConfig
import chatinput.TagSpec
import chatinput.TextFieldConfig
import chatinput.TranscriptHandler
import chatinput.VoiceAction
import chatinput.VoiceBundleAction
import chatinput.VoiceCallbacks
import chatinput.VoiceDisabledEffect
import chatinput.VoiceSessions
import chatinput.VoiceUiState

import com.google.android.gms.internal.measurement.t1_2

import coordination.Coordinator

import data.Repository

import dialogs.ConfirmDialog
import dialogs.ContentBlock
import dialogs.RecomposeBlock

import host.LifecycleHandler
import host.Locals
import host.MessageHost
import host.Router

import i0.w0_2

import input.ComposerActions
import input.ComposerUiState
import input.HostCallback

import java.util.EnumMap
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock

import app.parcel2.H0
import app.parcel2.S_2
import app.parcel2.e0_2
import app.parcel2.q0_2
import app.parcel2.w1_2

import kotlin.reflect.KFunction

import m4.Y_2

import media.PickContract

import org.json.JSONException
import org.json.JSONObject

import panel.PanelCallback
import app.ui3.PanelContent

import playback.AudioPlayer
import playback.PlaybackOverflow
import playback.PlaybackOverflowException

import routing.UriHandler

import sc.L_2
import sc.X_2
import sc.a0_2
import sc.d0_2

import session.AuthRequest
import session.Endpoints
import session.SessionStore
import session.Success
import session.UserProfile

import slots.ComposerSlot

import support.Logs
import support.Strings

import tasks.SessionCall

import u.c0_2

import voice.VoiceInputController

import voiceui.ControllerAction

import web.Urls

@Suppress("UNCHECKED_CAST")
class TaggedWrapper(@JvmField val kind: Int, @JvmField var delegate: Any?) :
    l.x_2, w0_2<i0.q_2>, j3.l_2, H0, S_2, Y_2, nd.m_2, p2.e_2, q7.q_2, yc.n_2<Any?, Unit>, H.c_2<Void?> {

    constructor(kind: Int, flag: Boolean) : this(kind, null)

    constructor(settings: EnumMap<q0_2, k7.h_2>) : this(
        5,
        EnumMap<q0_2, k7.h_2>(q0_2::class.java).apply { putAll(settings) }
    )

    constructor(repository: Repository) : this(8, repository)

    constructor(kind: Int) : this(kind, initial(kind))

    constructor(storeProvider: Ub.a_2<*>) : this(19, storeProvider)

    constructor(cameraDevice: CameraDevice) : this(
        22,
        v.c_2().apply {
            a = cameraDevice
            b = null
        }
    )

    constructor(coordinator: Coordinator) : this(21, coordinator)

    constructor(info: ContentInfo) : this(15, info)

    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: i0.q_2?) : this(
        2,
        i8.s_2(
            27,
            if (visibilityThreshold != null) H6.i_2(dampingRatio, stiffness, visibilityThreshold)
            else d4.D_2(dampingRatio, stiffness)
        )
    )

    companion object {
        private fun initial(kind: Int): Any? = when (kind) {
            5 -> EnumMap<q0_2, k7.h_2>(q0_2::class.java)
            24 -> x.a_2.a.d(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            else -> ThreadLocal<String?>()
        }

        /**
         * Returns the origin of the configured base URL, or the alternate origin when the
         * regional base is configured and the target URL points at the alternate host.
         */
        @JvmStatic
        fun resolveBaseUrl(targetUrl: String): String {
            val configuredUrl = Endpoints.baseUrl()
            val base = requireNotNull(
                try {
                    Ld.r_2().apply { h(null, configuredUrl) }.d()
                } catch (e: IllegalArgumentException) {
                    null
                }
            )
            val builder = base.f()
            builder.f("/")
            builder.g = null
            builder.h = null
            val origin = zd.j.c1(builder.d().i, '/')
            val target = try {
                Ld.r_2().apply { h(null, targetUrl) }.d()
            } catch (e: IllegalArgumentException) {
                null
            }
            return if (origin == "https://portal-cn.example"
                && target?.d == "alt.example"
                && Urls.host(targetUrl) == "alt.example"
            ) "https://alt.example" else origin
        }
    }

    override fun A(url: String?, status: Int, error: Throwable?, body: ByteArray?, headers: Map<String, List<String>>?) {
        (delegate as w1_2).o(url, status, error, body, headers)
    }

    override fun B(initialValue: i0.q_2, targetValue: i0.q_2, initialVelocity: i0.q_2): i0.q_2 {
        return (delegate as i8.s_2).B(initialValue, targetValue, initialVelocity)
    }

    override fun C(): Int {
        val layoutManager = delegate as m4.C_2
        return layoutManager.n - layoutManager.y()
    }

    override fun D(descriptor: Bc.Y_2, data: Unit): Any? = null

    override fun E() {}

    override fun F(descriptor: Bc.B_2, data: Unit): Any? = null

    override fun G(): Int = (delegate as ContentInfo).flags

    override fun I(descriptor: O_2, data: Unit): Any? {
        val container = delegate as sc.C_2
        val receivers = (if (descriptor.t != null) 1 else 0) + (if (descriptor.u != null) 1 else 0)
        if (descriptor.f) {
            if (receivers == 0) {
                return sc.H_2(container, descriptor)
            }
            if (receivers == 1) {
                return sc.J_2(container, descriptor)
            }
            if (receivers == 2) {
                return L_2(container, descriptor)
            }
        } else {
            if (receivers == 0) {
                return X_2(container, descriptor)
            }
            if (receivers == 1) {
                return a0_2(container, descriptor)
            }
            if (receivers == 2) {
                return d0_2(container, descriptor)
            }
        }
        throw Bd.E_2("Unsupported property: " + descriptor)
    }

    override fun J(): ContentInfo = delegate as ContentInfo

    override fun K(index: Int): View? = (delegate as m4.C_2).t(index)

    override fun L(descriptor: Bc.l_2, data: Unit): Any? = u(descriptor, data)

    override fun M(descriptor: Bc.D_2, data: Unit): Any? = null

    override fun N(view: View): Int {
        val layoutParams = view.layoutParams as m4.D_2
        return view.bottom + (view.layoutParams as m4.D_2).b.bottom + layoutParams.bottomMargin
    }

    fun Content(state: ComposerUiState, actions: ComposerActions, composer: O0.p_2, changed: Int) {
        val canSend = state.canSend
        composer.g0(271118247)
        var dirty = if ((changed and 6) == 0) {
            (if (if ((changed and 8) == 0) composer.g(state) else composer.i(state)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (if ((changed and 0x40) == 0) composer.g(actions) else composer.i(actions)) 32 else 16
        }
        val dirtyAll = if ((changed and 0x180) == 0) {
            dirty or if (if ((changed and 0x200) == 0) composer.g(this) else composer.i(this)) 256 else 128
        } else {
            dirty
        }
        if ((dirtyAll and 0x93) == 146 && composer.E()) {
            composer.Y()
        } else {
            val actionsDirty = dirtyAll and 0x70
            val stateDirty = (dirtyAll and 0xe) or 8 or actionsDirty
            composer.e0(1585704867)
            val localContext = AndroidCompositionLocals_androidKt.b
            val context = composer.k(localContext) as Context
            val localMessageHost = Locals.messageHost
            val messageHost = composer.k(localMessageHost) as MessageHost
            val router = composer.k(Locals.router) as Router
            val keyboard = composer.k(N0_2.p) as z1_2
            val stateChangedBits = stateDirty and 0xe
            val stateRef = O0.b_2.G(state, composer)
            val actionsRef = O0.b_2.G(actions, composer)
            val key = state.key
            composer.e0(-207166180)
            val keyChanged = composer.g(key)
            var screenStateSlot = composer.Q()
            val empty = O0.k_2.a
            if (keyChanged || screenStateSlot === empty) {
                screenStateSlot = ComposerScreenState()
                composer.p0(screenStateSlot)
            }
            val screenState = screenStateSlot as ComposerScreenState
            composer.q(false)
            val infoText = Strings.get(2131886671, arrayOf<Any>(), composer)
            val hintText = Strings.get(2131886675, arrayOf<Any>(), composer)
            val pickContract = PickContract(0)
            composer.e0(-207153245)
            val pickChanged = composer.i(screenState) or composer.i(key) or composer.g(stateRef) or composer.g(actionsRef)
            var pickSlot = composer.Q()
            if (pickChanged || pickSlot === empty) {
                pickSlot = LauncherResultHandler(screenState, key, stateRef, actionsRef, 0)
                composer.p0(pickSlot)
            }
            val onPicked = pickSlot as (Any?) -> Unit
            composer.q(false)
            val pickLauncher = ia.t_2.R(pickContract, onPicked, composer, 0)
            val fileContract = androidx.fragment.app.A_2(1, false)
            composer.e0(-207144287)
            val fileChanged = composer.i(screenState) or composer.i(key) or composer.g(stateRef) or composer.g(actionsRef)
            var fileSlot = composer.Q()
            if (fileChanged || fileSlot === empty) {
                fileSlot = LauncherResultHandler(screenState, key, stateRef, actionsRef, 1)
                composer.p0(fileSlot)
            }
            val onFile = fileSlot as (Any?) -> Unit
            composer.q(false)
            val fileLauncher = ia.t_2.R(fileContract, onFile, composer, 0)
            val cameraContract = androidx.fragment.app.A_2(3, false)
            composer.e0(-207135077)
            val cameraChanged = composer.i(screenState) or composer.i(key) or composer.g(stateRef) or composer.g(actionsRef)
            var cameraSlot = composer.Q()
            if (cameraChanged || cameraSlot === empty) {
                cameraSlot = LauncherResultHandler(screenState, key, stateRef, actionsRef, 2)
                composer.p0(cameraSlot)
            }
            val onCamera = cameraSlot as (Any?) -> Unit
            composer.q(false)
            val cameraLauncher = ia.t_2.R(cameraContract, onCamera, composer, 0)
            val canSendKey: Boolean? = canSend
            val focusedKey = state.focused
            val attachmentsKey = state.attachmentsEnabled
            composer.e0(-207091079)
            val stateXor = stateChangedBits xor 6
            val stateChanged = (stateXor > 4 && composer.i(state)) || (stateDirty and 6) == 4
            val flagsChanged = stateChanged or composer.i(screenState)
            var flagsSlot = composer.Q()
            if (flagsChanged || flagsSlot === empty) {
                flagsSlot = FlagsEffect(state, screenState, null)
                composer.p0(flagsSlot)
            }
            val flagsEffect = flagsSlot as Function2<Any?, Any?, Any?>
            composer.q(false)
            O0.b_2.h(canSendKey, focusedKey, attachmentsKey, flagsEffect, composer)
            composer.e0(-207087003)
            if (screenState.dialogVisible.value as Boolean) {
                val title = Strings.get(2131887351, arrayOf<Any>(Strings.get(2131886140, arrayOf<Any>(), composer)), composer)
                val message = Strings.get(2131887350, arrayOf<Any>(), composer)
                val confirmLabel = Strings.get(2131887352, arrayOf<Any>(), composer)
                val dismissLabel = Strings.get(2131887349, arrayOf<Any>(), composer)
                composer.e0(-207074124)
                val confirmChanged = composer.i(screenState) or composer.g(stateRef) or composer.i(key) or composer.g(actionsRef)
                var confirmSlot = composer.Q()
                if (confirmChanged || confirmSlot === empty) {
                    confirmSlot = ComposerAction(screenState, key, stateRef, actionsRef, 1)
                    composer.p0(confirmSlot)
                }
                val onDialogConfirm = confirmSlot as () -> Unit
                composer.q(false)
                composer.e0(-207072192)
                val launchChanged = composer.i(screenState) or composer.i(key) or composer.i(cameraLauncher)
                var launchSlot = composer.Q()
                if (launchChanged || launchSlot === empty) {
                    launchSlot = BoundAction(screenState, key, cameraLauncher, 12)
                    composer.p0(launchSlot)
                }
                val onDialogLaunch = launchSlot as () -> Unit
                composer.q(false)
                ConfirmDialog.show(title, message, confirmLabel, dismissLabel, onDialogConfirm, onDialogLaunch, composer, 0)
            }
            composer.q(false)
            val sheetValue = screenState.sheetValue.value as Int?
            val sheetPadding = 24f
            composer.e0(-207065589)
            val sheetChanged = composer.i(screenState) or composer.g(stateRef) or composer.i(key) or composer.g(actionsRef)
            var sheetSlot = composer.Q()
            if (sheetChanged || sheetSlot === empty) {
                sheetSlot = LauncherResultHandler(screenState, key, stateRef, actionsRef, 3)
                composer.p0(sheetSlot)
            }
            val onSheetResult = sheetSlot as (Any?) -> Unit
            composer.q(false)
            composer.e0(-207056824)
            val messageChanged = composer.i(messageHost) or composer.g(infoText)
            var messageSlot = composer.Q()
            if (messageChanged || messageSlot === empty) {
                messageSlot = MessageCallback(messageHost, 3, infoText)
                composer.p0(messageSlot)
            }
            val onMessage = messageSlot as (Any?) -> Unit
            composer.q(false)
            composer.e0(-207054937)
            val panelChanged = composer.i(screenState) or composer.g(stateRef) or composer.i(key) or
                composer.g(actionsRef) or composer.i(messageHost) or composer.g(infoText)
            var panelSlot = composer.Q()
            if (panelChanged || panelSlot === empty) {
                panelSlot = PanelCallback(screenState, messageHost, infoText, key, stateRef, actionsRef, 9)
                composer.p0(panelSlot)
            }
            val onPanel = panelSlot as (Any?) -> Unit
            composer.q(false)
            composer.e0(-207052497)
            val sheetDismissChanged = composer.i(screenState) or composer.g(stateRef) or composer.i(key) or composer.g(actionsRef)
            var sheetDismissSlot = composer.Q()
            if (sheetDismissChanged || sheetDismissSlot === empty) {
                sheetDismissSlot = ComposerAction(screenState, key, stateRef, actionsRef, 0)
                composer.p0(sheetDismissSlot)
            }
            val onSheetDismiss = sheetDismissSlot as () -> Unit
            composer.q(false)
            AttachmentSheet.show(sheetValue, sheetPadding, onSheetResult, onMessage, onPanel, onSheetDismiss, composer, 48)
            val pendingUri = screenState.pendingUri.value as Uri?
            composer.e0(-207049641)
            val uriChanged = composer.i(screenState) or composer.i(messageHost) or composer.g(router)
            var uriSlot = composer.Q()
            if (uriChanged || uriSlot === empty) {
                uriSlot = UriHandler(screenState, messageHost, router, 25)
                composer.p0(uriSlot)
            }
            val uriEffect = uriSlot as Function1<Any?, Any?>
            composer.q(false)
            O0.b_2.d(pendingUri, key, uriEffect, composer)
            composer.e0(-207036493)
            val releaseChanged = composer.i(screenState)
            var releaseSlot = composer.Q()
            if (releaseChanged || releaseSlot === empty) {
                releaseSlot = ScreenStateEffect(screenState, 0)
                composer.p0(releaseSlot)
            }
            val releaseEffect = releaseSlot as Function1<Any?, Any?>
            composer.q(false)
            O0.b_2.e(key, releaseEffect, composer)
            composer.e0(-207033354)
            val menuChanged = composer.i(screenState) or composer.g(stateRef) or composer.i(key)
            var menuSlot = composer.Q()
            if (menuChanged || menuSlot === empty) {
                menuSlot = BoundAction(screenState, key, stateRef, 11)
                composer.p0(menuSlot)
            }
            val onMenu = menuSlot as () -> Unit
            composer.q(false)
            composer.e0(-207025500)
            val slotChanged = composer.i(screenState)
            var slotCallback = composer.Q()
            if (slotChanged || slotCallback === empty) {
                slotCallback = ScreenStateEffect(screenState, 1)
                composer.p0(slotCallback)
            }
            val onSlotEvent = slotCallback as (Any?) -> Unit
            composer.q(false)
            val panelContent = W0.e_2.e(
                1330097282,
                composer,
                PanelContent(
                    screenState, state, stateRef, key, keyboard, messageHost, hintText, actionsRef,
                    context, pickLauncher, fileLauncher, infoText
                )
            )
            val slot = ComposerSlot(onMenu, onSlotEvent, panelContent)
            composer.q(false)
            val repository = delegate as Repository
            val voiceDisabled = state.voiceDisabled
            composer.e0(-926326190)
            val voiceContext = composer.k(localContext) as Context
            val voiceHost = composer.k(localMessageHost) as MessageHost
            var scopeSlot = composer.Q()
            if (scopeSlot === empty) {
                scopeSlot = O0.b_2.p(composer)
                composer.p0(scopeSlot)
            }
            val scope = scopeSlot as Bd.B_2
            val voiceStateRef = O0.b_2.G(state, composer)
            val voiceActionsRef = O0.b_2.G(actions, composer)
            val lifecycle = (composer.k(R2.e_2.a) as androidx.lifecycle.x_2).lifecycle
            composer.e0(-518850627)
            val lifecycleChanged = composer.g(lifecycle)
            var startedSlot = composer.Q()
            if (lifecycleChanged || startedSlot === empty) {
                startedSlot = O0.b_2.y(lifecycle.b().a(androidx.lifecycle.p_2.STARTED))
                composer.p0(startedSlot)
            }
            val startedState = startedSlot as O0.a0_2
            composer.q(false)
            val sessionKey = state.key
            composer.e0(-518846076)
            val activeChanged = composer.g(sessionKey)
            var activeSlot = composer.Q()
            if (activeChanged || activeSlot === empty) {
                activeSlot = O0.b_2.y(true)
                composer.p0(activeSlot)
            }
            val activeState = activeSlot as O0.a0_2
            composer.q(false)
            composer.e0(-518844147)
            val errorChanged = composer.g(sessionKey)
            var errorSlot = composer.Q()
            if (errorChanged || errorSlot === empty) {
                errorSlot = O0.b_2.y(null)
                composer.p0(errorSlot)
            }
            val errorState = errorSlot as O0.a0_2
            composer.q(false)
            composer.e0(-518841859)
            val selectionChanged = composer.g(sessionKey)
            var selectionSlot = composer.Q()
            if (selectionChanged || selectionSlot === empty) {
                val length = state.text.length
                val range = t1_2.y(length, length)
                selectionSlot = O0.b_2.y(Q_2(range))
                composer.p0(selectionSlot)
            }
            val selectionState = selectionSlot as O0.a0_2
            composer.q(false)
            composer.e0(-518838837)
            val pendingChanged = composer.g(sessionKey)
            var pendingSlot = composer.Q()
            if (pendingChanged || pendingSlot === empty) {
                pendingSlot = O0.b_2.y(null)
                composer.p0(pendingSlot)
            }
            val pendingState = pendingSlot as O0.a0_2
            composer.q(false)
            composer.e0(-518836446)
            val elapsedChanged = composer.g(sessionKey)
            var elapsedSlot = composer.Q()
            if (elapsedChanged || elapsedSlot === empty) {
                elapsedSlot = O0.b_2.y(0L)
                composer.p0(elapsedSlot)
            }
            val elapsedState = elapsedSlot as O0.a0_2
            composer.q(false)
            composer.e0(-518834451)
            val voiceChanged = composer.g(sessionKey)
            var voiceSlot = composer.Q()
            if (voiceChanged || voiceSlot === empty) {
                val controller = VoiceInputController(
                    scope,
                    repository,
                    FunctionRef1(1, voiceContext, Context::class.java, "getString", "getString(I)Ljava/lang/String;", 0, 15),
                    HostCallback(voiceHost, 3)
                )
                composer.p0(controller)
                voiceSlot = controller
            }
            val voice = voiceSlot as VoiceInputController
            composer.q(false)
            val listening = (startedState.value as Boolean) && !state.busy && !voiceDisabled
            val supported = voice.isSupported()
            val enabled = voice.isEnabled()
            composer.e0(-518817842)
            val transcriptChanged = composer.g(voiceStateRef) or composer.g(selectionState) or composer.g(elapsedState) or
                composer.g(pendingState) or composer.i(voice) or composer.g(activeState) or composer.i(sessionKey) or
                composer.g(startedState) or composer.g(errorState) or composer.g(voiceActionsRef)
            var transcriptSlot = composer.Q()
            if (transcriptChanged || transcriptSlot === empty) {
                transcriptSlot = TranscriptHandler(
                    voice, voiceStateRef, selectionState, elapsedState, pendingState, sessionKey,
                    activeState, startedState, errorState, voiceActionsRef
                )
                composer.p0(transcriptSlot)
            }
            val onTranscript = transcriptSlot as (Any?) -> Unit
            composer.q(false)
            composer.e0(-518770816)
            val frameChanged = composer.i(voice)
            var frameSlot = composer.Q()
            if (frameChanged || frameSlot === empty) {
                frameSlot = FunctionRef1(
                    1, voice, VoiceInputController::class.java, "sendVoiceInputAudioFrame",
                    "sendVoiceInputAudioFrame([B)Z", 0, 14
                )
                composer.p0(frameSlot)
            }
            val frameFunction = frameSlot as KFunction<*>
            composer.q(false)
            val onAudioFrame = frameFunction as (ByteArray) -> Boolean
            composer.e0(-518768765)
            val stopChanged = composer.i(voice)
            var stopSlot = composer.Q()
            if (stopChanged || stopSlot === empty) {
                stopSlot = FunctionRef0(
                    0, voice, VoiceInputController::class.java, "stopVoiceInputTranscription",
                    "stopVoiceInputTranscription()V", 0, 18
                )
                composer.p0(stopSlot)
            }
            val stopFunction = stopSlot as KFunction<*>
            composer.q(false)
            val onStopTranscription = stopFunction as () -> Unit
            composer.e0(-518766508)
            val cancelChanged = composer.i(voice) or composer.g(errorState) or composer.g(pendingState)
            var cancelSlot = composer.Q()
            if (cancelChanged || cancelSlot === empty) {
                cancelSlot = BoundAction(voice, errorState, false, pendingState, 13)
                composer.p0(cancelSlot)
            }
            val onCancel = cancelSlot as () -> Unit
            composer.q(false)
            composer.e0(-518762746)
            val deniedChanged = composer.i(voice)
            var deniedSlot = composer.Q()
            if (deniedChanged || deniedSlot === empty) {
                deniedSlot = FunctionRef0(
                    0, voice, VoiceInputController::class.java, "showVoiceInputPermissionDenied",
                    "showVoiceInputPermissionDenied()V", 0, 19
                )
                composer.p0(deniedSlot)
            }
            val deniedFunction = deniedSlot as KFunction<*>
            composer.q(false)
            val onPermissionDenied = deniedFunction as () -> Unit
            composer.e0(-518760470)
            val controllerChanged = composer.i(voice)
            var controllerSlot = composer.Q()
            if (controllerChanged || controllerSlot === empty) {
                controllerSlot = ControllerCallback(23, voice)
                composer.p0(controllerSlot)
            }
            val onControllerEvent = controllerSlot as (Any?) -> Unit
            composer.q(false)
            composer.e0(-518757723)
            val warningChanged = composer.i(voice)
            var warningSlot = composer.Q()
            if (warningChanged || warningSlot === empty) {
                warningSlot = FunctionRef0(
                    0, voice, VoiceInputController::class.java, "showVoiceInputDurationWarning",
                    "showVoiceInputDurationWarning()V", 0, 20
                )
                composer.p0(warningSlot)
            }
            val warningFunction = warningSlot as KFunction<*>
            composer.q(false)
            val onDurationWarning = warningFunction as () -> Unit
            composer.e0(-518755243)
            val controllerActionChanged = composer.i(voice)
            var controllerActionSlot = composer.Q()
            if (controllerActionChanged || controllerActionSlot === empty) {
                controllerActionSlot = ControllerAction(29, voice)
                composer.p0(controllerActionSlot)
            }
            val onControllerAction = controllerActionSlot as () -> Unit
            composer.q(false)
            val session = VoiceSessions.rememberSession(
                listening, supported, enabled, onTranscript, onAudioFrame, onStopTranscription, onCancel,
                onPermissionDenied, onControllerEvent, onDurationWarning, onControllerAction, null, composer, 2048
            )
            val sessionRef = O0.b_2.G(session, composer)
            val requestKey = state.requestId
            composer.e0(-518750050)
            val requestChanged = composer.g(pendingState) or
                ((stateXor > 4 && composer.i(state)) || (stateDirty and 6) == 4) or
                composer.g(session)
            var requestSlot = composer.Q()
            if (requestChanged || requestSlot === empty) {
                requestSlot = RequestEffect(session, pendingState, state, null)
                composer.p0(requestSlot)
            }
            val requestEffect = requestSlot as Function2<Any?, Any?, Any?>
            composer.q(false)
            O0.b_2.g(composer, requestKey, requestEffect)
            val voiceDisabledKey: Boolean? = voiceDisabled
            composer.e0(-518745305)
            val stateChangedAgain = (stateXor > 4 && composer.i(state)) || (stateDirty and 6) == 4
            val disabledChanged = composer.g(elapsedState) or stateChangedAgain or composer.g(session) or
                composer.i(voice) or composer.g(errorState) or composer.g(pendingState)
            var disabledSlot = composer.Q()
            if (disabledChanged || disabledSlot === empty) {
                val disabledEffect = VoiceDisabledEffect(state, session, voice, elapsedState, errorState, pendingState, null)
                composer.p0(disabledEffect)
                disabledSlot = disabledEffect
            }
            val voiceDisabledEffect = disabledSlot as Function2<Any?, Any?, Any?>
            composer.q(false)
            O0.b_2.g(composer, voiceDisabledKey, voiceDisabledEffect)
            composer.e0(-518736262)
            val lifecycleHandlerChanged = composer.g(startedState) or composer.g(sessionRef) or composer.i(lifecycle) or
                composer.g(activeState) or composer.i(voice)
            var lifecycleSlot = composer.Q()
            if (lifecycleHandlerChanged || lifecycleSlot === empty) {
                lifecycleSlot = LifecycleHandler(lifecycle, startedState, sessionRef, voice, activeState, 16)
                composer.p0(lifecycleSlot)
            }
            val lifecycleEffect = lifecycleSlot as Function1<Any?, Any?>
            composer.q(false)
            O0.b_2.d(sessionKey, lifecycle, lifecycleEffect, composer)
            val voiceUi = VoiceUiState(session.phase, session.amplitude, null, errorState.value as String?, false, false, false, false, 1948)
            composer.e0(-518713195)
            val sessionChanged = composer.g(session)
            var toggleSlot = composer.Q()
            if (sessionChanged || toggleSlot === empty) {
                toggleSlot = VoiceAction(0, session)
                composer.p0(toggleSlot)
            }
            val onVoiceToggle = toggleSlot as () -> Unit
            composer.q(false)
            val startAction = session.startAction
            val stopAction = session.stopAction
            val voiceCallbacks = VoiceCallbacks(onVoiceToggle, startAction, stopAction, null, null, null, null, null, null, null, null, 2040)
            composer.e0(-518709032)
            val selectionSetterChanged = composer.g(selectionState)
            var selectionSetterSlot = composer.Q()
            if (selectionSetterChanged || selectionSetterSlot === empty) {
                selectionSetterSlot = SelectionSetter(selectionState, 1)
                composer.p0(selectionSetterSlot)
            }
            val onSelectionChange = selectionSetterSlot as (Any?) -> Unit
            composer.q(false)
            val voiceBundle = androidx.fragment.app.v_2(voiceUi, voiceCallbacks, onSelectionChange)
            composer.q(false)
            val text = state.text
            val placeholder = state.placeholder
            val singleLine = state.singleLine
            val busy = state.busy
            val readOnly = state.locked || busy
            val textField = TextFieldConfig(
                text, busy, true, readOnly, false, false, false, false, false, false, placeholder, false, null,
                singleLine, null, null, null, 252784
            )
            val sendCooldown = state.sendCooldown
            val sendConfig = SendConfig(sendCooldown, canSend, 1655)
            val extraConfig = ExtraConfig(false, null, false, false, false, false, false, false, null, false, 4094)
            val attachmentsEnabled = state.attachmentsEnabled
            val hasAttachments = !state.attachments.isEmpty() || state.pendingAttachment != null
            val attachmentConfig = AttachmentConfig(
                attachmentsEnabled, null, null, false, false, null,
                W0.e_2.e(1101030767, composer, AttachmentContent(state, actions, slot, 3)),
                hasAttachments, false, 318
            )
            val config = ComposerConfig(textField, sendConfig, attachmentConfig, extraConfig, voiceUi)
            val onTextChange = actions.onTextChange
            val menuCallbacks = MenuCallbacks(onMenu, null, null, null, null, 61)
            composer.e0(2082585223)
            val bundleChanged = composer.i(voiceBundle) or
                (actionsDirty == 32 || ((dirtyAll and 0x40) != 0 && composer.i(actions)))
            var bundleSlot = composer.Q()
            if (bundleChanged || bundleSlot === empty) {
                bundleSlot = VoiceBundleAction(voiceBundle, 23, actions)
                composer.p0(bundleSlot)
            }
            val onVoiceBundle = bundleSlot as () -> Unit
            composer.q(false)
            composer.e0(2082592134)
            val firstActionChanged = actionsDirty == 32 || ((dirtyAll and 0x40) != 0 && composer.i(actions))
            var firstActionSlot = composer.Q()
            if (firstActionChanged || firstActionSlot === empty) {
                firstActionSlot = ActionsCallback(actions, 0)
                composer.p0(firstActionSlot)
            }
            val onFirstAction = firstActionSlot as () -> Unit
            composer.q(false)
            composer.e0(2082594279)
            val secondActionChanged = actionsDirty == 32 || ((dirtyAll and 0x40) != 0 && composer.i(actions))
            var secondActionSlot = composer.Q()
            if (secondActionChanged || secondActionSlot === empty) {
                secondActionSlot = ActionsCallback(actions, 1)
                composer.p0(secondActionSlot)
            }
            val onSecondAction = secondActionSlot as () -> Unit
            composer.q(false)
            val callbacks = ComposerCallbacks(
                onTextChange, onVoiceBundle, null, null, null, null, null, null, null, null, onFirstAction,
                onSecondAction, null, null, null, onSelectionChange, voiceCallbacks, menuCallbacks, null, 1167356
            )
            val colors = ComposerDefaults.colors
            val backgroundColor = state.backgroundColor
            val background = h1.t_2(backgroundColor)
            val contentColor = state.contentColor
            val content = h1.t_2(contentColor)
            val accentColor = state.accentColor.value
            ComposerBar.render(
                config,
                callbacks,
                ComposerColors.copy(colors, 0.0f, 0.0f, 0, false, background, content, h1.t_2(accentColor), 65023),
                TagSpec("qbot.composer", 62),
                W0.e_2.e(1138510466, composer, ContentBlock(17, slot)),
                composer,
                24576,
                0
            )
        }
        val restartScope = composer.w()
        if (restartScope != null) {
            restartScope.d = RecomposeBlock(this, state, actions, changed, 15)
        }
    }

    suspend fun fetchProfile(key: String): UserProfile? {
        val store = (delegate as Ub.a_2<*>).get() as SessionStore
        store.prepare()
        val session = store.currentSession(null) ?: return null
        val outcome = store.execute(session, SessionCall(store, this, key, session, null, 6))
        val success = if (outcome is Success) outcome else null
        if (success != null) {
            return success.value as UserProfile?
        }
        return null
    }

    fun resetPlayback(): Long {
        val player = delegate as AudioPlayer
        val generation = synchronized(player.lock) {
            player.pendingChunks.clear()
            player.readOffset = 0
            player.pendingBytes = 0
            player.inputFinished = false
            player.underrun = false
            player.overflowGeneration = null
            ++player.generation
        }
        runCatching {
            val track = player.output.track
            if (track != null) {
                runCatching { track.pause() }
            }
        }
        runCatching {
            val output = player.output
            val track = output.track
            if (track != null) {
                runCatching { track.flush() }
                output.basePosition = track.playbackHeadPosition.toLong() * 2
            }
        }
        runCatching { player.output.reset() }
        player.progress.reset()
        player.onReset()
        return generation
    }

    fun R(name: String): Boolean {
        val map = delegate as Map<String, Any?>? ?: return false
        return map.containsKey(name)
    }

    fun buildAuthRequest(targetUrl: String): AuthRequest? {
        val account = ((delegate as Ub.a_2<*>).get() as SessionStore).currentAccount()
        if (account != null) {
            return AuthRequest(account.credentials.token, resolveBaseUrl(targetUrl))
        }
        return null
    }

    fun T(message: String?, t: Throwable?, vararg args: Any?) {
        val trees = ie.a_2.b
        for (tree in trees) {
            tree.T(message, t, *args)
        }
    }

    fun U(message: String?, vararg args: Any?) {
        val trees = ie.a_2.b
        for (tree in trees) {
            tree.U(message, *args)
        }
    }

    fun W(message: String?, t: Throwable?, vararg args: Any?) {
        val trees = ie.a_2.b
        for (tree in trees) {
            tree.W(message, t, *args)
        }
    }

    fun X(message: String?, vararg args: Any?) {
        val trees = ie.a_2.b
        for (tree in trees) {
            tree.X(message, *args)
        }
    }

    @Throws(PlaybackOverflowException::class)
    fun enqueueChunk(chunk: ByteArray, generation: Long) {
        val player = delegate as AudioPlayer
        synchronized(player.lock) {
            if (generation == player.generation && chunk.size != 0) {
                val overflowed = player.overflowGeneration
                if (overflowed == null || overflowed != generation) {
                    if (chunk.size <= 1440000 && chunk.size <= 5760000 - player.pendingBytes) {
                        val queue = player.pendingChunks
                        if (queue.size < 4096) {
                            queue.addLast(chunk)
                            player.pendingBytes += chunk.size
                            player.inputFinished = false
                            return
                        }
                    }
                    Logs.report(
                        "playback_inbox_overflow generation=" + generation + " pendingBytes=" + player.pendingBytes +
                            " pendingChunks=" + player.pendingChunks.size + " incomingBytes=" + chunk.size,
                        null
                    )
                    player.overflowGeneration = generation
                    player.events.post(PlaybackOverflow(generation))
                    throw PlaybackOverflowException(generation)
                }
            }
        }
    }

    fun finishInput(generation: Long) {
        val player = delegate as AudioPlayer
        synchronized(player.lock) {
            if (generation == player.generation) {
                player.inputFinished = true
                return
            }
        }
    }

    override fun a(): Boolean = false

    fun a0(message: String?, t: Throwable?, vararg args: Any?) {
        val trees = ie.a_2.b
        for (tree in trees) {
            tree.a0(message, t, *args)
        }
    }

    override fun b(result: Void?) {}

    fun b0(message: String?, vararg args: Any?) {
        val trees = ie.a_2.b
        for (tree in trees) {
            tree.b0(message, *args)
        }
    }

    override fun c(params: Bundle) {
        (delegate as MediaCodec).setParameters(params)
    }

    fun c0(name: String): Boolean {
        if (!R(name)) {
            return true
        }
        val map = (delegate as Map<String, Any?>)[name] as Map<String, Any?>?
        if (map == null) {
            return false
        }
        return "1".equals(map["sync"] as String?, ignoreCase = true)
    }

    override fun d(index: Int, info: d3.b_2, presentationTimeUs: Long, flags: Int) {
        (delegate as MediaCodec).queueSecureInputBuffer(index, 0, info.i, presentationTimeUs, flags)
    }

    fun setEnabled(enabled: Boolean) {
        val enabledState = (delegate as Coordinator).enabledState
        enabledState.value = enabled
    }

    override fun e(initialValue: i0.q_2, targetValue: i0.q_2, initialVelocity: i0.q_2): Long {
        return (delegate as i8.s_2).e(initialValue, targetValue, initialVelocity)
    }

    fun e0(holder: m4.Q_2, preInfo: W3.e_2?, postInfo: W3.e_2) {
        val recyclerView = delegate as RecyclerView
        holder.m(false)
        val animator = recyclerView.J as m4.h_2
        val started: Boolean
        if (preInfo != null && (preInfo.a != postInfo.a || preInfo.b != postInfo.b)) {
            started = animator.g(holder, preInfo.a, preInfo.b, postInfo.a, postInfo.b)
        } else {
            animator.l(holder)
            holder.a.alpha = 0.0f
            animator.i.add(holder)
            started = true
        }
        if (started) {
            recyclerView.O()
        }
    }

    override fun f(): Int = (delegate as ContentInfo).source

    fun f0(holder: m4.Q_2, preInfo: W3.e_2, postInfo: W3.e_2?) {
        val recyclerView = delegate as RecyclerView
        recyclerView.c.l(holder)
        recyclerView.e(holder)
        holder.m(false)
        val animator = recyclerView.J as m4.h_2
        val oldLeft = preInfo.a
        val oldTop = preInfo.b
        val itemView = holder.a
        val newLeft = if (postInfo == null) itemView.left else postInfo.a
        val newTop = if (postInfo == null) itemView.top else postInfo.b
        val started: Boolean
        if (!holder.g() && (oldLeft != newLeft || oldTop != newTop)) {
            itemView.layout(newLeft, newTop, itemView.width + newLeft, itemView.height + newTop)
            started = animator.g(holder, oldLeft, oldTop, newLeft, newTop)
        } else {
            animator.l(holder)
            animator.h.add(holder)
            started = true
        }
        if (started) {
            recyclerView.O()
        }
    }

    override fun flush() {}

    override fun g(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (delegate as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    fun drain() {
        (delegate as AudioPlayer).drain()
    }

    fun h0(tag: String?) {
        val trees = ie.a_2.b
        for (tree in trees) {
            (tree.delegate as ThreadLocal<String?>).set(tag)
        }
    }

    override fun i(menu: l.l_2, allMenusAreClosing: Boolean) {
        when (kind) {
            0 -> {
                (delegate as app.core2.A_2).v(menu)
                return
            }
            else -> {
                if (menu is l.E_2) {
                    menu.z.k().c(false)
                }
                val callback = (delegate as m.i_2).e
                if (callback != null) {
                    callback.i(menu, allMenusAreClosing)
                }
                return
            }
        }
    }

    fun i0(message: String?, t: Throwable?, vararg args: Any?) {
        val trees = ie.a_2.b
        for (tree in trees) {
            tree.i0(message, t, *args)
        }
    }

    override fun j(playTimeNanos: Long, initialValue: i0.q_2, targetValue: i0.q_2, initialVelocity: i0.q_2): i0.q_2 {
        return (delegate as i8.s_2).j(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    fun j0(message: String?, vararg args: Any?) {
        val trees = ie.a_2.b
        for (tree in trees) {
            tree.j0(message, *args)
        }
    }

    override fun k(t: Throwable) {
        synchronized((delegate as c0_2).a) {
            (delegate as c0_2).d.q()
            val ordinal = (delegate as c0_2).i.ordinal
            if ((ordinal == 3 || ordinal == 5 || ordinal == 6) && t !is CancellationException) {
                P6.P("CaptureSession", "Opening session with fail " + (delegate as c0_2).i, t)
                (delegate as c0_2).d()
            }
        }
    }

    fun k0(type: q0_2, code: Int) {
        var source = k7.h_2.UNSET
        when (code) {
            -30 -> source = k7.h_2.TCF
            -20 -> source = k7.h_2.API
            -10 -> source = k7.h_2.MANIFEST
            0 -> source = k7.h_2.API
            30 -> source = k7.h_2.INITIALIZATION
        }
        (delegate as EnumMap<q0_2, k7.h_2>).put(type, source)
    }

    override fun l(): ClipData = (delegate as ContentInfo).clip

    fun l0(type: q0_2, source: k7.h_2) {
        (delegate as EnumMap<q0_2, k7.h_2>).put(type, source)
    }

    override fun lock() {
        (delegate as ReentrantLock).lock()
    }

    override fun m(descriptor: Bc.k_2, data: Unit): Any? = null

    override fun n(view: View): Int {
        val layoutParams = view.layoutParams as m4.D_2
        return view.top - (view.layoutParams as m4.D_2).b.top - layoutParams.topMargin
    }

    override fun o(descriptor: Bc.z, data: Unit): Any? = null

    override fun p(subMenu: l.l_2): Boolean {
        when (kind) {
            0 -> {
                val callback = (delegate as app.core2.A_2).l.callback
                if (callback != null) {
                    callback.onMenuOpened(108, subMenu)
                }
                return true
            }
            else -> {
                val presenter = delegate as m.i_2
                val rootMenu = presenter.c
                var handled = false
                if (subMenu != rootMenu) {
                    (subMenu as l.E_2).A.javaClass
                    val callback = presenter.e
                    if (callback != null) {
                        handled = callback.p(subMenu)
                    }
                }
                return handled
            }
        }
    }

    override fun q(splitter: C0.C_2, sequence: CharSequence): Iterator<String> = q7.p_2(this, splitter, sequence, 1)

    override fun r(): Int = (delegate as m4.C_2).B()

    override fun s(descriptor: Bc.I_2, data: Unit): Any? = null

    override fun shutdown() {}

    override fun start() {}

    override fun t(descriptor: Bc.P_2, data: Unit): Any? = u(descriptor, data)

    override fun toString(): String {
        when (kind) {
            5 -> {
                val builder = StringBuilder("1")
                for (type in q0_2.values()) {
                    var source = (delegate as EnumMap<q0_2, k7.h_2>)[type]
                    if (source == null) {
                        source = k7.h_2.UNSET
                    }
                    builder.append(source.a)
                }
                return builder.toString()
            }
            15 -> return "ContentInfoCompat{" + (delegate as ContentInfo) + "}"
            else -> return super.toString()
        }
    }

    override fun u(descriptor: yc.u_2, data: Unit): Any? {
        return sc.E_2(delegate as sc.C_2, descriptor)
    }

    override fun unlock() {
        (delegate as ReentrantLock).unlock()
    }

    override fun v(status: Int, error: Throwable?, body: ByteArray?) {
        var code = status
        val service = delegate as e0_2
        if (code != 200 && code != 204) {
            if (code != 304) {
                val logger = service.i
                e0_2.f(logger)
                logger.i.d(code, error, "Network Request for Deferred Deep Link failed. response, exception")
                return
            }
            code = 304
        }
        if (error == null) {
            val storage = service.h
            val logger = service.i
            e0_2.d(storage)
            storage.u.c(true)
            if (body != null && body.size != 0) {
                val response = String(body)
                try {
                    val json = JSONObject(response)
                    val deeplink = json.optString("deeplink", "")
                    if (TextUtils.isEmpty(deeplink)) {
                        e0_2.f(logger)
                        logger.m.b("Deferred Deep Link is empty.")
                        return
                    }
                    val gclid = json.optString("gclid", "")
                    val gbraid = json.optString("gbraid", "")
                    val gadSource = json.optString("gad_source", "")
                    val timestamp = json.optDouble("timestamp", 0.0)
                    val bundle = Bundle()
                    val helper = service.l
                    e0_2.d(helper)
                    val owner = helper.a as e0_2
                    if (!TextUtils.isEmpty(deeplink)) {
                        val context = owner.a
                        val activities = context.packageManager
                            .queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deeplink)), 0)
                        if (activities != null && !activities.isEmpty()) {
                            if (!TextUtils.isEmpty(gbraid)) {
                                bundle.putString("gbraid", gbraid)
                            }
                            if (!TextUtils.isEmpty(gadSource)) {
                                bundle.putString("gad_source", gadSource)
                            }
                            bundle.putString("gclid", gclid)
                            bundle.putString("_cis", "ddp")
                            service.p.r1("auto", "_cmp", bundle)
                            if (TextUtils.isEmpty(deeplink)) {
                                return
                            }
                            try {
                                val editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit()
                                editor.putString("deeplink", deeplink)
                                editor.putLong("timestamp", java.lang.Double.doubleToRawLongBits(timestamp))
                                if (!editor.commit()) {
                                    return
                                }
                            } catch (e: RuntimeException) {
                                val helperLogger = (helper.a as e0_2).i
                                e0_2.f(helperLogger)
                                helperLogger.f.c(e, "Failed to persist Deferred Deep Link. exception")
                                return
                            }
                            val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                            val ownerContext = owner.a
                            if (Build.VERSION.SDK_INT < 34) {
                                ownerContext.sendBroadcast(intent)
                                return
                            }
                            h1.y_2.y(ownerContext, intent, h1.y_2.e(BroadcastOptions.makeBasic()).toBundle())
                            return
                        }
                    }
                    e0_2.f(logger)
                    logger.i.e("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deeplink)
                    return
                } catch (e: JSONException) {
                    e0_2.f(logger)
                    logger.f.c(e, "Failed to parse the Deferred Deep Link response. exception")
                }
                return
            }
            e0_2.f(logger)
            logger.m.b("Deferred Deep Link response empty.")
            return
        }
        val logger = service.i
        e0_2.f(logger)
        logger.i.d(code, error, "Network Request for Deferred Deep Link failed. response, exception")
    }

    override fun w(descriptor: Bc.G_2, data: Unit): Any? = null

    override fun x(playTimeNanos: Long, initialValue: i0.q_2, targetValue: i0.q_2, initialVelocity: i0.q_2): i0.q_2 {
        return (delegate as i8.s_2).x(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun y(descriptor: Bc.Q_2, data: Unit): Any? = u(descriptor, data)

    override fun z(descriptor: md.s_2, data: Unit): Any? = null
}
