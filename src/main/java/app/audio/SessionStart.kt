/*
 * Runs a single coroutine loop that handles both microphone capture and speaker playback for one
 * voice session. On each pass it reads mic bytes, filters them and collects them into 4800-sample
 * blocks. Each block is downsampled, judged by the echo gate against recent playback, used to
 * update voice activity, and sent out as a PcmChunk. The same pass takes queued playback bytes
 * under monitor, writes them to the player at 48 kHz, and copies a 16 kHz version into the echo
 * gate's reference buffers. The capture half of later passes reads those buffers. The pass ends by
 * checking for drained playback, resuming drain waiters and reporting a stalled mic.
 */
package app.audio

import android.media.AudioRecord
import kotlin.coroutines.resume
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.voice.text.ToStringHelper

/**
 * Starts a capture session. Resets the player, settings, filters and pending
 * chunks, then launches the loop that reads mic PCM, filters it, gates it
 * against recent playback, emits PCM chunks, and feeds queued playback bytes
 * to the AudioTrack.
 */
internal suspend fun AudioPipeline.sessionStart(mode: VoiceProcessingMode) {
    // A second call while a session is running returns at once and leaves the running loop
    // untouched.
    if (recording) return
    startCaptureWithRetry(mode)
    player.play()
    settings.reset()
    // Clears the stored state of both filters in lock, so samples from an earlier session cannot
    // shape the first outputs of this one.
    lock.first.z1 = 0f
    lock.first.z2 = 0f
    lock.second.z1 = 0f
    lock.second.z2 = 0f
    // Drop chunks left over from an earlier session.
    while (frames.tryReceive().isSuccess) {}
    position = 0
    capturedByteCount = 0
    yieldedFrameCount = 0
    captureId += 1L
    stopRequested = false
    lastSeenTime = clock()
    recording = true
    recordJob = scope.launch {
        while (isActive && recording) {
            val read = recorder.recorder?.let {
                // The read never waits. It can return 0 when no data is ready, and a negative
                // value on error, which is counted and treated as 0 bytes.
                val bytes = it.read(pcmBuffer, 0, 131072, AudioRecord.READ_NON_BLOCKING)
                if (bytes > 0) { recorder.onRecordRouted(it); recorder.inputCallbackCount += 1L; bytes }
                else { if (bytes < 0) recorder.inputRenderErrorCount += 1L; 0 }
            } ?: 0
            if (read > 0) {
                lastSeenTime = clock()
                stopRequested = false
                capturedByteCount += read.toLong()
                // Two bytes per sample. An odd byte count drops the last byte.
                val r = read / 2
                if (r > 0) {
                    val next = position + r
                    if (windowBuffer.size < next) {
                        // Grows the buffer to at least the needed size, doubling it when that is
                        // larger, so repeated small reads do not reallocate each time.
                        windowBuffer = windowBuffer.copyOf(maxOf(next, windowBuffer.size * 2))
                    }
                    val k = r
                    val samples = FloatArray(k) { i ->
                        val lo = pcmBuffer[2 * i].toInt() and 0xff
                        // Little-endian signed 16-bit decoding. The low byte is masked to 0..255
                        // and the high byte keeps its sign, so bytes 0x00, 0x80 give -32768 /
                        // 32768 = -1.0.
                        val hi = pcmBuffer[2 * i + 1].toInt()
                        ((hi shl 8) or lo) / 32768f
                    }
                    lock.let { p ->
                        for (i in samples.indices) {
                            // Each sample passes through lock.first and then lock.second, so the
                            // two filters run in series.
                            samples[i] = p.second.process(p.first.process(samples[i]))
                        }
                    }
                    samples.copyInto(windowBuffer, destinationOffset = position, startIndex = 0, endIndex = r)
                    position += r
                }
            }
            // Work happens in fixed 4800-sample blocks; leftover samples stay at the front of
            // windowBuffer for the next pass, so position is always below 4800 after this loop.
            while (position >= 4800) {
                // dump the first 4800 frames into the tap buffer
                windowBuffer.copyInto(bandBuffer, 0, 0, 4800)
                // compact remaining
                windowBuffer.copyInto(windowBuffer, 0, 4800, position)
                position -= 4800

                // downsample by 3 into smallBuffer with linear interpolation
                run {
                    val dst = smallBuffer
                    val maxIdx = bandBuffer.size - 1
                    for (k in dst.indices) {
                        // The source index is k times 3, clamped to the last index of bandBuffer.
                        // For k = 5 this gives src 15.0, idx 15, next 16 and a fraction of 0.
                        val src = minOf(maxIdx.toDouble(), k * 3.0)
                        val idx = floor(src).toInt()
                        val next = minOf(idx + 1, maxIdx)
                        val from = bandBuffer[idx]
                        dst[k] = ToStringHelper.scaleOffset(bandBuffer[next], from, (src - idx).toFloat(), from)
                    }
                }
                val activity: ActivityTracker
                val enabled: Boolean
                val callback: (Boolean) -> Unit
                // Takes local copies of the activity tracker, the enabled flag and the callback
                // once per block.
                with(settings) { activity = this.activity; enabled = this.enabled; callback = this.callback }
                val gate = settings.echoGate
                // True when the frame is judged to be echo of recent playback.
                val tapHasEnergy: Boolean
                run {
                    val frames: FloatArray = smallBuffer

                    // The gate only judges a frame while playback is active or the tail countdown
                    // is running. It also needs at least one frame's worth of reference samples;
                    // otherwise it falls through to gate_open and the frame passes.
                    if ((gate.playbackActive || gate.suppressedFrames > 0) && gate.captureCount >= frames.size && frames.isNotEmpty()) {
                        val energy = EchoMetrics.rms(0, frames.size, frames)
                        // A near-silent frame during playback counts as echo, and no correlation
                        // is computed.
                        if (energy < 0.002f) {
                            tapHasEnergy = true
                            gate.decide("silence", true, energy)
                        } else {
                            val energyCorr = EchoMetrics.correlation(
                                EchoMetrics.envelope(frames, frames.size),
                                EchoMetrics.envelope(gate.captureBuffer, gate.captureCount)
                            )
                            val peakCorr = EchoMetrics.correlation(
                                EchoMetrics.peak(frames, frames.size),
                                EchoMetrics.peak(gate.captureBuffer, gate.captureCount)
                            )
                            val bandFrames =
                                if (gate.history.isNotEmpty()) BandEnergies.computeBandEnergies(frames, frames.size) else FloatArray(0)
                            val maxBandCorr = if (gate.history.isEmpty() || bandFrames.isEmpty()) 0f
                            else max(0f, gate.history.maxOf { ref ->
                                if (ref.size != bandFrames.size) 0f else run {
                                    var dot = 0f
                                    for (i in bandFrames.indices) dot += bandFrames[i] * ref[i]
                                    minOf(1f, dot)
                                }
                            })

                            // warmupFrames is set to 4 when playback starts. Those first frames
                            // are always muted while the energy baseline is seeded and then
                            // averaged 50/50 with each new frame.
                            if (gate.warmupFrames > 0) {
                                gate.warmupFrames--
                                if (!gate.suppressed) {
                                    gate.suppressed = true
                                    gate.baseline = energy
                                } else gate.baseline = gate.baseline * 0.5f + energy * 0.5f
                                tapHasEnergy = true
                                gate.decide("warmup", true, energy, energyCorr, peakCorr, maxBandCorr)
                            } else if (gate.holdFrames > 0) {
                                // After near talk is confirmed, the next 6 frames pass through
                                // without any correlation test.
                                gate.holdFrames--
                                tapHasEnergy = false
                                gate.decide("hold", false, energy, energyCorr, peakCorr, maxBandCorr)
                            } else {
                                val blocked = energyCorr >= 0.38f || peakCorr >= 0.55f || maxBandCorr >= 0.94f
                                val reference = if (gate.suppressed) gate.baseline else energy
                                // Example: with a baseline of 0.02 the energy bar is max(0.025,
                                // 0.031) = 0.031. The frame must also show low envelope and band
                                // correlation.
                                val nearTalkSignal = energyCorr < 0.65f && maxBandCorr < 0.9f && energy > maxOf(0.025f, reference * 1.55f)
                                // Because of short-circuiting, the counter only increments on
                                // near-talk frames. Three in a row confirm near talk, start a
                                // 6-frame hold and let the confirming frame through.
                                if (nearTalkSignal && ++gate.nearTalkFrames >= 3) {
                                    gate.nearTalkFrames = 0
                                    gate.holdFrames = 6
                                    tapHasEnergy = false
                                    gate.decide("near_talk_confirmed", false, energy, energyCorr, peakCorr, maxBandCorr, reference)
                                } else {
                                    // A single frame that is not near talk restarts the count of
                                    // three.
                                    if (!nearTalkSignal) gate.nearTalkFrames = 0
                                    if (!gate.playbackActive) {
                                        // During the tail after playback, a frame is muted only
                                        // when one of the correlation thresholds marks it as echo.
                                        tapHasEnergy = blocked
                                        gate.decide("tail", blocked, energy, energyCorr, peakCorr, maxBandCorr, reference)
                                    } else {
                                        if (gate.suppressed) {
                                            // The baseline moves 25 percent toward the current
                                            // energy only when the frame looks like echo or stays
                                            // within 1.55 times the baseline. Louder frames that
                                            // may be speech therefore do not raise it.
                                            if (!nearTalkSignal && (blocked || energy <= gate.baseline * 1.55f)) {
                                                if (!gate.suppressed) {
                                                    gate.suppressed = true
                                                    gate.baseline = energy
                                                } else gate.baseline = gate.baseline * 0.75f + energy * 0.25f
                                            }
                                        } else {
                                            gate.suppressed = true
                                            gate.baseline = energy
                                        }
                                        // While playback is active and near talk is not confirmed,
                                        // the frame is always muted.
                                        tapHasEnergy = true
                                        gate.decide("playback_hold", true, energy, energyCorr, peakCorr, maxBandCorr, reference)
                                    }
                                }
                            }
                        }
                    } else {
                        tapHasEnergy = false
                        gate.decide("gate_open", false)
                    }
                }

                if (!gate.playbackActive && gate.suppressedFrames > 0) {
                    // The tail lasts 5 blocks after playback drains. When it reaches zero, all
                    // reference audio, band history and the baseline are cleared, so the next
                    // playback starts fresh.
                    gate.suppressedFrames--
                    if (gate.suppressedFrames == 0) {
                        gate.captureCount = 0
                        gate.playbackCount = 0
                        gate.history.clear()
                        gate.suppressed = false
                        gate.baseline = 0f
                    }
                }
                // The pending decision is handed to gate.owner once and then cleared, so it is not
                // delivered again with the next block.
                gate.lastDecision?.let(gate.owner)
                gate.lastDecision = null

                val peakY = EchoMetrics.rms(0, smallBuffer.size, smallBuffer)
                if (!peakY.isNaN() && peakY >= 0f) {
                    // The enabled flag chooses which estimate this block updates: level (counted
                    // in holdCount) or threshold (counted in count). The first value is taken as
                    // is. After that the estimate can drop at once but rises at most 5 percent per
                    // block, with a floor of 1e-7.
                    if (enabled) { activity.holdCount++; activity.level = if (activity.level == Float.MAX_VALUE) max(peakY, 1e-7f) else max(min(peakY, activity.level * 1.05f), 1e-7f) }
                    else { activity.count++; activity.threshold = if (activity.threshold == Float.MAX_VALUE) max(peakY, 1e-7f) else max(min(peakY, activity.threshold * 1.05f), 1e-7f) }
                    // No decision is made until level has 20 updates and threshold has 10.
                    if (activity.holdCount >= 20 && activity.count >= 10) {
                        val onT = max(0.002f, activity.threshold * 4f)
                        val offT = max(0.002f, activity.threshold * 2f)
                        // Hysteresis: with a threshold of 0.005, activity turns on above 0.02 and
                        // stays on while level is at least 0.01.
                        activity.active = activity.level > onT || (activity.level >= offT && activity.active)
                    }
                }
                val frameSpoke = activity.active
                if (settings.lastState != frameSpoke) {
                    settings.lastState = frameSpoke
                    // The callback fires only when the active state changes, not on every block.
                    callback(frameSpoke)
                }

                // Silence the outgoing frame while muted or while it is judged to be playback echo.
                if (muted || tapHasEnergy) smallBuffer.fill(0f)

                // Build byte buffer + RMS summary.
                val bytes = ByteArray(smallBuffer.size * 2)
                for (i in smallBuffer.indices) {
                    // Clamping before scaling keeps values in range, so -1.0 maps to -32767. Bytes
                    // are written low byte first, matching the decoder above.
                    val v = (max(-1f, min(1f, smallBuffer[i])) * 32767f).toInt()
                    bytes[2 * i] = (v and 255).toByte()
                    bytes[2 * i + 1] = ((v shr 8) and 255).toByte()
                }
                val rmsValue = run {
                    if (smallBuffer.isEmpty()) return@run 0.0
                    var s: Double = 0.0
                    for (s_v in smallBuffer) s += (s_v * s_v).toDouble()
                    // The RMS is scaled by 8 and clamped to 0..1: an RMS of 0.05 reports 0.4, and
                    // anything from 0.125 up reports 1.0. Muted frames report 0.
                    min(1.0, max(0.0, sqrt(s / smallBuffer.size) * 8.0))
                }
                // trySend does not suspend. If the channel cannot take the chunk, it is dropped,
                // but yieldedFrameCount still counts it.
                frames.trySend(PcmChunk(bytes, rmsValue))
                yieldedFrameCount += 1L
            }
            val src = synchronized(monitor) {
                // Takes up to 5760 bytes per pass. While draining, a smaller even remainder is
                // taken. A lone leftover byte clears the queue, so draining can finish.
                val toPlay = if (bufferedBytes >= 5760) 5760
                else if (draining && bufferedBytes >= 2) bufferedBytes - bufferedBytes % 2
                else { if (draining && bufferedBytes > 0) { chunks.clear(); readOffset = 0; bufferedBytes = 0 }; 0 }
                // No bytes are taken while the player is backed up. For a full 5760-byte take,
                // pendingBytes must be at most 11520.
                if (toPlay == 0 || toPlay * 2 + this@sessionStart.player.pendingBytes() > 23_040) null
                else this@sessionStart.readBytes(toPlay)
            }
            if (src != null) {
                val samples = FloatArray(src.size / 2) { i ->
                    val lo = src[2 * i].toInt() and 0xff
                    val hi = src[2 * i + 1].toInt()
                    ((hi shl 8) or lo) / 32768f
                }
                val decimated = AudioResampler.resample(samples, 16000.0)
                run {
                    val echoGate = settings.echoGate
                    val band = decimated
                    if (band.isNotEmpty()) {
                        // Warmup only restarts when playback goes from inactive to active, not on
                        // every chunk.
                        if (!echoGate.playbackActive) echoGate.warmupFrames = 4
                        echoGate.playbackActive = true
                        // New playback cancels any running tail countdown.
                        echoGate.suppressedFrames = 0
                        if (echoGate.captureBuffer.size < echoGate.captureCount + band.size) {
                            echoGate.captureBuffer = echoGate.captureBuffer.copyOf(maxOf(echoGate.captureCount + band.size, echoGate.captureBuffer.size * 2))
                        }
                        band.copyInto(echoGate.captureBuffer, echoGate.captureCount)
                        echoGate.captureCount += band.size
                        if (echoGate.playbackBuffer.size < echoGate.playbackCount + band.size) {
                            echoGate.playbackBuffer = echoGate.playbackBuffer.copyOf(maxOf(echoGate.playbackCount + band.size, echoGate.playbackBuffer.size * 2))
                        }
                        band.copyInto(echoGate.playbackBuffer, echoGate.playbackCount)
                        echoGate.playbackCount += band.size
                        // Band energies are taken over 1600-sample windows that advance by 800.
                        // Example: 2500 samples give two windows and leave 900 samples.
                        while (echoGate.playbackCount >= 1600) {
                            echoGate.history.addLast(BandEnergies.computeBandEnergies(echoGate.playbackBuffer, 1600))
                            echoGate.playbackBuffer.copyInto(echoGate.playbackBuffer, endIndex = echoGate.playbackCount, startIndex = 800)
                            echoGate.playbackCount -= 800
                        }
                        // Only the newest 60 band vectors are kept.
                        while (echoGate.history.size > 60) echoGate.history.removeFirst()
                        if (echoGate.captureCount > 48_000) {
                            // Keeps only the newest 48000 reference samples, moved to the front of
                            // captureBuffer.
                            echoGate.captureBuffer.copyInto(echoGate.captureBuffer, endIndex = echoGate.captureCount, startIndex = echoGate.captureCount - 48_000)
                            echoGate.captureCount = 48_000
                        }
                    }
                }
                // Gain is applied after the echo reference update, so the gate compares against
                // the playback signal before gain.
                if (gain != 1f) for (i in samples.indices) samples[i] *= gain
                val resampled = AudioResampler.resample(samples, 48000.0)
                val chunk48k = ByteArray(resampled.size * 2)
                for (i in resampled.indices) {
                    val v = (max(-1f, min(1f, resampled[i])) * 32767f).toInt()
                    chunk48k[2 * i] = (v and 255).toByte()
                    chunk48k[2 * i + 1] = ((v shr 8) and 255).toByte()
                }
                // Write failures are ignored, and the loop keeps running.
                runCatching { this@sessionStart.player.write(chunk48k) }
                // primed records that audio was written, so the drain check below can fire once
                // for it.
                synchronized(monitor) { primed = true }
            }

            // Once written playback has fully drained, tell the echo gate that
            // playback has stopped so its tail countdown starts.
            val trackerDrained = synchronized(monitor) {
                val drained = primed && bufferedBytes == 0 && this@sessionStart.player.pendingBytes() == 0
                // Resetting primed makes the gate reset below happen once per drain, not on every
                // idle pass.
                if (drained) primed = false
                drained
            }
            if (trackerDrained) {
                val gate = this@sessionStart.settings.echoGate
                gate.playbackActive = false
                gate.nearTalkFrames = 0
                gate.holdFrames = 0
                gate.suppressedFrames = 5
                gate.warmupFrames = 0
            }

            // Once draining has emptied the queue and the track, resume
            // everyone waiting for it.
            val done = synchronized(monitor) {
                if (draining && bufferedBytes == 0 && this@sessionStart.player.pendingBytes() == 0 && waiters.isNotEmpty()) {
                    // Waiters are copied and cleared under the lock, then resumed outside it, so
                    // resuming code never runs while monitor is held.
                    buildList<CancellableContinuation<Unit>> { addAll(waiters); waiters.clear() }
                } else null
            }
            done?.forEach { c -> runCatching { c.resume(Unit) } }

            // Report once when no mic data has arrived for 4 s.
            if (!stopRequested && clock() - lastSeenTime >= 4_000L) {
                // stopRequested keeps this report to one per silence. Any new mic data clears it,
                // so a later silence is reported again.
                stopRequested = true
                sink(snapshot())
            }

            // Cancellation is picked up by the isActive check on the next pass.
            delay(10L)
        }
    }
}
