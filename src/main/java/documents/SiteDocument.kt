package documents

import app.model.DeliveredArtifactFile

/** A delivered HTML page as an inline preview shows it: where it is and what it is called. */
data class SiteDocument(val path: String, val title: String, val mimeType: String?)

fun toSiteDocument(file: DeliveredArtifactFile): SiteDocument = SiteDocument(file.path, file.fileName, file.mimeType)
