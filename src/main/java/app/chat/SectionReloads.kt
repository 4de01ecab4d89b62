package app.chat

import app.model.SessionScope

/**
 * Reloads [section]'s first page of [scope] into the grouped list (ChatViewModel.load, kept shown while [refresh]);
 * true when the section holds no error afterwards. SessionItemsCheck runs one per section and clears its flag at the
 * first false. Written from that frame's names (a guess: no file holds the body).
 */
internal suspend fun removeOptional(viewModel: ChatViewModel, scope: SessionScope, section: SessionItem, refresh: Boolean): Boolean {
    ChatViewModel.load(viewModel, scope, section, refresh)
    return viewModel.groupedState.value.sections.firstOrNull { it.section == section }?.error == null
}
