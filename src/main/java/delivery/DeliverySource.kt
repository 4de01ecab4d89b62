package delivery

import app.model.ArtifactAccessMode
import app.model.DeliveredArtifactFile

/**
 * The delivered files a viewer with this access may see: none when access is disabled, all
 * otherwise (also with no access mode given).
 */
fun filterForSource(files: List<DeliveredArtifactFile>, source: ArtifactAccessMode?): List<DeliveredArtifactFile> =
    if (source != null && !source.canView()) emptyList() else files
