// Copies of libraries' internals that R8 merged into WebBridgeAdapter; the libraries' own classes do this work, and no
// project file constructs these kinds or calls these members. Out of the build (listed in repeats.txt): Hilt's view-model
// factory (C0), concurrent-futures' ListFuture completer, CameraX's recorder callbacks, fragment's permission-result
// callback, OpenTelemetry's LongAdder counter and its builder (getAndSum, sum, add, build, setDescription, setUnit,
// instrumentCall, toString), Play services' binder calls (accept), Tink's cipher lookup (findCipher), the UT A/B
// expression check (evaluate), appcompat's menu callbacks (closePanel, onMenuOpened), a CBOR reader's scope stack
// (peekScope, expectScope, checkCompleted), the autofill visibility call and kotlin-reflect's class finder.
package app.bridge2

import android.os.Parcel
import android.util.Log
import android.view.View
import android.view.Window
import android.view.autofill.AutofillManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.B_2
import androidx.fragment.app.E_2
import androidx.fragment.app.v_2
import androidx.lifecycle.Z_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.h0_2
import app.abtest.Delayer
import app.access.ComponentAccess
import app.api.ApiHost
import app.core2.MenuDelegate
import app.core2.PanelState
import app.binder.BinderProxy
import app.binder.BinderRequest
import app.binder.ParcelCodec
import app.callbacks.StatusCallback
import app.camerafutures.ListFuture
import app.camerafutures.ResultCallback
import network.protocol.Preconditions
import app.sync.MapBuilder
import app.collections.Checks
import app.collections.ProviderMap
import app.session2.CommonUtils
import app.concurrent.FutureUtils
import app.counters.Callback
import app.crypto.EngineSource
import app.crypto.Resolver
import app.di.RetainedComponentImpl
import app.di.SingletonComponentImpl
import app.di.ViewModelComponentImpl
import app.entrypoints.EntryPointAccess
import app.flow.ArgHolder
import app.flow.CoroutineUtils
import app.functions.CreationCallback
import app.futures.FutureHandle
import app.futures.FutureSource
import app.futures.ResultCompleter
import app.gmsclient.ClientImpl
import app.gmsclient.ParcelHelper
import app.gmsclient.ResultBinder
import app.gmsclient.ServiceStub
import app.gmsdata.ParcelableValue
import app.hilt.RetainedLifecycle
import app.hilt.ViewModelExtras
import app.hilt.ViewModelFactoriesEntry
import app.holders.ExtrasHolder
import app.inject.InstanceProvider
import app.input.EditTextHelper
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import app.kotlinnames.ClassRef
import app.loading.Loader
import app.lookup.FoundClass
import app.menu.MenuModel
import app.menu.Releasable
import app.metrics.InstrumentBuilder
import app.metrics.InstrumentFactory
import app.keyset.Metric
import app.metrics.MetricRegistry
import app.metrics.MetricType
import app.metrics.ValueType
import app.modelcore.ViewModelState
import app.options.ApiOptions
import app.recording.RecorderState
import app.reflect.ClassLoading
import app.reflect.KotlinClasses
import app.remote.ClientCall
import app.requests.ApiRequest
import app.results.Visitor
import app.retained.RetainedComponentEntry
import app.retained.RetainedComponentViewModel
import app.state.StateHolder
import app.taskresult.TaskSource
import app.tasks.ResolverTask
import app.telemetry.BuilderStep
import app.telemetry.Counter
import app.text.StringUtils
import app.viewmodel.ModelExtras
import app.voice.text.StringBuilders
import com.alibaba.ut.abtest.bucketing.expression.Expression
import java.io.Closeable
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.ArrayDeque
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.LongAdder
import javax.crypto.NoSuchPaddingException

internal open class WebBridgeAdapterLibraryCopies : BuilderStep, h0_2, FutureSource, Callback,
    Resolver, Loader, ResultCallback, ClientCall, Visitor, Releasable {
    @JvmField val kind: Int
    @JvmField var target: Any? = null
    constructor(host: ApiHost?, options: ApiOptions?, kind: Int) {
        this.kind = kind
        this.target = options
    }

    constructor(kind: Int) {
        this.kind = kind
        // The no-target constructor picks storage by kind: 14 a concurrent map, 17 an ordered set,
        // 27 a scope stack with room for 16, any other kind a LongAdder.
        target = when (kind) {
            14 -> ConcurrentHashMap<Any, Any>()
            17 -> LinkedHashSet<Any>()
            27 -> ArrayDeque<Long>(16)
            else -> LongAdder()
        }
    }

    constructor(registry: MetricRegistry?, name: String?) {
        kind = 5
        target = InstrumentBuilder(name, MetricType.COUNTER, ValueType.LONG, registry)
    }

    constructor(textView: EditText?) {
        kind = 12
        target = EditTextHelper(textView)
    }
    override fun C0(cls: Class<*>, extras: ModelExtras): ViewModel {
        when (kind) {
            7 -> {
                val lifecycle = RetainedLifecycle()
                val entryClass = ViewModelFactoriesEntry::class.java
                val components = target as v_2
                val handle = Z_2.d(extras)
                val component = ViewModelComponentImpl(
                    components.b as SingletonComponentImpl,
                    components.c as RetainedComponentImpl,
                    handle
                )
                val entry = EntryPointAccess.lookup(entryClass, component) as ViewModelComponentImpl
                // 22 is the number of view-model providers registered below; the map is sized for
                // them up front.
                Checks.checkNonNegative(22, "expectedSize")
                val builder = MapBuilder(22, 15)
                builder.put("v9.j", entry.v9jProvider)
                builder.put("b9.I", entry.b9IProvider)
                builder.put("b9.l0", entry.b9l0Provider)
                builder.put("l9.a3", entry.l9a3Provider)
                builder.put("e9.a0", entry.e9a0Provider)
                builder.put("v9.G", entry.v9GProvider)
                builder.put("v9.c0", entry.v9c0Provider)
                builder.put("g9.b0", entry.g9b0Provider)
                builder.put("v9.u0", entry.v9u0Provider)
                builder.put("k9.Lp", entry.k9LpProvider)
                builder.put("v9.W0", entry.v9W0Provider)
                builder.put("j9.g1", entry.j9g1Provider)
                builder.put("j9.c8", entry.j9c8Provider)
                builder.put("j9.rb", entry.j9rbProvider)
                builder.put("j9.Pg", entry.j9PgProvider)
                builder.put("j9.zi", entry.j9ziProvider)
                builder.put("e9.a1", entry.e9a1Provider)
                builder.put("k9.Is", entry.k9IsProvider)
                builder.put("k9.ix", entry.k9ixProvider)
                builder.put("v9.H1", entry.v9H1Provider)
                builder.put("v9.W1", entry.v9W1Provider)
                builder.put("v9.x2", entry.v9x2Provider)
                // Providers are looked up by the class name of the requested view model.
                val provider = builder.build(true).get(cls.name) as InstanceProvider?
                val key = ViewModelExtras.creationCallbackKey
                val callback = extras.map.get(key) as CreationCallback?
                EntryPointAccess.lookup(ViewModelFactoriesEntry::class.java, component)
                val assistedFactory = ProviderMap.assistedFactories.get(cls)
                val viewModel: ViewModel
                // A class must come from exactly one source: the provider map without a creation
                // callback, or an assisted factory together with a callback; any other combination
                // throws.
                if (assistedFactory == null) {
                    if (callback != null) {
                        throw IllegalStateException("Found creation callback but class " + cls.name
                                + " does not have an assisted factory specified in @HiltViewModel.")
                    }
                    if (provider == null) {
                        throw IllegalStateException("Expected the @HiltViewModel-annotated class "
                                + cls.name
                                + " to be available in the multi-binding of @HiltViewModelMap but none was found.")
                    }
                    viewModel = provider.get() as ViewModel
                } else {
                    if (provider != null) {
                        throw AssertionError("Found the @HiltViewModel-annotated class " + cls.name
                                + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
                    }
                    if (callback == null) {
                        throw IllegalStateException("Found @HiltViewModel-annotated class " + cls.name
                                + " using @AssistedInject but no creation callback was provided in CreationExtras.")
                    }
                    viewModel = callback.invoke(assistedFactory) as ViewModel
                }
                // The retained lifecycle is cleared when the view model is cleared; if the view
                // model is already cleared it is closed at once.
                val closeable = Closeable { lifecycle.dispatchOnCleared() }
                val state = viewModel.a
                if (state != null) {
                    if (state.cleared) {
                        ViewModelState.closeQuietly(closeable)
                    } else {
                        // Closeables are added under the state lock to avoid racing with clearing.
                        synchronized(state.lock) {
                            state.closeables.add(closeable)
                        }
                    }
                }
                return viewModel
            }
            else -> {
                val holder = ExtrasHolder(5, false)
                holder.extras = extras
                val singleton = (ComponentAccess.fromContext(
                    target as AppCompatActivity,
                    RetainedComponentEntry::class.java
                ) as SingletonComponentImpl).singletonComponent
                val component = RetainedComponentImpl(singleton)
                return RetainedComponentViewModel(component, holder)
            }
        }
    }

    override fun setResult(completer: ResultCompleter): Any {
        val future = target as ListFuture
        // A ListFuture accepts a completer only once; a second call fails the check.
        Preconditions.checkState("The result can only set once!", future.completer == null)
        future.completer = completer
        return "ListFuture[$this]"
    }

    override fun onError(e: Throwable) {
        val recorder = target as RecorderState
        Preconditions.checkState("In-progress recording shouldn't be null", false)
        throw NullPointerException()
    }

    override suspend fun load(): Any? {
        val stateFlow = (target as StateHolder).stateFlow
        return CoroutineUtils.awaitFirst(ArgHolder(stateFlow, 2))
    }

    override fun onPermissionsResult(result: Any?) {
        val map = result as Map<String, Boolean>
        val fragmentManager = target as E_2
        val strings = map.keys.toTypedArray()
        val finality: String = "FragmentManager"
        val list: ArrayList<Boolean> = ArrayList(map.values)
        val ints = IntArray(list.size)
        var i: Int = 0
        while (i < list.size) {
            // Granted permissions map to 0 and denied ones to -1.
            ints[i] = if (list.get(i)) 0 else -1
            i += 1
        }
        // Results are matched to launches in request order; with no pending launch the result is
        // logged and dropped.
        val launched = fragmentManager.C.pollFirst() as B_2?
        if (launched == null) {
            Log.w(finality, "No permissions were requested for $this")
            return
        }
        val who: String = launched.a
        if (fragmentManager.c.u(who) == null) {
            Log.w(finality, "Permission request result delivered for unknown Fragment $who")
            return
        }
    }

    override fun reset() {
        val l2 = target as LongAdder
        l2.reset()
    }

    override fun accept(client: Any?, result: Any?) {
        when (kind) {
            21 -> {
                val request = client as BinderRequest
                val taskSource = result as TaskSource
                val callback = StatusCallback(taskSource)
                val proxy = request.getService() as BinderProxy
                val parcelableValue: ParcelableValue = target as ParcelableValue
                val parcel: Parcel = Parcel.obtain()
                parcel.writeInterfaceToken(proxy.descriptor)
                ParcelCodec.marker
                parcel.writeStrongBinder(callback)
                // The 1 marks a present value ahead of the parcelable, which is written with no
                // flags.
                parcel.writeInt(1)
                parcelableValue.writeToParcel(parcel, 0)
                val reply: Parcel = Parcel.obtain()
                try {
                    proxy.remote.transact(1, parcel, reply, 0)
                    reply.readException()
                } finally {
                    parcel.recycle()
                    reply.recycle()
                }
            }
            else -> {
                val clientImpl = client as ClientImpl
                val taskSource = result as TaskSource
                val callback = ResultBinder(taskSource, 2)
                val proxy = clientImpl.getService() as ServiceStub
                val apiRequest = target as ApiRequest
                val parcel: Parcel = proxy.obtainData()
                ParcelHelper.marker
                parcel.writeStrongBinder(callback)
                ParcelHelper.writeTyped(parcel, apiRequest)
                // The request is sent one-way with code 3, so no reply parcel is read.
                proxy.transactOneway(parcel, 3)
            }
        }
    }

    override fun getAndSum(): Long {
        val l = target as LongAdder
        // Returns the running total and clears it in one step; updates made during the call can
        // land in either period.
        return l.sumThenReset()
    }

    override fun sum(): Long {
        val l2 = target as LongAdder
        return l2.sum()
    }

    override fun add(x: Long) {
        val l2 = target as LongAdder
        l2.add(x)
    }

    fun scheduleTask(input: Any?): FutureHandle {
        Preconditions.checkMainThread()
        return FutureUtils.getFuture(ResolverTask(this, 10, input))
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun findCipher(str: String?): Any? {
        val property = target as EngineSource
        val ss: Array<out String> = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val list: ArrayList<Provider> = ArrayList<Provider>()
        var i: Int = 0
        // Providers are tried in the order listed; a missing provider is skipped.
        while (i < 2) {
            val provider: Provider? = Security.getProvider(ss[i])
            if (provider != null) {
                list.add(provider)
            }
            i += 1
        }
        var securityException: Exception? = null
        for (next: Provider in list) {
            try {
                return property.create(str, next)
            } catch (e4: Exception) {
                if (securityException == null) {
                    securityException = e4
                }
            }
        }
        // When every named provider fails or none is installed, the default provider lookup is
        // used.
        return property.create(str, null)
    }

    override fun build(): Counter {
        return instrumentCall()
    }

    override fun setDescription(description: String?): BuilderStep {
        (target as InstrumentBuilder).description = description
        return this
    }

    override fun setUnit(unit: String?): BuilderStep {
        (target as InstrumentBuilder).unit = unit
        return this
    }

    override fun finishRecording(v: Any?) {
        val list = v as List<*>?
        CommonUtils.logDebug("Recorder", "Encodings end successfully.")
        throw AssertionError("Attempted to finalize in-progress recording, but no recording is in progress.")
    }

    fun evaluate(expression: Expression?, map: Map<*, *>?, start: Long, end: Long): Boolean {
        // A null expression always evaluates to true.
        return expression == null || (target as Delayer).evaluate(expression, map, start, end, false)
    }

    override fun closePanel(menu: MenuModel, closeAll: Boolean) {
        val panelState = target as MenuDelegate
        val rootMenu = menu.getRootMenu()
        val isSubMenu = rootMenu !== menu
        // Closing a submenu closes the panel of its root menu and always closes everything.
        val targetMenu = if (isSubMenu) rootMenu else menu
        val mPanels = panelState.panels
        var panel: PanelState? = null
        val indices = if (mPanels != null) mPanels.size else 0
        var i = 0
        while (i < indices) {
            val candidate = (mPanels!!)[i]
            if (candidate != null && candidate.menu === targetMenu) {
                panel = candidate
                break
            }
            ++i
        }
        if (panel != null) {
            if (isSubMenu) {
                panelState.callOnPanelClosed(panel.featureId, panel, rootMenu)
                panelState.closePanel(panel, true)
            } else {
                panelState.closePanel(panel, closeAll)
            }
        }
    }

    fun peekScope(): Long {
        val l = target as ArrayDeque<Long>
        // An empty stack reports scope 0.
        if (l.isEmpty()) return 0L
        return (l.peek() as Long)
    }

    @Throws(IOException::class)
    fun expectScope(exp: Long) {
        var scope: Long = peekScope()
        if (scope != exp) {
            // A mismatch throws only when the top scope is -1 or -2; any other mismatch returns
            // silently.
            if (scope != -1L) {
                if (scope != -2L) return
                scope = -2L
            }
            throw IOException(StringBuilders.prefixed("expected non-string scope or scope ", " but found ", exp)
                .append(scope).toString())
        }
    }

    @Throws(IOException::class)
    fun checkCompleted() {
        val l2 = target as ArrayDeque<Long>
        // Any scope still open means a data item was not completed.
        if (!l2.isEmpty()) {
            val scope = StringFormatter.formatStatus("data item not completed, stackSize: ", l2.size, " scope: ", peekScope())
            throw IOException(scope)
        }
    }

    fun instrumentCall(): Metric {
        return (target as InstrumentBuilder).build(InstrumentFactory(4)) as Metric
    }

    fun notifyVisibilityChanged(view: View, i: Int, visible: Boolean) {
        (target as AutofillManager).notifyViewVisibilityChanged(view, i, visible)
    }

    fun findClassMetadata(classId: ClassRef, jvmMetadataVersion: MetadataVersion): FoundClass? {
        // Nested class names use '$' as on the JVM, and classes in the root package get no package
        // prefix.
        val s = StringUtils.replace(classId.relativeName().asText(), '.', '$')
        val className = if (!classId.packageName().isRoot()) classId.packageName().toString() + "." + s else s
        val loaded = ClassLoading.tryLoadClass(target as ClassLoader, className)
        if (loaded != null) {
            val classInfo = KotlinClasses.create(loaded) ?: return null
            return FoundClass(15, classInfo)
        }
        return null
    }

    override fun onMenuOpened(menu: MenuModel): Boolean {
        val menuDelegate = target as MenuDelegate
        // Only the root menu is forwarded, and only when an action bar is present and the delegate
        // is not destroyed.
        if (menu === menu.getRootMenu() && menuDelegate.hasActionBar) {
            val callback: Window.Callback? = menuDelegate.window.callback
            if (callback != null && !menuDelegate.destroyed) {
                // 108 is the feature id passed for the action bar menu.
                callback.onMenuOpened(108, menu)
            }
        }
        return true
    }

    override fun toString(): String {
        val str: String
        when (kind) {
            10 -> {
                val obj = target as LongAdder
                str = obj.toString()
            }
            5 -> {
                val name = javaClass.simpleName
                val builder = target as InstrumentBuilder
                str = builder.describe(name)
            }
            else -> str = super.toString()
        }
        return str
    }
}
