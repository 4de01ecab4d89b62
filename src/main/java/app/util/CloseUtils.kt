package app.util

import com.alnevio.mobile.features.qbot.QbotProfileResponse

/**
 * The comparison ActionTask kind 6 makes before it stores a fetched profile (R8 merged it into
 * this name and no file holds its body): written from that one caller.
 */
object CloseUtils {
    /** How [updated] differs from the [stored] profile (none stored: it differs). */
    fun diff(updated: QbotProfileResponse, stored: QbotProfileResponse?): ProfileDiff = ProfileDiff(updated, stored)
}

/** A fetched profile against the stored one. */
class ProfileDiff(private val updated: QbotProfileResponse, private val stored: QbotProfileResponse?) {
    /** Whether storing [updated] would change anything (the profile is a data class: field by field). */
    fun hasChanges(): Boolean = updated != stored
}
