@file:JvmName("AttachmentKinds")

package app.telemetry

// The R8 bag member W1_2.P that the telemetry calls (StringActionLambda
// kind 10's artifact_kind, LambdaDispatcher's attachment_kind) pass a MIME type to; written from those calls: the
// kind is the MIME type's top-level type (a guess: no file shows the values telemetry expects).

/** The kind telemetry reports for a file of [mimeType]: "image" for "image/png", "unknown" for none. */
fun attachmentKind(mimeType: String): String =
    mimeType.substringBefore('/').trim().lowercase(java.util.Locale.ROOT).ifEmpty { "unknown" }
