package app.session3

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import app.audio.CaptureException
import app.audio.MultiModeComparator
import app.audio.VoiceEnrollment
import app.auth3.SessionState as AuthState
import app.auth3.SignedIn
import app.auth3.SignedOutState
import app.auth3.UnknownAuthState
import app.chat.ScopeKey
import app.diagnostics.AppLogger
import app.dsp.MfccExtractor
import app.model.Listing
import app.model.Message2
import app.model.MessageRole
import app.model.VmItemBoundary
import app.model.VmTimelineItem
import app.telemetry.TechnicalAttributes
import app.voice4.MarkdownMessage
import app.voice4.ToggleState
import app.voice4.VoiceUiEvent
import app.voice2.VoiceprintProfile as VoiceProfile
import voice.overlay.RealtimeVoiceController
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Single function object whose behaviour is chosen by caseIndex; every case casts p1 to the type
 * it expects, so passing another type throws ClassCastException.
 */
class ActionDispatcher(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> (p1 as Message2).messageId
            1 -> "${(p1 as Message2).messageId}(${p1.semanticType},len=${p1.text.orEmpty().length},seq=${p1.sequenceNumber})"
            2 -> (p1 as Pair<*, *>).first as Comparable<*>
            3 -> (p1 as Pair<*, *>).second as Comparable<*>
            4 -> (p1 as VmTimelineItem).turnOrder
            5 -> (p1 as VmTimelineItem).turnID
            6 -> (p1 as VmTimelineItem).anchor.rank
            7 -> (p1 as VmTimelineItem).anchor.key
            8 -> (p1 as VmItemBoundary).order
            9 -> (p1 as VmItemBoundary).id
            10 -> {
                (p1 as TechnicalAttributes).putString("recognition_outcome", "no_speech")
                Unit
            }
            11 -> {
                (p1 as TechnicalAttributes).putString(
                    "recognition_outcome",
                    "recognized",
                )
                Unit
            }
            12 -> {
                (p1 as TechnicalAttributes).putString(
                    "recognition_outcome",
                    "error",
                )
                Unit
            }
            13 -> {
                (p1 as TechnicalAttributes).putString(
                    "recognition_outcome",
                    "cancelled",
                )
                Unit
            }
            14 -> {
                (p1 as TechnicalAttributes).putString(
                    "recognition_outcome",
                    "cancelled",
                )
                Unit
            }
            15 -> p1 as String
            16 -> {
                p1 as VoiceUiEvent
                Unit
            }
            17 -> {
                p1 as ToggleState
                Unit
            }
            18 -> (p1 as String?)?.trim()
            19 -> {
                p1 as String
                Unit
            }
            20 -> {
                AppLogger.instance.warnApp(
                    "realtime_voice_echo_gate_requirement required=${p1 as Boolean}",
                )
                Unit
            }
            21 -> (p1 as MarkdownMessage).text
            22 -> (p1 as Message2).sequenceNumber != null && listOf(
                MessageRole.USER,
                MessageRole.ASSISTANT,
            ).contains((p1 as Message2).role)
            23 -> (p1 as Listing).title
            24 -> {
                val host = p1 as ScopeKey?
                RealtimeVoiceController.activeInstance?.let { controller ->
                    controller.currentHost = host
                    // The overlay is dismissed only while the foreground controller is active; the
                    // new host is stored either way.
                    if (controller.foregroundController.isActive) {
                        controller.dismissOverlay(
                            "visible_host_changed",
                            (controller.runtimeState() as Boolean),
                        )
                    }
                }
                Unit
            }
            25 -> {
                H1.w_2.a(p1 as SemanticsPropertyReceiver)
                Unit
            }
            26 -> fadeIn(animationSpec = tween(300)) togetherWith fadeOut(animationSpec = tween(300))
            27 -> {
                // Exhaustive over the three known AuthState kinds; another subtype fails at
                // runtime.
                when (p1 as AuthState) {
                    is UnknownAuthState -> "unknown"
                    is SignedOutState -> "signed_out"
                    is SignedIn -> "signed_in"
                }
            }
            28 -> Unit
            else -> {
                val pcm = p1 as ByteArray
                // Read but unused below; frame size and hop are fixed at 1024 and 512 samples.
                val analysisWindow = VoiceEnrollment.analysisWindow
                val currentTimeMillis = System.currentTimeMillis()
                val samples = MfccExtractor.toSamples(pcm)
                val afftR = DoubleArray(1024)
                val afftI = DoubleArray(1024)
                val magSq = DoubleArray(513)
                val melEnergies = DoubleArray(40)
                val mfccFrames = ArrayList<DoubleArray>()
                var off = 0
                // Frames overlap by half: a 1024-sample window advanced by 512, so 4096 samples
                // give 7 frames and a trailing partial window is dropped.
                while(off + 1024 <= samples.size) {
                    MfccExtractor.powerSpectrum(samples, off, afftR, afftI, magSq)
                    var frameEnergy = 0.0
                    for(i2 in 0..512) frameEnergy += magSq[i2]
                    // Mean power per bin over the 513 bins of a 1024-point spectrum; frames at or
                    // below 0.001 are treated as silence and skipped.
                    if(frameEnergy / 513.0 > 0.001) {
                        val mfcc = DoubleArray(13)
                        MfccExtractor.mfcc(magSq, melEnergies, mfcc)
                        mfccFrames.add(mfcc)
                    }
                    off += 512
                }
                // Fewer than 30 voiced frames is accepted only when the capture holds at least
                // 128000 samples and 5 voiced frames; otherwise enrollment fails with
                // CaptureException.
                val targetFrames = if(mfccFrames.size < 30) {
                    if(samples.size >= 128000 && mfccFrames.size >= 5) 5 else throw CaptureException("insufficient speech for enrollment")
                } else {
                    30
                }
                if (mfccFrames.size > 1) {
                    // Sorting orders frames so the prefix taken below holds the preferred ones.
                    mfccFrames.sortWith(MultiModeComparator(0))
                }
                // Keep at least targetFrames frames, or 70% of them when that is more
                val topIndices = maxOf(targetFrames, (mfccFrames.size * 0.7).toInt())
                // The min clamps the 70% count to the list size.
                val topFrames = mfccFrames.subList(0, kotlin.math.min(topIndices, mfccFrames.size))

                val means = DoubleArray(13)
                for (frame in topFrames) {
                    for (i2 in 0 until 13) means[i2] += frame[i2]
                }
                for (i2 in 0 until 13) means[i2] /= topFrames.size.toDouble()

                val invStdDevs = DoubleArray(13)
                for (i2 in 0 until 13) {
                    var variance = 0.0
                    for (frame in topFrames) {
                        val diff = frame[i2] - means[i2]
                        variance += diff * diff
                    }
                    // The 1e-6 term keeps the inverse finite when a coefficient is constant across
                    // frames.
                    invStdDevs[i2] = 1.0 / kotlin.math.sqrt(variance / topFrames.size + 1.0e-6)
                }

                VoiceProfile(means, invStdDevs, currentTimeMillis)
            }
        }
    }
}
