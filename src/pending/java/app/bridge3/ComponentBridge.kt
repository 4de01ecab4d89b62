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
import app.diagnostics.EncryptedPrefsStore
import app.feedback5.Ids
import app.model.ContentRef
import app.model.ErrorCode
import app.model.VmContentRef
import app.model.VmHistoryException
import app.model.VmHistoryItem
import app.model.VmItemPage
import app.model.VmSourceIdentity
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import androidx.camera.core.impl.DeferrableSurface
import camera.DispatchRunnable
import camera.SurfaceProvider
import androidx.camera.core.SurfaceRequest
import collections.EntryBuffer
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.alnevio.mobile.data.repositories.VmItemPageDto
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
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import metrics.InstrumentBuilder
import metrics.InstrumentType
import metrics.InstrumentValueType
import metrics.MeterSharedState
import metrics.SdkObservableInstrument
import io.opentelemetry.api.metrics.LongGaugeBuilder
import io.opentelemetry.api.metrics.ObservableLongGauge
import net.HttpClient
import net.ServerConfig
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
import support.Helpers
import support.SelectorFunction
import tasks.ConnectionTask
import text.TextViewHelper
import androidx.camera.core.impl.utils.Threads
import video.DeferredCall
import video.VideoEncoderSession
import views.DropAggregation
import views.RegisteredView
import vmapi.VmHttpResponse
import vmapi.VmHttpTransport
import androidx.webkit.internal.WebViewProviderFactory
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.Stack
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import javax.crypto.NoSuchPaddingException

/**
 * Each constructor fixes kind and stores one specific object in delegate, and most methods cast
 * delegate to the type their constructor stored. Calling a method on a bridge built by a different
 * constructor throws ClassCastException.
 */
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

    // 模拟枚举标识符
    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any?

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.delegate = null
    }

    constructor(config: ServerConfig, client: HttpClient) {
        this.kind = 16
        this.delegate = client
    }

    constructor(kind: Int) {
        this.kind = kind
        // kind 20 holds flags and kind 21 holds the ByteString stack used by balance. Any other
        // kind gets an EntryBuffer of size 6.
        delegate = when (kind) {
            20 -> FlagSetBuilder()
            21 -> Stack<ByteString>()
            else -> EntryBuffer(6)
        }
    }

    constructor(resources: Resources) {
        this.kind = 24
        delegate = resources
    }

    constructor(encryptedStore: EncryptedPrefsStore) {
        this.kind = 17
        delegate = encryptedStore
    }

    constructor(
        meterState: MeterSharedState,
        name: String,
        description: String?,
        unit: String?,
        advice: ComponentBridge?,
    ) {
        this.kind = 3
        val builder = InstrumentBuilder(name, InstrumentType.GAUGE, InstrumentValueType.LONG, meterState)
        builder.description = description
        builder.unit = unit
        builder.advice = advice
        delegate = builder
    }

    constructor(moshi: Moshi) {
        this.kind = 18
        delegate = moshi.adapter(Any::class.java)
    }

    constructor(view: TextView) {
        this.kind = 7
        delegate = TextViewHelper(view)
    }

    /**
     * One spring spec is built per dimension of thresholds, and get(index) returns the spec for
     * that dimension.
     */
    constructor(dampingRatio: Float, stiffness: Float, thresholds: AnimationVector) {
        this.kind = 29
        val size = thresholds.getSize()
        delegate = Array(size) { index -> FloatSpringSpec(dampingRatio, stiffness, thresholds.get(index)) }
    }

    constructor(context: Context) {
        this.kind = 0
        val storage = SignInStorage.getInstance(context)
        delegate = storage
        storage.getSavedDefaultAccount()
        val accountId = storage.readString("defaultGoogleSignInAccount")
        // Saved options are looked up only when a default account id is stored. Their key combines
        // the option name with that id.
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

    /** Returns the id of the item page, or that no such ref exists. */
    fun getDefaultId(): UUID = Ids.DEFAULT

    /**
     * Turns a wire page into a VmItemPage and rejects anything malformed. Every failed check
     * throws VmHistoryException with INVALID_RESPONSE. Nothing is trimmed or repaired.
     */
    fun mapItemPage(wire: VmItemPageDto, requestedTurn: String, limit: Int): VmItemPage {
        val nextCursor = wire.nextCursor
        val items = wire.items
        val hasMore = wire.hasMore
        // A page larger than the requested limit is rejected rather than cut down.
        check(items.size <= limit)
        // The cursor must be non-blank exactly when hasMore is true, and it may hold at most 8192
        // UTF-8 bytes.
        checkMaxLength(nextCursor, hasMore)
        val mappedItems = items.map { dto ->
            val metadata = dto.metadata
            val contentRef = dto.contentRef
            val parts = dto.parts
            // Every item must belong to the turn that was asked for.
            check(dto.turnId == requestedTurn)
            // An unsupported item must carry no parts and no content ref.
            check(!dto.unsupported || parts.isEmpty() && contentRef == null)
            val itemId = dto.itemId
            checkIdLength(itemId)
            val turnId = dto.turnId
            val messageId = dto.messageId
            checkIdLength(messageId)
            val sourceId = dto.sourceId
            checkIdLength(sourceId)
            val role = dto.role
            val status = dto.status
            val partsJson = encodeJson(parts)
            var ref: VmContentRef? = null
            val metadataJson = if (metadata != null) encodeJson(metadata) else null
            val eventMeta = toSourceIdentity(metadata)
            if (contentRef != null) {
                val contentId = contentRef.contentId
                checkIdLength(contentId)
                // The revision must be all digits and at least 1, so "0" and "-1" are rejected.
                val revision = parseDigitsToLong(contentRef.revision, requirePositive = true)
                ref = VmContentRef(contentId, revision)
            }
            val item = VmHistoryItem(
                itemId, turnId, messageId, sourceId, role, status, partsJson, metadataJson,
                eventMeta,
                ref,
                dto.unsupported,
            )
            item.validate()
            // Forces the lazily computed key.
            item.stableKey
            item
        }
        // Item ids must be unique within the page.
        check(mappedItems.map { it.itemId }.toSet().size == mappedItems.size)
        // Neighbouring items must be in strictly ascending order.
        check(
            mappedItems.zipWithNext().all { (previous, next) ->
                Helpers.compareBySelectors(previous, next, SelectorFunction(2), SelectorFunction(3)) < 0
            },
        )
        // A page that claims more items must contain at least one item.
        check(!hasMore || mappedItems.isNotEmpty())
        return VmItemPage(
            mappedItems,
            hasMore,
            nextCursor,
        )
    }

    fun encodeJson(map: Map<String, Any?>): String {
        // delegate is the adapter from the Moshi constructor, and a null result from toJson fails
        // here with NullPointerException.
        val json = (delegate as JsonAdapter<Any?>).toJson(map)!!
        // The limit counts UTF-8 bytes, not chars, so "é" counts as 2 toward 65536.
        check(json.toByteArray(Charsets.UTF_8).size <= 65536)
        return json
    }

    override fun getInstance(algorithm: String): Any? {
        return (delegate as EngineWrapper).getInstance(algorithm, null)
    }

    override fun onConnectionResult(result: ConnectionStatus) {
        val client = delegate as ServiceClient
        // The connection result is handled on the client's executor, not on the calling thread.
        ServiceClient.executor.execute(ConnectionTask(client, result, false, 7))
    }

    override fun onServiceBindingResult(result: ConnectionStatus) {
        val client = delegate as ServiceClient
        ServiceClient.executor.execute(BindingTask(client, result, false, 7))
    }

    fun acquire(dispatcher: EventDispatcher?) {}

    fun release(dispatcher: EventDispatcher?) {}

    fun requiresSecureDecoder(mimeType: String): Boolean {
        return false
    }

    fun getCryptoConfig(): CryptoConfig? {
        return null
    }

    fun getError(): DrmSessionException {
        return delegate as DrmSessionException
    }

    fun getState(): Int {
        return 1
    }

    /**
     * Both this object's monitor and the storage lock are held. apply() only schedules the write
     * to disk.
     */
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

    override fun setDescription(): LongGaugeBuilder {
        (delegate as InstrumentBuilder).description = "The number of items queued"
        return this
    }

    override fun setUnit(): LongGaugeBuilder {
        (delegate as InstrumentBuilder).unit = "1"
        return this
    }

    override fun onSuccess(result: Any?) {
        // Nothing to do on success.
    }

    override fun onFailure(t: Throwable) {
        // kind 2 wraps a DeferrableSurface, and every other kind is assumed to wrap a
        // VideoEncoderSession.
        when (kind) {
            2 -> (delegate as DeferrableSurface).close()
            else -> {
                Helpers.logError("VideoEncoderSession", "VideoEncoder configuration failed.", t)
                (delegate as VideoEncoderSession).terminate()
            }
        }
    }

    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view),
        ) as WebViewProviderBoundaryInterface
    }

    override fun getWebViewFeatures(): Array<String> {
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
        return (delegate as Array<FloatSpringSpec>)[index]
    }

    override fun onSurfaceRequested(request: SurfaceRequest) {
        // Everything below must run on the main thread. Other threads re-post this call to the
        // view's main executor and return.
        if (!Threads.isMainThread()) {
            (delegate as PreviewView).context.mainExecutor.execute(DeferredCall(this, 18, request))
            return
        }
        Helpers.logDebug("PreviewView", "Surface requested by Preview.")
        val camera = request.camera
        (delegate as PreviewView).cameraInfo = camera.getCameraInfoInternal()
        val factory = (delegate as PreviewView).meteringPointFactory
        val rect = camera.getCameraControlInternal().getSensorRect()
        factory.cropRatio = Rational(rect.width(), rect.height())
        // sensorRect is written under the factory's monitor, while cropRatio above is set without
        // it.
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
        // The current implementation is kept only if it is already a SurfaceViewImplementation and
        // no TextureView is required. Otherwise a new one replaces it.
        if (implementation !is SurfaceViewImplementation || PreviewView.shouldUseTextureView(request, mode)) {
            val target = delegate as PreviewView
            val newImplementation: PreviewViewImplementation
            if (PreviewView.shouldUseTextureView(request, target.implementationMode)) {
                val owner = delegate as PreviewView
                val textureImplementation = TextureViewImplementation(owner, owner.transformation)
                newImplementation = textureImplementation
                // A new TextureView implementation starts attached, with an empty frame completer.
                textureImplementation.isSurfaceDetached = false
                textureImplementation.nextFrameCompleter = AtomicReference()
            } else {
                val owner = delegate as PreviewView
                newImplementation = SurfaceViewImplementation(owner, owner.transformation)
            }
            target.implementation = newImplementation
        }
        val current = delegate as PreviewView
        val observer = PreviewStreamStateObserver(camera.getCameraInfoInternal(), current.streamState, current.implementation)
        (delegate as PreviewView).activeStreamStateObserver.set(observer)
        camera.getCameraState().addObserver((delegate as PreviewView).context.mainExecutor, observer)
        (delegate as PreviewView).implementation.onSurfaceRequested(request, RequestListener(this, observer, camera, 3))
        val view = delegate as PreviewView
        // The overlay is added only if it is not already a child, so repeated requests do not add
        // it twice.
        if (view.indexOfChild(view.overlayView) == -1) {
            val parent = delegate as PreviewView
            parent.addView(parent.overlayView)
        }
    }

    override suspend fun request(path: String, method: String, body: String?, token: String): VmHttpResponse {
        val client = delegate as HttpClient
        // Trailing slashes are trimmed from the base so that a path starting with '/' gives a
        // single slash. For example, "base/" + "/v1" becomes "base/v1".
        val url = ServerConfig.baseUrl().trimEnd('/') + path
        val headers = mapOf(
            "Authorization" to "Bearer $token",
            "Content-Type" to "application/json",
        )
        // Locale.ROOT keeps uppercasing independent of the device locale. Any method not listed is
        // sent as POST, and post takes body before headers.
        val response = when (method.uppercase(Locale.ROOT)) {
            "GET" -> client.get(url, headers)
            "PUT" -> client.put(url, headers, body)
            "PATCH" -> client.patch(url, headers, body)
            "DELETE" -> client.delete(url, headers, body)
            else -> client.post(url, body, headers)
        }
        return VmHttpResponse(response.code, response.body)
    }

    override fun buildWithCallback(callback: Consumer<Any?>): ObservableLongGauge {
        val builder = delegate as InstrumentBuilder
        // The type is set before the descriptor is built, so the descriptor describes an
        // observable gauge.
        builder.type = InstrumentType.OBSERVABLE_GAUGE
        val descriptor = builder.newDescriptor()
        val meterState = builder.meterSharedState as MeterSharedState
        val scope = meterState.instrumentationScopeInfo
        val storages = ArrayList<AsynchronousMetricStorage>()
        for (entry in meterState.readerStorageRegistries.entries) {
            val reader = entry.key as RegisteredReader
            val registry = entry.value as MetricStorageRegistry
            for (registeredView in reader.viewRegistry.findViews(descriptor, scope) as List<RegisteredView>) {
                val view = registeredView.view
                // Views with drop aggregation get no storage, so this gauge records nothing for
                // them.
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
        val measurement = SdkObservableMeasurement(descriptor, storages)
        val runnable = DispatchRunnable(callback, 11, measurement)
        val measurements = Collections.singletonList(measurement)
        val registration = CallbackRegistration(measurements, runnable)
        val sharedState = builder.meterSharedState as MeterSharedState
        // Registrations are added under callbackLock, the same lock named on the shared state.
        synchronized(sharedState.callbackLock) {
            sharedState.callbackRegistrations.add(registration)
        }
        return SdkObservableInstrument(builder.meterSharedState as MeterSharedState, registration)
    }

    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val fragmentManager = delegate as FragmentManager
        // pollFirst removes the oldest launch record, so each result is matched to launches in
        // order. An empty queue logs a warning and drops the result.
        val info = fragmentManager.mLaunchedFragments.pollFirst()
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = info.mWho
        val requestCode = info.mRequestCode
        val fragment = fragmentManager.mFragmentStore.findFragmentByWho(who)
        // A result for a fragment that can no longer be found is logged and dropped.
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
    }

    fun addIf(flag: Int, condition: Boolean) {
        val builder = delegate as FlagSetBuilder
        if (condition) {
            builder.add(flag)
            return
        }
    }

    fun buildLanguageString(format: Format): String {
        val language = format.language
        val label = format.label
        var displayName: String
        // "und" is the BCP 47 tag for an undetermined language and is treated like no language.
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val locale = Locale.forLanguageTag(language)
            val displayLocale = Locale.getDefault(Locale.Category.DISPLAY)
            displayName = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // Only the first code point is uppercased, so a name starting with a surrogate
                    // pair is not split.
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
        // The label is used only when both the language name and the roles are empty.
        return if (TextUtils.isEmpty(joined)) (if (TextUtils.isEmpty(label)) "" else label) else joined
    }

    fun buildRoleString(format: Format): String {
        val resources = delegate as Resources
        val roleFlags = format.roleFlags
        var roles = if ((roleFlags and 2) != 0) resources.getString(2131887073) else ""
        if ((roleFlags and 4) != 0) {
            roles = joinWithCommas(roles, resources.getString(2131887076))
        }
        if ((roleFlags and 8) != 0) {
            roles = joinWithCommas(roles, resources.getString(2131887075))
        }
        // 0x440 matches either bit 0x40 or bit 0x400, and both add the same string.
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
        var trackType = MimeTypes.getTrackType(sampleMimeType)
        // -1 marks an unknown track type. Video codecs are looked for first, then audio codecs,
        // and then the dimensions and audio fields decide.
        if (trackType == -1) {
            // Infer the track type from the codecs when the sample MIME type is unknown.
            var videoMimeType: String? = null
            if (codecs != null) {
                // Codecs are split on commas with any surrounding whitespace. For example,
                // "avc1.4d, mp4a.40.2" becomes two entries.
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
                trackType = if (audioMimeType == null) {
                    // Any known dimension makes it type 2. Otherwise, an unknown channel count
                    // together with an unknown sample rate leaves it at -1.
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
        if (trackType == 2) {
            name = joinWithCommas(
                buildRoleString(format),
                if (width != -1 && height != -1) resources.getString(2131887072, width, height) else "",
                if (bitrate != -1) resources.getString(2131887070, bitrate / 1E6f) else "",
            )
        } else if (trackType == 1) {
            name = joinWithCommas(
                buildLanguageString(format),
                if (channelCount != -1 && channelCount >= 1) {
                    when (channelCount) {
                        1 -> resources.getString(2131887071)
                        2 -> resources.getString(2131887080)
                        // Counts of 6 and 7 share one string, and any other count of 3 or more
                        // uses the default string.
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
        if (!name.isEmpty()) {
            return name
        }
        val language = format.language
        // The language is used as a fallback only when it has non-whitespace content.
        if (language != null && !language.trim { it <= ' ' }.isEmpty()) {
            return resources.getString(2131887085, language)
        }
        return resources.getString(2131887084)
    }

    /**
     * Empty items are skipped. The first non-empty item is taken as it is, and each later one is
     * combined through the resource format string. For example, ("", "a", "", "b") gives
     * format("a", "b").
     */
    fun joinWithCommas(vararg items: String): String {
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
        // A balanced piece is pushed on its own unless the top of the stack is shorter than the
        // minimum length for the next depth up. In that case the pieces are merged into one rope
        // before pushing.
        if (byteString.isBalanced()) {
            val size = byteString.size()
            val depths = RopeByteString.minLengthByDepth
            var depth = Arrays.binarySearch(depths, size)
            if (depth < 0) {
                // binarySearch returns -(insertionPoint) - 1 when size is not in the table, so
                // this gives the largest index whose minimum length is at most size. For example,
                // a result of -5 means insertion point 4, so depth is 3.
                depth = -(depth + 1) - 1
            }
            val nextLength = depths[depth + 1]
            val stack = delegate as Stack<ByteString>
            if (!stack.isEmpty() && stack.peek().size() < nextLength) {
                val minLength = depths[depth]
                var left = stack.pop()
                // Popped entries lie to the left of what is already gathered, so they go in as the
                // left child. This keeps the byte order of the concatenation.
                while (!stack.isEmpty() && stack.peek().size() < minLength) {
                    val next = stack.pop()
                    left = RopeByteString(next, left)
                }
                var rope = RopeByteString(left, byteString)
                // The rope keeps absorbing stack entries while the top is shorter than the minimum
                // length for the depth above the rope's own. The stack ends with lengths that grow
                // towards the bottom.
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
        // Only a RopeByteString can be unbalanced here, and it is split into its halves. The left
        // half is handled before the right so that bytes keep their order.
        if (byteString !is RopeByteString) {
            throw IllegalArgumentException(
                "Has a new type of ByteString been created? Found " + byteString.javaClass,
            )
        }
        balance(byteString.left)
        balance(byteString.right)
    }

    override fun toString(): String {
        return when (kind) {
            3 -> (delegate as InstrumentBuilder).toStringHelper(javaClass.simpleName)
            else -> super.toString()
        }
    }

    companion object {
        @JvmField
        var instance: ComponentBridge? = null

        /**
         * Only the application context is passed on, so the singleton does not keep the caller's
         * context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ComponentBridge {
            val appContext = context.applicationContext
            synchronized(ComponentBridge::class.java) {
                if (instance == null) {
                    instance = ComponentBridge(appContext)
                }
                return instance!!
            }
        }

        @JvmStatic
        fun verifyMatch(sourceId0: String, sourceId1: String, turnId: String, ref: ContentRef) {
            check(
                sourceId0 == ref.sourceId &&
                    sourceId1 == ref.itemId &&
                    parseDigitsToLong(turnId, requirePositive = true) == ref.instanceId,
            )
        }

        @JvmStatic
        fun checkIdLength(s: String) {
            check(!s.isBlank())
            check(isValidUnicode(s))
            check(!s.contains('\u0000'))
            // The 128 limit is in UTF-8 bytes. For example, 43 three-byte characters make 129
            // bytes and fail, even though the string is only 43 chars long.
            check(s.toByteArray(Charsets.UTF_8).size <= 128)
        }

        @JvmStatic
        fun parseDigitsToLong(s: String, requirePositive: Boolean): Long {
            // Only ASCII digits pass, so signs and whitespace are rejected even where toLong would
            // accept "+5". Leading zeros are allowed, so "007" becomes 7.
            check(s.isNotEmpty() && s.all { it in '0'..'9' })
            // toLongOrNull gives null on overflow. A 20-digit value such as "99999999999999999999"
            // exceeds Long.MAX_VALUE (19 digits) and is rejected.
            val v = s.toLongOrNull() ?: throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
            check(v >= (if (requirePositive) 1 else 0))
            return v
        }

        @JvmStatic
        fun check(value: Boolean) {
            if (!value) throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
        }

        @JvmStatic
        fun checkMaxLength(value: String?, nonEmpty: Boolean) {
            // A blank string counts as absent. For example, ("  ", false) passes and ("  ", true)
            // fails.
            check(nonEmpty == !value.isNullOrBlank())
            val bytes = (value ?: "").toByteArray(Charsets.UTF_8).size
            check(bytes <= 8192)
        }

        @JvmStatic
        fun isValidUnicode(value: String): Boolean {
            var i = 0
            while (i < value.length) {
                val c = value[i]
                if (Character.isHighSurrogate(c)) {
                    if (i + 1 == value.length || !Character.isLowSurrogate(value[i + 1])) return false
                    i += 2
                    continue
                }
                // A low surrogate is only reached here when nothing paired it, so it is unpaired.
                if (Character.isLowSurrogate(c)) return false
                i++
            }
            return true
        }

        @JvmStatic
        fun toSourceIdentity(map: Map<String, *>?): VmSourceIdentity {
            return VmSourceIdentity(
                map?.get("event_id") as? String,
                map?.get("uuid") as? String,
                map?.get("canonical_message_id") as? String,
                map?.get("tool_use_id") as? String,
                map?.get("request_id") as? String,
                map?.get("part_id") as? String,
            )
        }
    }
}
