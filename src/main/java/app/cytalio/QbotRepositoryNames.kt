package app.cytalio

/*
 * One bot's qbot repository stands under three names: the class in QbotRepository2.kt is
 * QbotRepository, its suspension frames call it QbotRepository2 and the per-bot screens call the
 * account they were opened for Account (its botId, checkAccount, connectorApi); the sessions
 * the screens hold it as are Markers.
 */
typealias QbotRepository2 = QbotRepository

typealias Account = QbotRepository

// AttachmentImageLoader casts the repository it is handed to this name.
typealias QbotRepositoryImpl = QbotRepository

/** The bot's repository as its schedule list pages are loaded from it (SchedulePageLoader). */
typealias QbotScheduleRepository = QbotRepository

/** The qbot endpoints, as the bot's page loaders name them. */
typealias QbotEndpoint = app.feedback.RemoteEndpoint

/** The account as the prefetch and profile steps cast it (botId, isCurrent, execute, awaitReady). */
typealias DefaultAccount = QbotRepository

/** The account-level qbot repository (graph key 100) as the bot setup's response parser reads it (its api). */
typealias AccountStore = app.chat.ChatMessageRepository

/** The composer's draft controller, as its release frames and list callbacks hold it. */
typealias ComposerHolder = ComposerDraftController

/** One attachment's upload (its selection and prepared file), as the deferred release frame holds it. */
typealias AppContext = UploadSession

/** The composer's draft saver, whose pending saves a deferred release waits for. */
typealias SubmitListener = DraftSaver

/** The scope a composer release frame runs in. */
typealias QbotConversationStore = kotlinx.coroutines.CoroutineScope

/** The path of one of a bot's schedules, as RemoteEndpoint.QBOT_SCHEDULE_DETAIL spells it. */
internal fun schedulePath(botId: String, scheduleId: String): String {
    app.routes.requirePathSegment(scheduleId)
    return app.routes.qbotPath(botId, "/schedules/$scheduleId")
}

/** The account a repository's cached profile rows are stored under (ProfileCache keys them by user id). */
internal val app.auth3.CacheGenerationKey.botId: String
    get() = userId

/** Stores a bot's profile in the account's cache (ActionTask's rename and refresh kinds). */
internal fun ProfileCache.saveProfile(userId: String, base: String, profile: com.alnevio.mobile.features.qbot.QbotProfileResponse, expectedBotId: String? = null): Boolean =
    storeProfile(userId, base, profile, expectedBotId)

internal fun ProfileCache.removeProfile(userId: String, base: String, botId: String): Boolean = deleteProfile(userId, base, botId)

/** A cached profile's id is its bot's id (the profile tasks compare it with the repository's bot). */
internal val com.alnevio.mobile.features.qbot.QbotProfileResponse.id: String?
    get() = botId

/** Runs [block] only while the account [key] names is still the signed-in one (withValidSession under the identity check's name). */
internal suspend fun <T> app.auth3.AuthSessionManager.runAuthStage(key: app.auth3.CacheGenerationKey, block: suspend () -> T): app.auth3.AppResult<T> =
    withValidSession(key, block)

/** The API client's Moshi as the bot-list update parser reads it. */
internal val app.feedback.ApiClient.parser: com.squareup.moshi.Moshi get() = moshi

/** A bot the list can show: it has an id and is not deleted (as the conversation treats a deleted bot as gone). */
internal val com.alnevio.mobile.features.qbot.QbotProfileResponse.isUsable: Boolean
    get() = botId != null && status != "deleted"

/** The checks a bot id passes before it goes into a path. */
internal object QbotIdValidators {
    /** [botId] when it is usable as a path segment (not blank, not "." or ".." and without "/"); else an IllegalArgumentException. */
    fun validate(botId: String, expected: String?): String {
        require(botId.isNotBlank() && botId != "." && botId != ".." && '/' !in botId)
        require(expected == null || expected == botId)
        return botId
    }
}

/** One event of a bot's stream, as the conversation's stream collector takes it (DraftSyncCollector). */
typealias SseNotice = app.feedback.RawSseEvent

/** The bot repository a stream event is applied for (applyAction). */
typealias QbotActionTarget = QbotRepository

/** The API client's base URL: the key a bot repository was built for, which it stays current for (TextMatchCoroutine). */
internal fun app.feedback.ApiClient.currentKey(): String = baseUrlProvider()

/** Whether the session gate is open. */
internal fun QbotSessionGate.isEnabled(): Boolean = this()

/** The failure a bot request ends with, under the name FailureMessageHandler reads it by. */
typealias NavStateBuilder = Throwable

/** The bot list's store, under the name its action body (DeleteBotLambda) holds it by. */
internal typealias QbotListService = BotListStore

/** A bot list menu action, under the name DeleteBotLambda reads it by. */
internal typealias QbotAction = MenuAction

/** What a list action hands its callers: a deleted bot's id, or the failure it ended with. */
internal typealias QbotListEffect = Any?

/** The account check ([QbotRepository.checkAccount]) under the name the quote chain's loader applies its result by. */
internal suspend fun QbotRepository.updateState(block: () -> Any?): Boolean = checkAccount(block)

/**
 * QbotQuoteChainLoader's loaded-chain update, QuoteChainStateUpdate(loader, generation, chain, 5), is
 * [DeferredAction] kind 5 (the chain shown while that load is still the loader's generation).
 */
typealias QuoteChainStateUpdate = DeferredAction
