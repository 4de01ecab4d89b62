package app.chat

import app.editor.SessionDispatcher
import app.voice3.ActiveKeyGate
import app.voice3.VoiceRowCache

// 24 selects which handler the dispatcher runs for each collected event
internal suspend fun collectProjectFlow(events: ActiveKeyGate, viewModel: ChatViewModel, vm: VoiceRowCache): Nothing = events.eventsView.collect(SessionDispatcher(viewModel, 24, vm))
