package app.chat

/** A repository a pending remote-file send carries in its settings (PendingRemoteFileSettings.repositories); no file reads its fields. */
class RemoteRepositoryDraft
