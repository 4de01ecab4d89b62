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
