// Copies of libraries' internals that R8 merged into CallbackAdapter; the libraries' own classes do this work, and no
// file constructs CallbackAdapter. Out of the build (listed in repeats.txt). CameraX (the image reader's acquire and
// retry, the camera-controller pinch zoom, the futures of the surface outputs, frame waits and video stream updates),
// media3's player-listener events and audio sink, Compose's snapshot apply observers.
package app.camera.tasks

import D.I0
import T8.P6
import android.os.SystemClock
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import app.auth3.k2_2
import androidx.camera.core.impl.utils.Threads
import kotlin.jvm.functions.Function2
import androidx.media3.common.Player
import com.squareup.moshi.JsonReader
import androidx.concurrent.futures.CallbackToFutureAdapter

internal class CallbackAdapterLibraryCopies(@JvmField val kind: Int, @JvmField val host: Any?) :
    D.k0_2,
    p2.p_2,
    b2.j,
    a3.g_2,
    H.a_2,
    androidx.lifecycle.I_2,
    b3.v_2,
    f.b_2,
    a3.l_2 {

    /**
     * Used as kind 12, so y() treats the host as a stream saver.
     */
    constructor(first: S.z, second: I0) : this(12, second)

    override fun a(l0: D.l0_2) {
        when (kind) {
            0 -> {
                val camera = host as h0_2
                // The counter rises under the camera lock before the image goes on.
                synchronized(camera.a) {
                    camera.c += 1
                }
                camera.g(l0)
            }

            else -> {
                val processor = host as u5.b_2
                try {
                    // A null image and an IllegalStateException take the same failure path; only
                    // the cause stored in the error differs.
                    val image: b0_2? = l0.d()
                    if (image != null) {
                        processor.l0(image)
                    } else {
                        val pendingQueue = processor.a as C.o_2?
                        pendingQueue?.let { inputImageQueue ->
                            val token = inputImageQueue.a
                            val error = Y_2(2, "Failed to acquire latest image", null)
                            Threads.checkMainThread()
                            val currentQueue = processor.a as C.o_2?
                            if (currentQueue != null && currentQueue.a == token) {
                                val tracker = currentQueue.g
                                val callbacks = tracker.a
                                Threads.checkMainThread()
                                if (!tracker.g) {
                                    Threads.checkMainThread()
                                    // Retry while attempts remain; otherwise report the failure to the callback.
                                    val remaining = callbacks.a
                                    var retrying = false
                                    // Each failure uses up one retry; at zero the error is
                                    // reported once through classId 9 on the callbacks' executor.
                                    if (remaining > 0) {
                                        callbacks.a = remaining - 1
                                        retrying = true
                                    }
                                    if (!retrying) {
                                        Threads.checkMainThread()
                                        callbacks.b.execute(TaskRunnable(callbacks, 9, error))
                                    }
                                    tracker.a()
                                    // The error is recorded on the tracker whether or not a retry
                                    // follows.
                                    tracker.e.d(error)
                                    if (retrying) {
                                        // A retry requeues the same callbacks, so their remaining
                                        // count carries over.
                                        tracker.b.d(callbacks)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: IllegalStateException) {
                    val pendingQueue = processor.a as C.o_2?
                    pendingQueue?.let { inputImageQueue ->
                        val token = inputImageQueue.a
                        val error = Y_2(2, "Failed to acquire latest image", e)
                        Threads.checkMainThread()
                        val currentQueue = processor.a as C.o_2?
                        if (currentQueue != null && currentQueue.a == token) {
                            val tracker = currentQueue.g
                            val callbacks = tracker.a
                            Threads.checkMainThread()
                            if (!tracker.g) {
                                Threads.checkMainThread()
                                val remaining = callbacks.a
                                var retrying = false
                                if (remaining > 0) {
                                    callbacks.a = remaining - 1
                                    retrying = true
                                }
                                if (!retrying) {
                                    Threads.checkMainThread()
                                    callbacks.b.execute(TaskRunnable(callbacks, 9, error))
                                }
                                tracker.a()
                                tracker.e.d(error)
                                if (retrying) {
                                    tracker.b.d(callbacks)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun accept(t1: Any?) {
        (host as r7.D_2).b(t1 as Q3.a_2)
    }

    override fun apply(t1: Any?): v7.d_2 {
        return when (kind) {
            10 -> (host as A1.i0_2).invoke(t1) as v7.d_2
            else -> {
                val factory = host as a0.f_2
                factory.d.g()
            }
        }
    }

    override fun b(playStateRef: Long, playStateToken: a3.u_2) {
        when (kind) {
            20 -> t3.a_2.c(playStateRef, playStateToken, (host as d5.t_2).b as Array<t3.F_2>)
            else -> t3.a_2.d(playStateRef, playStateToken, (host as ra.d_2).c as Array<t3.F_2>)
        }
    }

    fun registerListener() {
        val observer = host as Function2<Any?, Any?, Any?>
        synchronized(Y0.o_2.b) {
            // Adds the observer by building a new list under the shared lock, so readers never see
            // a half-updated list.
            Y0.o_2.g = Wb.r_2.c1(Y0.o_2.g as List<*>, observer)
        }
    }

    fun handleScaleEvent(e: j5.e_2) {
        val factoryController = host as a0.n_2
        if (e is b0.b_2) {
            val cameraController = factoryController.h
            if (cameraController != null) {
                val value = e.c
                if (!cameraController.h()) {
                    P6.O("CameraController", "Use cases not attached to camera.")
                } else if (!cameraController.q) {
                    P6.o("CameraController", "Pinch to zoom disabled.")
                } else {
                    P6.o("CameraController", "Pinch to zoom with scale: $value")
                    Threads.checkMainThread()
                    val zoomState = cameraController.s.d() as E0_2?
                    if (zoomState != null) {
                        val zoomRatioRange = zoomState.c()
                        cameraController.l(
                            min(
                                max(
                                    zoomRatioRange * (if (value > 1.0f) {
                                        // A value above 1 is rescaled over 1..2; a value below 1
                                        // is stretched so 0.9 becomes 0.8.
                                        P8.H_2.a(value, 1.0f, 2.0f, 1.0f)
                                    } else {
                                        1.0f - (1.0f - value) * 2.0f
                                    }),
                                    zoomState.b(),
                                ),
                                zoomState.a(),
                            ),
                        )
                    }
                }
            }
        }
    }

    override fun invoke(t1: Any?) {
        when (kind) {
            23 -> (t1 as Player.Listener).k(host as X2.E_2)
            24 -> (t1 as Player.Listener).f(host as X2.f_2)
            25 -> (t1 as Player.Listener).m(host as X2.Z_2)
            26 -> (t1 as Player.Listener).F(host as Z2.c_2)
            27 -> (t1 as Player.Listener).k((host as e3.x_2).a.Z)
            28 -> (t1 as Player.Listener).p(host as X2.G_2)
            else -> (t1 as Player.Listener).y(host as List<*>)
        }
    }

    override fun l(t1: Any?) {
        (host as a0.c_2).j(t1)
    }

    override fun y(p: CallbackToFutureAdapter.Completer<Any?>): Any {
        when (kind) {
            4 -> {
                val calendarStore = host as JsonReader.Options
                // The lookup is posted to an executor; the string returned only describes the
                // pending work.
                k2_2.w().execute(TaskRunnable(calendarStore, 15, p))
                return calendarStore.toString() + " [fetch@" + SystemClock.uptimeMillis() + "]"
            }

            5 -> {
                val calendarStore = host as M.m_2
                calendarStore.p = p
                return "SettableFuture hashCode: " + calendarStore.hashCode()
            }

            6 -> {
                val surfaceOutput = host as M.o_2
                surfaceOutput.k = p
                return "SurfaceOutputImpl close future complete"
            }

            12 -> {
                val streamSaver = host as I0
                // The stream-update key is this completer's hash, so each request is told apart by
                // its id.
                val stateKey: Int = p.hashCode()
                val options = streamSaver.b.g as D.s0_2
                options.a.put("androidx.camera.video.VideoCapture.streamUpdate", stateKey)
                val isClosed = AtomicBoolean(false)
                val streamListener = S.v_2(isClosed, p, streamSaver)
                // The shared closed flag lets the listener and the cleanup task see the same
                // closed state.
                p.a(Ab.b_2(isClosed, streamSaver, streamListener, 13), k2_2.q())
                streamSaver.b.b(streamListener)
                return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", stateKey)
            }

            13 -> {
                val extractor = host as X.o_2
                extractor.d.h.execute(S.k_2(extractor, 10, p))
                return "fetchData"
            }

            else -> {
                val frameView = host as a0.C_2
                frameView.k.set(p)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }
}
