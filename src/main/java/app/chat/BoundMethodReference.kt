/*
 * Adapts many two-argument calls to one Function2: the integer mode, fixed at construction,
 * chooses how the bound target and both arguments are cast and which method runs. Most modes pass
 * straight through to one method of a controller, syncer, cache, opener, view model or manager,
 * and return either Unit or that method's result. Suspend targets take the caller's continuation
 * as the second argument and may return COROUTINE_SUSPENDED. Mode 9 works inline: it turns PCM16
 * bytes into a level and a weighted high-band figure, using a ring buffer, a windowed 1024-point
 * FFT and a smoothed spectrum kept on the AudioWindow. Mode 19 deletes diagnostic log files and
 * reports whether none remain.
 */
package app.chat

import app.cytalio.QbotCacheManager as AvatarCacheManager
import app.telemetry.StageAccumulator
import app.session3.ConversationSyncer
import app.telemetry.TaskListRenderSnapshot
import app.update.UpdateFatigueManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.audio.RecoveryTrigger
import app.voice4.VoiceManagerHolder
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import java.util.Arrays
import app.model.AskUserPrompt
import app.model.ConversationStreamEvent
import app.model.ConversationThread
import kotlinx.serialization.json.JsonElement
import app.model.AccessMode
import app.model.ArtifactLocalFile
import app.diagnostics.DiagnosticLogStore
import java.io.File

// Two-argument bound method references; [mode] selects the target method.
class BoundMethodReference(
  private val mode: Int,
  private val target: Any?,
) : Function2<Any?, Any?, Any?> {
  // The bound reference's reflective form (arity, receiver, owner, name, signature, flags), which
  // SessionsContent builds for the task list's render report (modes 13-15).
  constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, mode: Int) : this(mode, receiver)

  /**
   * The target and both arguments are cast without checks, so a mode paired with the wrong target
   * or argument types fails with ClassCastException instead of being skipped.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): Any? {
    return when (mode) {
      // Modes 0, 5 and 6 run identical code; the arguments arrive as (snapshots, key) and reach
      // applyPlanSnapshots in reverse order.
      0 -> {
        val ps = p1 as Map<String, JsonElement>
        val k = p2 as String
        (target as SessionController).applyPlanSnapshots(k, ps)
        Unit
      }
      5, 6 -> {
        val ps = p1 as Map<String, JsonElement>
        val k = p2 as String
        (target as SessionController).applyPlanSnapshots(k, ps)
        Unit
      }
      7 -> {
        val p0 = p1 as ConversationThread
        // p2 may be any Number; widening it to Long lets Int and Long callers both work.
        val p1l = (p2 as Number).toLong()
        (target as SessionController).preservingNewerExecutionMetadata(p0, p1l)
      }
      8 -> {
        val p0 = p1 as ConversationThread
        val p1l = (p2 as Number).toLong()
        (target as SessionController).preservingNewerModelMetadata(p0, p1l)
      }
      2 -> {
        val event = p1 as ConversationStreamEvent
        val receivesLive = p2 as Boolean
        val c = target as SessionController
        // Boundaries are counted only while the controller has no active worker; with a worker
        // running, the event changes nothing here.
        if (!c.hasActiveWorker()) {
          val gate = c.approvalGate
          // An event counts as a boundary if it carries a message, metadata, tool results, a plan,
          // an answered request or an interrupt. It also counts if it is a top-level cancellation,
          // or an idle worker status that arrives while live updates are received. A cancellation
          // with parentToolUseId set does not count unless another field is present.
          val terminalBoundary = event.message != null ||
            event.timelineMetadataUpdate != null ||
            event.toolResultUpdates.isNotEmpty() ||
            event.planSnapshot != null ||
            event.answeredRequestID != null ||
            event.systemInterrupt != null ||
            (event.parentToolUseId == null && event.hasCancelledTerminalReason) ||
            (event.workerStatusUpdate?.isIdle == true && receivesLive)
          // Each boundary adds exactly one, so n boundary events in a row raise pendingGen by n.
          if (terminalBoundary) gate.pendingGen += 1
        }
        Unit
      }
      18 -> {
        val p0 = p1 as AskUserPrompt
        val p1m = p2 as Map<String, JsonElement>
        (target as SessionController).submitAskUser(p0, p1m)
        Unit
      }
      3 -> {
        val w = (p1 as Number).toInt()
        val r = p2 as String
        (target as ConversationSyncer).queueFoldClosure(w, r)
        Unit
      }
      1 -> {
        val tid = p1 as String
        val ev = p2 as Map<String, Any?>
        (target as SessionController).logTaskEvent(tid, ev)
        Unit
      }
      9 -> {
        val pcm = p1 as ByteArray
        val sampleRate = (p2 as Number).toLong()
        with(target as AudioWindow) {
          val mag = magnitudeBuffer
          val specBuf = spectrumBuffer
          val m = outputBuffer
          val n = inputBuffer
          // When p2 exceeds the number of whole samples in pcm, the ring buffer is zeroed and any
          // unpaired low byte from the previous call is dropped, so analysis starts fresh.
          if (sampleRate > pcm.size / 2) {
            Arrays.fill(n, 0, n.size, 0.0)
            lastIndex = -1
          }
          // Little-endian PCM16 samples go into a 1024-entry ring buffer
          var samples = 0
          pcm.forEach { rawByte ->
            val c = lastIndex
            if (c < 0) {
              lastIndex = rawByte.toInt() and 0xff
            } else {
              val j = readIndex
              // The low byte and then the high byte form a signed 16-bit value, and dividing by
              // 32768 maps it into [-1, 1); bytes 0x00, 0x80 give -32768 and -1.0.
              n[j] = ((c shr 0) and 0xff or ((rawByte.toInt() shr 0) and 0xff shl 8)).toShort() / 32768.0
              // After the loop, readIndex points at the oldest sample, which the next loop reads
              // first.
              readIndex = (j + 1) % 1024
              lastIndex = -1
              samples++
            }
          }
          var sumSq = 0.0
          // Reads the ring oldest to newest, windows each sample into the real array, clears the
          // imaginary array and sums squares for the level.
          for (idx in 0 until 1024) {
            val sample = n[(readIndex + idx) % 1024]
            sumSq += sample * sample
            m[idx] = sample * window[idx]
            specBuf[idx] = 0.0
          }
          // The RMS in decibels is shifted by 58, divided by 52 and clamped to 0..1. An RMS of
          // 0.001 gives -60 dB, which clamps to 0; an RMS of 0.5 gives about -6 dB, or roughly
          // 0.9996.
          val level = ((log10(sqrt(sumSq / 1024) + 1e-6) * 20 + 58) / 52).coerceIn(0.0, 1.0)

          run {
            val re = m
            val im = specBuf
            // Bit-reversal permutation for a 1024-point FFT
            for (i in 0 until 1024) {
              // Reversing all 32 bits and shifting right by 22 leaves the 10-bit reversal of i, so
              // 1 becomes 512. Swapping only when j > i swaps each pair once, and only re is
              // permuted because im is all zeros here.
              val j = Integer.reverse(i) ushr 22
              if (j > i) {
                val s = re[i]; re[i] = re[j]; re[j] = s
              }
            }
            var len = 2
            // Iterative radix-2 butterflies: the stage length doubles from 2 to 1024, and the
            // twiddle (wr, wi) advances by complex multiplication instead of a cos and sin call
            // per element.
            while (len <= 1024) {
              val half = len / 2
              val ang = -2.0 * Math.PI / len
              val wlr = cos(ang); val wli = sin(ang)
              var s0 = 0
              while (s0 < 1024) {
                var wr = 1.0; var wi = 0.0
                for (k in 0 until half) {
                  val i2 = s0 + k + half
                  val xR = re[i2] * wr - im[i2] * wi
                  val xI = re[i2] * wi + im[i2] * wr
                  re[i2] = re[s0 + k] - xR
                  im[i2] = im[s0 + k] - xI
                  re[s0 + k] += xR
                  im[s0 + k] += xI
                  val nwr = wr * wlr - wi * wli
                  wi = wr * wli + wi * wlr
                  wr = nwr
                }
                s0 += len
              }
              len = len shl 1
            }
          }
          // alpha halves for every 266.67 units of the larger of samples read and p2, so 533.33
          // gives 0.25; a larger alpha keeps more of the previous magnitude.
          val alpha = 0.5.pow(maxOf(samples.toLong(), sampleRate) / 266.6666666666667)
          val bins = mag.size
          var totalIntensity = 0
          var highIntensity = 0
          for (idx in 0 until bins) {
            val re = m[idx]
            val im = specBuf[idx]
            // |X|/1024 is blended with the stored value and written back to magnitudeBuffer, which
            // persists across calls; outputBuffer and spectrumBuffer must be at least mag.size
            // long.
            var smoothed = (1 - alpha) * (sqrt(im * im + re * re) / 1024) + mag[idx] * alpha
            mag[idx] = smoothed
            // Only the local copy is floored, which keeps log10 finite while the stored magnitude
            // stays unfloored.
            if (smoothed < 1e-12) smoothed = 1e-12
            // Maps -100 dB..-30 dB onto 0..255, so a magnitude of 0.001 (-60 dB) gives 40/70*255,
            // which is about 145.
            val intensity = ((log10(smoothed) * 20 + 100) / 70 * 255).toInt().coerceIn(0, 255)
            totalIntensity += intensity
            if (idx >= 204) highIntensity += intensity
          }
          // All-zero intensities give a ratio of 0 instead of dividing by zero.
          val hfRatio = if (totalIntensity > 0) highIntensity.toDouble() / totalIntensity else 0.0
          // The second value is zero until hfRatio passes 0.16 and reaches the full level near
          // 0.454; hfRatio 0.3 gives 0.476 times the level.
          AudioFeatures(
            level.toFloat(),
            (((hfRatio - 0.16) * 3.4).coerceIn(0.0, 1.0) * level).toFloat(),
          )
        }
      }
      // Back from the piece (built by nothing); instance is the holder's owner (names.tsv).
      17 -> {
        val trigger = p1 as RecoveryTrigger
        val managerContinuation = p2 as Continuation<Unit>
        with(target as VoiceManagerHolder) {
          // A null owner yields null and therefore Unit. COROUTINE_SUSPENDED from recoverAudio
          // must pass back unchanged so the caller's continuation resumes later.
          val result = owner?.let { (it::recoverAudio as (RecoveryTrigger, Continuation<Unit>) -> Any?)(trigger, managerContinuation) }
          if (result == COROUTINE_SUSPENDED) result else Unit
        }
      }
      19 -> {
        val maxRetainedBytes = (p1 as Number).toLong()
        val currentSessionLogPaths = p2 as Set<String>
        with(target as DiagnosticLogStore) {
          val root = this.logDir
          val currentLogs = currentSessionLogPaths.mapNotNull { resolveLogFile(it) }.toSet()
          // Returns true at once when there is nothing to do (p1 not positive and no
          // current-session logs) or when the log directory is missing; resolveLogFile nulls are
          // dropped first.
          if (maxRetainedBytes <= 0L && currentLogs.isEmpty() || !root.exists()) true
          else {
            val withinRetention = listLogFiles()
              .filter { maxRetainedBytes > 0L && it.lastModified().let { timestamp -> timestamp <= 0L || timestamp <= maxRetainedBytes } }
              .plus(currentLogs)
              .distinctBy { it.absolutePath }
            flush()
            var deleted = true
            // A file that is already gone counts as deleted; a failed delete clears the flag but
            // the loop continues with the remaining files.
            withinRetention.forEach { file ->
              if (!file.exists() || file.delete()) {
                // Remove parent directories left empty, up to the log root
                var parent = file.parentFile
                while (parent != null && parent != root) {
                  // Climbs only while each directory is empty and its delete succeeds, stops at
                  // the first one that is not, and never deletes root.
                  if (parent.list()?.isEmpty() == true && parent.delete()) parent = parent.parentFile
                  else break
                }
              } else deleted = false
            }
            // Re-lists the files so the result is true only when every delete succeeded, no file
            // still meets the selection rule and no current-session file exists.
            val originalRetainable = listLogFiles().any { maxRetainedBytes > 0L && it.lastModified().let { timestamp -> timestamp <= 0L || timestamp <= maxRetainedBytes } }
            val currentSelectable = currentSessionLogPaths.mapNotNull { resolveLogFile(it) }.any(File::exists)
            deleted && !originalRetainable && !currentSelectable
          }
        }
      }
      20 -> {
        val p0 = p1 as String
        val p1c = p2 as Continuation<Unit>
        ((target as AvatarCacheManager)::evictAvatar as (String, Continuation<Unit>) -> Any?)(p0, p1c)
      }
      22 -> {
        val timestamp = p1 as String
        val now = (p2 as Number).toLong()
        (target as StageAccumulator).addToStage(now, timestamp)
        Unit
      }
      12 -> {
        val p0 = p1 as ArtifactLocalFile
        val p1am = p2 as AccessMode
        (target as ArtifactOpener3).open(p0, p1am)
      }
      // Modes 13, 14 and 15 share one body; the mode value changes nothing here.
      13, 14, 15 -> {
        val snapshot = p1 as TaskListRenderSnapshot
        val version = (p2 as Number).toLong()
        with(target as ChatViewModel) { applyTaskListSnapshot(snapshot, version) }
        Unit
      }
      else -> {
        // Any mode not matched above lands here and needs an UpdateFatigueManager target with
        // (Number, Continuation) arguments. The result, possibly COROUTINE_SUSPENDED, is returned
        // as is.
        val subtypeCount = (p1 as Number).toInt()
        val continuation = p2 as Continuation<Boolean>
        ((target as UpdateFatigueManager)::shouldSuppress as (Int, Continuation<Boolean>) -> Any?)(subtypeCount, continuation)
      }
    }
  }
}
