package app.voice4

import kotlinx.coroutines.flow.MutableStateFlow

/** A working copy of the voice captions: entries are placed or replaced, then [publish] writes them back. */
class SchedulerTranscript(private val target: MutableStateFlow<List<RealtimeVoiceTranscriptEntry>>) {
    val entries = Entries(ArrayList(target.value))

    class Entries(val items: MutableList<RealtimeVoiceTranscriptEntry>) {
        fun append(entry: RealtimeVoiceTranscriptEntry) {
            items.add(entry)
        }
    }

    fun publish() {
        target.value = entries.items.toList()
    }
}
