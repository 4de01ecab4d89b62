/*
 * Wraps a Uri as a deep link value of the AuthEventListener type.
 */
package app.auth3

import android.net.Uri

internal data class DeepLink(
    val uri: Uri
) : AuthEventListener
