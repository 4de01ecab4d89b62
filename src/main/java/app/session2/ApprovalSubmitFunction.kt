package app.session2

import app.cache2.ConversationDao
import app.model.VmHistoryTurn

/**
 * The page read that RunWithResultCoroutine hands ResultSaveLambda (its loader, as PageListLambda calls it): the turns
 * read from the cache's DAO after the cursor, and whether more are left.
 */
typealias ApprovalSubmitFunction = suspend (ConversationDao, String) -> Pair<List<VmHistoryTurn>, Boolean>
