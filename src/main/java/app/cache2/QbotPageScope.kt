package app.cache2

/**
 * The cache scope a bot's message pages live in, under the name QbotRepository reads it by: the
 * page cache's own Scope2 (a user's DAO lease, the scope key and its epoch).
 */
typealias QbotPageScope = Scope2
