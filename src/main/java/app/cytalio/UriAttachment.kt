/*
 * Pairs a URI string with its opened attachment and a used flag, which starts as false.
 */
package app.cytalio

class UriAttachment(val uri: String, val attachment: QbotAttachmentOpen) {
    var used: Boolean = false
}
