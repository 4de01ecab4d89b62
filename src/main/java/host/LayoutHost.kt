package host

import android.content.Context

/** A [context] an artifact opener works through: the application's for the file provider, the caller's to start the viewer. */
class LayoutHost(val context: Context)
