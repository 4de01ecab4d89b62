package app.voice4

/** Holds the voice orb's scale; ScaleUpdater writes it (1 when the given scale is not a finite positive number). */
class ArtifactTempStore {
    @JvmField
    var value: Float = 1f
}
