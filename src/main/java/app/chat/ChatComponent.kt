package app.chat

/**
 * The entry point the chat screens reach the app's graph through (EntryPointAccessors); the graph
 * (app.startup2.AppComponent) is what it hands back, and SessionViewModelFactory reads its
 * providers from there.
 */
interface ChatComponent
