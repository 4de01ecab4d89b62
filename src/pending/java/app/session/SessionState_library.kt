// Members that R8 merged into SessionState (app/session/SessionState.kt) from library code: the EVO SDK's
// experiment session (addExperiment, addPendingKey), CameraX's zoom control and its state publishing
// (runWhenActive, publishState, createZoomControl) and a scrambled library listener (d, dispatchEvent);
// moved here line for line, out of the build. The libraries' own classes do this work.
package app.session

import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Range
import app.session2.CommonUtils
import com.alibaba.evo.internal.bucketing.model.ExperimentGroupV5
import com.alibaba.evo.internal.bucketing.model.ExperimentV5
import app.ui.DispatchLambda2
import errors.ErrorText
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import qbot.RegionZoomControl
import app.startup2.ResultHolder
import app.telemetry.EventTracker
import app.telemetry.MetricKind
import app.telemetry.SpanTracker
import u.y0_2
import u.z0_2
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.concurrent.futures.CallbackToFutureAdapter

class SessionStateLibraryCopies : M6.d_2 {
    fun addExperiment(experiment: ExperimentV5) {
        if (payload as ArrayList<Any?>? == null) {
            payload = ArrayList<Any?>()
        }
        (payload as ArrayList<Any?>).add(experiment)
        // Only the first group is used, so an experiment with no groups throws here.
        val uid = a.a_2.p(experiment.releaseId, (experiment.groups[0] as ExperimentGroupV5).id)
        // An empty uid skips both the pending key and the id maps.
        if (!TextUtils.isEmpty(uid)) {
            addPendingKey(uid)
            (experimentIds as ConcurrentHashMap<Any?, Any?>).put(uid, experiment.id)
            (groupIds as ConcurrentHashMap<Any?, Any?>).put(uid, (experiment.groups[0] as ExperimentGroupV5).id)
        }
    }

    fun addPendingKey(key: String?) {
        // Empty keys are ignored; duplicates collapse because the set keeps insertion order
        // without repeats.
        if (TextUtils.isEmpty(key)) {
            return
        }
        if (seenE2ePublicKeys as LinkedHashSet<String?>? == null) {
            seenE2ePublicKeys = LinkedHashSet<String?>()
        }
        (seenE2ePublicKeys as LinkedHashSet<String?>).add(key)
    }

    override fun d(result: J6.b_2) {
        (payload as L6.e_2).n.post(H.k_2(this, result, false, 5))
    }

    fun runWhenActive(param: CallbackToFutureAdapter.Completer<Any?>, task: I.b_2) {
        if (!flag) {
            // When inactive, zoom is reset to 1.0 and the snapshot is taken under the same lock.
            val snapshot = synchronized(experimentIds as z0_2) {
                (experimentIds as z0_2).f(1.0f)
                I.b_2.e(experimentIds as z0_2)
            }
            publishState(snapshot)
            // The caller is failed with a camera-inactive error after the reset state is
            // published.
            param.setException(B.m_2("Camera is not active."))
            return
        }
        (payload as y0_2).g(task.a, param)
        (telemetry as u.m_2).A()
    }

    fun publishState(state: I.b_2) {
        val liveData = groupIds as androidx.lifecycle.H_2
        // The main thread sets the value directly; other threads post it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.j(state)
            return
        }
        liveData.k(state)
    }

    fun dispatchEvent(event: J6.b_2) {
        val client = (payload as L6.e_2).j.get(seenE2ePublicKeys as L6.a_2) as L6.p_2?
        client?.p(event)
    }

    companion object {
        @JvmStatic
        fun createZoomControl(characteristics: CameraCharacteristicsCompat): y0_2 {
            // The zoom ratio range exists only from API 30; older devices use the crop region
            // control.
            if (Build.VERSION.SDK_INT >= 30) {
                var zoomRatioRange: Range<*>?
                try {
                    zoomRatioRange =
                        characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE) as Range<*>?
                } catch (e: AssertionError) {
                    CommonUtils.warn(
                        "ZoomControl",
                        "AssertionError, fail to get camera characteristic.",
                        e,
                    )
                    zoomRatioRange = null
                }
                if (zoomRatioRange != null) {
                    return u.b_2(characteristics)
                }
            }
            val zoomControl = RegionZoomControl()
            zoomControl.cropRegion = null
            zoomControl.pendingRegion = null
            zoomControl.characteristics = characteristics
            return zoomControl
        }
    }

}
