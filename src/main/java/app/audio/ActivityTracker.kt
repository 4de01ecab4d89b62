package app.audio

/**
 * The capture loop's speech-activity judge: the level followed while speech is being listened for
 * and the floor followed while it is not. Float.MAX_VALUE marks a value not yet read.
 */
class ActivityTracker {
    var holdCount = 0
    var level = Float.MAX_VALUE
    var count = 0
    var threshold = Float.MAX_VALUE
    var active = false
}
