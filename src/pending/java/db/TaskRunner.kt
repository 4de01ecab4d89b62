/*
 * Runs one of 29 numbered actions, or a final default, chosen by kind. Each branch casts target
 * and argument to the types it expects, so a mismatched pair throws ClassCastException when run.
 * Some branches re-post or run another TaskRunner: kind 11 posts kind 12 to a Handler, and kind 16
 * runs a nested instance under a lock. Most branches read or write fields of the cast objects
 * directly.
 */
package db

import D.r0_2
import X2.f0_2
import e3.b0_2
import e3.g0_2
import e3.z
import app.cytalio.k8_2
import retry.C_2
import retry.V_2
import t3.y_2

import android.content.Context
import android.content.IntentFilter
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.media.AudioDeviceInfo
import android.media.AudioRouting
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Handler
import android.util.ArrayMap
import android.view.Surface

import com.google.firebase.messaging.FirebaseMessaging

import java.util.Arrays
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList
import androidx.media3.exoplayer.ExoPlayer
import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * target is the object a branch acts on and argument is its input. Any kind outside 0 to 28
 * reaches the last branch.
 */
class TaskRunner(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : java.lang.Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val this_ = target as o_2
                val task = argument as k_2
                // f() runs before the add, so if it throws the task is never added. Kind 2 follows
                // the same order.
                task.a.f()
                this_.a.add(task)
            }
            1 -> {
                val this_ = target as ExoPlayer
                val msg = argument as a4.v_2
                // Example: with J at 2, a message whose c is 1 leaves J at 1 and applies nothing.
                // The next such message brings J to 0 and applies its state.
                this_.J -= msg.c
                val pendingAcks = this_.J
                var positionDiscontinuity = true
                // K and L set here persist across messages until a message brings the count to
                // zero.
                if (msg.d) {
                    this_.K = msg.e
                    this_.L = true
                }
                // Apply the new state only once every pending operation is acknowledged.
                if (pendingAcks == 0) {
                    val adjustedState = msg.f as b0_2
                    val newTimeline = adjustedState.a
                    var oldWindowIndex = -1
                    // Moving from a non-empty to an empty timeline resets o1 to -1 and p1 to 0.
                    if (!this_.n1.a.p() && newTimeline.p()) {
                        this_.o1 = -1
                        this_.p1 = 0L
                    }
                    if (!newTimeline.p()) {
                        // Entries of h are paired by index with entries of p, so the loop relies
                        // on the two sizes being equal.
                        val timelines = Arrays.asList(*(newTimeline as g0_2).h)
                        k8_2.z(timelines.size == this_.p.size)
                        for (index in timelines.indices) {
                            (this_.p[index] as z).b = timelines[index]
                        }
                    }
                    // This initial value is kept unless a position discontinuity is worked out
                    // below.
                    var oldPositionUs = -9223372036854775807L
                    if (this_.L) {
                        // There is no discontinuity when both timelines are empty, or when the
                        // period and position are both unchanged. Example: equal b and d equal to
                        // s clears the flag.
                        val bothEmpty = adjustedState.a.p() && this_.n1.a.p()
                        val samePeriod = adjustedState.b.equals(this_.n1.b)
                        val samePosition = adjustedState.d == this_.n1.s
                        if (bothEmpty || samePeriod && samePosition) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            oldWindowIndex = this_.o1()
                            // When the new timeline is not empty and b.b() is false, the period is
                            // looked up into the reused o object and its e is added. Example: d of
                            // 1000 plus e of 500 gives 1500. Otherwise d is used alone.
                            if (!newTimeline.p() && !adjustedState.b.b()) {
                                val oldPeriodUid = adjustedState.b.a
                                val period = this_.o
                                newTimeline.g(oldPeriodUid, period)
                                oldPositionUs = adjustedState.d + period.e
                            } else {
                                oldPositionUs = adjustedState.d
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }
                    // L is cleared so the next batch of acknowledgements starts without a pending
                    // discontinuity.
                    this_.L = false
                    this_.S1(
                        adjustedState, 1, positionDiscontinuity,
                        this_.K,
                        oldPositionUs, oldWindowIndex, false
                    )
                }
            }
            2 -> {
                val this_ = target as o_2
                val task = argument as eb.b_2
                task.a.f()
                this_.a.add(task)
            }
            3 -> {
                val this_ = target as f3.i_2
                // Kinds 3 to 7 each pass the event to the report method of d that matches its
                // type.
                val event = argument as TrackChangeEvent
                this_.d.reportTrackChangeEvent(event)
            }
            4 -> {
                val this_ = target as f3.i_2
                val event = argument as NetworkEvent
                this_.d.reportNetworkEvent(event)
            }
            5 -> {
                val this_ = target as f3.i_2
                val event = argument as PlaybackErrorEvent
                this_.d.reportPlaybackErrorEvent(event)
            }
            6 -> {
                val this_ = target as f3.i_2
                val event = argument as PlaybackMetrics
                this_.d.reportPlaybackMetrics(event)
            }
            7 -> {
                val this_ = target as f3.i_2
                val event = argument as PlaybackStateEvent
                this_.d.reportPlaybackStateEvent(event)
            }
            8 -> (target as o5.e_2).W(argument as Typeface)
            9 -> {
                val this_ = target as androidx.fragment.app.v_2
                // The empty synchronized block waits for any thread holding this lock to leave it
                // before the event is recorded. Kind 24 does the same.
                synchronized(argument as e3.c_2) {}
                val authHost = this_.c as e3.x_2
                val analytics = authHost.a.s
                analytics.M(analytics.J(analytics.d.f as C_2), 1013, f3.b_2(24))
            }
            10 -> {
                val this_ = target as androidx.fragment.app.v_2
                val ex = argument as e3.b_2
                val authHost = this_.c as e3.x_2
                // Hands the exception to c3.k_2.A along with F. Kind 22 does the same with G.
                c3.k_2.A(authHost.a.F, ex)
            }
            11 -> {
                val this_ = target as i8.s_2
                // getRoutedDevice returns null when nothing is routed. Only a non-null device is
                // posted, so kind 12 runs on d's handler thread.
                val audioDeviceInfo = (argument as AudioRouting).getRoutedDevice()
                if (audioDeviceInfo != null) {
                    (this_.d as Handler).post(TaskRunner(this_, 12, audioDeviceInfo))
                }
            }
            12 -> {
                val this_ = target as i8.s_2
                val selectedDeviceInfo = argument as AudioDeviceInfo
                if (this_.e != null) {
                    val hdmiAudioDevice = ((this_.c as H6.i_2).b as g3.z).i
                    // equals against a null j is false, so the first routed device is always
                    // applied. Later updates happen only when the device changes.
                    if (hdmiAudioDevice != null && !selectedDeviceInfo.equals(hdmiAudioDevice.j as AudioDeviceInfo?)) {
                        hdmiAudioDevice.j = selectedDeviceInfo
                        val context = hdmiAudioDevice.b as Context
                        val audioHost = hdmiAudioDevice.k as X2.f_2
                        val audioFormat = hdmiAudioDevice.c()
                        // registerReceiver with a null receiver registers nothing and returns the
                        // current sticky HDMI plug intent, or null.
                        val hdmiPlugIntent = context.registerReceiver(null, IntentFilter("android.media.action.HDMI_AUDIO_PLUG"))
                        hdmiAudioDevice.d(g3.b_2.b(context, hdmiPlugIntent, audioHost, selectedDeviceInfo, audioFormat))
                    }
                }
            }
            13 -> {
                val this_ = target as app.core2.F_2
                val command = argument as Runnable
                try {
                    // The finally block makes a() run even when the command throws. Kind 20
                    // repeats this with the roles of target and argument swapped.
                    command.run()
                } finally {
                    this_.a()
                }
            }
            14 -> {
                val this_ = target as FirebaseMessaging
                val taskCompletionSource = argument as o7.h_2
                try {
                    // The completion source receives either the result of a() or the exception it
                    // threw, never both. Kind 15 is identical.
                    taskCompletionSource.a(this_.a())
                } catch (ex: Exception) {
                    taskCompletionSource.a.k(ex)
                }
            }
            15 -> {
                val this_ = target as i8.o_2
                val taskCompletion = argument as o7.h_2
                try {
                    taskCompletion.a(this_.a())
                } catch (ex: Exception) {
                    taskCompletion.a.k(ex)
                }
            }
            16 -> {
                val this_ = target as r0_2
                val args = argument as TaskRunner
                (this_.e as j3.l_2).E()
                val args2 = this_.d as j3.e_2
                // The lock is held across both b() and the nested run, so no other holder of that
                // lock can run between them.
                synchronized(args2.a) {
                    args2.b()
                    args.run()
                }
            }
            17 -> {
                val this_ = target as j3.q_2
                val task = argument as b3.k_2
                // The value returned by y, called with x and 0, replaces the contents of D.
                this_.D.set(this_.y(task, this_.x, 0))
            }
            18 -> (target as a3.g_2).accept(argument)
            19 -> (target as V_2).C(argument as y_2)
            20 -> {
                val r = target as Runnable
                val this_ = argument as n4.x_2
                try {
                    r.run()
                } finally {
                    this_.a()
                }
            }
            21 -> {
                val this_ = target as c3.k_2
                val req = argument as f0_2
                (this_.b as r3.c_2).h.a(req)
            }
            22 -> {
                val this_ = target as b3.k_2
                val event = argument as e3.b_2
                val authHost = this_.c as e3.x_2
                c3.k_2.A(authHost.a.G, event)
            }
            23 -> {
                val this_ = target as b3.k_2
                val req = argument as f0_2
                val authHost = this_.c as e3.x_2
                val player = authHost.a
                // i1 is assigned before event 25 is sent, so listeners reached through m can read
                // the new request.
                player.i1 = req
                player.m.e(25, e3.w_2(req))
            }
            24 -> {
                val this_ = target as b3.k_2
                val lock = argument as e3.c_2
                synchronized(lock) {}
                val authHost = this_.c as e3.x_2
                val analytics = authHost.a.s
                val eventTime = analytics.J(analytics.d.f as C_2)
                analytics.M(eventTime, 1020, e3.C_2(eventTime, 2, lock))
            }
            25 -> {
                val this_ = target as s3.k_2
                val a = argument as SurfaceTexture

                // On the first call g and h are null, so the releases at the end are skipped.
                var oldTexture = this_.g
                var oldSurface = this_.h
                // The new Surface is created and stored before any observer is notified.
                val newSurface = Surface(a)
                this_.g = a
                this_.h = newSurface

                // Iterating a CopyOnWriteArrayList walks a snapshot, so observers added or removed
                // during the loop do not disturb it.
                for (observer in (this_.a as CopyOnWriteArrayList<e3.x_2>)) {
                    observer.a.O1(newSurface)
                }
                // Release old graphics buffers after all observers updated
                oldTexture?.release()
                oldSurface?.release()
            }
            26 -> {
                val this_ = target as u.m_2
                val request = argument as D.m_2
                val repository = this_.z
                (repository.b as HashSet<Any?>).remove(request)
                (repository.c as ArrayMap<Any?, Any?>).remove(request)
            }
            27 -> {
                val this_ = target as u.m_2
                val request = argument as CallbackToFutureAdapter.Completer<Any?>
                val a = this_.A()
                H.l_2.f(la.b_2.p(u.i_2(this_, a)), request)
            }
            28 -> {
                val this_ = target as u.k_2
                val result = argument as TotalCaptureResult

                // Listeners that return true are collected for removal (one-shot listeners).
                val completedListeners = HashSet<u.l_2>()
                // Matching listeners are removed after the loop, because removing from a HashSet
                // while iterating it throws ConcurrentModificationException.
                val listeners = this_.b as HashSet<u.l_2>
                for (listener in listeners) {
                    if (listener.a(result)) {
                        completedListeners.add(listener)
                    }
                }
                if (!completedListeners.isEmpty()) {
                    listeners.removeAll(completedListeners)
                }
            }
            else -> {
                val this_ = target as Surface
                val surfaceTexture = argument as SurfaceTexture

                // Both the Surface and its SurfaceTexture are released together.
                this_.release()
                surfaceTexture.release()
            }
        }
    }
}
