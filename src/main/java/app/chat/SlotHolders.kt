package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

// The slot contents that the Java holders (ThemeDefaults, DefaultHolder, DefaultCachePolicies,
// DefaultPolicies) wrap in ComposableLambdaImpl under their fixed keys, and the composer local that
// EnabledStateUpdater reads. No file shows what the slots draw: each is the shared content bag's
// empty slot (ComposableContent), under the name its holder reads.

/** The theme's default text-button slot (ThemeDefaults.defaultStyle). */
object ThemeDefaultsContent {
    @JvmField val TextButtonDefault: ComposableContent = ComposableContent.INSTANCE
}

/** The default slot content (DefaultHolder.defaultStyle). */
class DefaultSlotLambda private constructor() : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = ComposableContent.INSTANCE.invoke(composer, changed)

    companion object {
        @JvmField val instance = DefaultSlotLambda()
    }
}

/** The cache slot content (DefaultCachePolicies.defaultCache). */
class CacheContentLambda private constructor() : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = ComposableContent.INSTANCE.invoke(composer, changed)

    companion object {
        @JvmField val CACHE_CONTENT = CacheContentLambda()
    }
}

/** The policy slot content (DefaultPolicies.DEFAULT_POLICY). */
class PolicyContentLambda private constructor() : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = ComposableContent.INSTANCE.invoke(composer, changed)

    companion object {
        @JvmField val POLICY_CONTENT = PolicyContentLambda()
    }
}

/** The composer's enabled local: whether the composer takes input (read by EnabledStateUpdater). */
object ComposerLocals {
    @JvmField val local: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { true }
}

/** The task composables' local, the task list's empty-state text (TaskListKt.EmptyStateHolder), as SheetActions kind 24 loads it. */
object TaskComposables {
    @JvmField val compositionLocal: ProvidableCompositionLocal<String?> = EmptyStateHolder
}

/**
 * The default of a composition local built from a factory (DefaultCompositionLocal): kind 1 is the
 * default content colour, black as Compose's own content colour defaults; other kinds have no default.
 */
class LocalDefaultsFactory(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> androidx.compose.ui.graphics.Color.Black
        else -> null
    }
}

/** The style-token slots (StyleTokens: base, regular, emphasis); no file shows what they draw: empty slots. */
class StyleTokenContent private constructor() : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = ComposableContent.INSTANCE.invoke(composer, changed)

    companion object {
        @JvmField val BASE = StyleTokenContent()
        @JvmField val REGULAR = StyleTokenContent()
        @JvmField val EMPHASIS = StyleTokenContent()
    }
}

/** The bold style-token slot (StyleTokens.bold), as StyleTokenContent. */
class BoldTokenContent private constructor() : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = ComposableContent.INSTANCE.invoke(composer, changed)

    companion object {
        @JvmField val INSTANCE = BoldTokenContent()
    }
}

/** The R8-merged slot bag IconComposables reads lambdas 5 to 7 of; no file shows their content: empty slots. */
class ClientSocket private constructor(val index: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = ComposableContent.INSTANCE.invoke(composer, changed)

    companion object {
        @JvmField val LAMBDA_5 = ClientSocket(5)
        @JvmField val LAMBDA_6 = ClientSocket(6)
        @JvmField val LAMBDA_7 = ClientSocket(7)
    }
}
