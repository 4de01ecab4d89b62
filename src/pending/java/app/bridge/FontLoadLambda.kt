/*
 * Dispatches one-argument callbacks for unrelated subsystems through a single invoke that switches
 * on kind: component-callback registration, text-input sessions, frame and lifecycle bookkeeping,
 * a data-store message queue, text selection and menus, outlined-field drawing, class lookup
 * through class loaders, font matching and popups. The receiver and captured values are fixed at
 * construction and cast back to the types the chosen kind expects, and the call's argument
 * supplies the per-call value. A mismatched type fails with a ClassCastException at the cast.
 * Kinds 21, 23 and 24 are delegated to private helpers, and kind 15 builds a kind 14 instance to
 * do its drawing. Kinds 3, 4, 19, 20, 21 and 24, and the font cache in kind 23, change the
 * receiver's shared state only inside the receiver's lock.
 */
package app.bridge

import android.content.Context
import android.graphics.Typeface
import android.view.Choreographer
import android.view.inputmethod.InputConnection
import androidx.lifecycle.Lifecycle
import app.cache.TypefaceRequestCache
import app.canvas.CanvasRestore
import app.collection.MissCache
import app.collection.ObservedSet
import app.collection.RecentCache
import app.collection.SelectableMap
import app.composable.TrackedComposableLambda
import app.datastore.UpdateMessage
import app.draw.RenderScope
import app.drawcache.CacheScope
import app.drawresult.DrawBlockLambda
import app.field.FieldMetrics
import app.field.LayerParams
import app.font.AsyncFontLoader
import app.font.AsyncLoadTask
import app.font.AsyncTypeface
import app.font.CachedTypeface
import androidx.compose.ui.text.font.DefaultFontFamily
import app.font.FontCacheKey
import app.font.FontEntry
import app.font.FontListFamily
import app.font.FontResolver
import app.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import app.font.ImmutableTypeface
import androidx.compose.ui.text.font.LoadedFontFamily
import androidx.compose.ui.text.font.TypefaceRequest
import app.font.TypefaceResult
import app.geometry.PackedSize
import app.graphics.LayerFactory
import app.graphics.RenderLayer
import app.holder.SimpleActor
import app.holder.TransformHolder
import app.input.RecordingConnection
import app.layout.Padding
import app.menu.ContextMenuBuilder
import app.menu.ContextMenuSession
import app.modifier.LayerModifierNode
import app.modifier.UiModifier
import app.node.NodeDrawScope
import app.node.UiNode
import app.node.WeakConnectionRef
import app.placement.PlaceableItem
import app.placement.PlacingScope
import app.platform.ContentListener
import app.platform.ContentNodeHolder
import app.popup.PopupDisposable
import app.popup.PopupHostView
import app.popup.PositionProvider
import app.reflect.annotation.AnnotationResolution
import app.reflect.annotations.AnnotationModel
import app.reflect.annotations.TargetKind
import app.reflect.binary.KotlinClassLookup
import app.reflect.builtins.BuiltInTypes
import app.reflect.builtins.KnownNames
import app.reflect.components.ResolverComponents
import app.reflect.context.ResolverContext
import app.reflect.descriptor.EnumEntryClass
import app.model.NamedDescriptor
import app.reflect.descriptor.SyntheticProperty
import app.reflect.format.SourceFormat
import app.reflect.header.BinaryClass
import app.reflect.kind.HeaderKind
import app.reflect.lazy.ClassRequest
import app.reflect.lazy.FoundResult
import app.reflect.lazy.JavaAnnotationModel
import app.reflect.lazy.JavaClassScope
import app.reflect.lazy.JavaPackageScope
import app.reflect.lazy.LazyJavaClass
import app.reflect.lazy.NotFoundResult
import app.reflect.lazy.ScopeLambda
import app.reflect.lazy.SyntheticKotlinClass
import app.reflect.loader.BinaryClassReader
import app.reflect.loader.ClassLoading
import app.reflect.lookup.LookupResult
import app.reflect.model.ClassModel
import app.reflect.name.ClassIdentifier
import app.reflect.name.SimpleName
import app.reflect.nullability.NullabilityContext
import app.reflect.qualifier.QualifierOverrides
import app.reflect.qualifier.TypeQualifiers
import app.reflect.qualifier.TypeWithDefaults
import app.reflect.qualifiers.AnnotationArguments
import app.reflect.qualifiers.QualifierApplicability
import app.reflect.result.TaggedResult
import app.reflect.storage.LazyValue
import app.reflect.storage.LockBasedStorage
import app.reflect.structure.ClassIds
import app.reflect.structure.JavaFieldModel
import app.reflect.structure.ReflectJavaClass
import app.reflect.synthetic.SyntheticPartsProvider
import app.reflect.typeimpl.SimpleTypeImpl
import app.reflect.util.DescriptorIds
import app.runtime.CompositionHandle
import app.runtime.CompositionScheduler
import app.runtime.FrameAwaiterEntry
import app.runtime.FrameBroadcaster
import app.runtime.SchedulerState
import app.selection.SelectableInfo
import app.selection.Selection
import app.selection.SelectionManager
import app.selection.SelectionMenuAction
import app.selection.SelectionRegistry
import app.selection.ShowToolbarTask
import app.sync.SyncLock
import app.synthesis.TypefaceSynthesis
import app.text.TextMenuItem
import app.toolbar.ToolbarRequest
import app.typeface.TypefaceFactory
import app.unit.Direction
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * One-argument callback shared by several call sites; [kind] selects the action that is run
 * with the [receiver] and [captured] values given at creation.
 */
class FontLoadLambda(
    val receiver: Any?,
    val kind: Int,
    val captured: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds the kind 9 callback. The selectable map becomes the receiver and the selection
     * becomes the captured value, so invoke can append each selectable passed to it.
     */
    constructor(registry: SelectionRegistry, selectables: SelectableMap, selection: Selection) :
        this(selectables, 9, selection)

    /**
     * Handles scheduler shutdown (kind 21). The argument is the error the scheduler ended with,
     * and the captured value is the cause to record. Both the cause and the state change are
     * written under the scheduler's lock, so readers holding that lock never see the ShutDown
     * state without its cause.
     */
    private fun onSchedulerClosed(argument: Any?): Any? {
        val error = argument as Throwable?
        val scheduler = receiver as CompositionScheduler
        val lock = scheduler.lock
        val cause = captured as Throwable?
        synchronized(lock) {
            // An error is attached only when there is a cause to attach it to. With a null cause,
            // the argument is dropped.
            if (cause != null && error != null) {
                // cancellation is the expected way to stop, so it is not recorded
                val suppressed = if (error is CancellationException) null else error
                if (suppressed != null) {
                    cause.addSuppressed(suppressed)
                }
            }
            // The recorded close cause is always the captured value, null included. The argument
            // never becomes the cause itself and can only appear as a suppressed exception.
            scheduler.closeCause = cause
            scheduler.state.value = SchedulerState.ShutDown
        }
        return Unit
    }

    /**
     * Matches a typeface request against a font-list family (kind 23). The style-and-weight rules
     * below pick one font, which is loaded through the shared cache and then synthesized. Any
     * other family kind goes to the platform path at the end, which either builds a platform
     * typeface or throws.
     */
    private fun resolveTypeface(argument: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val onAsyncCompletion = argument as (Any?) -> Any?
        val resolver = receiver as FontResolver
        val fontListResolver = resolver.fontListResolver
        val request = captured as TypefaceRequest
        val platformLoader = resolver.platformLoader
        val fallback = resolver.fallback
        val family = request.fontFamily
        var resolved: Any?
        if (family !is FontListFamily) {
            resolved = null
        } else {
            var fonts: List<*> = family.fonts
            val weight = request.fontWeight
            val style = request.fontStyle
            var matched = ArrayList<Any?>(fonts.size)
            // First pass: keep only fonts whose weight and style both equal the request exactly.
            for (i in 0 until fonts.size) {
                val font = fonts[i]
                if ((font as FontEntry).weight == weight && font.style == style) {
                    matched.add(font)
                }
            }
            // No exact weight-and-style match was found, so the code falls back to style filtering
            // followed by nearest-weight matching.
            if (matched.isEmpty()) {
                val sameStyle = ArrayList<Any?>(fonts.size)
                for (i in 0 until fonts.size) {
                    val font = fonts[i]
                    if ((font as FontEntry).style == style) {
                        sameStyle.add(font)
                    }
                }
                // If no font has the requested style, every font stays a candidate, so the weight
                // search below then ignores style.
                if (!sameStyle.isEmpty()) {
                    fonts = sameStyle
                }
                // The request is sorted into light (below lowerBound), heavy (above upperBound) or
                // medium, and each range has its own order of preference between lighter and
                // heavier fonts.
                val belowLower = weight.compareTo(FontWeight.lowerBound)
                val target = weight.value
                if (belowLower < 0) {
                    // light request: prefer the closest lighter weight, then the closest heavier one
                    var below: FontWeight? = null
                    var above: FontWeight? = null
                    for (i in 0 until fonts.size) {
                        val candidate = (fonts[i] as FontEntry).weight
                        val value = candidate.value
                        // Tracks the heaviest font lighter than the target in below, and the
                        // lightest font heavier than the target in above.
                        if (value < target) {
                            if (below == null || value > below.value) {
                                below = candidate
                            }
                        } else {
                            // This branch is reached only when value is at least target, so here
                            // it means an exact weight. Both picks become that weight and the scan
                            // stops.
                            if (value <= target) {
                                below = candidate
                                above = below
                                break
                            }
                            if (above == null || value < above.value) {
                                above = candidate
                            }
                        }
                    }
                    // Light requests prefer lighter fonts. For example, a target of 300 with fonts
                    // at 200 and 400 picks 200. With only 400 available, 400 is picked instead.
                    if (below == null) {
                        below = above
                    }
                    // Every candidate with the chosen weight is kept. With an empty font list,
                    // both picks stay null, nothing matches and the fallback typeface is used
                    // further down.
                    matched = ArrayList(fonts.size)
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        if ((font as FontEntry).weight == below) {
                            matched.add(font)
                        }
                    }
                } else {
                    val upper = FontWeight.upperBound
                    if (weight.compareTo(upper) > 0) {
                        // heavy request: prefer the closest heavier weight, then the closest lighter one
                        var below: FontWeight? = null
                        var above: FontWeight? = null
                        for (i in 0 until fonts.size) {
                            val candidate = (fonts[i] as FontEntry).weight
                            val value = candidate.value
                            if (value < target) {
                                if (below == null || value > below.value) {
                                    below = candidate
                                }
                            } else {
                                if (value <= target) {
                                    below = candidate
                                    above = below
                                    break
                                }
                                if (above == null || value < above.value) {
                                    above = candidate
                                }
                            }
                        }
                        // Heavy requests prefer heavier fonts. For example, a target of 800 with
                        // fonts at 700 and 900 picks 900. With only 700 available, 700 is picked.
                        if (above != null) {
                            below = above
                        }
                        matched = ArrayList(fonts.size)
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            if ((font as FontEntry).weight == below) {
                                matched.add(font)
                            }
                        }
                    } else {
                        // medium request: look at weights up to the upper bound first
                        var below: FontWeight? = null
                        var above: FontWeight? = null
                        for (i in 0 until fonts.size) {
                            val candidate = (fonts[i] as FontEntry).weight
                            // Candidates heavier than the upper bound are skipped entirely in this
                            // first medium search.
                            if (candidate.value <= upper.value) {
                                val value = candidate.value
                                if (value < target) {
                                    if (below == null || value > below.value) {
                                        below = candidate
                                    }
                                } else {
                                    if (value <= target) {
                                        below = candidate
                                        above = below
                                        break
                                    }
                                    if (above == null || value < above.value) {
                                        above = candidate
                                    }
                                }
                            }
                        }
                        // Within the bound, the closest heavier weight wins over the closest
                        // lighter one.
                        if (above != null) {
                            below = above
                        }
                        matched = ArrayList(fonts.size)
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            if ((font as FontEntry).weight == below) {
                                matched.add(font)
                            }
                        }
                        // Nothing at or below the upper bound matched, so a second search looks
                        // only at weights at or above the upper bound and again prefers the
                        // closest heavier weight.
                        if (matched.isEmpty()) {
                            val lowest = FontWeight.upperBound
                            var nearBelow: FontWeight? = null
                            var nearAbove: FontWeight? = null
                            for (i in 0 until fonts.size) {
                                val candidate = (fonts[i] as FontEntry).weight
                                if (lowest == null || candidate.value >= lowest.value) {
                                    val value = candidate.value
                                    if (value < target) {
                                        if (nearBelow == null || value > nearBelow.value) {
                                            nearBelow = candidate
                                        }
                                    } else {
                                        if (value <= target) {
                                            nearBelow = candidate
                                            nearAbove = nearBelow
                                            break
                                        }
                                        if (nearAbove == null || value < nearAbove.value) {
                                            nearAbove = candidate
                                        }
                                    }
                                }
                            }
                            if (nearAbove != null) {
                                nearBelow = nearAbove
                            }
                            matched = ArrayList(fonts.size)
                            for (i in 0 until fonts.size) {
                                val font = fonts[i]
                                if ((font as FontEntry).weight == nearBelow) {
                                    matched.add(font)
                                }
                            }
                        }
                    }
                }
            }
            val cache = fontListResolver.asyncCache
            val pair: Pair<List<*>?, Any?>
            // Only the first font of the chosen weight is used. Any other fonts sharing that
            // weight are ignored.
            if (matched.size > 0) {
                val font = matched[0] as FontEntry
                val lock = cache.lock as SyncLock
                // The cache is checked under its lock, first the recent cache and then the miss
                // cache. Only if both lack the key does the font get loaded.
                val loaded: Any? = run lookup@{
                    synchronized(lock) {
                        val key = FontCacheKey(font)
                        var entry = (cache.delegate as RecentCache).get(key) as CachedTypeface?
                        if (entry == null) {
                            entry = (cache.missCache as MissCache).get(key) as CachedTypeface?
                        }
                        // A hit can hold null, recorded earlier as a failed load. That null flows
                        // on to the fallback below without a second load attempt.
                        if (entry != null) {
                            return@lookup entry.value
                        }
                    }
                    // The load runs outside the lock, so two threads missing the same key can both
                    // load the font before either stores a result.
                    val typeface: Any? = try {
                        platformLoader.load(font)
                    } catch (e: Exception) {
                        fallback.invoke(request)
                    }
                    val key = FontCacheKey(font)
                    synchronized(cache.lock as SyncLock) {
                        // A null result is remembered in the miss cache, so later lookups for this
                        // font stop at the cache instead of loading again.
                        if (typeface == null) {
                            (cache.missCache as MissCache).put(key, CachedTypeface(null))
                        } else {
                            (cache.delegate as RecentCache).put(key, CachedTypeface(typeface))
                        }
                    }
                    typeface
                }
                // A null from the cache or the loader is replaced by the fallback typeface before
                // synthesis.
                val typeface = if (loaded == null) fallback.invoke(request) else loaded
                // Synthesis receives the requested weight and style together with the font
                // actually chosen, so it can make up for any difference between the two.
                val synthesized = TypefaceSynthesis.synthesize(
                    request.fontSynthesis, typeface, font, request.fontWeight, request.fontStyle
                )
                pair = Pair(null, synthesized)
            } else {
                val typeface = fallback.invoke(request)
                pair = Pair(null, typeface)
            }
            val pending = pair.first
            val initial = pair.second
            if (pending == null) {
                // Wraps the synthesized typeface as a finished, immutable result.
                resolved = ImmutableTypeface(initial, true)
            } else {
                val asyncCache = fontListResolver.asyncCache
                val loader = AsyncFontLoader(pending, initial, request, asyncCache, onAsyncCompletion, platformLoader)
                fontListResolver.scope.launch(start = CoroutineStart.UNDISPATCHED, block = AsyncLoadTask(loader, null))
                resolved = AsyncTypeface(loader)
            }
        }
        // Reached for families other than font lists. Default and generic families are created by
        // the factory, a loaded family hands over its own typeface, and any other family throws.
        if (resolved == null) {
            val fallbackRequest = captured as TypefaceRequest
            val fallbackFamily = fallbackRequest.fontFamily
            val fallbackStyle = fallbackRequest.fontStyle
            val fallbackWeight = fallbackRequest.fontWeight
            val result: ImmutableTypeface? = run platform@{
                val typeface: Typeface
                // A null family is treated the same as the default family: the factory gets no
                // family name.
                if (fallbackFamily == null || fallbackFamily is DefaultFontFamily) {
                    typeface = TypefaceFactory.create(null, fallbackWeight, fallbackStyle)
                } else if (fallbackFamily is GenericFontFamily) {
                    typeface = TypefaceFactory.create(fallbackFamily.familyName, fallbackWeight, fallbackStyle)
                } else {
                    // Only a loaded family remains as a source here. For anything else, result is
                    // null and the exception below is thrown.
                    if (fallbackFamily !is LoadedFontFamily) {
                        return@platform null
                    }
                    typeface = fallbackFamily.source.value as Typeface
                }
                ImmutableTypeface(typeface, true)
            }
            if (result == null) {
                throw IllegalStateException("Could not load font")
            }
            resolved = result
        }
        return resolved
    }

    /**
     * Stores the outcome of a typeface request (kind 24). Under the cache lock, a cacheable result
     * replaces the entry for the request. A result that is not cacheable removes any earlier
     * entry, so stale results are not served.
     */
    private fun storeTypefaceResult(argument: Any?): Any? {
        val result = argument as TypefaceResult
        val requestCache = receiver as TypefaceRequestCache
        val lock = requestCache.lock as SyncLock
        val request = captured as TypefaceRequest
        synchronized(lock) {
            if (result.isCacheable()) {
                (requestCache.results as RecentCache).put(request, result)
            } else {
                (requestCache.results as RecentCache).remove(request)
            }
        }
        return Unit
    }

    /**
     * Runs the action selected by kind. Each branch casts receiver, captured and argument to its
     * own types, and any kind not listed below falls through to the popup branch at the end.
     */
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            // Kinds 0 and 1 register callbacks on the application context rather than on the given
            // context. Each returns a registration that holds the original context, the callbacks
            // and its own kind number.
            0 -> {
                val context = receiver as Context
                val applicationContext = context.applicationContext
                val callbacks = captured as ImageCacheCallbacks
                applicationContext.registerComponentCallbacks(callbacks)
                return CallbacksRegistration(context, 0, callbacks)
            }
            1 -> {
                val context = receiver as Context
                val applicationContext = context.applicationContext
                val callbacks = captured as ResourceCacheCallbacks
                applicationContext.registerComponentCallbacks(callbacks)
                return CallbacksRegistration(context, 1, callbacks)
            }
            // Creates an input-method session whose connection factory is built around the
            // captured text-input session.
            2 -> {
                val request = receiver as TextInputRequest
                val session = captured as TextInputSession
                val factory = SessionConnectionFactory(0, session)
                return InputMethodSession(request, factory)
            }
            // Disposes an input-method session (kind 3). Under the session lock, it marks the
            // session disposed, closes the delegate of every connection still alive and clears the
            // list. Only then does it clear the host's pending request and stop its controller,
            // outside the lock.
            3 -> {
                val methodSession = receiver as InputMethodSession
                synchronized(methodSession.lock) {
                    methodSession.disposed = true
                    val connections = methodSession.connections
                    val content = connections.content
                    val size = connections.size
                    // Iterates up to size, not the capacity of the backing array, so unused slots
                    // are never read.
                    for (index in 0 until size) {
                        // Weak references whose connection has already been collected yield null
                        // and are skipped.
                        val connection = (content[index] as WeakConnectionRef).get() as RecordingConnection?
                        if (connection != null) {
                            // The delegate is cleared after closing, so the same delegate is not
                            // closed twice through this connection.
                            val delegate: InputConnection? = connection.delegate
                            if (delegate != null) {
                                connection.closeDelegate(delegate)
                                connection.delegate = null
                            }
                        }
                    }
                    methodSession.connections.clear()
                }
                val host = (captured as TextInputSession).host
                host.pendingRequest.set(null)
                host.controller.stop()
                return Unit
            }
            // Removes the captured frame awaiter from the dispatcher's pending callbacks while
            // holding the dispatcher lock.
            4 -> {
                val dispatcher = receiver as UiDispatcher
                val callback = captured as FrameAwaiter
                synchronized(dispatcher.lock) {
                    dispatcher.pendingFrameCallbacks.remove(callback)
                }
                return Unit
            }
            // Unregisters the captured frame awaiter directly from the choreographer held by the
            // frame clock.
            5 -> {
                ((receiver as UiFrameClock).choreographer as Choreographer).removeFrameCallback(captured as FrameAwaiter)
                return Unit
            }
            // Sets composition content once view owners are available (kind 6). Nothing happens
            // after disposal. The first call only remembers the content and starts observing the
            // lifecycle. Later calls push the content to the composition, but only while the
            // lifecycle is at least CREATED.
            6 -> {
                val owners = argument as ViewOwners
                @Suppress("UNCHECKED_CAST")
                val content = captured as Function2<Any?, Any?, Any?>
                val wrapped = receiver as HostComposition
                if (!wrapped.disposed) {
                    val lifecycle = owners.lifecycleOwner.lifecycle
                    wrapped.lastContent = content
                    // On this first call the content is not applied; the code only stores it in
                    // lastContent and registers the observer.
                    if (wrapped.addedToLifecycle == null) {
                        wrapped.addedToLifecycle = lifecycle
                        lifecycle.addObserver(wrapped)
                    } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        val original = wrapped.original
                        val update = ContentUpdateLambda(wrapped, content, 1)
                        original.setContent(TrackedComposableLambda(update, true, -2000640158))
                    }
                }
                return Unit
            }
            // Removes the captured listener from the holder's registry, so it gets no further
            // content notifications.
            7 -> {
                val registry = (receiver as ContentNodeHolder).registry
                val listener = captured as ContentListener
                registry.listeners.remove(listener)
                return Unit
            }
            // Shuts down an actor's queue (kind 8). The captured completion callback runs first
            // with the cause. Then the queue is closed and every message left in it is failed.
            8 -> {
                val unit = Unit
                val cause = argument as Throwable?
                (receiver as CallbackLambda).invoke(cause)
                @Suppress("UNCHECKED_CAST")
                val queue = (captured as SimpleActor).messageQueue as Channel<Any?>
                // Closing first means later sends fail, so the drain below works on a fixed set of
                // messages.
                queue.close(cause)
                // fail every update still waiting in the queue
                var delivered: Unit?
                do {
                    // tryReceive fails once the queue is empty, whether or not it is closed, and
                    // getOrNull turns that into null, which ends the loop.
                    val message = queue.tryReceive().getOrNull()
                    if (message != null) {
                        (message as UpdateMessage).ack
                            .completeExceptionally(
                                cause
                                    ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                            )
                        delivered = unit
                    } else {
                        delivered = null
                    }
                } while (delivered != null)
                return unit
            }
            // Appends the whole text of each selectable to the captured selection, from offset 0
            // up to the length of its layout input text.
            9 -> {
                val info = argument as SelectableInfo
                SelectionRegistry.appendSelection(
                    receiver as SelectableMap,
                    captured as Selection,
                    info,
                    0,
                    info.textLayout.input.text.value.length
                )
                return Unit
            }
            // The toolbar task starts undispatched, so it runs on the calling thread until its
            // first suspension.
            10 -> {
                val request = argument as ToolbarRequest
                val scope = receiver as CoroutineScope
                val start = CoroutineStart.UNDISPATCHED
                val host = captured as ToolbarHost
                scope.launch(start = start, block = ShowToolbarTask(host, request, null))
                return Unit
            }
            // The selection manager is updated before the captured callback is told about the new
            // selection.
            11 -> {
                val selection = argument as Selection
                (receiver as SelectionManager).updateSelection(selection)
                @Suppress("UNCHECKED_CAST")
                (captured as (Any?) -> Any?).invoke(selection)
                return Unit
            }
            // Builds the text context menu. Copy is offered only when something is selected, and
            // Select All only when not everything is selected. Both items run their action through
            // the captured manager and the receiver session.
            12 -> {
                val builder = argument as ContextMenuBuilder
                val session = receiver as ContextMenuSession
                val copyItem = TextMenuItem.Copy
                val manager = captured as SelectionManager
                if (manager.hasSelection()) {
                    ContextMenuBuilder.addItem(builder, MenuLabelLambda(23, copyItem), SelectionMenuAction(session, manager, 0))
                }
                val unit = Unit
                val selectAllItem = TextMenuItem.SelectAll
                if (!manager.isAllSelected()) {
                    ContextMenuBuilder.addItem(builder, MenuLabelLambda(23, selectAllItem), SelectionMenuAction(session, manager, 1))
                }
                listOf(unit, unit)
                return unit
            }
            // Draws an outlined field's content with a gap for the label (kind 13). With a label
            // width of zero or less, content is drawn with no clipping.
            13 -> {
                val scope = argument as NodeDrawScope
                val labelSize = (receiver as SizeHolder).get() as PackedSize
                val labelWidth = labelSize.width
                if (labelWidth > 0f) {
                    // cut the label's area out of the outline before drawing the content
                    val innerPadding = scope.toPx(FieldMetrics.INNER_PADDING)
                    val canvasScope = scope.canvasScope
                    // startPadding is the start padding in pixels minus the inner padding. The gap
                    // then spans the label plus the inner padding on both sides.
                    val startPadding = scope.toPx((captured as Padding).start(scope.layoutDirection)) - innerPadding
                    var right = innerPadding * 2f + (labelWidth + startPadding)
                    // Worked example: label width 40, inner padding 4, start padding 16. Then
                    // startPadding is 12 and right is 8+40+12=60. Left-to-right gives a gap from
                    // 12 to 60. Right-to-left on a 200-wide canvas gives 140 to 188. Both gaps are
                    // 48 wide.
                    val left = when (scope.layoutDirection) {
                        Direction.Rtl -> canvasScope.size().width - right
                        else -> if (startPadding < 0f) 0f else startPadding
                    }
                    // In right-to-left layout, both edges are mirrored against the canvas width,
                    // with the clamped start padding measured from the right edge.
                    when (scope.layoutDirection) {
                        Direction.Rtl -> right = canvasScope.size().width - (if (startPadding < 0f) 0f else startPadding)
                        else -> {}
                    }
                    val labelHeight = labelSize.height
                    // The clip band is centred on y=0 and as tall as the label, so it straddles
                    // the outline's top edge.
                    val top = -labelHeight / 2f
                    val bottom = labelHeight / 2f
                    val drawContext = canvasScope.drawContext
                    val previousSize = drawContext.size()
                    // The canvas is saved before clipping and restored in finally, so the clip and
                    // the earlier draw size are undone even if drawContent throws.
                    drawContext.canvas().save()
                    try {
                        ((drawContext.delegate as TransformHolder).owner as app.shared.SharedHolder).canvas()
                            .clipRect(left, top, right, bottom, 0)
                        scope.drawContent()
                    } finally {
                        CanvasRestore.restore(drawContext, previousSize)
                    }
                } else {
                    scope.drawContent()
                }
                return Unit
            }
            // Draws the receiver layer into the given render scope, using parameters resolved from
            // the captured LayerParams at draw time.
            14 -> {
                RenderLayer.draw(argument as RenderScope, receiver as RenderLayer, (captured as LayerParams).resolve())
                return Unit
            }
            // Creates the layer once per cache pass, sized to the draw scope and its layout
            // direction. It then registers a kind 14 instance as the draw block, so each draw
            // reuses that layer.
            15 -> {
                val cacheScope = argument as CacheScope
                val layer = (receiver as LayerFactory).create(
                    cacheScope.drawScope.size(),
                    cacheScope.drawScope.layoutDirection,
                    cacheScope
                )
                val params = captured as LayerParams
                val draw = FontLoadLambda(layer, 14, params)
                return cacheScope.onDraw(DrawBlockLambda(1, draw))
            }
            // Resolves functions by name for a Java class scope. A name equal to the synthetic
            // property's name yields just that property. Any other name yields the scope's own
            // functions followed by its inherited ones.
            16 -> {
                val name = argument as SimpleName
                val scope = captured as JavaClassScope
                val property: NamedDescriptor = receiver as SyntheticProperty
                return if (property.name == name) {
                    listOf(property)
                } else {
                    JavaClassScope.functionsByName(scope, name) + JavaClassScope.inheritedFunctionsByName(scope, name)
                }
            }
            // Finds a nested classifier by name (kind 17). Three sources are checked in order:
            // nested Java classes, generated nested classes and enum entries. The first source
            // whose name set contains the name decides the result, and null means none of them
            // does.
            17 -> {
                val name = argument as SimpleName
                val context = captured as ResolverContext
                val scope = receiver as JavaClassScope
                val nestedClassNames = scope.nestedClassNames
                val owner = scope.ownerDescriptor
                var result: Any? = null
                if ((nestedClassNames.invoke() as Set<*>).contains(name)) {
                    val finder = (context.components as ResolverComponents).classFinder
                    val ownerId = DescriptorIds.classIdOf(owner)!!
                    val nestedId = ownerId.nested(name)
                    val packageName = nestedId.packageName()
                    // Builds the binary class name. Nested names use '$', and the package is
                    // prefixed unless it is the root package. For example, package a.b with
                    // Outer.Inner gives a.b.Outer$Inner, and the root package gives Outer$Inner.
                    val relativeName = nestedId.relativeName().asString().replace('.', '$')
                    val binaryName = if (!packageName.isRoot()) packageName.asString() + "." + relativeName else relativeName
                    val loaded = ClassLoading.tryLoad(finder.classLoader as ClassLoader, binaryName)
                    val javaClass = if (loaded != null) ReflectJavaClass(loaded) else null
                    // If the class loader cannot find the class, the result stays null even though
                    // the name was listed as nested.
                    if (javaClass != null) {
                        result = LazyJavaClass(context, owner, javaClass, null)
                    }
                } else if ((scope.generatedNestedNames.invoke() as Set<*>).contains(name)) {
                    val generated = buildList<ClassModel> {
                        ((context.components as ResolverComponents).syntheticParts as SyntheticPartsProvider)
                            .generateNestedClass(context, owner, name, this)
                    }
                    val count = generated.size
                    // No generated class means null. More than one class with the same name is
                    // rejected rather than picking one.
                    if (count != 0) {
                        if (count != 1) {
                            throw IllegalStateException("Multiple classes with same name are generated: $generated")
                        }
                        result = generated.single()
                    }
                } else {
                    // An enum entry becomes its own class descriptor. Its lazy value is built from
                    // the scope and computed through the lock-based storage on first use.
                    val field = (scope.enumEntries.invoke() as Map<*, *>)[name] as JavaFieldModel?
                    if (field != null) {
                        val components = context.components as ResolverComponents
                        val storage = components.storageManager
                        val initializer = ScopeLambda(scope, 2)
                        val lockedStorage = storage as LockBasedStorage
                        val lazyValue = LazyValue(lockedStorage, initializer)
                        result = EnumEntryClass.create(
                            components.storageManager,
                            scope.ownerDescriptor,
                            name,
                            lazyValue,
                            AnnotationResolution.resolve(context, field),
                            components.sourceFactory.source(field)
                        )
                    }
                }
                return result
            }
            // Finds a top-level class in a Java package scope (kind 18). First a Kotlin binary
            // class is looked for, by the request's Java class when one is given and otherwise by
            // class id. A Kotlin class file of kind CLASS is deserialized. Otherwise the code
            // falls back to a lazy Java class from the request or the class loader.
            18 -> {
                val request = argument as ClassRequest
                val context = captured as ResolverContext
                val components = context.components as ResolverComponents
                val scope = receiver as JavaPackageScope
                val fragment = scope.packageFragment
                val classId = ClassIdentifier(fragment.fqName, request.name)
                var javaClass = request.javaClass
                var result: Any? = null
                val found: TaggedResult?
                if (javaClass != null) {
                    val finder = components.kotlinClassFinder
                    val version = JavaPackageScope.metadataVersion(scope)
                    val className = javaClass.fqName().asString()
                    val loaded = ClassLoading.tryLoad(finder.classLoader as ClassLoader, className)
                    if (loaded != null) {
                        val binary = BinaryClassReader.read(loaded)
                        found = if (binary != null) TaggedResult(15, binary) else null
                    } else {
                        found = null
                    }
                } else {
                    found = components.kotlinClassFinder.find(classId, JavaPackageScope.metadataVersion(scope))
                }
                val binaryClass = if (found != null) found.value as BinaryClass else null
                val binaryId = if (binaryClass != null) ClassIds.of(binaryClass.klass) else null
                // Only when no binary class id exists, or it names a top-level non-local class, is
                // anything resolved here. A nested or local binary class gives null.
                if (binaryId == null || binaryId.relativeClassName.parent().isRoot() && !binaryId.isLocal) {
                    var lookup: LookupResult = NotFoundResult
                    if (binaryClass != null) {
                        // A binary class of kind CLASS is deserialized. Any other header kind
                        // marks a synthetic Kotlin class, which resolves to null.
                        if ((binaryClass.header.kind as HeaderKind) == HeaderKind.CLASS) {
                            val resolver = (scope.context.components as ResolverComponents).binaryResolver
                            val classData = resolver.readClassData(binaryClass)
                            val descriptor: ClassModel? = if (classData == null) {
                                null
                            } else {
                                resolver.components().classDeserializer.deserialize(ClassIds.of(binaryClass.klass), classData)
                            }
                            if (descriptor != null) {
                                lookup = FoundResult(descriptor)
                            }
                        } else {
                            lookup = SyntheticKotlinClass
                        }
                    }
                    // A deserialized descriptor is returned as is. For a synthetic class, result
                    // stays null.
                    if (lookup is FoundResult) {
                        result = lookup.descriptor
                    } else if (lookup !is SyntheticKotlinClass) {
                        if (lookup !is NotFoundResult) {
                            throw NoWhenBranchMatchedException()
                        }
                        // When the request carried no Java class, one is loaded by binary name,
                        // using the same '$' and root-package rules as kind 17.
                        if (javaClass == null) {
                            val finder = components.classFinder
                            val packageName = classId.packageName()
                            val relativeName = classId.relativeName().asString().replace('.', '$')
                            val binaryName = if (!packageName.isRoot()) packageName.asString() + "." + relativeName else relativeName
                            val loaded = ClassLoading.tryLoad(finder.classLoader as ClassLoader, binaryName)
                            javaClass = if (loaded != null) ReflectJavaClass(loaded) else null
                        }
                        if (SourceFormat.BINARY == null) {
                            val builder = StringBuilder("Couldn't find kotlin binary class for light class created by kotlin binary file\nJavaClass: ")
                                .append(javaClass).append("\nClassId: ").append(classId)
                                .append("\nfindKotlinClass(JavaClass) = ")
                            val finder = components.kotlinClassFinder
                            val version = JavaPackageScope.metadataVersion(scope)
                            val className = javaClass!!.fqName().asString()
                            val loaded = ClassLoading.tryLoad(finder.classLoader as ClassLoader, className)
                            var byJavaClass: TaggedResult? = null
                            if (loaded != null) {
                                val binary = BinaryClassReader.read(loaded)
                                if (binary != null) {
                                    byJavaClass = TaggedResult(15, binary)
                                }
                            }
                            val message = builder.append(if (byJavaClass != null) byJavaClass.value as BinaryClass else result)
                                .append("\nfindKotlinClass(ClassId) = ")
                                .append(KotlinClassLookup.findKotlinClass(components.kotlinClassFinder, classId,
                                    JavaPackageScope.metadataVersion(scope))).append('\n').toString()
                            throw IllegalStateException(message)
                        }
                        val javaFqName = if (javaClass != null) javaClass.fqName() else null
                        // A lazy Java class is created only for a non-root name whose parent
                        // equals this package fragment's name. Classes from other packages resolve
                        // to null.
                        if (javaFqName != null && !javaFqName.isRoot() && javaFqName.parent() == fragment.fqName) {
                            result = LazyJavaClass(context, fragment, javaClass, null)
                        }
                    }
                }
                return result
            }
            // Removes a frame awaiter under the broadcaster lock. When the last one is removed,
            // the awaiter count is reset to 0, so the counter and the list agree.
            19 -> {
                val broadcaster = receiver as FrameBroadcaster
                val lock = broadcaster.lock
                val awaiter = captured as FrameAwaiterEntry
                synchronized(lock) {
                    broadcaster.awaiters.remove(awaiter)
                    if (broadcaster.awaiters.isEmpty()) {
                        broadcaster.awaiterCount.set(0)
                    }
                }
                return Unit
            }
            // Removes the captured continuation from the latch's waiters under the latch lock, so
            // it is no longer resumed when the latch opens.
            20 -> {
                val latch = receiver as androidx.compose.runtime.Latch
                val lock = latch.lock
                val continuation = captured as CancellableContinuation<*>
                synchronized(lock) {
                    @Suppress("UNCHECKED_CAST")
                    (latch.awaiters as ArrayList<Any?>).remove(continuation)
                }
                return Unit
            }
            // Kind 21 receives the error the scheduler ended with as its argument.
            21 -> return onSchedulerClosed(argument)
            // Records the written value on the composition, and also adds it to the captured
            // modified set when one was supplied.
            22 -> {
                (receiver as CompositionHandle).recordWrite(argument)
                val modified = captured as ObservedSet?
                if (modified != null) {
                    modified.add(argument)
                }
                return Unit
            }
            // Kind 23 resolves a typeface and kind 24 stores a finished result in the request
            // cache.
            23 -> return resolveTypeface(argument)
            24 -> return storeTypefaceResult(argument)
            // Looks up type qualifiers by index. An override for the index wins. Otherwise the
            // default at that index is used, and an index outside the defaults gives NONE. For
            // example, with three defaults, an index of 5 or -1 gives NONE.
            25 -> {
                val index = (argument as Number).toInt()
                val overrides = receiver as QualifierOverrides?
                var qualifiers: TypeQualifiers?
                if (overrides != null) {
                    qualifiers = overrides.byIndex.get(index) as TypeQualifiers?
                    if (qualifiers != null) {
                        return qualifiers
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val defaults = captured as Array<TypeQualifiers>
                qualifiers = if (index >= 0 && index <= defaults.size - 1) {
                    defaults[index]
                } else {
                    TypeQualifiers.NONE
                }
                return qualifiers
            }
            // Decides whether an annotation applies. It is accepted at once when it is a Java
            // annotation that is freshly supported or used for type-parameter bounds. Otherwise it
            // applies only to a primitive type whose TARGET argument lists TYPE. Every other case
            // returns false.
            26 -> {
                val nullabilityContext = receiver as NullabilityContext
                val resolverContext = nullabilityContext.resolverContext as ResolverContext
                val type = (captured as TypeWithDefaults).type
                val annotation = argument as AnnotationModel
                if (annotation is JavaAnnotationModel) {
                    if (annotation.isFreshlySupported ||
                        (nullabilityContext.applicability as QualifierApplicability) == QualifierApplicability.TYPE_PARAMETER_BOUNDS
                    ) {
                        return true
                    }
                }
                if (type != null) {
                    val typeImpl = type as SimpleTypeImpl
                    val classifier = typeImpl.typeConstructor().declarationDescriptor()
                    if (classifier != null && BuiltInTypes.primitiveTypeOf(classifier) != null) {
                        // only a TYPE target on the annotation makes it apply to the type
                        val targetArgument = AnnotationArguments.find(annotation, KnownNames.TARGET)
                        if (targetArgument != null) {
                            val targets = AnnotationArguments.enumNames(targetArgument, false)
                            // Returns true as soon as TYPE is found among the target names, and
                            // false once they run out without it. An empty or missing target list
                            // falls through to false.
                            if (!targets.isEmpty()) {
                                val iterator = targets.iterator()
                                do {
                                    if (!iterator.hasNext()) {
                                        return false
                                    }
                                } while ((iterator.next() as String) != TargetKind.TYPE.name)
                                return true
                            }
                        }
                    }
                }
                return false
            }
            // The node's new modifier is the argument followed by the captured modifier, so the
            // captured one comes after the argument in the chain.
            27 -> {
                val modifier = argument as UiModifier
                (receiver as UiNode).updateModifier(modifier.then(captured as UiModifier))
                return Unit
            }
            // Places the receiver at offset 0,0 with the captured node's layer block.
            28 -> {
                (argument as PlacingScope).placeWithLayer(receiver as PlaceableItem, 0, 0, (captured as LayerModifierNode).layerBlock)
                return Unit
            }
            else -> {
                // Handles kind 29 and any other unlisted kind. It sets the popup's position
                // provider, recomputes its position right away and returns a fresh
                // PopupDisposable.
                val popup = receiver as PopupHostView
                popup.setPositionProvider(captured as PositionProvider)
                popup.refreshPosition()
                return PopupDisposable()
            }
        }
    }
}
