package app.auth3

import android.net.TrafficStats

/** Tags the sockets the sign-in opens on the calling thread, so its traffic is counted apart (android.net.TrafficStats). */
class TrafficStatsTagger {
    fun beforeSignIn() {
        TrafficStats.setThreadStatsTag(SIGN_IN_TAG)
    }

    private companion object {
        const val SIGN_IN_TAG = 0x5349
    }
}
