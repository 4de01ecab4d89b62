package app.session2

/** A composer proposal that names no session (ChatMonitor.processProposal). */
class ProposalException(message: String) : IllegalStateException(message)

/** A composer proposal with no request to queue (ChatMonitor.processProposal). */
class ComposerException(message: String) : IllegalArgumentException(message)
