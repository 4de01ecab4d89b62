// Modes of the BoundMethodReference bag (app/chat/BoundMethodReference.kt) that no file constructs or reads (R8 merged
// these bound references of the session controller, the conversation syncer, the notification
// opener and the noise suppressor's profile); moved here line for line, out of the build. Modes 1, 9, 20, 22 and the
// default stay in the class.
// Mode 12 compile in the class now and went back into it, line for line (built by nothing).
// Modes 13-15 (the task list's render report, SessionsContent's) went back into the class, line for line.
// Mode 3 went back (the syncer's fold closure, which it logs as fold_closure_pending: queueFoldClosure).
// Modes 0, 2, 5-8 and 18 went back (applyPlanSnapshots, preservingNewerExecution/ModelMetadata,
// ApprovalGate.pendingGen and submitAskUser written).
// Mode 17 went back (the holder's instance is its owner, names.tsv; the suspend call made through a
// cast reference, as mode 20 does).
// Mode 19 went back (the account deletion's log clearing: the first commit's
// diagnosticLogStore::clearBeforeForAccountDeletion, which AccountDeletionCleaner binds; listFiles is listLogFiles).
package app.chat

import app.audio.SampleBlock
import app.model.AccessMode
import app.model.AskUserPrompt
import app.model.AuthenticatedUser
import app.model.SessionSort
import app.audio.RecoveryTrigger
import app.automation.AutomationSessionRepository
import app.avatar.AvatarCacheManager
import app.core.AppUtils
import app.model.ArtifactLocalFile
import app.model.ConversationStreamEvent
import app.model.ConversationThread
import app.session3.ConversationSyncer
import app.telemetry.StageAccumulator
import app.update.UpdateFatigueManager
import app.voice4.VoiceManagerHolder
import app.diagnostics.DiagnosticLogStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import java.io.File
import java.util.Arrays

/**
 * Uses the same dispatch shape as BoundMethodReference for modes 4, 10, 11, 16 and 21; any other
 * mode returns Unit without reading its arguments.
 */
class BoundMethodReferenceUncalled(private val mode: Int, private val target: Any?) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    return when (mode) {
      // The result is returned as is, so COROUTINE_SUSPENDED reaches the caller when
      // beforeVmStreamEvent suspends.
      4 -> {
        val p0 = p1 as ConversationStreamEvent
        val p1d = p2 as Continuation<Unit>
        (target as SessionController).beforeVmStreamEvent(p0, p1d)
      }
      10 -> {
        val messageId = p1 as String
        val record = p2 as Boolean
        with(target as AutomationSessionRepository) {
          // With no current session user, the cache is left untouched.
          auth.currentSession()?.user?.id?.let { accountID ->
            val cache = runCache
            // The touch, remove, add and trim steps all run under the cache's own lock, so other
            // holders of that lock see them together.
            synchronized(cache) {
              cache.touch(accountID)
              // Removing first means record = false re-adds messageId once, while record = true
              // only removes it.
              cache.ids.remove(messageId)
              if (!record) cache.ids.add(messageId)
              // Trims by removing ids.first() until at most 500 remain.
              while (cache.ids.size > 500) cache.ids.remove(cache.ids.first())
            }
          }
        }
        Unit
      }
      11 -> {
        val option = p1 as SortOption
        val p1cont = p2 as Continuation<Unit>
        with(target as ChatViewModel) {
          // Because with is inline, this return exits invoke itself, so callers get a Boolean or
          // the chosen load call's result.
          if (!initialized) return false
          val scope = selectedScope.value
          // forceReload reloads conversations before any branch is chosen.
          if (forceReload) applyScope(scope, reloadConversations = true)
          // Scopes without an environment identity are only re-sorted and report true.
          if (!AppUtils.hasEnvironmentIdentity(scope)) {
            val mode = sortField.value
            applySort(scope, mode, option.name.lowercase())
            return true
          }
          if (sortField.value == SessionSort.PROJECT) {
            return loadProjects(scope, groupType = option.name.lowercase(), deep = true, resetOrder = projectSortOrder, cont = p1cont)
          }
          if (sortField.value == SessionSort.STATUS) return loadStatus(scope, coalesce = false, cont = p1cont)
          val state = dateGroups.value
          // Order matters: project and status sorts win over revalidation, revalidation over the
          // in-flight check, and filterRetry over the offset limits.
          if (isDeviceRevalidating()) {
            return fetchPage(scope, reason = "device_revalidation", limit = 20, cont = p1cont)
          }
          if (state.isLoadingNext) return false
          val offset = state.nextOffset
          if (filterRetry) return fetchPage(scope, reason = "filter_retry", limit = 20, cont = p1cont)
          // Offset 120 returns false, offset 40 calls loadPageAt, and offset 0 calls fetchPage
          // with the option's lowercase name as the reason.
          if (offset > 100) return false
          if (offset > 20) return loadPageAt(scope, offset, p1cont)
          return fetchPage(
            scope = scope,
            reason = option.name.lowercase(),
            limit = 20,
            cont = p1cont,
          )
        }
      }
      16 -> {
        var payload = p1 as ByteArray
        val profile = p2 as VoiceProfile?
        with(target as AudioSession) {
          // A null or invalid profile clears source and sink and returns payload unchanged.
          if (profile != null && profile.isValid()) {
            // The suppressor is rebuilt only when the profile changes. If construction throws
            // InvalidVoiceProfileException, sink stays null and audio passes through until a
            // different profile arrives.
            if (source != profile) {
              source = profile
              sink = try {
                NoiseSuppressor(profile)
              } catch (e: InvalidVoiceProfileException) {
                null
              }
            }
            sink?.run {
              // Only payloads of at least two bytes with an even length are processed; others pass
              // through unchanged.
              if (payload.size >= 2 && payload.size % 2 == 0) {
                val mono = payload.toDoubles()
                // prior holds samples left from the previous call and is placed ahead of this
                // call's samples.
                val seededPrior = prior.size
                val combinedSize = seededPrior + mono.size
                val combined = DoubleArray(combinedSize).also {
                  prior.copyInto(it, destinationOffset = 0)
                  mono.copyInto(it, destinationOffset = seededPrior)
                }
                // 1024-sample frames with a hop of 512
                val frameCount = if (combinedSize >= 1024) (combinedSize - 1024) / 512 + 1 else 0
                // For example, 2048 combined samples give (2048-1024)/512+1 = 3 frames. With no
                // full frame, the block's offset is 0, so every combined sample is kept in prior
                // for the next call.
                val block = if (frameCount == 0) {
                  SampleBlock(NoiseSuppressor.EMPTY, 0, 1.0)
                } else {
                  var energies = DoubleArray(frameCount)
                  run {
                    var off = 0
                    for (i in 0 until frameCount) {
                      combined.extractFrame(off, analysisWindow, fftBuffer, frame)
                      frame.applyMelFilters(melFilterBank, melBands)
                      var sq = 0.0
                      for (band in 0 until 13) {
                        // Each frame's energy is the RMS, over 13 mel bands, of the band's
                        // distance from the profile mean times the profile scale.
                        val d = (melBands[band] - voiceProfile.mean[band]) * voiceProfile.scale[band]
                        sq += d * d
                      }
                      energies[i] = sqrt(sq / 13)
                      off += 512
                    }
                  }
                  // Median over a five-frame neighbourhood
                  if (frameCount > 1) {
                    // Windows shrink at the ends, and an even-sized window takes the upper middle
                    // value: index 0 sorts 3 values and takes the second, and index 1 sorts 4 and
                    // takes the third.
                    energies = DoubleArray(frameCount) { idx ->
                      val lo = maxOf(0, idx - 2)
                      val hi = minOf(frameCount - 1, idx + 2)
                      energies.copyOfRange(lo, hi + 1)
                        .sorted()[(hi - lo + 1) / 2]
                    }
                  }
                  val gainSchedule = DoubleArray(frameCount) { idx ->
                    val energy = energies[idx]
                    // Gain stays 1 up to energy 1, then falls by 1.5 per unit with a floor of
                    // 0.05: energy 1.4 gives 0.4 and energy 1.7 gives 0.05.
                    if (energy <= 1.0) 1.0 else maxOf(0.05, 1.0 - (energy - 1.0) / 1.0 * 1.5)
                  }
                  val lastFrame = frameCount - 1
                  // The output ends at the last full frame, so 3 frames give 2048 samples.
                  val outLen = lastFrame * 512 + 1024
                  val assembled = DoubleArray(outLen)
                  val norm = DoubleArray(outLen)
                  var off = 0
                  for (i in 0 until frameCount) {
                    val gain = gainSchedule[i]
                    for (k in 0 until 1024) {
                      val coefficient = NoiseSuppressor.WINDOW[k]
                      val w = coefficient * coefficient
                      val idx = off + k
                      // Overlap-add with squared-window weights; dividing by the summed weights
                      // afterwards evens out the gain where frames overlap.
                      assembled[idx] += w * combined[idx] * gain
                      norm[idx] += w
                    }
                    off += 512
                  }
                  // Positions whose weight is near zero keep their raw sum instead of being
                  // divided.
                  for (i in 0 until outLen) if (norm[i] > 1e-6) assembled[i] /= norm[i]
                  SampleBlock(assembled, outLen, gainSchedule[lastFrame])
                }
                val framesSamples = block.samples
                val from = block.offset
                // Samples from the block's offset onward become prior, so the next call frames
                // them together with new input.
                prior = if (from < combinedSize) combined.copyOfRange(from, combinedSize) else NoiseSuppressor.EMPTY
                if (framesSamples.isNotEmpty()) {
                  // assembled begins with the prior samples, which went out in the previous call,
                  // so only positions after seededPrior are copied into mono.
                  val processedFrames = (framesSamples.size - seededPrior).coerceIn(0, mono.size)
                  for (i in 0 until processedFrames) mono[i] = framesSamples[seededPrior + i]
                  // Samples beyond the processed frames are scaled by the last frame's gain.
                  for (i in processedFrames until mono.size) mono[i] *= block.gain
                  val encoded = ByteArray(mono.size * 2)
                  for (i in mono.indices) {
                    // Each sample is clamped to [-1, 1], scaled by 32767 and rounded, then written
                    // low byte first; -1.0 becomes -32767, giving bytes 0x01 and 0x80.
                    val sample = Math.rint(minOf(1.0, maxOf(-1.0, mono[i])) * 32767.0).toInt()
                    encoded[i * 2] = (sample and 0xff).toByte()
                    encoded[i * 2 + 1] = ((sample shr 8) and 0xff).toByte()
                  }
                  payload = encoded
                }
              }
            }
          } else {
            source = null
            sink = null
          }
        }
        payload
      }
      21 -> {
        val wakeToken = p1 as String
        val appToken = p2 as String
        with(target as AppDependencies) {
          val account = auth.state.user.value
          val accessToken = cache.accessToken()
          // The notification opens in appScope only with an authenticated user and a cached access
          // token, and invoke returns Unit without waiting for it.
          if (account is AuthenticatedUser && accessToken != null) {
            coroutines.appScope.launch {
              openTaskNotification(accessToken, account, wakeToken, appToken)
            }
          } else {
            // Otherwise only a tracking event is recorded, named by wakeToken, with type task and
            // appToken as task_id.
            telemetry.track(
              wakeToken,
              null,
              mapOf("notification_type" to "task", "task_id" to appToken)
            )
          }
        }
        Unit
      }
      else -> Unit
    }
  }
}
