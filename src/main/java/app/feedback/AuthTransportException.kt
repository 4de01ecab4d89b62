package app.feedback

import java.io.IOException

/** The restricted auth transport (the link-session call) could not send its request. */
internal class AuthTransportException(message: String) : IOException(message)
