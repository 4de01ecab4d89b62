package app.voice

/** The voice panel's state as its callback (app.chat.StateUpdater3 kind 20) stores it; no file reads its parts. */
class VoicePanelState
