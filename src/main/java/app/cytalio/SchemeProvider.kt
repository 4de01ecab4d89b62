package app.cytalio

/** The app's scheme names; kind 14: the scheme of the task links that notifications open ("alnevio-mobile"). */
class SchemeProvider(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        14 -> "alnevio-mobile"
        else -> throw IllegalArgumentException("kind $kind")
    }
}
