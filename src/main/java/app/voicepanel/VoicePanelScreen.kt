@file:JvmName("VoicePanelScreen")

package app.voicepanel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.navigation.NavigationEntry
import app.navigation.restartGroup
import app.voice3.ActiveKeyGate
import app.voice3.SuspendTask
import app.voice3.VoiceMessageRepository
import app.voice4.CaptionMerger
import app.voice4.VoiceAudioEngine
import app.voice6.CacheHolder
import app.voice6.JsonOptions
import app.voice6.VoiceHistorySession
import app.voice6.VoiceLambda
import app.voice6.renderDetailScreen

/**
 * The voice history detail page (written from its restart frame `app.voice6.VoiceLambda`,
 * kinds 0 and 1, and the route that hands it its arguments): the conversation [conversationId] under [title], loaded
 * through its own session over the route's repository, scheduler calls and cache; a fresh conversation opens in voice
 * mode, back pops the page. [pinned] is carried as the route gives it (the detail shows no pin state).
 */
fun render(
    conversationId: String,
    title: String,
    pinned: Boolean,
    archived: Boolean,
    fresh: Boolean,
    settings: SuspendTask,
    store: JsonOptions,
    client: CaptionMerger,
    repository: VoiceMessageRepository,
    history: ActiveKeyGate,
    transcriptController: CacheHolder,
    ctx: NavigationEntry,
    composer: Composer,
    changed: Int,
) = restartGroup(
    composer, 0x56a1d7e3, changed,
    VoiceLambda(conversationId, title, pinned, archived, fresh, settings, store, client, repository, history,
        transcriptController, ctx, changed, 0),
) {
    val loader = remember(conversationId) { VoiceHistorySession(conversationId, repository, store, transcriptController) }
    // The page may start voice: the session brings its own audio engine, this one marks the host as owning audio.
    val player = remember { VoiceAudioEngine() }
    CompositionLocalProvider(app.voice.LocalVoicePlayer provides player) {
        renderDetailScreen(
            title, loader, null, conversationId, null, { ctx.pop() }, null, Modifier, false, archived, fresh, null,
            { _, _ -> }, currentComposer, 0, 0,
        )
    }
}
