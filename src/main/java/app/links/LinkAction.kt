package app.links

import app.cytalio.QbotLinkOpener

/** A link tapped on the qbot list, handed to [opener]; [kind] is the link source the list passes. */
class LinkAction(val kind: Int, val opener: QbotLinkOpener) : (String) -> Unit {
    override fun invoke(url: String) = opener.open(url)
}
