package app.model

/**
 * A request for one page of control projects (RemoteSessionRepository.submitRequest): the offset the page starts at
 * (written from its caller, SubmitRequestContinuation; no file holds it).
 */
data class SessionSubmitRequest(val offset: Int = 0)
