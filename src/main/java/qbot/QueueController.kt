package qbot

/**
 * The qbot request queue's current request, as DeferredFeedbackAction kind 3 checks it before it runs a deferred
 * action (written from that call: no file declares it). A request is current while it is the one held under the
 * same index, the check kinds 7 and 10 make against their request ids.
 */
class QueueController {
    var requestId = 0
    var current: QueueRequest? = null

    fun isCurrentRequest(index: Int, request: QueueRequest): Boolean = index == requestId && current === request
}

/** One request of the qbot queue (DeferredFeedbackAction kind 3; written from that call). */
class QueueRequest
