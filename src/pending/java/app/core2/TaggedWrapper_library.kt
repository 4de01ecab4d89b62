// Copies of libraries' internals that R8 merged into TaggedWrapper; the libraries' own classes do this work, and no
// project file constructs these kinds or calls these members. Out of the build (listed in repeats.txt): Play services
// measurement's consent map (kind 5: k0, l0, toString) and deferred deep-link callback (A, v), CameraX's quirk lookup
// (kind 24), capture-session callback (b, k) and camera device state (kind 22), Compose's spring spec (kind 2: B, e, j,
// x), core's ContentInfoCompat (kind 15: G, J, f, l), recyclerview's layout-manager bounds and item animations (C, K, N,
// n, r, e0, f0), kotlin-reflect's descriptor visitor (D, F, I, L, M, m, o, s, t, u, w, y, z), media3's codec adapter
// (c, d, g, flush, shutdown, start), Timber's forest (T, U, W, X, a0, b0, h0, i0, j0), Guava's splitter (q), appcompat's
// menu presenter callbacks (i, p), a lock wrapper (lock, unlock), the Orange config's key check (R, c0) and a().
package app.core2

import Bc.O_2
import T8.P6
import android.app.BroadcastOptions
import android.content.ClipData
import android.content.Intent
import android.hardware.camera2.CameraDevice
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ContentInfo
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.recyclerview.widget.RecyclerView
import i0.w0_2
import java.util.EnumMap
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import app.parcel2.H0
import app.parcel2.S_2
import app.parcel2.e0_2
import app.parcel2.q0_2
import app.parcel2.w1_2
import m4.Y_2
import org.json.JSONException
import org.json.JSONObject
import sc.L_2
import sc.X_2
import sc.a0_2
import sc.d0_2
import u.c0_2
import androidx.compose.animation.core.AnimationVector

internal class TaggedWrapperLibraryCopies(@JvmField val kind: Int, @JvmField var delegate: Any?) :
    l.x_2, w0_2<AnimationVector>, j3.l_2, H0, S_2, Y_2, nd.m_2, p2.e_2, q7.q_2, yc.n_2<Any?, Unit>, H.c_2<Void?> {
    companion object {
        private fun initial(kind: Int): Any? = when (kind) {
            5 -> EnumMap<q0_2, k7.h_2>(q0_2::class.java)
            24 -> x.a_2.a.d(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            else -> null
        }
    }
    constructor(settings: EnumMap<q0_2, k7.h_2>) : this(
        5,
        EnumMap<q0_2, k7.h_2>(q0_2::class.java).apply { putAll(settings) }
    )

    constructor(cameraDevice: CameraDevice) : this(
        22,
        v.c_2().apply {
            a = cameraDevice
            b = null
        }
    )

    constructor(info: ContentInfo) : this(15, info)

    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: AnimationVector?) : this(
        2,
        i8.s_2(
            27,
            if (visibilityThreshold != null) H6.i_2(dampingRatio, stiffness, visibilityThreshold)
            else d4.D_2(dampingRatio, stiffness)
        )
    )

    override fun A(url: String?, status: Int, error: Throwable?, body: ByteArray?, headers: Map<String, List<String>>?) {
        (delegate as w1_2).o(url, status, error, body, headers)
    }

    override fun B(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector {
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

    fun R(name: String): Boolean {
        val map = delegate as Map<String, Any?>? ?: return false
        return map.containsKey(name)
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

    override fun e(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): Long {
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

    override fun j(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector {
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

    override fun x(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector {
        return (delegate as i8.s_2).x(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun y(descriptor: Bc.Q_2, data: Unit): Any? = u(descriptor, data)

    override fun z(descriptor: md.s_2, data: Unit): Any? = null
}
