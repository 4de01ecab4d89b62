package app.chat

import com.squareup.moshi.Moshi

/**
 * The Moshi that reads payloads of models the app has no classes for (the VM history's tool
 * results): only Moshi's built-in adapters, so such JSON parses into maps, lists and primitives.
 */
class MoshiForeignModels {
    val moshi: Moshi = Moshi.Builder().build()
}
