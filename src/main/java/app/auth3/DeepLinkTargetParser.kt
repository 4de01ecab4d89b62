package app.auth3

/**
 * The link handlers' parser: a link of the app's schemes (or of its trusted web hosts) to the target it opens, by
 * [DeepLinkParser] with the app's two schemes; null for a link of no target. Kind 5 serves the qbot links' handler,
 * kind 6 the tasks links' handler; both read the same links. Its body is the first commit's [LambdaDispatcher] ids 5/6.
 */
class DeepLinkTargetParser(private val kind: Int) : (String) -> Selectable? {
    override fun invoke(uri: String): Selectable? = when (kind) {
        5, 6 -> LambdaDispatcher(kind)(uri) as Selectable?
        else -> throw IllegalArgumentException("kind $kind")
    }
}
