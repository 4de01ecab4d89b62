/*
 * Routes a link click to a callback as a string. Mode 0 holds a LinkRun and mode 1 holds an email
 * string. In both modes, a clicked LinkAnnotation.Url's url is reported in place of the stored
 * value.
 */
package app.chat

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

    internal class ClickHandler private constructor(private val mode: Int, private val onClick: ((String) -> Unit)?, private val target: Any?):
    LinkInteractionListener {
    constructor(target: LinkRun, onClick: ((String) -> Unit)?) : this(
        mode = 0,
        onClick = onClick,
        target = target
    )

    constructor(target: String, onClick: (String) -> Unit) : this(
        mode = 1,
        onClick = onClick,
        target = target
    )

    // A clicked URL annotation wins; otherwise the target's own value is reported.
    override fun onClick(clicked: LinkAnnotation) {
        if (this.mode == 0) {
            val linkTarget = target as LinkRun
            val url = (clicked as? LinkAnnotation.Url)?.url ?: linkTarget.url
            onClick?.invoke(url)
        } else {
            val emailTarget = target as String
            val email = (clicked as? LinkAnnotation.Url)?.url ?: emailTarget
            // Mode 1 is built only through the constructor whose callback is non-null, so the !!
            // relies on that.
            onClick!!.invoke(email)
        }
    }
}
