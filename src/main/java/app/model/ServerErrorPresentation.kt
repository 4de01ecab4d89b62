/*
 * Holds the localization key for a server error. The companion keeps two fixed sets of error-code
 * strings and a map that points some codes at another code's localization. Callers read all three
 * through getters and cannot change them.
 */
package app.model

data class ServerErrorPresentation(
    val localizationKey: String
) {

    companion object {
        private val transientErrorCodes = setOf(
            "105", "110", "112", "113", "114", "115", "116", "117", "119", "122",
            "10605", "47902", "48716", "80411", "80412",
            "100400", "100401", "100403"
        )

        private val clientErrorCodes = setOf(
            "401", "403", "406", "408", "409", "416", "418", "429", "430", "500"
        )

        /**
         * Each key is a code string, and its value is the code whose localization it borrows.
         */
        private val localizationOverrides = mapOf(
            "118" to "112",
            "10408" to "408",
            "10500" to "500"
        )

        /** The code sets and overrides under the names the message formatters read them by. */
        val errorCodes: Set<String> get() = clientErrorCodes
        /**
         * sessionErrorCodes returns the transient code set, and errorCodes above returns the
         * client code set.
         */
        val sessionErrorCodes: Set<String> get() = transientErrorCodes
        val aliases: Map<String, String> get() = localizationOverrides
    }

}
