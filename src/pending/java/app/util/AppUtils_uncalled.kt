// Functions that R8 merged into util.AppUtils (app/util/AppUtils.kt) that no file calls, over types no file declares
// (value sources, resource handles, the auth navigation host's landing and routing registrations, the zoomable
// image's zoom lambdas, history merge records, view flags, the UT SDK's sampling switch); moved here line for line,
// out of the build (listed in repeats.txt).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package util

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.lifecycle.d0_2
import callbacks.IdLambda
import com.google.android.gms.internal.measurement.v1_2
import destinations.Destination
import handlers.HandlerLambda
import history.EntryStatus
import history.HistoryEntry
import history.HistoryLimitException
import landing.EntryRouter
import landing.LandingHolder
import landing.LandingLambda
import landing.RegistrationSync
import landing.RouteRegistry
import app.model.AskUserBlock
import app.model.MarkdownBlock
import model.Message
import app.model.ToolUseBlock
import routing.RouteNavigator
import routing.RouteOptions
import routing.RouteRegistration
import selectors.SharedLambda
import state.ViewFlags
import store.ResourceHandle
import store.ValueSource
import store.ValueSourceImpl
import zoom.RestartLambda
import zoom.ZoomDerivation
import zoom.ZoomLambda
import zoom.ZoomPointerHandler
import androidx.camera.core.ZoomState
import zoom.ZoomSyncEffect
import zoom.ZoomableImageRestart
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

internal object AppUtilsUncalled {
        @JvmStatic
        suspend fun fetchValue(source: ValueSource, key: String): Any? {
            // Assumes every ValueSource passed here is a ValueSourceImpl; any other type throws
            // ClassCastException. An empty string is passed as the second argument on each call.
            return (source as ValueSourceImpl).fetch(key, "")
        }
        @JvmStatic
        fun releaseHandle(handle: ResourceHandle) {
            handle.release()
        }
        /**
         * Composable that builds the auth nav host. Each remembered value is rebuilt only when the
         * inputs it reads change, and the graph always starts at "auth/login-entry".
         */
        @JvmStatic
        internal fun authNavHost(
            registrations: Set<RouteRegistration>,
            landingHolder: LandingHolder,
            onEntry: () -> Any?,
            content: ComposableLambdaImpl,
            composer: Composer,
            changed: Int
        ) {
            val empty = Composer.Empty
            composer.startRestartGroup(-135782982)
            // Change bits take three bits per parameter, in order: registrations, landingHolder,
            // the null slot, onEntry, content. Bits already given by the caller are kept, and only
            // the unknown ones are worked out here.
            var dirty: Int = if ((changed and 6) == 0) {
                (if (composer.changedInstance(registrations)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(landingHolder)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(null)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onEntry)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 16384 else 8192)
            }
            // 0x2493 takes the low "changed" bit of each of the five slots. When all of them read
            // unchanged and the composer allows it, the whole body is skipped.
            if ((dirty and 0x2493) == 9362 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Written on every recomposition, so the holder always sees the latest content
                // lambda.
                landingHolder.content = content
                val navController = la.b_2.E(arrayOf<e4.P_2>(), composer)
                composer.startReplaceGroup(397487721)
                val registrationsChanged = composer.changed(registrations)
                var routesValue = composer.rememberedValue()
                // Route paths are flattened from every registration into a set; duplicate paths
                // collapse into one entry.
                if (registrationsChanged || routesValue === empty) {
                    val routes = ArrayList<okhttp3.Route>()
                    for (registration in registrations) {
                        routes.addAll(registration.routes())
                    }
                    routesValue = routes.map { it.path }.toSet()
                    composer.updateRememberedValue(routesValue)
                }
                val routeSet = routesValue as Set<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(397491190)
                val routeSetChanged = composer.changed(routeSet)
                var registryValue = composer.rememberedValue()
                // The registry depends only on the path set, so it is rebuilt only when that set
                // changes.
                if (routeSetChanged || registryValue === empty) {
                    registryValue = RouteRegistry(routeSet)
                    composer.updateRememberedValue(registryValue)
                }
                val registry = registryValue as RouteRegistry
                composer.endReplaceGroup()
                composer.startReplaceGroup(397493459)
                val registryChanged = composer.changed(registry)
                var navigatorValue = composer.rememberedValue()
                // The navigator starts at the same "auth/login-entry" destination as the start
                // route of the nav host further down.
                if (registryChanged || navigatorValue === empty) {
                    val noArguments = emptyList<Any?>()
                    navigatorValue = RouteNavigator(
                        registry,
                        Destination("auth/login-entry", "auth/login-entry", noArguments, noArguments),
                        RouteOptions(0, false),
                        IdLambda(13),
                        HandlerLambda(13)
                    )
                    composer.updateRememberedValue(navigatorValue)
                }
                val navigator = navigatorValue as RouteNavigator
                composer.endReplaceGroup()
                composer.startReplaceGroup(397505934)
                val controllerChanged = composer.changedInstance(registry) or composer.changedInstance(navController)
                var disposeValue = composer.rememberedValue()
                // Rebuilt when either the registry or the nav controller changes identity, so the
                // dispose effect keyed on navController is bound to the current pair.
                if (controllerChanged || disposeValue === empty) {
                    disposeValue = LandingLambda(registry, 2, navController)
                    composer.updateRememberedValue(disposeValue)
                }
                val disposeEffect = disposeValue as (Any?) -> Any?
                composer.endReplaceGroup()
                DisposableEffect(navController, disposeEffect, composer, 0)
                composer.startReplaceGroup(397511567)
                // The dirty-bit checks cover the null slot (0x380) and onEntry (0x1c00). The sync
                // effect restarts when the route set, the navigator or either of those changes.
                val syncChanged = ((dirty and 0x380) == 256) or composer.changedInstance(routeSet) or composer.changedInstance(navigator) or
                        ((dirty and 0x1c00) == 2048)
                var syncValue = composer.rememberedValue()
                if (syncChanged || syncValue === empty) {
                    syncValue = RegistrationSync(routeSet, navigator, onEntry, null)
                    composer.updateRememberedValue(syncValue)
                }
                val syncBlock = syncValue as (Any?, Any?) -> Any?
                composer.endReplaceGroup()
                // Launched effect keyed on routeSet: it restarts whenever the route set changes.
                LaunchedEffect(null, routeSet, syncBlock, composer, 0)
                composer.startReplaceGroup(397518461)
                val navigatorChanged = composer.changed(navigator)
                var routerValue = composer.rememberedValue()
                if (navigatorChanged || routerValue === empty) {
                    routerValue = EntryRouter(navigator)
                    composer.updateRememberedValue(routerValue)
                }
                val router = routerValue as EntryRouter
                composer.endReplaceGroup()
                val modifier = Modifier
                composer.startReplaceGroup(397533463)
                val graphChanged = composer.changedInstance(registrations) or composer.changed(router)
                var graphValue = composer.rememberedValue()
                if (graphChanged || graphValue === empty) {
                    graphValue = LandingLambda(registrations, 3, router)
                    composer.updateRememberedValue(graphValue)
                }
                val graphBuilder = graphValue as (Any?) -> Any?
                composer.endReplaceGroup()
                // The literal 432 is the change mask handed to the nav host for the arguments the
                // caller did not pass.
                lc.a_2.d(navController, "auth/login-entry", modifier, graphBuilder, composer, 432)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // Gives the scope a restart lambda that recomposes this function with the same
                // arguments and the original changed mask.
                scope.d = RestartLambda(registrations, landingHolder, onEntry, content, changed, 3)
            }
        }
        /**
         * Composable image that supports zoom. Zoom state is reset whenever the image identity,
         * the measured size or the intrinsic size changes.
         */
        @JvmStatic
        fun zoomableImage(
            painter: Painter,
            contentDescription: String?,
            imageIdentity: Any,
            modifier: Modifier,
            onZoomChanged: ((Any?) -> Any?)?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            composer.startRestartGroup(-343444452)
            var dirty: Int = if ((changed and 6) == 0) {
                (if (composer.changedInstance(painter)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(contentDescription)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(imageIdentity)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 2048 else 1024)
            }
            // Bit 0x10 of defaults means onZoomChanged was left out; the callback slot is then
            // marked as static (0x6000) and a remembered default lambda is used.
            val useDefaultCallback = defaults and 0x10
            var callback = onZoomChanged
            if (useDefaultCallback != 0) {
                dirty = dirty or 0x6000
            } else if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onZoomChanged)) 16384 else 8192)
            }
            // Skipped only when every tracked parameter reads unchanged and the composer allows
            // skipping.
            if ((dirty and 0x2493) == 9362 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val empty = Composer.Empty
                if (useDefaultCallback != 0) {
                    composer.startReplaceGroup(2143942202)
                    var defaultValue = composer.rememberedValue()
                    if (defaultValue === empty) {
                        defaultValue = SharedLambda(26)
                        composer.updateRememberedValue(defaultValue)
                    }
                    callback = defaultValue as (Any?) -> Any?
                    composer.endReplaceGroup()
                }
                composer.startReplaceGroup(2143943134)
                var sizeValue = composer.rememberedValue()
                if (sizeValue === empty) {
                    // The measured size starts at zero and is updated by the onSizeChanged
                    // modifier further down.
                    sizeValue = mutableStateOf(Size(0L))
                    composer.updateRememberedValue(sizeValue)
                }
                val sizeState = sizeValue as MutableState<Any?>
                composer.endReplaceGroup()
                val intrinsicSize = painter.h()
                val currentSize = (sizeState.value as Size).a
                composer.startReplaceGroup(2143946445)
                // A new ZoomState is made whenever the identity or either size changes, which
                // drops any zoom the user had applied.
                val zoomChanged = composer.changed(imageIdentity) or composer.changed(currentSize) or composer.changed(intrinsicSize)
                var zoomValue = composer.rememberedValue()
                if (zoomChanged || zoomValue === empty) {
                    zoomValue = mutableStateOf(ZoomState())
                    composer.updateRememberedValue(zoomValue)
                }
                val zoomState = zoomValue as MutableState<Any?>
                composer.endReplaceGroup()
                // Keeps the latest callback in state, so the effect can call it without restarting
                // when only the lambda changes.
                val callbackState = rememberUpdatedState(callback, composer, 0)
                val latestSize = (sizeState.value as Size).a
                composer.startReplaceGroup(2143952016)
                val identityChanged = composer.changed(imageIdentity)
                val zoomedChanged = composer.changed(latestSize) or identityChanged or composer.changed(intrinsicSize)
                var zoomedValue = composer.rememberedValue()
                if (zoomedChanged || zoomedValue === empty) {
                    // A derived state read from zoomState; the effect below sees only its Boolean
                    // value.
                    zoomedValue = derivedStateOf(ZoomDerivation(zoomState, 6))
                    composer.updateRememberedValue(zoomedValue)
                }
                val zoomedState = zoomedValue as State<Any?>
                composer.endReplaceGroup()
                val zoomed = zoomedState.value as Boolean
                composer.startReplaceGroup(2143956153)
                val effectChanged = composer.changed(callbackState) or composer.changed(zoomedState)
                var effectValue = composer.rememberedValue()
                if (effectChanged || effectValue === empty) {
                    effectValue = ZoomSyncEffect(callbackState, zoomedState, null)
                    composer.updateRememberedValue(effectValue)
                }
                val effect = effectValue as (Any?, Any?) -> Any?
                composer.endReplaceGroup()
                // Restarts when the image identity or the zoomed flag changes, and reports through
                // the current callback.
                LaunchedEffect(imageIdentity, zoomed, effect, composer, 0)
                val clippedModifier = modifier.clipToBounds()
                composer.startReplaceGroup(2143960210)
                var sizeCallbackValue = composer.rememberedValue()
                if (sizeCallbackValue === empty) {
                    sizeCallbackValue = ZoomLambda(sizeState, 2)
                    composer.updateRememberedValue(sizeCallbackValue)
                }
                val onSizeChanged = sizeCallbackValue as (Any?) -> Any?
                composer.endReplaceGroup()
                val sizedModifier = androidx.compose.ui.layout.a_2.e(clippedModifier, onSizeChanged)
                // Pointer input restarts whenever the identity or either size changes, so the
                // gestures never keep a stale size.
                val gestureKeys = arrayOf<Any?>(
                    imageIdentity,
                    Size((sizeState.value as Size).a),
                    Size(intrinsicSize)
                )
                composer.startReplaceGroup(2143963328)
                val gestureChanged = composer.changed(zoomState) or composer.changed(intrinsicSize)
                var gestureValue = composer.rememberedValue()
                if (gestureChanged || gestureValue === empty) {
                    gestureValue = ZoomPointerHandler(intrinsicSize, zoomState, sizeState, 0)
                    composer.updateRememberedValue(gestureValue)
                }
                val gestureHandler = gestureValue as PointerInputEventHandler
                composer.endReplaceGroup()
                // Two pointer-input layers sharing the same keys: mode 0 here, then mode 1 stacked
                // below.
                val gestureModifier = sizedModifier.pointerInput(*gestureKeys, block = gestureHandler)
                val tapKeys = arrayOf<Any?>(
                    imageIdentity,
                    Size((sizeState.value as Size).a),
                    Size(intrinsicSize)
                )
                composer.startReplaceGroup(2143975498)
                val tapChanged = composer.changed(zoomState) or composer.changed(intrinsicSize)
                var tapValue = composer.rememberedValue()
                if (tapChanged || tapValue === empty) {
                    val newTapHandler = ZoomPointerHandler(intrinsicSize, zoomState, sizeState, 1)
                    composer.updateRememberedValue(newTapHandler)
                    tapValue = newTapHandler
                }
                val tapHandler = tapValue as PointerInputEventHandler
                composer.endReplaceGroup()
                val boxModifier = gestureModifier.pointerInput(*tapKeys, block = tapHandler)
                val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val compositeKey = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materializedModifier = composer.materializeModifier(boxModifier)
                val nodeConstructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                // Inserting makes a new layout node; otherwise the existing node is reused.
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKey = ComposeUiNode.SetCompositeKeyHash
                // The composite key is written only on insert or when the stored key has changed.
                if (composer.inserting || composer.rememberedValue() != compositeKey) {
                    d0_2.v(compositeKey, composer, compositeKey, setCompositeKey)
                }
                Updater<Nothing>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
                val imageModifier = androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f)
                composer.startReplaceGroup(-70670276)
                val zoomStateChanged = composer.changed(zoomState)
                var layerValue = composer.rememberedValue()
                if (zoomStateChanged || layerValue === empty) {
                    layerValue = ZoomLambda(zoomState, 3)
                    composer.updateRememberedValue(layerValue)
                }
                val layerBlock = layerValue as (Any?) -> Any?
                composer.endReplaceGroup()
                // The flags are passed on from the dirty bits of painter (0xe) and
                // contentDescription (0x70), and 0x6000 is added.
                v1_2.j(
                    painter, contentDescription, androidx.compose.ui.graphics.a_2.a(imageModifier, layerBlock), null,
                    x1.i_2.b, 0.0f, null, composer, (dirty and 0xe) or 0x6000 or (dirty and 0x70), 104
                )
                // Closes the node group opened by i0; it must pair with that call.
                composer.endNode()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.d = ZoomableImageRestart(
                    painter, contentDescription, imageIdentity, modifier, callback, changed, defaults
                )
            }
        }
        /**
         * Merges the two lists. The result must hold at most 2000 entries, and their content plus
         * the pending content must total at most 262144 chars; otherwise it throws
         * HistoryLimitException.
         */
        @JvmStatic
        fun mergeHistory(
            existing: List<HistoryEntry>,
            incoming: List<HistoryEntry>,
            pending: HistoryEntry?
        ): ArrayList<HistoryEntry> {
            var merged: ArrayList<HistoryEntry> = ArrayList(existing.plus(incoming))
            // Returns -1 when no entry is complete, and then nothing is filtered out.
            val completeIndex = merged.indexOfLast { it.status == EntryStatus.COMPLETE }
            var pendingLength = 0
            if (completeIndex >= 0) {
                // before the last complete entry only complete entries are kept
                merged = merged.filterIndexedTo(ArrayList()) { index, entry ->
                    index >= completeIndex || entry.status == EntryStatus.COMPLETE
                }
            }
            if (merged.size <= 2000) {
                var totalLength = 0L
                for (entry in merged) {
                    totalLength += entry.content.length.toLong()
                }
                // A null pending entry or null pending content counts as zero length.
                if (pending != null) {
                    val pendingContent = pending.content
                    if (pendingContent != null) {
                        pendingLength = pendingContent.length
                    }
                }
                // The pending content is only counted toward the limit; it is never added to the
                // returned list.
                if (totalLength + pendingLength <= 262144L) {
                    return merged
                }
            }
            throw HistoryLimitException()
        }
        @JvmStatic
        fun computeViewFlags(
            enabled: Boolean,
            hidden: Boolean,
            ready: Boolean,
            loaded: Boolean,
            pending: Boolean,
            loading: Boolean,
            waiting: Boolean,
            error: Throwable?,
            retrying: Boolean,
            dismissed: Boolean,
            offline: Boolean,
            locked: Boolean,
            unlocked: Boolean
        ): ViewFlags {
            // Locked stops blocking once it is unlocked; hidden always blocks.
            val blocked = hidden || (locked && !unlocked)
            val complete = enabled && loaded && ready
            // An error shows only while enabled or retrying, not blocked, not complete, and with
            // an error present.
            val showError = !((!enabled && !retrying) || blocked || error == null || complete)
            // Offline gives way to blocked, loading, complete and error states, and only shows
            // while the content is not both loaded and ready.
            val showOffline = offline && !blocked && !loading && !complete && !showError && (!loaded || !ready)
            val showPending = !showOffline && !complete && !showError && !loading && !blocked && !dismissed &&
                    (retrying || pending || (waiting && ready))
            return ViewFlags(
                complete,
                showError,
                showPending,
                showOffline ||
                        !(!waiting || blocked || ready || pending || dismissed || showPending || showError || retrying)
            )
        }
        @JvmStatic
        fun reportIpv6Detect(elapsed: Long) {
            // Sampling gate: the event is sent only when this switch allows event 19999
            // "IPV6_DETECT".
            if (!d5.s_2.c().e(19999, "IPV6_DETECT")) {
                return
            }
            val params = HashMap<String, String>()
            params["type"] = "" + detectType
            params["time"] = "" + elapsed
            val event = k5.a_2("UT_ANALYTICS", "19999", "IPV6_DETECT", "", "", params)
            p5.b_2.f.b(event)
        }
        @JvmStatic
        fun describeMessage(message: Message?): String {
            if (message == null) {
                return "none"
            }
            val blocks = message.blocks
            var lastMarkdownIndex = -1
            var markdownChars = 0L
            var markdownCount = 0
            var lastToolIndex = -1
            blocks.forEachIndexed { index, block ->
                if (block is MarkdownBlock) {
                    markdownCount++
                    markdownChars += block.text.length.toLong()
                    lastMarkdownIndex = index
                } else if (block is ToolUseBlock) {
                    lastToolIndex = index
                }
            }
            // summary of the last eight blocks
            val tail = StringBuilder()
            // For example, with 20 blocks the tail covers indices 12 through 19.
            var start = blocks.size - 8
            if (start < 0) {
                start = 0
            }
            val size = blocks.size
            for (index in start until size) {
                if (index > start) {
                    tail.append(',')
                }
                tail.append(index)
                tail.append(':')
                val block = blocks[index]
                if (block is MarkdownBlock) {
                    // M is followed by the text length, T marks tool use, A is followed by the
                    // payload summary, and X marks any other block type.
                    tail.append('M')
                    tail.append(block.text.length)
                } else if (block is ToolUseBlock) {
                    tail.append('T')
                } else if (block is AskUserBlock) {
                    tail.append('A')
                    tail.append(block.payload.summary())
                } else {
                    tail.append('X')
                }
            }
            val tailText = tail.toString()
            val id = sanitizeForLog(message.id)
            val seq = message.seq
            val uuid = sanitizeForLog(message.uuid)
            val canonical = sanitizeForLog(message.canonicalId)
            val order = sanitizeForLog(message.order)
            val sourceTime = message.sourceTime
            val stop = sanitizeForLog(message.stopReason)
            val endSeq = message.endSeq
            val blockCount = blocks.size
            // lastToolIndex is -1 when there is no tool block; getOrNull then gives null and
            // lastToolID becomes "null".
            val lastTool = blocks.getOrNull(lastToolIndex) as? ToolUseBlock
            val lastToolId = sanitizeForLog(if (lastTool != null) lastTool.call.id else null)
            val thinking = message.thinking
            val thinkingChars = if (thinking != null) thinking.length else 0
            return "id=$id;seq=$seq;uuid=$uuid;canonical=$canonical;order=$order;sourceTime=$sourceTime" +
                    ";stop=$stop;endSeq=$endSeq;blocks=$blockCount;md=$markdownCount;chars=$markdownChars" +
                    ";lastMd=$lastMarkdownIndex;lastTool=$lastToolIndex;lastToolID=$lastToolId" +
                    ";thinkingChars=$thinkingChars;tail=[$tailText]"
        }
}
