package app.chat

/** Receives the raw audio bytes the home composer's voice capture records; false refuses the frame and ends the capture. */
typealias AudioCaptureHandler = (ByteArray) -> Boolean

/** Receives the input level of the home composer's voice capture (0 silent to 1 loudest). */
typealias AudioLevelHandler = (Float) -> Unit

/** Told that the home composer's voice capture failed; the failure's details are not passed on. */
typealias CaptureErrorHandler = () -> Unit
