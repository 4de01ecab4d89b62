// Copies of libraries' internals that R8 merged into TaskRunnable; the libraries' own classes do this work, and no
// project file constructs these kinds (AuthFlow constructs kind 25, which stays). Out of the build (listed in
// repeats.txt). Kinds 0-16 and 18-24: CameraX (the capture pipeline's image, bitmap, output and error delivery on the
// callbacks' executor, DeferrableSurface's termination check, the live-data observable's fetch and observers,
// CallbackToFutureAdapter's cancel, the surface processor's and dual-surface processor's outputs on the GL thread);
// 17: OpenTelemetry's CompletableResultCode join (PeriodicMetricReader, itself out); 26, 27: Firebase components' lazy
// provider and lazy set; 28: Firebase's custom thread factory (priority and StrictMode policy); the default: Firebase's
// delegating scheduled executor completing its future.
package app.camera.tasks

import T8.P6
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.StrictMode
import android.util.Size
import android.view.Surface
import com.google.android.gms.internal.measurement.A1_2
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import app.chat.G4_2
import app.chat.Pr
import androidx.camera.core.impl.utils.Threads
import androidx.core.util.Preconditions
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.squareup.moshi.JsonReader
import androidx.concurrent.futures.CallbackToFutureAdapter
import io.opentelemetry.sdk.common.CompletableResultCode

internal class TaskRunnableLibraryCopies(@JvmField val first: Any?, @JvmField val classId: Int, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                val task = first as A1_2
                (second as D.k0_2).a(task)
            }
            1 -> {
                val response = first as p0_2
                val responseAtStart = second as p0_2?
                response.g()
                if (responseAtStart != null) responseAtStart.g()
            }
            2 -> {
                val task = first as h0_2
                (second as D.k0_2).a(task)
            }
            3 -> (first as l0_2).d(second as y0_2)
            4 -> {
                val request = first as C.o_2
                val image = second as b0_2
                val tracker = request.g
                Threads.checkMainThread()
                // Once the tracker is finished the image is not handed on, so it is closed here to
                // release its buffer.
                if (tracker.g) {
                    image.close()
                } else {
                    // Checks that the capture future is done before the final result goes out; the
                    // message text is what surfaces when it is not.
                    Preconditions.checkState(tracker.c.b.isDone, "onImageCaptured() must be called before onFinalResult()")
                    tracker.a()
                    val callbacks = tracker.a
                    // Delivery happens on the callbacks' own executor, not on this thread.
                    callbacks.b.execute(C.t_2(callbacks, image, 0))
                }
            }
            5 -> {
                val request = first as C.o_2
                val output = second as e0_2
                val tracker = request.g
                Threads.checkMainThread()
                // A finished tracker drops the result silently; only the first outcome reaches the
                // callbacks.
                if (!tracker.g) {
                    Preconditions.checkState(tracker.c.b.isDone, "onImageCaptured() must be called before onFinalResult()")
                    tracker.a()
                    val callbacks = tracker.a
                    callbacks.b.execute(TaskRunnable(callbacks, 10, output))
                }
            }
            6 -> {
                val request = first as C.o_2
                val bitmap = second as Bitmap
                val tracker = request.g
                Threads.checkMainThread()
                // Bitmaps are forwarded without the done check or tracker.a(), unlike the image,
                // output and error paths.
                if (!tracker.g) {
                    val callbacks = tracker.a
                    callbacks.b.execute(C.t_2(callbacks, bitmap, 1))
                }
            }
            7 -> {
                val request = first as C.o_2
                val error = second as Y_2
                val tracker = request.g
                Threads.checkMainThread()
                if (!tracker.g) {
                    Preconditions.checkState(tracker.c.b.isDone, "onImageCaptured() must be called before onFinalResult()")
                    tracker.a()
                    val callbacks = tracker.a
                    Threads.checkMainThread()
                    // Reposts as classId 9 so the error callback runs on the callbacks' executor.
                    callbacks.b.execute(TaskRunnable(callbacks, 9, error))
                }
            }
            8 -> {
                val registry = first as C.s_2
                val tracker = second as C.q_2
                registry.e.remove(tracker)
            }
            9 -> {
                val callbacks = first as C.f_2
                val error = second as Y_2
                // A null callback is reported as an IllegalStateException with this message, not
                // passed on.
                val callback = callbacks.c ?: throw IllegalStateException("One and only one callback is allowed.")
                callback.j(error)
            }
            10 -> {
                val callbacks = first as C.f_2
                (second as e0_2).also {
                    val callback = callbacks.c
                    Objects.requireNonNull(callback)
                    val saved = callback.d as Pr
                    (callback.e as MutableState<Any?>).value = false
                    // When the flag is false the saved file is deleted instead of delivered; a
                    // failed delete is only passed to the error handler.
                    if (!(callback.c as AtomicBoolean).get()) {
                        try {
                            saved.b.delete()
                        } catch (error: Throwable) {
                            createFailure(error)
                        }
                    } else {
                        val tag = G4_2.e((callback.f as MutableIntState).intValue)
                        // Logged only on the success path; the attempt number comes from
                        // callback.b.
                        M8.b_2.b.l("Alnevio.App", "composer_camera_capture_result attempt=${callback.b} success=true lens=$tag", null)
                        ((callback.g as MutableState<Any?>).value as Function1<Any?, Any?>).invoke(saved)
                    }
                }
            }
            11 -> {
                val consumer = first as Consumer<Any?>
                consumer.accept(second as Nb.s_2)
            }
            12 -> {
                val future = first as D.V_2
                val listener = second as D.t0_2
                // Both failure kinds of reading the future go to onError; any other exception
                // propagates out of run().
                try {
                    listener.a(future.a.b)
                } catch (ex: ExecutionException) {
                    listener.onError(ex)
                } catch (ex: InterruptedException) {
                    listener.onError(ex)
                }
            }
            13 -> {
                val surface = first as D.Z_2
                val caughtAt = second as String
                try {
                    // Blocks until the termination future completes; a failure there is rethrown
                    // with the stack trace captured where the surface was created.
                    surface.e.get()
                    // Decrements the shared counter and passes it with the other shared counter's
                    // current value.
                    surface.e(D.Z_2.n.decrementAndGet(), D.Z_2.m.get(), "Surface terminated")
                } catch (ex: Exception) {
                    P6.q("DeferrableSurface", "Unexpected surface termination for $surface\nStack Trace:\n$caughtAt")
                    // Reading closed state and use count under the surface lock keeps the message
                    // consistent with other threads.
                    synchronized(surface.a) {
                        throw IllegalArgumentException(
                            String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.c, surface.b),
                            ex,
                        )
                    }
                }
            }
            14 -> {
                val observable = first as JsonReader.Options
                val observer = second as D.n0_2
                (observable.b as androidx.lifecycle.H_2).i(observer)
            }
            15 -> {
                val observable = first as JsonReader.Options
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                val latest = (observable.b as androidx.lifecycle.H_2).d() as D.o0_2?
                if (latest == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    completer.set(latest.a)
                }
            }
            16 -> {
                val observer = first as D.n0_2
                val observedValue = second as D.o0_2?
                if (observer.a.get()) {
                    observer.b.a(observedValue!!.a)
                }
            }
            17 -> {
                val primary = first as CompletableResultCode
                val secondary = second as CompletableResultCode
                // If the primary reports success, the secondary gets e(); otherwise it is
                // completed with null.
                if (primary.isSuccess) {
                    secondary.succeed()
                } else {
                    secondary.a(null)
                }
            }
            18 -> {
                val completer = first as CallbackToFutureAdapter.Completer<Any?>
                val future = second as b2.l_2
                // Completing with null before cancel makes the completer's result win over the
                // cancellation.
                completer.set(null)
                future.cancel(true)
            }
            19 -> {
                val manager = first as M.f_2
                val callback = second as M.a_2
                manager.k.add(callback)
            }
            20 -> {
                val manager = first as M.f_2
                val output = second as M.o_2
                // The created surface is handed to the renderer and recorded under its output so
                // it can be found again later.
                val surface = output.b(manager.c, G4.h_2(manager, 2, output))
                manager.a.o(surface)
                manager.h[output] = surface
            }
            21 -> {
                val manager = first as M.f_2
                val output = second as y0_2
                // Counts outputs handed out; matching decrements happen elsewhere.
                manager.i++
                val glRenderer = manager.a
                // Requires the renderer to be initialised and the call to be on its GL thread
                // before a SurfaceTexture is made from its texture.
                O.i_2.d(glRenderer.c as AtomicBoolean, true)
                O.i_2.c(glRenderer.e as Thread)
                val texture = SurfaceTexture(glRenderer.b)
                val size: Size = output.b
                // The buffer size must follow the output's requested size, or producers write
                // frames at the wrong resolution.
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val executor = manager.c
                output.c(executor, A.f_2(manager, 6, output))
                output.b(surface, executor, M.e_2(manager, output, texture, surface))
                // Frame callbacks are posted to manager.d, keeping them on the renderer's thread.
                texture.setOnFrameAvailableListener(manager, manager.d)
            }
            22 -> {
                val previewOutput = first as M.o_2
                val listener = second as AtomicReference<*>
                (listener.get() as o2.a_2).accept(i_2(previewOutput))
            }
            23 -> {
                val manager = first as N.e_2
                val output = second as y0_2
                manager.e++
                val mergedRenderer = manager.a
                val isWidePreview = output.f
                val size: Size = output.b
                O.i_2.d(mergedRenderer.c as AtomicBoolean, true)
                O.i_2.c(mergedRenderer.e as Thread)
                // Wide preview and normal output each get their own texture from the merged
                // renderer.
                val textureId = if (isWidePreview) mergedRenderer.o else mergedRenderer.p
                val texture = SurfaceTexture(textureId)
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                output.b(surface, manager.c, N.d_2(manager, texture, surface))
                // Only the non-wide texture drives frame callbacks; the wide one is only stored.
                if (isWidePreview) {
                    manager.i = texture
                } else {
                    manager.j = texture
                    texture.setOnFrameAvailableListener(manager, manager.d)
                }
            }
            24 -> {
                val manager = first as N.e_2
                val output = second as M.o_2
                val surface = output.b(manager.c, G4.h_2(manager, 3, output))
                manager.a.o(surface)
                manager.h[output] = surface
            }
            26 -> {
                val cache = first as Q7.q_2
                val factory = second as b8.a_2
                // Allowed only while b still holds the initial sentinel, so a second provide()
                // fails.
                if (cache.b !== Q7.q_2.d) throw IllegalStateException("provide() can be called only once.")
                val previousProvider = synchronized(cache) {
                    val old = cache.a
                    cache.a = null
                    cache.b = factory
                    old
                }
                // Asserts a previous provider existed at swap time.
                Objects.requireNonNull(previousProvider)
            }
            27 -> {
                val set = first as Q7.p_2
                val factory = second as b8.a_2
                synchronized(set) {
                    // Before the set is resolved factories are queued; afterwards the value is
                    // created at once and added.
                    if (set.b == null) {
                        set.a.add(factory)
                    } else {
                        set.b.add(factory.get())
                    }
                }
            }
            28 -> {
                val wrapper = first as R7.a_2
                val command = second as Runnable
                // Priority and StrictMode policy are applied on the running thread before the
                // command, so the command inherits them.
                android.os.Process.setThreadPriority(wrapper.c)
                if (wrapper.d != null) {
                    StrictMode.setThreadPolicy(wrapper.d)
                }
                command.run()
            }
            else -> {
                val callable = first as Callable<*>
                val holder = second as H6.i_2
                val completer = holder.b as R7.i_2
                try {
                    // Any Exception from the callable fails the completer instead of escaping
                    // run().
                    completer.j(callable.call())
                } catch (ex: Exception) {
                    completer.k(ex)
                }
            }
        }
    }
}
