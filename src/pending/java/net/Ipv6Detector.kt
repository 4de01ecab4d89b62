/*
 * Bundles unrelated setups chosen by constructor: each constructor sets mode and fills the untyped
 * primary, secondary and tertiary fields, which the methods cast back to the type they expect. The
 * no-argument form reads a switch, a sample rate and host settings, which b() uses to decide
 * whether to return the host after detecting the IP stack once under a class lock. c() reports
 * status and latches after a failure while active. The looper form feeds the lock updaters that
 * setActive drives, the five-argument form serves flattenTypeTree, and the companion holds a
 * lazily created singleton and type-nullability helpers.
 */
package net

import A1.i0_2
import B9.D_2
import D0.N_2
import F.o_2
import Hc.v_2
import Lc.I_2
import Pc.i_2
import a3.C_2
import a3.E_2
import a3.J_2
import android.content.Context
import android.os.Looper
import android.text.TextUtils
import d5.e_2
import d5.s_2
import java.util.concurrent.atomic.AtomicBoolean
import q5.f_2
import q5.h_2
import r5.g_2
import rd.d_2
import yc.S_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import com.squareup.moshi.JsonReader

public class Ipv6Detector : f_2 {
    /**
     * Mode is 0 for the no-argument form and 1 for the five-argument form; the looper form uses
     * the value passed in, and setActive treats 2 apart from all other values.
     */
    @JvmField
    val mode: Int

    /**
     * While this is true, b() returns null; c() sets it after a failure while active, and
     * setActive queues lock updates only while it holds.
     */
    @JvmField
    var latched: Boolean = false

    @JvmField
    var active: Boolean = false

    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    @JvmField
    val tertiary: Any?

    constructor(
        typeContainer: zc.a_2?,
        latched: Boolean,
        containerContext: u5.b_2,
        containerApplicabilityType: Hc.a_2,
        active: Boolean,
    ) {
        mode = 1
        primary = typeContainer
        this.latched = latched
        secondary = containerContext
        tertiary = containerApplicabilityType
        this.active = active
    }

    public constructor() {
        mode = 0
        latched = false
        active = false
        // b() returns null whenever this object's b flag is true after the configured value has
        // been applied.
        val switchConfig = h_2(1)
        switchConfig.b = false
        switchConfig.b(e_2.f().e("close_detect_ipv6"))
        primary = switchConfig
        val sample = Sample()
        // A missing or unparsable value leaves 0, and because a non-negative hash mod 10000 is
        // never below 0, every device is then rejected when the status is 3.
        sample.rate = 0
        val value = e_2.f().e("sample_ipv6")
        r5.c_2.g("SampleIpv6Listener", "parseConfig value", value)
        if (!TextUtils.isEmpty(value)) {
            try {
                // For example, 500 admits hash remainders 0 to 499, which is 500 of the 10000
                // possible values.
                sample.rate = Integer.parseInt(value)
            } catch (e: Exception) {
                sample.rate = 0
            }
        }
        secondary = sample
        val hostConfig = N_2(6)
        // This flag is set once either lookup yields a non-empty value, and b() then returns the
        // host without consulting q5.i_2.d().b.
        hostConfig.b = false
        val host = D_2(5)
        hostConfig.c = host
        host.e = "v6-adashx.ut.taobao.com"
        host.c = 1
        // Both lookups share one try, so a throw from the first skips the second and leaves the
        // defaults.
        try {
            val appContext = c5.c_2.E.b
            val hostPort = g_2.h(appContext, "utanalytics_tnet_host_port_ipv6")
            if (!TextUtils.isEmpty(hostPort)) {
                hostConfig.b = true
            }
            hostConfig.e(hostPort)
            val configHostPort = g_2.c(appContext, "utanalytics_tnet_host_port_ipv6")
            if (!TextUtils.isEmpty(configHostPort)) {
                hostConfig.b = true
            }
            hostConfig.e(configHostPort)
        } catch (e: Throwable) {
        }
        tertiary = hostConfig
    }

    constructor(context: Context, looper: Looper, clock: C_2, mode: Int) {
        this.mode = mode
        // The branches differ only in primary: secondary wraps the given looper and tertiary wraps
        // the main looper.
        when (mode) {
            3 -> {
                primary = i6.a_2(27, context.applicationContext)
                secondary = clock.a(looper, null)
                tertiary = clock.a(Looper.getMainLooper(), null)
            }

            else -> {
                primary = JsonReader.Options(28, context.applicationContext)
                secondary = clock.a(looper, null)
                tertiary = clock.a(Looper.getMainLooper(), null)
            }
        }
    }

    override fun b(): D_2? {
        val blocked = latched
        var result: D_2? = null
        if (!blocked && !(primary as h_2).b) {
            val hostConfig = tertiary as N_2
            val host = hostConfig.c as D_2
            // The host was cast to a non-null D_2, so this test holds exactly when hostConfig.b is
            // set or q5.i_2.d().b is false, the same test as below.
            if ((if (!hostConfig.b && q5.i_2.d().b) null else host) != null) {
                // The IP stack is detected only once and cached
                val status = synchronized(Inet64Util::class.java) {
                    var current = Inet64Util.ipStackStatus
                    // A negative value means the stack is not yet detected. Storing 0 first means
                    // a detection that throws leaves 0 and is never retried.
                    if (current < 0) {
                        val start = System.currentTimeMillis()
                        Inet64Util.ipStackStatus = 0
                        try {
                            Inet64Util.ipStackStatus = Inet64Util.detectIpStack()
                        } catch (e: Exception) {
                        }
                        val elapsed = System.currentTimeMillis() - start
                        o_2.d = Inet64Util.ipStackStatus
                        o_2.v(elapsed)
                        r5.c_2.r("Inet64Util", "detectIpStack status", Inet64Util.ipStackStatus)
                        current = Inet64Util.ipStackStatus
                    }
                    current
                }
                // Status 2 returns the host without sampling, status 3 goes through sampling, and
                // any other status returns null.
                if (status != 2) {
                    if (status != 3) {
                        return result
                    }
                    val sample = secondary as Sample
                    val deviceId = K9.c_2.a(c5.c_2.E.b)
                    if (deviceId == null || deviceId == "ffffffffffffffffffffffff") {
                        return result
                    }
                    // Devices are sampled by the hash of their identifier
                    val hash = Math.abs(r5.c_2.q(deviceId))
                    r5.c_2.g("SampleIpv6Listener", "hashcode", hash, "sample", sample.rate)
                    // For example, hash 123456 gives remainder 3456, which is at least a rate of
                    // 500, so null is returned.
                    if (hash % 10000 >= sample.rate) {
                        return result
                    }
                }
                val currentHostConfig = tertiary as N_2
                val currentHost = currentHostConfig.c as D_2
                if (currentHostConfig.b || !q5.i_2.d().b) {
                    result = currentHost
                }
            }
        }
        return result
    }

    override fun c(status: q5.b_2) {
        val success = status.a()
        val errorCode = status.a
        val costTime = status.c
        // o_2.c lets the IPV6_INIT event go out at most once, and only when the s_2 check passes;
        // the error code is added only on failure.
        if (!o_2.c) {
            o_2.c = true
            if (s_2.c().e(19999, "IPV6_INIT")) {
                val map = HashMap<String, String>()
                if (success) {
                    map["success"] = "1"
                } else {
                    map["success"] = "0"
                    map["errorCode"] = "" + errorCode
                }
                map["time"] = "" + costTime
                map["type"] = "" + o_2.d
                val event = k5.a_2("UT_ANALYTICS", "19999", "IPV6_INIT", "", "", map)
                p5.b_2.f.b(event)
            }
        }
        // Latching makes later b() calls return null, and clearing active stops further IPV6_ERROR
        // events until active is set again.
        if (!success && active) {
            latched = true
            active = false
            if (s_2.c().e(19999, "IPV6_ERROR")) {
                val map = HashMap<String, String>()
                map["errorCode"] = "" + errorCode
                map["time"] = "" + costTime
                map["type"] = "" + o_2.d
                val event = k5.a_2("UT_ANALYTICS", "19999", "IPV6_ERROR", "", "", map)
                p5.b_2.f.b(event)
            }
        }
    }

    /**
     * When both flags are true, one task goes to the worker. Otherwise a task is posted on the
     * main handler after 1000 ms and another is queued on the worker, and both share one
     * AtomicBoolean that starts true.
     */
    fun updatePrimaryLock(enabled: Boolean, held: Boolean) {
        val worker = secondary as E_2
        if (enabled && held) {
            worker.d(a3.I_2(0, this, enabled, held))
            return
        }
        val pending = AtomicBoolean(true)
        val main = tertiary as E_2
        val task = S.k_2(this, 23, pending)
        main.a.postDelayed(task, 1000L)
        worker.d(J_2(this, pending, enabled, held, 0))
    }

    /**
     * Mirrors updatePrimaryLock, passing 1 instead of 0 and 25 instead of 23.
     */
    fun updateSecondaryLock(enabled: Boolean, held: Boolean) {
        val worker = secondary as E_2
        if (enabled && held) {
            worker.d(a3.I_2(1, this, enabled, held))
            return
        }
        val pending = AtomicBoolean(true)
        val main = tertiary as E_2
        val task = S.k_2(this, 25, pending)
        main.a.postDelayed(task, 1000L)
        worker.d(J_2(this, pending, enabled, held, 1))
    }

    /**
     * Nothing happens unless the value changes and latched is true. For example, with latched
     * true, a change from false to true calls the updater with (true, true), which takes its
     * single worker-task path.
     */
    fun setActive(active: Boolean) {
        when (mode) {
            2 -> {
                if (this.active != active) {
                    this.active = active
                    if (latched) {
                        updatePrimaryLock(true, active)
                    }
                }
            }

            else -> {
                if (this.active != active) {
                    this.active = active
                    if (latched) {
                        updateSecondaryLock(true, active)
                    }
                }
            }
        }
    }

    /**
     * This needs an instance from the five-argument constructor, whose secondary is the u5.b_2
     * context; the returned list holds the root and its whole tree in pre-order.
     */
    fun flattenTypeTree(type: d_2): ArrayList<Any?> {
        val context = secondary as u5.b_2
        val value = (context.d as Lazy<Any?>).value as v_2
        val extractor: Hc.c_2 = (context.a as Kc.a_2).q
        val qualifiers = extractor.b(value, (type as KotlinType).annotations)
        val root = Pc.a_2(type, qualifiers, null)
        val children = i0_2(26, this)
        val list = ArrayList<Any?>(1)
        collectTree(root, list, children)
        return list
    }

    companion object {
        /**
         * The first getInstance call creates it with the no-argument constructor, and the
         * synchronized accessor stops concurrent first calls from building two.
         */
        var instance: Ipv6Detector? = null

        @JvmStatic
        @Synchronized
        public fun getInstance(): Ipv6Detector {
            if (instance == null) {
                instance = Ipv6Detector()
            }
            return instance!!
        }

        // Adds the node and, depth first, everything the children function yields for it
        @JvmStatic
        fun collectTree(node: Any?, list: ArrayList<Any?>, children: i0_2) {
            list.add(node)
            // A null result marks a leaf; recursion depth grows with tree depth.
            val iterable = children.invoke(node) as Iterable<*>?
            if (iterable != null) {
                for (child in iterable) {
                    collectTree(child, list, children)
                }
            }
        }

        @JvmStatic
        fun upperBoundsNullability(typeParameter: S_2): i_2? {
            if (typeParameter is I_2) {
                val upperBounds: List<*> = typeParameter.upperBounds
                if (upperBounds.any { !pd.g_2.B(it as d_2) }) {
                    val list: List<*>
                    if (upperBounds.any { typeNullability(it as d_2) != null }) {
                        list = upperBounds
                    } else {
                        if (upperBounds.none { od.c_2.e(it as KotlinType) != null }) {
                            return null
                        }
                        list = upperBounds.mapNotNull { od.c_2.e(it as KotlinType) }
                    }
                    // The result is NOT_NULL if any chosen bound fails pd.g_2.H.
                    val nullability = if (list.any { !pd.g_2.H(it as d_2) }) {
                        Pc.h_2.NOT_NULL
                    } else {
                        Pc.h_2.NULLABLE
                    }
                    return i_2(nullability, list !== upperBounds)
                }
            }
            return null
        }

        @JvmStatic
        fun classFqName(type: od.C_2): Xc.e_2? {
            val descriptor = type.J().l()
            val classDescriptor = descriptor as? yc.f_2
            if (classDescriptor != null) {
                return ad.d_2.g(classDescriptor)
            }
            return null
        }

        @JvmStatic
        fun typeNullability(type: d_2): Pc.h_2? {
            // Each bound comes from pd.g_2.g(type) when that is non-null; otherwise it comes from
            // pd.g_2.h(type), which must be non-null or !! throws.
            val lowerBound = pd.g_2.g(type)?.let { pd.g_2.N(it) } ?: pd.g_2.h(type)!!
            if (pd.g_2.F(lowerBound)) {
                return Pc.h_2.NULLABLE
            }
            val upperBound = pd.g_2.g(type)?.let { pd.g_2.Y(it) } ?: pd.g_2.h(type)!!
            if (!pd.g_2.F(upperBound)) {
                return Pc.h_2.NOT_NULL
            }
            // This is reached when the lower bound fails pd.g_2.F but the upper bound passes it.
            return null
        }
    }
}
