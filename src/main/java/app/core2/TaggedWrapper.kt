/*
 * Renders a chat composer bar from an editor state and its actions, and carries an integer kind
 * with an untyped delegate whose meaning depends on which constructor built the wrapper. Content
 * reads the state through rememberUpdatedState holders and keeps its callbacks and per-session
 * values in composer slots that are rebuilt only when their inputs change. It then assembles them
 * into text-field, send, attachment, voice and colour configs for ComposerBar.render. A
 * screen-state holder and the voice MutableStates are shared by those callbacks and are recreated
 * whenever state.key changes, so each key starts with a fresh holder, selection, error, pending
 * and elapsed values, and a fresh voice controller. Content casts the delegate to Repository and
 * setEnabled casts it to Coordinator, so callers must build the wrapper with the matching
 * constructor.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core2





import android.content.Context
import android.net.Uri

import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts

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
import app.chat.ActiveFlagHolder as ComposerScreenState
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


import app.session.Coordinator
import app.auth3.credentialsFor

import app.account.AccountApi as Repository

import dialogs.ConfirmDialog
import dialogs.ContentBlock

import host.LifecycleHandler
import host.Locals
import host.MessageHost
import app.navigation.Router


import app.chat.ui.EditorActions as ComposerActions
import app.chat.ui.EditorState as ComposerUiState
import input.HostCallback



import kotlin.reflect.KFunction


import media.PickContract


import panel.PanelCallback
import app.ui3.PanelContent


import chatinput.PendingUriEffect as UriHandler



import slots.ComposerSlot

import support.Strings



import voice.VoiceInputController

import voiceui.ControllerAction

import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import kotlin.coroutines.EmptyCoroutineContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.graphics.Color

/**
 * The kind records which constructor filled delegate: 8 for a Repository, 19 for a Provider and 21
 * for a Coordinator. Other kinds hold a fresh ThreadLocal from initial, or null through the
 * Boolean constructor. No member checks kind before casting delegate, so a wrong pairing fails at
 * the cast inside Content or setEnabled.
 */
@Suppress("UNCHECKED_CAST")
class TaggedWrapper(@JvmField val kind: Int, @JvmField var delegate: Any?) {

    /**
     * The Boolean is ignored and delegate starts as null. Content and setEnabled would then throw,
     * because casting null to a non-null type fails in Kotlin.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 8 is the only form whose delegate satisfies the Repository cast in Content, which the
     * voice controller needs.
     */
    constructor(repository: Repository) : this(8, repository)

    /**
     * Delegate comes from initial, so whatever kind is passed, the wrapper starts out holding an
     * unset ThreadLocal.
     */
    constructor(kind: Int) : this(kind, initial(kind))

    /**
     * The provider is stored untyped under kind 19; none of the members below casts delegate to
     * Provider.
     */
    constructor(storeProvider: Provider<*>) : this(19, storeProvider)

    /**
     * Kind 21 is the form setEnabled requires, since it reads enabledState from the delegate as a
     * Coordinator.
     */
    constructor(coordinator: Coordinator) : this(21, coordinator)

    companion object {
        // The when has only an else branch, so every kind gets a new ThreadLocal<String?>, whose
        // get returns null on each thread until a value is set.
        private fun initial(kind: Int): Any? = when (kind) {
            else -> ThreadLocal<String?>()
        }

    }

    /**
     * On the JVM this is exported as renderContent. Each callback below follows one pattern: open
     * a replace group, compare its inputs with the composer, take the remembered value, rebuild it
     * when inputs changed or the slot is Composer.Empty, then close the group. Remembered values
     * are matched by position, so groups must keep their order and nesting across recompositions.
     */
    @JvmName("renderContent")
    @Composable
    fun Content(state: ComposerUiState, actions: ComposerActions) {
        // The composer is used directly so that remember slots, change checks and groups can be
        // managed by hand, as written out below.
        val composer = currentComposer
        // With no incoming change bits, every test of changed below takes the unknown path and
        // asks the composer whether each parameter differs from the last composition.
        val changed = 0
        val canSend = state.canSend
        // Trace: changed is 0, so (changed and 6) and (changed and 8) are both 0 and
        // composer.changed(state) decides. A state unequal to the previous one gives 4, an equal
        // one gives 2.
        var dirty = if ((changed and 6) == 0) {
            (if (if ((changed and 8) == 0) composer.changed(state) else composer.changedInstance(state)) 4 else 2) or changed
        } else {
            changed
        }
        // Actions use bits 0x30 in the same way, adding 32 when composer.changed(actions) reports
        // a change and 16 when it does not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (if ((changed and 0x40) == 0) composer.changed(actions) else composer.changedInstance(actions)) 32 else 16
        }
        // The receiver itself occupies bits 0x180, adding 256 when changed and 128 when not.
        // Example: state changed, actions and this unchanged gives 4 or 16 or 128 = 148.
        val dirtyAll = if ((changed and 0x180) == 0) {
            dirty or if (if ((changed and 0x200) == 0) composer.changed(this) else composer.changedInstance(this)) 256 else 128
        } else {
            dirty
        }
            // Masking with 0x70 keeps only the actions bits, 16 or 32. From 148 this gives 16, so
            // later checks of actionsDirty == 32 treat actions as unchanged.
            val actionsDirty = dirtyAll and 0x70
            // Bit 8 is forced on here. From 148: (148 and 0xe) = 4, then 4 or 8 or 16 = 28.
            val stateDirty = (dirtyAll and 0xe) or 8 or actionsDirty
            // This group wraps everything from the local lookups through the ComposerSlot creation
            // and is closed just before the Repository cast.
            composer.startReplaceGroup(1585704867)
            val localContext = LocalContext
            // The context is consumed again inside the voice group below. The panel content and
            // the file and pick launchers capture this one.
            val context = composer.consume(localContext) as Context
            val localMessageHost = Locals.messageHost
            val messageHost = composer.consume(localMessageHost) as MessageHost
            val router = composer.consume(Locals.router) as Router
            val keyboard = composer.consume(LocalSoftwareKeyboardController) as SoftwareKeyboardController
            // Since bit 8 is forced on, this is 10 or 12. After xor 6 it becomes 12 or 10, so
            // stateXor > 4 holds and later state tests fall through to
            // composer.changedInstance(state), or to (stateDirty and 6) == 4 when state was
            // reported changed.
            val stateChangedBits = stateDirty and 0xe
            // These holders keep the same State object across recompositions while their value
            // tracks the newest state and actions. Long-lived callbacks can therefore read current
            // data without being rebuilt.
            val stateRef = rememberUpdatedState(state)
            val actionsRef = rememberUpdatedState(actions)
            val key = state.key
            composer.startReplaceGroup(-207166180)
            // The holder is keyed on state.key alone. Switching keys discards the old dialog flag,
            // sheet value and pending Uri together, while recompositions under one key keep them.
            val keyChanged = composer.changed(key)
            var screenStateSlot = composer.rememberedValue()
            val empty = Composer.Empty
            if (keyChanged || screenStateSlot === empty) {
                screenStateSlot = ComposerScreenState()
                composer.updateRememberedValue(screenStateSlot)
            }
            val screenState = screenStateSlot as ComposerScreenState
            composer.endReplaceGroup()
            // Both texts are resolved through the composer, so they update with the configuration.
            // infoText feeds the message and panel callbacks, and hintText is used only by the
            // panel content.
            val infoText = Strings.get(2131886671, arrayOf<Any>(), composer)
            val hintText = Strings.get(2131886675, arrayOf<Any>(), composer)
            val pickContract = PickContract(0)
            composer.startReplaceGroup(-207153245)
            // The ref holders are stable, so in practice this rebuilds when the screen-state
            // holder or the key instance changes. Those are exactly the cases where results must
            // reach the new holder.
            val pickChanged = composer.changedInstance(screenState) or composer.changedInstance(key) or composer.changed(stateRef) or composer.changed(actionsRef)
            var pickSlot = composer.rememberedValue()
            if (pickChanged || pickSlot === empty) {
                // The four LauncherResultHandler slots differ only in their trailing integer and
                // in which launcher or sheet receives them.
                pickSlot = LauncherResultHandler(screenState, key, stateRef, actionsRef, 0)
                composer.updateRememberedValue(pickSlot)
            }
            val onPicked = pickSlot as (Any?) -> Unit
            composer.endReplaceGroup()
            // Registration happens on every composition in this fixed order. Moving or skipping
            // one launcher would shift the positional slots of the others.
            val pickLauncher = rememberLauncherForActivityResult(pickContract, onPicked)
            // GetContent returns the chosen content Uri, or null when cancelled, to onFile. The
            // launcher itself is handed to the panel content rather than triggered here.
            val fileContract = ActivityResultContracts.GetContent()
            composer.startReplaceGroup(-207144287)
            val fileChanged = composer.changedInstance(screenState) or composer.changedInstance(key) or composer.changed(stateRef) or composer.changed(actionsRef)
            var fileSlot = composer.rememberedValue()
            if (fileChanged || fileSlot === empty) {
                fileSlot = LauncherResultHandler(screenState, key, stateRef, actionsRef, 1)
                composer.updateRememberedValue(fileSlot)
            }
            val onFile = fileSlot as (Any?) -> Unit
            composer.endReplaceGroup()
            val fileLauncher = rememberLauncherForActivityResult(fileContract, onFile)
            // RequestPermission returns a Boolean grant result to onCamera. This launcher is only
            // triggered through the dialog's launch action below.
            val cameraContract = ActivityResultContracts.RequestPermission()
            composer.startReplaceGroup(-207135077)
            val cameraChanged = composer.changedInstance(screenState) or composer.changedInstance(key) or composer.changed(stateRef) or composer.changed(actionsRef)
            var cameraSlot = composer.rememberedValue()
            if (cameraChanged || cameraSlot === empty) {
                cameraSlot = LauncherResultHandler(screenState, key, stateRef, actionsRef, 2)
                composer.updateRememberedValue(cameraSlot)
            }
            val onCamera = cameraSlot as (Any?) -> Unit
            composer.endReplaceGroup()
            val cameraLauncher = rememberLauncherForActivityResult(cameraContract, onCamera)
            val canSendKey: Boolean? = canSend
            val focusedKey = state.focused
            val attachmentsKey = state.attachmentsEnabled
            composer.startReplaceGroup(-207091079)
            val stateXor = stateChangedBits xor 6
            // This is true when the state instance differs from the last one remembered at this
            // position, or when the incoming bits already marked state as changed.
            val stateChanged = (stateXor > 4 && composer.changedInstance(state)) || (stateDirty and 6) == 4
            val flagsChanged = stateChanged or composer.changedInstance(screenState)
            var flagsSlot = composer.rememberedValue()
            if (flagsChanged || flagsSlot === empty) {
                flagsSlot = FlagsEffect(state, screenState, null)
                composer.updateRememberedValue(flagsSlot)
            }
            // A new FlagsEffect instance is also a new LaunchedEffect key. A fresh state object
            // therefore cancels and restarts the effect, as do changes to canSend, focused or
            // attachmentsEnabled.
            val flagsEffect = flagsSlot as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            LaunchedEffect(canSendKey, focusedKey, attachmentsKey, flagsEffect)
            composer.startReplaceGroup(-207087003)
            // The dialog exists in the tree only while the holder's flag is true, and the cast
            // requires that flag to hold a Boolean. Its nested groups are skipped entirely while
            // it is false.
            if (screenState.flagState.value as Boolean) {
                // The title is a formatted string whose single argument is another resolved
                // string. All four texts are resolved only while the dialog is showing.
                val title = Strings.get(2131887351, arrayOf<Any>(Strings.get(2131886140, arrayOf<Any>(), composer)), composer)
                val message = Strings.get(2131887350, arrayOf<Any>(), composer)
                val confirmLabel = Strings.get(2131887352, arrayOf<Any>(), composer)
                val dismissLabel = Strings.get(2131887349, arrayOf<Any>(), composer)
                composer.startReplaceGroup(-207074124)
                val confirmChanged = composer.changedInstance(screenState) or composer.changed(stateRef) or composer.changedInstance(key) or composer.changed(actionsRef)
                var confirmSlot = composer.rememberedValue()
                if (confirmChanged || confirmSlot === empty) {
                    confirmSlot = ComposerAction(screenState, key, stateRef, actionsRef, 1)
                    composer.updateRememberedValue(confirmSlot)
                }
                val onDialogConfirm = confirmSlot as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-207072192)
                // Keying on cameraLauncher means the launch action always targets the launcher
                // registered in the current composition, together with the current holder and key.
                val launchChanged = composer.changedInstance(screenState) or composer.changedInstance(key) or composer.changedInstance(cameraLauncher)
                var launchSlot = composer.rememberedValue()
                if (launchChanged || launchSlot === empty) {
                    launchSlot = BoundAction(screenState, key, cameraLauncher, 12)
                    composer.updateRememberedValue(launchSlot)
                }
                val onDialogLaunch = launchSlot as () -> Unit
                composer.endReplaceGroup()
                // The confirm action is built over the state and actions refs, while the launch
                // action only has the holder, the key and the permission launcher.
                ConfirmDialog.show(title, message, confirmLabel, dismissLabel, onDialogConfirm, onDialogLaunch)
            }
            composer.endReplaceGroup()
            // The sheet gets the holder's value as an Int?, so the holder must store an Int or
            // null there, or this cast fails.
            val sheetValue = screenState.valueState.value as Int?
            val sheetPadding = 24f
            composer.startReplaceGroup(-207065589)
            // The sheet callbacks use the same four inputs as the launcher handlers, so they are
            // rebuilt together when the holder or key changes.
            val sheetChanged = composer.changedInstance(screenState) or composer.changed(stateRef) or composer.changedInstance(key) or composer.changed(actionsRef)
            var sheetSlot = composer.rememberedValue()
            if (sheetChanged || sheetSlot === empty) {
                sheetSlot = LauncherResultHandler(screenState, key, stateRef, actionsRef, 3)
                composer.updateRememberedValue(sheetSlot)
            }
            val onSheetResult = sheetSlot as (Any?) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-207056824)
            // The message callback needs neither the state nor the key, only the host and the
            // resolved info text, so it survives key switches.
            val messageChanged = composer.changedInstance(messageHost) or composer.changed(infoText)
            var messageSlot = composer.rememberedValue()
            if (messageChanged || messageSlot === empty) {
                messageSlot = MessageCallback(messageHost, 3, infoText)
                composer.updateRememberedValue(messageSlot)
            }
            val onMessage = messageSlot as (Any?) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-207054937)
            // The panel callback captures both the screen inputs and the message inputs, so a
            // change in any of the six rebuilds it.
            val panelChanged = composer.changedInstance(screenState) or composer.changed(stateRef) or composer.changedInstance(key) or
                composer.changed(actionsRef) or composer.changedInstance(messageHost) or composer.changed(infoText)
            var panelSlot = composer.rememberedValue()
            if (panelChanged || panelSlot === empty) {
                panelSlot = PanelCallback(screenState, messageHost, infoText, key, stateRef, actionsRef, 9)
                composer.updateRememberedValue(panelSlot)
            }
            val onPanel = panelSlot as (Any?) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-207052497)
            val sheetDismissChanged = composer.changedInstance(screenState) or composer.changed(stateRef) or composer.changedInstance(key) or composer.changed(actionsRef)
            var sheetDismissSlot = composer.rememberedValue()
            if (sheetDismissChanged || sheetDismissSlot === empty) {
                sheetDismissSlot = ComposerAction(screenState, key, stateRef, actionsRef, 0)
                composer.updateRememberedValue(sheetDismissSlot)
            }
            val onSheetDismiss = sheetDismissSlot as () -> Unit
            composer.endReplaceGroup()
            // The sheet receives its value, padding and four callbacks in one call on every
            // composition. Whether it appears is decided inside AttachmentSheet.
            AttachmentSheet.show(sheetValue, sheetPadding, onSheetResult, onMessage, onPanel, onSheetDismiss)
            // The holder must store a Uri or null under extraValueState. The value is read here
            // only to serve as an effect key.
            val pendingUri = screenState.extraValueState.value as Uri?
            composer.startReplaceGroup(-207049641)
            val uriChanged = composer.changedInstance(screenState) or composer.changedInstance(messageHost) or composer.changed(router)
            var uriSlot = composer.rememberedValue()
            if (uriChanged || uriSlot === empty) {
                uriSlot = UriHandler(screenState, messageHost, router, 25)
                composer.updateRememberedValue(uriSlot)
            }
            val uriEffect = uriSlot as DisposableEffectScope.() -> DisposableEffectResult
            composer.endReplaceGroup()
            // Each new pending Uri or key disposes the previous run and starts uriEffect again,
            // which holds the holder, host and router.
            DisposableEffect(pendingUri, key, uriEffect)
            composer.startReplaceGroup(-207036493)
            val releaseChanged = composer.changedInstance(screenState)
            var releaseSlot = composer.rememberedValue()
            if (releaseChanged || releaseSlot === empty) {
                releaseSlot = ScreenStateEffect(screenState, 0)
                composer.updateRememberedValue(releaseSlot)
            }
            val releaseEffect = releaseSlot as DisposableEffectScope.() -> DisposableEffectResult
            composer.endReplaceGroup()
            // Keyed only on the key, so its dispose step runs on a key switch, before the old
            // holder is dropped, and when Content leaves composition.
            DisposableEffect(key, releaseEffect)
            composer.startReplaceGroup(-207033354)
            val menuChanged = composer.changedInstance(screenState) or composer.changed(stateRef) or composer.changedInstance(key)
            var menuSlot = composer.rememberedValue()
            if (menuChanged || menuSlot === empty) {
                // The menu action reads the state through stateRef, so it is not rebuilt on
                // ordinary state changes, only when the holder or key changes.
                menuSlot = BoundAction(screenState, key, stateRef, 11)
                composer.updateRememberedValue(menuSlot)
            }
            val onMenu = menuSlot as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-207025500)
            val slotChanged = composer.changedInstance(screenState)
            var slotCallback = composer.rememberedValue()
            if (slotChanged || slotCallback === empty) {
                slotCallback = ScreenStateEffect(screenState, 1)
                composer.updateRememberedValue(slotCallback)
            }
            val onSlotEvent = slotCallback as (Any?) -> Unit
            composer.endReplaceGroup()
            // The composable lambda keeps a stable identity while its captured values update. This
            // lets the slot's panel content recompose without replacing the ComposerSlot's
            // callers.
            val panelContent = rememberComposableLambda(1330097282, true, PanelContent(
                    screenState, state, stateRef, key, keyboard, messageHost, hintText, actionsRef,
                    context, pickLauncher, fileLauncher, infoText
                ))
            // The slot bundles the menu action, the slot event handler and the panel content. It
            // is later passed both to the attachment content and to the trailing content block.
            val slot = ComposerSlot(onMenu, onSlotEvent, panelContent)
            composer.endReplaceGroup()
            // Only a wrapper built as kind 8 passes this cast. Any other delegate throws here
            // during composition.
            val repository = delegate as Repository
            val voiceDisabled = state.voiceDisabled
            // This group covers the whole voice setup and closes after the voice bundle is
            // assembled.
            composer.startReplaceGroup(-926326190)
            val voiceContext = composer.consume(localContext) as Context
            val voiceHost = composer.consume(localMessageHost) as MessageHost
            // The scope is created on first composition and never rekeyed. Controllers built for
            // later keys therefore share the same scope.
            var scopeSlot = composer.rememberedValue()
            if (scopeSlot === empty) {
                scopeSlot = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
                composer.updateRememberedValue(scopeSlot)
            }
            val scope = scopeSlot as CoroutineScope
            val voiceStateRef = rememberUpdatedState(state)
            val voiceActionsRef = rememberUpdatedState(actions)
            // The lifecycle comes from the current LocalLifecycleOwner. A different owner rekeys
            // startedState and restarts the lifecycle effect.
            val lifecycle = (composer.consume(LocalLifecycleOwner) as androidx.lifecycle.LifecycleOwner).lifecycle
            composer.startReplaceGroup(-518850627)
            val lifecycleChanged = composer.changed(lifecycle)
            var startedSlot = composer.rememberedValue()
            if (lifecycleChanged || startedSlot === empty) {
                // The value is seeded from the current lifecycle state: true when at least
                // STARTED, for example RESUMED, and false when only CREATED. The lifecycle handler
                // receives this state to keep it updated.
                startedSlot = mutableStateOf(lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED))
                composer.updateRememberedValue(startedSlot)
            }
            val startedState = startedSlot as MutableState<Any?>
            composer.endReplaceGroup()
            val sessionKey = state.key
            composer.startReplaceGroup(-518846076)
            // These five states are all keyed on the key, so switching keys resets active to true,
            // error to null, selection, pending to null and elapsed to 0L together.
            val activeChanged = composer.changed(sessionKey)
            var activeSlot = composer.rememberedValue()
            if (activeChanged || activeSlot === empty) {
                activeSlot = mutableStateOf(true)
                composer.updateRememberedValue(activeSlot)
            }
            val activeState = activeSlot as MutableState<Any?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-518844147)
            val errorChanged = composer.changed(sessionKey)
            var errorSlot = composer.rememberedValue()
            if (errorChanged || errorSlot === empty) {
                errorSlot = mutableStateOf(null)
                composer.updateRememberedValue(errorSlot)
            }
            val errorState = errorSlot as MutableState<Any?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-518841859)
            val selectionChanged = composer.changed(sessionKey)
            var selectionSlot = composer.rememberedValue()
            if (selectionChanged || selectionSlot === empty) {
                val length = state.text.length
                // The selection starts collapsed at the end of the current text. For text "hi" it
                // becomes TextRange(2, 2).
                selectionSlot = mutableStateOf(TextRange(length, length))
                composer.updateRememberedValue(selectionSlot)
            }
            val selectionState = selectionSlot as MutableState<Any?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-518838837)
            val pendingChanged = composer.changed(sessionKey)
            var pendingSlot = composer.rememberedValue()
            if (pendingChanged || pendingSlot === empty) {
                pendingSlot = mutableStateOf(null)
                composer.updateRememberedValue(pendingSlot)
            }
            val pendingState = pendingSlot as MutableState<Any?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-518836446)
            val elapsedChanged = composer.changed(sessionKey)
            var elapsedSlot = composer.rememberedValue()
            if (elapsedChanged || elapsedSlot === empty) {
                elapsedSlot = mutableStateOf(0L)
                composer.updateRememberedValue(elapsedSlot)
            }
            val elapsedState = elapsedSlot as MutableState<Any?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-518834451)
            val voiceChanged = composer.changed(sessionKey)
            var voiceSlot = composer.rememberedValue()
            if (voiceChanged || voiceSlot === empty) {
                // A new key builds a new controller over the shared scope, the repository, a
                // getString lookup on the voice context and a host callback. The old controller is
                // simply replaced in the slot.
                val controller = VoiceInputController(
                    scope,
                    repository,
                    FunctionRef1(1, voiceContext, Context::class.java, "getString", "getString(I)Ljava/lang/String;", 0, 15),
                    HostCallback(voiceHost, 3)
                )
                composer.updateRememberedValue(controller)
                voiceSlot = controller
            }
            val voice = voiceSlot as VoiceInputController
            composer.endReplaceGroup()
            // Voice listening requires all three conditions. For example, started with busy false
            // and voice enabled gives true, while a busy state or disabled voice gives false even
            // when started.
            val listening = (startedState.value as Boolean) && !state.busy && !voiceDisabled
            // Support and enablement are queried from the controller on every composition rather
            // than remembered.
            val supported = voice.isSupported()
            val enabled = voice.isEnabled()
            composer.startReplaceGroup(-518817842)
            // The transcript handler writes into selection, elapsed, pending, active, started and
            // error. It is rebuilt whenever any of those holders, the controller or the key
            // changes.
            val transcriptChanged = composer.changed(voiceStateRef) or composer.changed(selectionState) or composer.changed(elapsedState) or
                composer.changed(pendingState) or composer.changedInstance(voice) or composer.changed(activeState) or composer.changedInstance(sessionKey) or
                composer.changed(startedState) or composer.changed(errorState) or composer.changed(voiceActionsRef)
            var transcriptSlot = composer.rememberedValue()
            if (transcriptChanged || transcriptSlot === empty) {
                transcriptSlot = TranscriptHandler(
                    voice, voiceStateRef, selectionState, elapsedState, pendingState, sessionKey,
                    activeState, startedState, errorState, voiceActionsRef
                )
                composer.updateRememberedValue(transcriptSlot)
            }
            val onTranscript = transcriptSlot as (Any?) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-518770816)
            val frameChanged = composer.changedInstance(voice)
            var frameSlot = composer.rememberedValue()
            if (frameChanged || frameSlot === empty) {
                // This is a bound reference to the controller's
                // sendVoiceInputAudioFrame(ByteArray): Boolean, kept stable per controller.
                frameSlot = FunctionRef1(
                    1, voice, VoiceInputController::class.java, "sendVoiceInputAudioFrame",
                    "sendVoiceInputAudioFrame([B)Z", 0, 14
                )
                composer.updateRememberedValue(frameSlot)
            }
            val frameFunction = frameSlot as KFunction<*>
            composer.endReplaceGroup()
            // This cast relies on the reference object also implementing the one-argument function
            // type.
            val onAudioFrame = frameFunction as (ByteArray) -> Boolean
            composer.startReplaceGroup(-518768765)
            val stopChanged = composer.changedInstance(voice)
            var stopSlot = composer.rememberedValue()
            if (stopChanged || stopSlot === empty) {
                stopSlot = FunctionRef0(
                    0, voice, VoiceInputController::class.java, "stopVoiceInputTranscription",
                    "stopVoiceInputTranscription()V", 0, 18
                )
                composer.updateRememberedValue(stopSlot)
            }
            val stopFunction = stopSlot as KFunction<*>
            composer.endReplaceGroup()
            val onStopTranscription = stopFunction as () -> Unit
            composer.startReplaceGroup(-518766508)
            val cancelChanged = composer.changedInstance(voice) or composer.changed(errorState) or composer.changed(pendingState)
            var cancelSlot = composer.rememberedValue()
            if (cancelChanged || cancelSlot === empty) {
                // The cancel action holds the controller, the error and pending states, and a
                // false flag, so it is rebuilt when any of those three objects changes.
                cancelSlot = BoundAction(voice, errorState, false, pendingState, 13)
                composer.updateRememberedValue(cancelSlot)
            }
            val onCancel = cancelSlot as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-518762746)
            val deniedChanged = composer.changedInstance(voice)
            var deniedSlot = composer.rememberedValue()
            if (deniedChanged || deniedSlot === empty) {
                deniedSlot = FunctionRef0(
                    0, voice, VoiceInputController::class.java, "showVoiceInputPermissionDenied",
                    "showVoiceInputPermissionDenied()V", 0, 19
                )
                composer.updateRememberedValue(deniedSlot)
            }
            val deniedFunction = deniedSlot as KFunction<*>
            composer.endReplaceGroup()
            val onPermissionDenied = deniedFunction as () -> Unit
            composer.startReplaceGroup(-518760470)
            val controllerChanged = composer.changedInstance(voice)
            var controllerSlot = composer.rememberedValue()
            if (controllerChanged || controllerSlot === empty) {
                controllerSlot = ControllerCallback(23, voice)
                composer.updateRememberedValue(controllerSlot)
            }
            val onControllerEvent = controllerSlot as (Any?) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-518757723)
            val warningChanged = composer.changedInstance(voice)
            var warningSlot = composer.rememberedValue()
            if (warningChanged || warningSlot === empty) {
                warningSlot = FunctionRef0(
                    0, voice, VoiceInputController::class.java, "showVoiceInputDurationWarning",
                    "showVoiceInputDurationWarning()V", 0, 20
                )
                composer.updateRememberedValue(warningSlot)
            }
            val warningFunction = warningSlot as KFunction<*>
            composer.endReplaceGroup()
            val onDurationWarning = warningFunction as () -> Unit
            composer.startReplaceGroup(-518755243)
            val controllerActionChanged = composer.changedInstance(voice)
            var controllerActionSlot = composer.rememberedValue()
            if (controllerActionChanged || controllerActionSlot === empty) {
                controllerActionSlot = ControllerAction(29, voice)
                composer.updateRememberedValue(controllerActionSlot)
            }
            val onControllerAction = controllerActionSlot as () -> Unit
            composer.endReplaceGroup()
            // The session is built from the listening, support and enabled flags plus the eleven
            // controller callbacks. It exposes the phase, amplitude, start and stop actions read
            // below.
            val session = VoiceSessions.rememberSession(
                listening, supported, enabled, onTranscript, onAudioFrame, onStopTranscription, onCancel,
                onPermissionDenied, onControllerEvent, onDurationWarning, onControllerAction, null
            )
            // The lifecycle handler reads the session through this holder. It sees the newest
            // session without being re-registered each time the session changes.
            val sessionRef = rememberUpdatedState(session)
            val requestKey = state.requestId
            composer.startReplaceGroup(-518750050)
            // Beyond a change in pendingState or the session, the same state test as above makes
            // any new state instance rebuild the effect and so restart it.
            val requestChanged = composer.changed(pendingState) or
                ((stateXor > 4 && composer.changedInstance(state)) || (stateDirty and 6) == 4) or
                composer.changed(session)
            var requestSlot = composer.rememberedValue()
            if (requestChanged || requestSlot === empty) {
                requestSlot = RequestEffect(session, pendingState, state, null)
                composer.updateRememberedValue(requestSlot)
            }
            val requestEffect = requestSlot as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            // The request effect restarts when state.requestId changes or when a rebuilt effect
            // instance arrives.
            LaunchedEffect(requestKey, requestEffect)
            val voiceDisabledKey: Boolean? = voiceDisabled
            composer.startReplaceGroup(-518745305)
            val stateChangedAgain = (stateXor > 4 && composer.changedInstance(state)) || (stateDirty and 6) == 4
            val disabledChanged = composer.changed(elapsedState) or stateChangedAgain or composer.changed(session) or
                composer.changedInstance(voice) or composer.changed(errorState) or composer.changed(pendingState)
            var disabledSlot = composer.rememberedValue()
            if (disabledChanged || disabledSlot === empty) {
                val disabledEffect = VoiceDisabledEffect(state, session, voice, elapsedState, errorState, pendingState, null)
                composer.updateRememberedValue(disabledEffect)
                disabledSlot = disabledEffect
            }
            val voiceDisabledEffect = disabledSlot as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            // The disabled effect restarts when the voiceDisabled flag flips or when any of its
            // captured objects, including a new state instance, forces a rebuild.
            LaunchedEffect(voiceDisabledKey, voiceDisabledEffect)
            composer.startReplaceGroup(-518736262)
            val lifecycleHandlerChanged = composer.changed(startedState) or composer.changed(sessionRef) or composer.changedInstance(lifecycle) or
                composer.changed(activeState) or composer.changedInstance(voice)
            var lifecycleSlot = composer.rememberedValue()
            if (lifecycleHandlerChanged || lifecycleSlot === empty) {
                lifecycleSlot = LifecycleHandler(lifecycle, startedState, sessionRef, voice, activeState, 16)
                composer.updateRememberedValue(lifecycleSlot)
            }
            val lifecycleEffect = lifecycleSlot as DisposableEffectScope.() -> DisposableEffectResult
            composer.endReplaceGroup()
            // The lifecycle handler is disposed and re-run when the key or lifecycle changes, and
            // also when the handler itself is rebuilt because its keys are part of the effect.
            DisposableEffect(sessionKey, lifecycle, lifecycleEffect)
            // The error text is read as a String?, so anything written to errorState must be a
            // String or null.
            val voiceUi = VoiceUiState(session.phase, session.amplitude, null, errorState.value as String?, false, false, false, false, 1948)
            composer.startReplaceGroup(-518713195)
            val sessionChanged = composer.changed(session)
            var toggleSlot = composer.rememberedValue()
            if (sessionChanged || toggleSlot === empty) {
                // The toggle is rebuilt for each new session object so it always acts on the
                // current session.
                toggleSlot = VoiceAction(0, session)
                composer.updateRememberedValue(toggleSlot)
            }
            val onVoiceToggle = toggleSlot as () -> Unit
            composer.endReplaceGroup()
            val startAction = session.startAction
            val stopAction = session.stopAction
            // Only the toggle, start and stop slots are filled. The remaining entries are null and
            // are left to VoiceCallbacks' own handling.
            val voiceCallbacks = VoiceCallbacks(onVoiceToggle, startAction, stopAction, null, null, null, null, null, null, null, null, 2040)
            composer.startReplaceGroup(-518709032)
            val selectionSetterChanged = composer.changed(selectionState)
            var selectionSetterSlot = composer.rememberedValue()
            if (selectionSetterChanged || selectionSetterSlot === empty) {
                // The setter writes into selectionState. It is reused both by the voice bundle and
                // as the composer's selection-change callback.
                selectionSetterSlot = SelectionSetter(selectionState, 1)
                composer.updateRememberedValue(selectionSetterSlot)
            }
            val onSelectionChange = selectionSetterSlot as (Any?) -> Unit
            composer.endReplaceGroup()
            // A new Triple is created on every composition. Since changedInstance compares
            // identity, the voice bundle action below is rebuilt on every pass.
            val voiceBundle = Triple(voiceUi, voiceCallbacks, onSelectionChange)
            composer.endReplaceGroup()
            val text = state.text
            val placeholder = state.placeholder
            val singleLine = state.singleLine
            val busy = state.busy
            // The field is read-only while locked or busy. For example, locked false with busy
            // true still gives true.
            val readOnly = state.locked || busy
            val textField = TextFieldConfig(
                text, busy, true, readOnly, false, false, false, false, false, false, placeholder, false, null,
                singleLine, null, null, null, 252784
            )
            val sendCooldown = state.sendCooldown
            val sendConfig = SendConfig(sendCooldown, canSend, 1655)
            val extraConfig = ExtraConfig(false, null, false, false, false, false, false, false, null, false, 4094)
            val attachmentsEnabled = state.attachmentsEnabled
            // Attachments count as present when the list is non-empty or a single pending
            // attachment exists, so one pending item with an empty list gives true.
            val hasAttachments = !state.attachments.isEmpty() || state.pendingAttachment != null
            val attachmentConfig = AttachmentConfig(
                attachmentsEnabled, null, null, false, false, null,
                rememberComposableLambda(1101030767, true, AttachmentContent(state, actions, slot, 3)),
                hasAttachments, false, 318
            )
            // The voice UI state is passed both here and inside the voice bundle, so the bar and
            // the bundle action see the same phase and error.
            val config = ComposerConfig(textField, sendConfig, attachmentConfig, extraConfig, voiceUi)
            val onTextChange = actions.onTextChange
            val menuCallbacks = MenuCallbacks(onMenu, null, null, null, null, 61)
            composer.startReplaceGroup(2082585223)
            // Here changed is 0, so dirtyAll never has bit 0x40 set. The actions test reduces to
            // actionsDirty == 32, meaning composer.changed(actions) reported a change.
            val bundleChanged = composer.changedInstance(voiceBundle) or
                (actionsDirty == 32 || ((dirtyAll and 0x40) != 0 && composer.changedInstance(actions)))
            var bundleSlot = composer.rememberedValue()
            if (bundleChanged || bundleSlot === empty) {
                bundleSlot = VoiceBundleAction(voiceBundle, 23, actions)
                composer.updateRememberedValue(bundleSlot)
            }
            val onVoiceBundle = bundleSlot as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(2082592134)
            val firstActionChanged = actionsDirty == 32 || ((dirtyAll and 0x40) != 0 && composer.changedInstance(actions))
            var firstActionSlot = composer.rememberedValue()
            if (firstActionChanged || firstActionSlot === empty) {
                // Both action callbacks wrap the same actions object and differ only in their
                // trailing integer, so they are rebuilt together whenever actions change.
                firstActionSlot = ActionsCallback(actions, 0)
                composer.updateRememberedValue(firstActionSlot)
            }
            val onFirstAction = firstActionSlot as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(2082594279)
            val secondActionChanged = actionsDirty == 32 || ((dirtyAll and 0x40) != 0 && composer.changedInstance(actions))
            var secondActionSlot = composer.rememberedValue()
            if (secondActionChanged || secondActionSlot === empty) {
                secondActionSlot = ActionsCallback(actions, 1)
                composer.updateRememberedValue(secondActionSlot)
            }
            val onSecondAction = secondActionSlot as () -> Unit
            composer.endReplaceGroup()
            // Only the text change, voice bundle, the two action callbacks, selection change,
            // voice callbacks and menu callbacks are supplied. The other entries are passed as
            // null.
            val callbacks = ComposerCallbacks(
                onTextChange, onVoiceBundle, null, null, null, null, null, null, null, null, onFirstAction,
                onSecondAction, null, null, null, onSelectionChange, voiceCallbacks, menuCallbacks, null, 1167356
            )
            val colors = ComposerDefaults.colors
            val backgroundColor = state.backgroundColor
            // The background and content colours are built from the state's raw values, and the
            // accent colour is read through its value property before conversion.
            val background = Color(backgroundColor)
            val contentColor = state.contentColor
            val content = Color(contentColor)
            val accentColor = state.accentColor.value
            // The defaults are copied with the three state colours applied. The bar is rendered
            // with the composer tag and a trailing block built over the shared slot.
            ComposerBar.render(
                config,
                callbacks,
                ComposerColors.copy(colors, 0.0f, 0.0f, 0, false, background, content, Color(accentColor), 65023),
                TagSpec("qbot.composer", 62),
                rememberComposableLambda(1138510466, true, ContentBlock(17, slot)),
            )
    }






    /**
     * This only works on a kind 21 wrapper, because any other delegate fails the Coordinator cast.
     * Each call overwrites enabledState with the given value, so repeated calls simply keep the
     * last one.
     */
    fun setEnabled(enabled: Boolean) {
        val enabledState = (delegate as Coordinator).enabledState
        enabledState.value = enabled
    }

    /**
     * The web SSO credential of the signed-in session for [targetUrl] (kind 19, over the auth session store), null
     * while signed out: the suspending form the web SSO frame (app.auth3.AuthStepContinuation) resumes.
     */
    suspend fun fetchResult(targetUrl: String): app.auth3.WebSsoCredential? = credentialsFor(targetUrl)
}
