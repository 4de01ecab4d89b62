package app.chat

/**
 * The draft a DraftEntry holds beside its questions. No file builds or reads one yet, so it has no members of its
 * own.
 */
class UsageManaged
