// Kinds of ActionDispatcher (app/session3/ActionDispatcher.kt) that no file builds (no file builds the class with any
// kind; kinds 21 and 25 went back, 24 in 53, 6 and 7 in 54), over types no file declares (voice4 VoiceUiEvent,
// app.dsp.MfccExtractor, app.audio.VoiceEnrollment); moved here line for line. Stays out of the build.
package app.session3

import app.audio.VoiceEnrollment
import app.dsp.MfccExtractor
import app.voice4.VoiceUiEvent
import app.voiceprint.VoiceProfile
import app.audio.CaptureException
import app.audio.MultiModeComparator

            16 -> {
                p1 as VoiceUiEvent
                Unit
            }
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
