package app.model

/** Whose control projects a listing asks for (RemoteSessionRepository.fetchControlProjects): the owner's id. */
data class ControlOwner(val id: String?)
