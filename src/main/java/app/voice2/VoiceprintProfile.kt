package app.voice2

/**
 * A speaker's voiceprint: per-coefficient mean and inverse standard deviation of its
 * [COEFFICIENT_COUNT] MFCCs, and when it was made. Profiles of another format are kept with empty
 * coefficients and are not [isValid].
 */
class VoiceprintProfile(
    val mean: DoubleArray,
    val inverseStandardDeviation: DoubleArray,
    val createdAt: Long,
) {
    /** Whether both coefficient arrays hold the [COEFFICIENT_COUNT] values the stored format has. */
    val isValid: Boolean
        get() = mean.size == COEFFICIENT_COUNT && inverseStandardDeviation.size == COEFFICIENT_COUNT

    /** Profiles are equal when their coefficients and creation time are. */
    override fun equals(other: Any?): Boolean =
        this === other || (other is VoiceprintProfile && mean.contentEquals(other.mean) &&
            inverseStandardDeviation.contentEquals(other.inverseStandardDeviation) && createdAt == other.createdAt)

    override fun hashCode(): Int =
        (mean.contentHashCode() * 31 + inverseStandardDeviation.contentHashCode()) * 31 + createdAt.hashCode()

    companion object {
        const val COEFFICIENT_COUNT = 13
    }
}
