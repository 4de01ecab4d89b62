// Copies of libraries' internals that R8 merged into the bag app.bridge3.ComponentBridge (CameraX preview surface
// requests and futures callbacks, the OpenTelemetry observable gauge builder, Play services sign-in storage and service
// connection callbacks, Tink's engine wrapper, media3's track name provider and DRM session, the WebView support
// library's provider factory, Compose's spring specs, protobuf's rope balancing, fragments' activity results).
// Those libraries do this work themselves; moved line for line out of ComponentBridge.kt, out of the build.
package app.bridge3

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import android.util.Rational
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Animations
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import androidx.camera.core.impl.DeferrableSurface
import camera.DispatchRunnable
import camera.SurfaceProvider
import androidx.camera.core.SurfaceRequest
import collections.EntryBuffer
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import connection.ConnectionStatus
import crypto.EnginePolicy
import com.google.crypto.tink.subtle.EngineWrapper
import androidx.media3.decoder.CryptoConfig
import descriptor.MetricDescriptor
import device.RequestListener
import drm.DrmSessionException
import network.handler.EventDispatcher
import exemplars.ExemplarFilters
import exporters.PeriodicReader
import flags.FlagSetBuilder
import androidx.camera.core.impl.utils.futures.FutureCallback
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import gms.ServiceClient
import handlers.BindingTask
import okhttp3.internal.connection.ConnectionListener
import aggregators.AggregatorFactory
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import metrics.InstrumentBuilder
import metrics.InstrumentType
import metrics.InstrumentValueType
import metrics.MeterSharedState
import metrics.SdkObservableInstrument
import io.opentelemetry.api.metrics.LongGaugeBuilder
import io.opentelemetry.api.metrics.ObservableLongGauge
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONException
import playback.PlaybackComponent
import preview.PreviewStreamStateObserver
import preview.PreviewView
import preview.PreviewViewImplementation
import preview.SurfaceViewImplementation
import preview.TextureViewImplementation
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString
import protobuf.RopeByteString
import readers.RegisteredReader
import storage.AsynchronousMetricStorage
import storage.CallbackRegistration
import storage.MetricStorageRegistry
import storage.SdkObservableMeasurement
import tasks.ConnectionTask
import text.TextViewHelper
import androidx.camera.core.impl.utils.Threads
import video.DeferredCall
import video.VideoEncoderSession
import views.DropAggregation
import views.RegisteredView
import androidx.webkit.internal.WebViewProviderFactory
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Stack
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import javax.crypto.NoSuchPaddingException
import java.util.Locale

// declaration of ComponentBridge: its library supertypes (VmHttpTransport: ComponentBridge_uncalled.kt)
open class ComponentBridge :
    FutureCallback,
    ConnectionListener,
    LongGaugeBuilder,
    EnginePolicy,
    ConnectionCallbacks,
    VmHttpTransport,
    SurfaceProvider,
    ActivityResultCallback,
    PlaybackComponent,
    WebViewProviderFactory,
    Animations {

// constructors of ComponentBridge (kinds 20, 21 and the entry buffer; 24, media3 track names)

    constructor(kind: Int) {
        this.kind = kind
        // Kind 20 holds the FlagSetBuilder used by addIf, and kind 21 holds the ByteString stack
        // used by balance. Every other kind passed here gets an EntryBuffer.
        delegate = when (kind) {
            20 -> FlagSetBuilder()
            21 -> Stack<ByteString>()
            else -> EntryBuffer(6)
        }
    }

    /**
     * Kind 24 keeps the Resources that buildRoleString, getTrackName and joinWithCommas read their
     * strings from.
     */
    constructor(resources: Resources) {
        this.kind = 24
        delegate = resources
    }

// constructor of ComponentBridge (kind 3, the OpenTelemetry gauge builder)

    constructor(
        meterState: MeterSharedState,
        name: String,
        description: String?,
        unit: String?,
        advice: ComponentBridge?,
    ) {
        // Kind 3 wraps an InstrumentBuilder for a long-valued GAUGE. setDescription, setUnit,
        // buildWithCallback and toString all cast delegate back to that builder, so they work only
        // for this kind.
        this.kind = 3
        val builder = InstrumentBuilder(name, InstrumentType.GAUGE, InstrumentValueType.LONG, meterState)
        builder.description = description
        builder.unit = unit
        builder.advice = advice
        delegate = builder
    }

// constructors of ComponentBridge (kind 7 TextView helper, kind 29 spring specs, kind 0 sign-in storage)

    constructor(view: TextView) {
        this.kind = 7
        delegate = TextViewHelper(view)
    }

    constructor(dampingRatio: Float, stiffness: Float, thresholds: AnimationVector) {
        this.kind = 29
        val size = thresholds.getSize()
        // Builds one FloatSpringSpec per dimension of thresholds. Every spec shares the damping
        // ratio and stiffness but takes that dimension's own threshold, so a two-dimensional
        // vector gives two specs, which get(index) returns.
        delegate = Array(size) { index -> FloatSpringSpec(dampingRatio, stiffness, thresholds.get(index)) }
    }

    constructor(context: Context) {
        // Kind 0 keeps the sign-in storage as delegate; clearStorage later casts it back to that
        // type.
        this.kind = 0
        val storage = SignInStorage.getInstance(context)
        delegate = storage
        storage.getSavedDefaultAccount()
        val accountId = storage.readString("defaultGoogleSignInAccount")
        // Options are looked up only when a default account id is stored; their key is built from
        // the options prefix and that id.
        if (!TextUtils.isEmpty(accountId)) {
            val optionsJson = storage.readString(SignInStorage.storageKey("googleSignInOptions", accountId))
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.fromJson(optionsJson)
                } catch (e: JSONException) {
                    // Stored options that cannot be parsed are ignored.
                }
            }
        }
    }

// members of ComponentBridge (engine, connection, DRM, sign-in storage, gauge, futures, WebView, animation, CameraX preview)

    override fun getInstance(algorithm: String): Any? {
        // Forwards the algorithm name to the wrapped engine, passing null as the second argument.
        return (delegate as EngineWrapper).getInstance(algorithm, null)
    }

    override fun onConnectionResult(result: ConnectionStatus) {
        val client = delegate as ServiceClient
        // The connection result is handled by a task on the client's shared executor, not on the
        // caller's thread.
        ServiceClient.executor.execute(ConnectionTask(client, result, false, 7))
    }

    override fun onServiceBindingResult(result: ConnectionStatus) {
        val client = delegate as ServiceClient
        // Binding results take the same route as connection results, but through a BindingTask.
        ServiceClient.executor.execute(BindingTask(client, result, false, 7))
    }

    /**
     * acquire and release keep no count, so any number of calls, in any order, leave this object
     * as it was.
     */
    fun acquire(dispatcher: EventDispatcher?) {}

    fun release(dispatcher: EventDispatcher?) {}

    fun requiresSecureDecoder(mimeType: String): Boolean {
        return false
    }

    fun getCryptoConfig(): CryptoConfig? {
        return null
    }

    fun getError(): DrmSessionException {
        // Works only on an instance whose delegate holds a DrmSessionException; any other delegate
        // fails the cast.
        return delegate as DrmSessionException
    }

    fun getState(): Int {
        return 1
    }

    @Synchronized
    fun clearStorage() {
        val storage = delegate as SignInStorage
        val lock = storage.lock
        lock.lock()
        try {
            storage.prefs.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Sets a fixed description whatever the caller wants and returns this, so calls can be
     * chained.
     */
    override fun setDescription(): LongGaugeBuilder {
        (delegate as InstrumentBuilder).description = "The number of items queued"
        return this
    }

    /**
     * Sets a fixed unit string in the same way and returns this for chaining.
     */
    override fun setUnit(): LongGaugeBuilder {
        (delegate as InstrumentBuilder).unit = "1"
        return this
    }

    override fun onSuccess(result: Any?) {
        // Nothing to do on success.
    }

    override fun onFailure(t: Throwable) {
        // For kind 2, delegate is a DeferrableSurface, and it is closed. Every other kind treats
        // delegate as a VideoEncoderSession, logs the failure and terminates the session.
        when (kind) {
            2 -> (delegate as DeferrableSurface).close()
            else -> {
                Helpers.logError("VideoEncoderSession", "VideoEncoder configuration failed.", t)
                (delegate as VideoEncoderSession).terminate()
            }
        }
    }

    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        // Each WebView call forwards to the provider factory's boundary interface and turns the
        // returned object into the support-library interface through the reflection helper.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view),
        ) as WebViewProviderBoundaryInterface
    }

    override fun getWebViewFeatures(): Array<String> {
        // The feature array is passed through unchanged from the factory.
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getStatics(),
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter(),
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun get(index: Int): FloatAnimationSpec {
        // Returns the spring spec built for that dimension; an index outside the vector's size
        // throws ArrayIndexOutOfBoundsException.
        return (delegate as Array<FloatSpringSpec>)[index]
    }

    override fun onSurfaceRequested(request: SurfaceRequest) {
        // Off the main thread, the request is posted back to the view's main executor as a
        // DeferredCall and this call returns, so everything below runs on the main thread.
        if (!Threads.isMainThread()) {
            (delegate as PreviewView).context.mainExecutor.execute(DeferredCall(this, 18, request))
            return
        }
        Helpers.logDebug("PreviewView", "Surface requested by Preview.")
        val camera = request.camera
        (delegate as PreviewView).cameraInfo = camera.getCameraInfoInternal()
        val factory = (delegate as PreviewView).meteringPointFactory
        val rect = camera.getCameraControlInternal().getSensorRect()
        // The crop ratio keeps the sensor's full width and height; a 4000×3000 sensor rect gives
        // Rational(4000, 3000).
        factory.cropRatio = Rational(rect.width(), rect.height())
        // Only the sensor rect is written under the factory's monitor; the crop ratio above is set
        // outside it.
        synchronized(factory) {
            factory.sensorRect = rect
        }
        request.setTransformationInfoListener(
            (delegate as PreviewView).context.mainExecutor,
            RequestListener(this, camera, request, 2),
        )
        val previewView = delegate as PreviewView
        val implementation = previewView.implementation
        val mode = previewView.implementationMode
        // An existing SurfaceView implementation is kept only when a TextureView is not required.
        // In every other case, including an existing TextureView implementation, a new
        // implementation is created for this request.
        if (implementation !is SurfaceViewImplementation || PreviewView.shouldUseTextureView(request, mode)) {
            val target = delegate as PreviewView
            val newImplementation: PreviewViewImplementation
            if (PreviewView.shouldUseTextureView(request, target.implementationMode)) {
                val owner = delegate as PreviewView
                val textureImplementation = TextureViewImplementation(owner, owner.transformation)
                newImplementation = textureImplementation
                textureImplementation.isSurfaceDetached = false
                textureImplementation.nextFrameCompleter = AtomicReference()
            } else {
                val owner = delegate as PreviewView
                newImplementation = SurfaceViewImplementation(owner, owner.transformation)
            }
            target.implementation = newImplementation
        }
        val current = delegate as PreviewView
        // The observer is built from the implementation chosen above, so it must come after the
        // switch. The same observer is then stored as the active one and registered on the camera
        // state.
        val observer = PreviewStreamStateObserver(camera.getCameraInfoInternal(), current.streamState, current.implementation)
        (delegate as PreviewView).activeStreamStateObserver.set(observer)
        camera.getCameraState().addObserver((delegate as PreviewView).context.mainExecutor, observer)
        (delegate as PreviewView).implementation.onSurfaceRequested(request, RequestListener(this, observer, camera, 3))
        val view = delegate as PreviewView
        // indexOfChild returns -1 only when the overlay is not yet a child, so repeated requests
        // do not add it twice.
        if (view.indexOfChild(view.overlayView) == -1) {
            val parent = delegate as PreviewView
            parent.addView(parent.overlayView)
        }
    }

// members of ComponentBridge (gauge callback, fragment result, media3 track names, protobuf rope balance, toString)

    override fun buildWithCallback(callback: Consumer<Any?>): ObservableLongGauge {
        val builder = delegate as InstrumentBuilder
        // The type is switched to OBSERVABLE_GAUGE before the descriptor is made, so the
        // descriptor carries the observable type.
        builder.type = InstrumentType.OBSERVABLE_GAUGE
        val descriptor = builder.newDescriptor()
        val meterState = builder.meterSharedState as MeterSharedState
        val scope = meterState.instrumentationScopeInfo
        val storages = ArrayList<AsynchronousMetricStorage>()
        // For each reader, every view that matches the descriptor and scope gets its own
        // asynchronous storage. Views with drop aggregation are skipped, and whatever the registry
        // returns from register is collected.
        for (entry in meterState.readerStorageRegistries.entries) {
            val reader = entry.key as RegisteredReader
            val registry = entry.value as MetricStorageRegistry
            for (registeredView in reader.viewRegistry.findViews(descriptor, scope) as List<RegisteredView>) {
                val view = registeredView.view
                if (DropAggregation.INSTANCE === view.aggregation) {
                    continue
                }
                val metricDescriptor = MetricDescriptor.create(view, registeredView.sourceInfo, descriptor)
                val aggregator = (view.aggregation as AggregatorFactory).createAggregator(
                    descriptor,
                    ExemplarFilters.DEFAULT,
                    (reader.reader as PeriodicReader).exporter.settings.memoryMode,
                )
                storages.add(
                    registry.register(
                        AsynchronousMetricStorage(reader, metricDescriptor, aggregator, registeredView.attributesProcessor),
                    ) as AsynchronousMetricStorage,
                )
            }
        }
        // One measurement spans the storages of every reader. The callback is wrapped to run
        // against it, and the registration is added to the shared list under callbackLock.
        val measurement = SdkObservableMeasurement(descriptor, storages)
        val runnable = DispatchRunnable(callback, 11, measurement)
        val measurements = Collections.singletonList(measurement)
        val registration = CallbackRegistration(measurements, runnable)
        val sharedState = builder.meterSharedState as MeterSharedState
        synchronized(sharedState.callbackLock) {
            sharedState.callbackRegistrations.add(registration)
        }
        return SdkObservableInstrument(builder.meterSharedState as MeterSharedState, registration)
    }

    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val fragmentManager = delegate as FragmentManager
        // Launched requests are taken oldest first, so results are matched to launches in launch
        // order. When no request is pending, the result is logged and dropped.
        val info = fragmentManager.mLaunchedFragments.pollFirst()
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = info.mWho
        val requestCode = info.mRequestCode
        // The fragment is found by its who id. If it is gone, the result is logged and dropped;
        // otherwise the request code, result code and data are passed to it.
        val fragment = fragmentManager.mFragmentStore.findFragmentByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
    }

    fun addIf(flag: Int, condition: Boolean) {
        val builder = delegate as FlagSetBuilder
        // The flag is added only when condition is true; otherwise the builder is left unchanged.
        if (condition) {
            builder.add(flag)
            return
        }
    }

    fun buildLanguageString(format: Format): String {
        val language = format.language
        val label = format.label
        var displayName: String
        // An empty language and the undetermined tag "und" both give no display name. Otherwise
        // the locale's name, in the display locale, has its first code point upper-cased, so
        // "français" becomes "Français".
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val locale = Locale.forLanguageTag(language)
            val displayLocale = Locale.getDefault(Locale.Category.DISPLAY)
            displayName = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    val offset = displayName.offsetByCodePoints(0, 1)
                    displayName = displayName.substring(0, offset).uppercase(displayLocale) +
                        displayName.substring(offset)
                } catch (e: IndexOutOfBoundsException) {
                    // The name is kept unchanged if it has no first code point.
                }
            } else {
                displayName = ""
            }
        } else {
            displayName = ""
        }
        val joined = joinWithCommas(displayName, buildRoleString(format))
        // The display name and the role string are joined. If both are empty, the format's label
        // is used, or "" when the label is empty too.
        return if (TextUtils.isEmpty(joined)) (if (TextUtils.isEmpty(label)) "" else label) else joined
    }

    fun buildRoleString(format: Format): String {
        val resources = delegate as Resources
        val roleFlags = format.roleFlags
        // Each tested bit of roleFlags adds one resource string, in a fixed order. Bits 0x40 and
        // 0x400 share one string, so roleFlags 0x44 gives the 0x4 string joined with the 0x440
        // string.
        var roles = if ((roleFlags and 2) != 0) resources.getString(2131887073) else ""
        if ((roleFlags and 4) != 0) {
            roles = joinWithCommas(roles, resources.getString(2131887076))
        }
        if ((roleFlags and 8) != 0) {
            roles = joinWithCommas(roles, resources.getString(2131887075))
        }
        if ((roleFlags and 0x440) != 0) {
            return joinWithCommas(roles, resources.getString(2131887074))
        }
        return roles
    }

    fun getTrackName(format: Format): String {
        val resources = delegate as Resources
        val sampleMimeType = format.sampleMimeType
        val bitrate = format.bitrate
        val channelCount = format.channelCount
        val height = format.height
        val width = format.width
        val codecs = format.codecs
        // The track type comes from the sample MIME type. It is inferred below only when that
        // lookup returns -1.
        var trackType = MimeTypes.getTrackType(sampleMimeType)
        if (trackType == -1) {
            // Infer the track type from the codecs when the sample MIME type is unknown.
            var videoMimeType: String? = null
            if (codecs != null) {
                // Codecs are split on commas with any whitespace around them, so "avc1.64001F,
                // mp4a.40.2" gives two entries. The first entry that maps to a video MIME type
                // makes the track type 2.
                val codecList = if (TextUtils.isEmpty(codecs)) emptyList() else codecs.trim { it <= ' ' }.split(Regex("(\\s*,\\s*)"))
                for (codec in codecList) {
                    val mimeType = MimeTypes.getMediaMimeType(codec)
                    if (mimeType != null && MimeTypes.isVideo(mimeType)) {
                        videoMimeType = mimeType
                        break
                    }
                }
            }
            if (videoMimeType == null) {
                var audioMimeType: String? = null
                if (codecs != null) {
                    val codecList = if (TextUtils.isEmpty(codecs)) emptyList() else codecs.trim { it <= ' ' }.split(Regex("(\\s*,\\s*)"))
                    for (codec in codecList) {
                        val mimeType = MimeTypes.getMediaMimeType(codec)
                        if (mimeType != null && MimeTypes.isAudio(mimeType)) {
                            audioMimeType = mimeType
                            break
                        }
                    }
                }
                // With no video or audio codec, a known width or height gives 2. Unknown channel
                // count and sample rate give -1, and any other format gives 1. An audio codec
                // alone gives 1.
                trackType = if (audioMimeType == null) {
                    if (width != -1 || height != -1) {
                        2
                    } else if (channelCount == -1 && format.sampleRate == -1) {
                        -1
                    } else {
                        1
                    }
                } else {
                    1
                }
            } else {
                trackType = 2
            }
        }
        val name: String
        // Type 2 joins roles, the width-by-height string and the bitrate in millions per second,
        // so a bitrate of 2500000 is shown as 2.5. A part whose value is -1 is left out.
        if (trackType == 2) {
            name = joinWithCommas(
                buildRoleString(format),
                if (width != -1 && height != -1) resources.getString(2131887072, width, height) else "",
                if (bitrate != -1) resources.getString(2131887070, bitrate / 1E6f) else "",
            )
        } else if (trackType == 1) {
            // Type 1 joins language, a channel string chosen by count (1, 2, 6 or 7, 8, or any
            // other count from 1 up) and the bitrate. A channel count of -1 or 0 adds nothing.
            name = joinWithCommas(
                buildLanguageString(format),
                if (channelCount != -1 && channelCount >= 1) {
                    when (channelCount) {
                        1 -> resources.getString(2131887071)
                        2 -> resources.getString(2131887080)
                        6, 7 -> resources.getString(2131887082)
                        8 -> resources.getString(2131887083)
                        else -> resources.getString(2131887081)
                    }
                } else {
                    ""
                },
                if (bitrate != -1) resources.getString(2131887070, bitrate / 1E6f) else "",
            )
        } else {
            name = buildLanguageString(format)
        }
        // When every part is empty, the name falls back to a string holding the raw language tag
        // if it has non-whitespace text, and otherwise to a fixed fallback string.
        if (!name.isEmpty()) {
            return name
        }
        val language = format.language
        if (language != null && !language.trim { it <= ' ' }.isEmpty()) {
            return resources.getString(2131887085, language)
        }
        return resources.getString(2131887084)
    }

    fun joinWithCommas(vararg items: String): String {
        // Empty items are skipped. The first non-empty item starts the result, and each later one
        // is combined with it through a format string, so ("", "English", "Stereo") formats
        // "English" with "Stereo". Resources are read only when at least two items are non-empty.
        var result = ""
        for (item in items) {
            if (!item.isEmpty()) {
                result = if (TextUtils.isEmpty(result)) {
                    item
                } else {
                    (delegate as Resources).getString(2131887069, result, item)
                }
            }
        }
        return result
    }

    /** Pushes [byteString] onto the stack, merging ropes so that the result stays balanced. */
    fun balance(byteString: ByteString) {
        // A balanced piece finds its depth with a binary search of the length table. For a size
        // strictly between depths[3] and depths[4], binarySearch returns -5, the insertion point
        // is 4, and the depth is 3.
        if (byteString.isBalanced()) {
            val size = byteString.size()
            val depths = RopeByteString.minLengthByDepth
            var depth = Arrays.binarySearch(depths, size)
            if (depth < 0) {
                depth = -(depth + 1) - 1
            }
            val nextLength = depths[depth + 1]
            val stack = delegate as Stack<ByteString>
            // The stack holds earlier bytes below later ones, so each popped piece goes on the
            // left of a new rope, which keeps the byte order. Merging happens only when the top
            // piece is shorter than the next depth's minimum length.
            if (!stack.isEmpty() && stack.peek().size() < nextLength) {
                val minLength = depths[depth]
                var left = stack.pop()
                while (!stack.isEmpty() && stack.peek().size() < minLength) {
                    val next = stack.pop()
                    left = RopeByteString(next, left)
                }
                var rope = RopeByteString(left, byteString)
                // The merged rope keeps absorbing stack entries while they are shorter than the
                // minimum length for the rope's own depth plus one, then it is pushed as a single
                // entry.
                while (!stack.isEmpty()) {
                    val depthTable = RopeByteString.minLengthByDepth
                    var ropeDepth = Arrays.binarySearch(depthTable, rope.totalLength)
                    if (ropeDepth < 0) {
                        ropeDepth = -(ropeDepth + 1) - 1
                    }
                    ropeDepth++
                    val threshold = depthTable[ropeDepth]
                    if (stack.peek().size() >= threshold) {
                        break
                    }
                    val next = stack.pop()
                    rope = RopeByteString(next, rope)
                }
                stack.push(rope)
                return
            }
            stack.push(byteString)
            return
        }
        // An unbalanced piece must be a rope. Its left half is balanced before its right half, so
        // the pieces reach the stack in byte order.
        if (byteString !is RopeByteString) {
            throw IllegalArgumentException(
                "Has a new type of ByteString been created? Found " + byteString.javaClass,
            )
        }
        balance(byteString.left)
        balance(byteString.right)
    }

    override fun toString(): String {
        // Only kind 3 delegates to the builder's description; every other kind uses the default
        // toString.
        return when (kind) {
            3 -> (delegate as InstrumentBuilder).toStringHelper(javaClass.simpleName)
            else -> super.toString()
        }
    }


// companion of ComponentBridge (the sign-in storage singleton)
    companion object {
        /**
         * Holds the single instance handed out by getInstance.
         */
        @JvmField
        var instance: ComponentBridge? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ComponentBridge {
            // The application context is used, so the shared instance holds no reference to the
            // caller's own context. The first call builds a kind 0 instance, and every later call
            // returns that same instance whatever context it passes.
            val appContext = context.applicationContext
            synchronized(ComponentBridge::class.java) {
                if (instance == null) {
                    instance = ComponentBridge(appContext)
                }
                return instance!!
            }
        }
    }
}
