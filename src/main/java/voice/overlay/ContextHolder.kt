package voice.overlay

import android.content.Context

/** The application context the voice overlay and its foreground service work with. */
class ContextHolder(@JvmField val context: Context)
