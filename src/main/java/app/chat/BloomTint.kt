package app.chat

/** The hold-to-talk bloom's three layers, drawn in this order (ToneSwitchMapping numbers them). */
enum class BloomTint { Base, Cool, Warm }
