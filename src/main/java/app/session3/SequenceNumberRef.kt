/*
 * Function object that returns a message's sequence number, which may be null.
 */
package app.session3

import app.model.Message2

private object SequenceNumberRef : (Message2) -> Int? {
    override fun invoke(message: Message2): Int? {
        return message.sequenceNumber
    }
}
