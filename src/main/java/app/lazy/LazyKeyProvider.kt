package app.lazy

/**
 * A provider held under a key until its value is first asked for (app.cytalio.ProviderGetterAction reads its value
 * through [provider]). Its role beside that read is a guess from its name.
 */
class LazyKeyProvider(@JvmField val provider: javax.inject.Provider<*>)
