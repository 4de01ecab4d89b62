package app.model

/** Why an install callback was refused: it carried an error, or its state did not match the pending one. */
enum class InstallFailureReason {
    CALLBACK_ERROR,
    STATE_MISMATCH,
}
