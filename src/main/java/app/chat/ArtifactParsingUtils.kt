package app.chat

import app.model.ConversationArtifactContent
import app.model.ConversationSiteDocument

/** Parsing of fetched artifacts (written for the site card's descriptor load; no file holds it). */
internal object ArtifactParsingUtils {
    /** A published site's bundle artifact as its document ([SiteBundleParser]); a malformed bundle throws. */
    fun buildSiteDocument(content: ConversationArtifactContent): ConversationSiteDocument = SiteBundleParser(content).parse()
}
