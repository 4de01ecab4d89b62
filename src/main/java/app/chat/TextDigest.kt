package app.chat

import java.security.MessageDigest

/** The SHA-256 digest of the text's UTF-8 bytes as lower-case hex: the digest a body reference names its text by. */
internal fun String.sha256Hex(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
