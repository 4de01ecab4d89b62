/*
 * Runs one step of a voice recording session against its controller, with the step chosen by mode.
 * Mode 0 starts capture and a timeout watcher. Mode 1 tears everything down back to Idle. Any
 * other mode, including the 2 set by the two-argument constructor, launches the stop effect. Steps
 * 0 and 1 do nothing once the controller's generation differs from this task's.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class VoiceSessionTask(private val mode: Int, private val generation: Long, private val viewModel: VoiceRecordingController) : () -> Unit {
    constructor(generation: Long, viewModel: VoiceRecordingController) : this(2, generation, viewModel)

    override fun invoke() {
        val vm = viewModel
        when (mode) {
            0 -> {
                if (generation == vm.generation) {
                    try {
                        // Capture runs on IO. The callbacks send frames to the voice service and
                        // take a mode-2 task as promptEceTitle, and partial transcripts are left
                        // out while holdAudio is set.
                        vm.pendingJob = vm.historyCache(scope = CoroutineScope(vm.scope.coroutineContext + Dispatchers.IO), callbacks = WaitingSilenceCallbacks(voiceDeliverer = vm.voiceServiceLazy.value::sendVoiceInputAudioFrame, recordingId = RecordingHandler(1, generation, vm), promptEceTitle = VoiceSessionTask(generation, vm), partialTranscript = if (!vm.holdAudio) RecordingHandler(2, generation, vm) else null))
                        vm.timeoutJob = vm.scope.launch { TimeoutNotifier(vm).run() }
                    } catch (_: Exception) {
                        vm.cancel()
                    }
                }
            }
            1 -> {
                if (generation == vm.generation) {
                    val recorder = vm.silenceDetector
                    // Capture and the timeout are stopped before any state is cleared, so neither
                    // can fire into the reset session.
                    vm.pendingJob?.stop()
                    vm.pendingJob = null
                    vm.timeoutJob?.cancel(null)
                    vm.timeoutJob = null
                    val currentId = recorder.currentId()
                    if (currentId != null && recorder.currentId() == currentId) {
                        recorder.reset()
                    }
                    vm.pendingTranscript = null
                    vm.voiceState.value = VoiceInputState.Idle
                    vm.level.value = 0.0f
                    vm.pendingPrompt.value = null
                    vm.durationLimit.value = null
                    vm.transcript = null
                    vm.onReleased(false)
                    AppLogger.log(LogLevel.INFO, "Sample.Voice", "home_voice event=finished generation=$generation")
                }
            }
            else -> @Suppress("UNCHECKED_CAST") vm.scope.launch(block = RecordingStopEffect(generation, vm, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
