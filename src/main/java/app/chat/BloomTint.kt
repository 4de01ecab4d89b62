package app.chat

/**
 * The hold bloom's layers, drawn in this order (WaveBackgroundDrawer). Cool and Warm get textures
 * (BloomTextureLoader): [heightFactor] is the plasma's height as a part of the target's, [blurFactor]
 * its blur in dp. The factors are guesses; no file holds their values.
 */
enum class BloomTint(val heightFactor: Float, val blurFactor: Float) {
    Base(1f, 20f),
    Cool(0.9f, 20f),
    Warm(0.8f, 20f),
}
