package coroutines

/**
 * The gate app.cytalio.ReplyPair pairs with a cache generation key. No built file reads a
 * member of it, so it holds none; its role is a guess from the pair's name.
 */
class Gate
