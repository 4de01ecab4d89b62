package app.settings

import app.feedback.DecodingException
import app.feedback.InvalidResponseException
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import app.model.PendingStatus
import app.pairing.PairingStatus

/** The status as the pairing logs name it: its wire value. */
internal fun PairingStatus.describe(): String = wireValue()

/** True while the ticket still waits to be claimed. */
internal fun PairingStatus.isPending(): Boolean = this == PendingStatus.PENDING

/** A stale pairing is one whose ticket still waits: cancelIfStale cancels only those. */
internal fun PairingStatus.isStale(): Boolean = isPending()

/** The message a failed pairing request shows on the QR screen. */
internal fun Throwable.pairingErrorKind(): ErrorKind = when (this) {
    is TransportException -> ErrorKind.NETWORK_UNAVAILABLE
    is DecodingException, is InvalidResponseException -> ErrorKind.SERVICE_UNAVAILABLE
    is UnexpectedStatusException -> when {
        code == 401 -> ErrorKind.SESSION_EXPIRED
        code in 500..599 -> ErrorKind.SERVICE_UNAVAILABLE
        else -> ErrorKind.GENERIC
    }
    else -> ErrorKind.GENERIC
}
