// The library members R8 merged into app.config.ResolvedRoute (app/config/ResolvedRoute.kt), moved here line for line,
// out of the build: CameraX's VideoCapture surface-update callback and source-state observer, its dynamic-range
// resolution and a serial task queue, and the UT analytics SDK's client config manager ("UTClientConfigMgr": the
// config-change receiver and listeners). The libraries' own classes do this work; no project file builds these.
package app.config

import android.content.Context
import android.content.IntentFilter
import android.text.TextUtils
import app.bridge.ItemLoader
import app.camera.compat.ConstraintSource
import network.handler.Holder
import app.camera.state.ConstraintsHolder
import androidx.camera.core.DynamicRange
import app.camera.video.StreamState
import app.camera.video.StreamingUseCase
import app.concurrent.ResumeContinuation
import app.context.ContextHolder
import app.diagnostics.ActionReceiver
import app.session2.CommonUtils
import app.text.StringUtils
import app.text.StringUtils2
import app.types.Candidate
import app.types.check.MatchCallback
import colorspace.ColorSpace2
import app.types.model.Configuration
import app.types.model.VideoEncoder
import app.types.resolve.Resolver
import app.util7.Log2
import app.work.Event
import app.work.Task
import network.protocol.Preconditions
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

/**
 * The three untyped fields mean different things per use: a key and raw pair, a continuation and
 * use case, two color spaces, a lock and task queue, or two synchronized maps. Each method casts
 * them to its own shape, so an instance works only with the methods matching how it was filled.
 */
// Its three fields are ResolvedRoute's (registry, listeners, registered).
internal class ResolvedRouteLibraryCopies : Holder, MatchCallback {

    /**
     * A cancellation is expected here and is not logged; any other cause is logged as an error
     * under the "VideoCapture" tag.
     */
    override fun k(cause: Throwable) {
        if (cause !is CancellationException) {
            CommonUtils.logErrorWithError("VideoCapture", "Surface update completed with unexpected exception", cause)
        }
    }


    /**
     * In this use, registry holds the continuation this callback was made for, listeners holds the
     * use case, and registered chooses which active state to set.
     */
    override fun b(result: Any?) {
        val shadowState = registry as ResumeContinuation?
        val owner = listeners as StreamingUseCase
        // This is an identity check: a result counts only while owner.s still holds the same
        // continuation, so a callback from a replaced source does nothing.
        if (shadowState === owner.s)
        {
            val before = owner.u
            // A use case that is INACTIVE stays inactive whatever the result is.
            if (before == StreamState.INACTIVE)
            {
                return
            }
            val after = if (registered) StreamState.ACTIVE_STREAMING else StreamState.ACTIVE_NON_STREAMING
            // Only a real change is stored and passed to owner.J().a, so repeating the current
            // state sends no second notice.
            if (after != before)
            {
                owner.u = after
                owner.J().a(after)
            }
        }
    }

    /**
     * In this use, registry and listeners are the two color spaces given to ItemLoader, and
     * registered is the flag passed on to Resolver.a.d.
     */
    override fun a (newerUseCase: Candidate, olderUseCase: Candidate): Boolean {
      val attachedMetadata = registered
      val outputConfig = registry as ColorSpace2
      val sessionConfig = listeners as ColorSpace2
      // Equal candidates always match, before either configuration is read.
      if (newerUseCase == olderUseCase) {
         return true
      }
      val newerConfig: Configuration = newerUseCase.l()
      val olderConfig: Configuration = olderUseCase.l()
      // The resolver decides only when both configurations are VideoEncoder; any other pairing
      // returns false.
      if (newerConfig is VideoEncoder && olderConfig is VideoEncoder)
      {
         val newerSpec = newerConfig as VideoEncoder
         val olderSpec = olderConfig as VideoEncoder

         return Resolver.a.d(newerSpec, olderSpec, attachedMetadata,
            ItemLoader(
               outputConfig,
               7,
               sessionConfig
            ))
      }else{
         return false
      }
   }

    /**
     * In the queue use, registry is the lock object and must be non-null, or !! throws; the deque
     * in listeners is created on first use.
     */
    fun enqueue(item: Task) {
        synchronized(registry!!) {
            if (listeners == null) {
                listeners = ArrayDeque<Task>()
            }
            (listeners as ArrayDeque<Task>).add(item)
        }
    }

    /**
     * registered marks a drain in progress. A second caller returns at once, and so does any call
     * made before the first enqueue; the loop already running picks up items added in the
     * meantime.
     */
    fun drain(serviceRequest: Event) {
        var u: Task?
        synchronized(registry!!) {
            if (listeners == null || registered) {
                return
            }
            registered = true
        }
        // Each task runs outside the lock, so other threads can enqueue while it runs. The flag is
        // cleared in the same lock hold that finds the deque empty. For example, with tasks A and
        // B queued, A runs, then B runs, then the empty poll ends the loop.
        while (true) {
            synchronized(registry!!) {
                u = (listeners as ArrayDeque<*>).poll() as Task?
                if (u == null) {
                    registered = false
                    return
                }
            }
            u!!.a(serviceRequest)
        }
    }

    /**
     * In the map use, registry maps each key to its latest value and listeners maps each key to
     * its listener list, as getInstance builds them.
     */
    @Synchronized
    fun addListener(listener: ConfigListener) {
        // A listener with an empty key is ignored.
        if (Log2.isEmpty(listener.getKey())) {
            return
        }
        var appKey = listener.getKey()
        // If the key already has a value, the new listener gets it at once, so a listener added
        // late still sees the current setting.
        if ((registry as Map<*, *>).containsKey(appKey)) {
            listener.a((registry as Map<*, *>).get(appKey) as String?)
        }
        var set: MutableList<ConfigListener>? = (listeners as Map<*, *>).get(appKey) as MutableList<ConfigListener>?
        if (set == null) {
            set = ArrayList<ConfigListener>()
        }
        // Adding the same listener twice keeps only one entry.
        if (!set.contains(listener)) {
            set.add(listener)
        }
        (listeners as MutableMap<String?, MutableList<ConfigListener>>).put(appKey, set)
    }

    /**
     * registered records that the receiver is in place, so later calls return without registering
     * it again.
     */
    @Synchronized
    fun registerConfigReceiver() {
        if (registered) {
            return
        }
        try {
            val c: Context? = ContextHolder.a().a
            // Without a context nothing is registered and the flag stays false, so a later call
            // can try again.
            if (c == null) {
                return
            }
            val filter: IntentFilter = IntentFilter()
            filter.addAction("com.alibaba.analytics.config.change")
            c.registerReceiver(ActionReceiver(2, this), filter)
            // The flag is set only after registerReceiver returns; if anything throws, the flag
            // stays false and the error is only logged.
            registered = true
            Log2.debug(TAG, "registerReceiver")
        } catch (e: Throwable) {
            Log2.warn(TAG, e)
        }
    }

    companion object {
        val TAG: String = "UTClientConfigMgr"
        @JvmField
        @Volatile
        var instance: ResolvedRoute? = null

        /**
         * Intersects r in place with the constraints the source gives for certStore; an empty set
         * from the source leaves r unchanged. For example, r={A,B} with constraints {B,C} leaves
         * r={B}, while constraints {C} empty r and throw.
         */
        @JvmStatic
        fun updateConstraints(r: HashSet<DynamicRange>, certStore: DynamicRange, idx: ConstraintsHolder) {
            Preconditions.checkState("Cannot update already-empty constraints.", !r.isEmpty())
            val updatedConstraints: Set<DynamicRange> = (idx.a as ConstraintSource).c(certStore)
            if (!updatedConstraints.isEmpty()) {
                // The copy keeps r's old contents for the error message, because retainAll changes
                // r before the check.
                val before = HashSet<DynamicRange>(r)
                // intersect with existing constraints
                r.retainAll(updatedConstraints)
                // The throw comes after r has been emptied, so a caller that catches it finds r
                // empty.
                if (r.isEmpty()) {
                    val updatedConstraintsStr: String =
                        TextUtils.join("\n  ", updatedConstraints)
                    val beforeStr: String = TextUtils.join("\n  ", before)
                    val errorMessageBuilder = StringBuilder()
                    errorMessageBuilder.append("Constraints of dynamic range cannot be combined with existing constraints.")
                    errorMessageBuilder.append("\nDynamic range:\n  ")
                    errorMessageBuilder.append(certStore)
                    errorMessageBuilder.append("\nConstraints:\n  ")
                    errorMessageBuilder.append(updatedConstraintsStr)
                    errorMessageBuilder.append("\nExisting constraints:\n  ")
                    errorMessageBuilder.append(beforeStr)
                    throw IllegalArgumentException(errorMessageBuilder.toString())
                }
            }
        }

        /**
         * b must be fully specified (b.b() true). For a.a, a value of 2 rejects only a b.a of 1, 0
         * accepts any b.a, and any other value must equal b.a. An a.b of 0 accepts any b.b;
         * otherwise the two must be equal. For example, a.a=3 with b.a=3 passes the bit-depth
         * tests.
         */
        @JvmStatic
        fun isCompatible(a: DynamicRange, b: DynamicRange): Boolean {
            val bIsFullySpecified: Boolean = b.b()
            val bBitDepth: Int = b.a
            Preconditions.checkState("Fully specified range is not actually fully specified.", bIsFullySpecified)

            if (a.a == 2 && bBitDepth == 1) {
                return false
            }
            if (a.a != 2 && a.a!=0 && a.a != bBitDepth) {
                return false
            }
            if (a.b != 0 && a.b != b.b) {
                return false
            }
            return true
        }

        @JvmStatic
        fun isCandidateValid(requestedDynamicRange: DynamicRange, candidateDynamicRange: DynamicRange, constraints: HashSet<DynamicRange>): Boolean {
            // A candidate outside the constraint set is logged at debug level and rejected before
            // any compatibility check.
            if (!constraints.contains(candidateDynamicRange)) {
                val message = StringBuilder()
                message.append("Candidate Dynamic range is not within constraints.\nDynamic range to resolve:\n  ")
                message.append(requestedDynamicRange)
                message.append("\nCandidate dynamic range:\n  ")
                message.append(candidateDynamicRange)
                CommonUtils.logDebug("DynamicRangeResolver", message.toString())
                return false
            }
            return isCompatible(requestedDynamicRange, candidateDynamicRange)
        }

        /**
         * Returns the first candidate, in the set's insertion order, that is in baseConstraints
         * and compatible; returns null if none is, and returns null at once when the requested a
         * is 1.
         */
        @JvmStatic
        fun resolveCandidate(dynamicRangeToResolve: DynamicRange, compatibleDynamicRanges: LinkedHashSet<DynamicRange>, baseConstraints: HashSet<DynamicRange>): DynamicRange? {
            if (dynamicRangeToResolve.a == 1) {
                return null
            }

            for (candidateDynamicRange in compatibleDynamicRanges) {
                Preconditions.checkNotNull(candidateDynamicRange, "Fully specified DynamicRange cannot be null.")

                val candidateBitDepth: Int = candidateDynamicRange.a
                Preconditions.checkState("Fully specified DynamicRange must have fully defined encoding.", candidateDynamicRange.b())
                // Candidates whose a is 1 are skipped, after the checks that each one is non-null
                // and fully specified.
                if (candidateBitDepth == 1) {
                    continue
                }

                if (isCandidateValid(dynamicRangeToResolve, candidateDynamicRange, baseConstraints)) {
                    return candidateDynamicRange
                }
            }

            return null
        }

        /**
         * Creation is double-checked: the volatile instance lets the unlocked first read skip the
         * lock once it is set, and the second check under the class lock stops two threads from
         * each creating one.
         */
        @JvmStatic
        fun getInstance(): ResolvedRoute {
            if (instance == null) {
                synchronized(ResolvedRoute::class.java) {
                    if (instance == null) {
                        val route = ResolvedRoute()
                        route.registered = false
                        // Both maps are synchronized wrappers: registry maps key to value and
                        // listeners maps key to listener list.
                        route.registry = Collections.synchronizedMap(HashMap<String?, String?>())
                        route.listeners = Collections.synchronizedMap(HashMap<String?, MutableList<ConfigListener>>())
                        instance = route
                    }
                }
            }
            return instance!!
        }

        /**
         * This locks on route itself. An empty or null key is logged and then ignored. The value,
         * null included, is stored before any listener runs, so a listener added later receives it
         * through addListener.
         */
        @JvmStatic
        fun dispatchConfig(route: ResolvedRoute, key: String?, value: String?) {
            synchronized(route) {
                Log2.debug(
                    TAG,
                    "dispatchConfig key", key,
                    "value", value
                )
                if (!TextUtils.isEmpty(key)) {
                    (route.registry as MutableMap<String?, String?>).put(key, value)
                    val listeners = (route.listeners as Map<*, *>).get(key) as List<*>?
                    if (listeners != null) {
                        // Listeners are called in the order they were added.
                        for (i in 0..<listeners.size) {
                            (listeners.get(i) as ConfigListener).a(value)
                        }
                    }
                }
            }
        }
    }
}
