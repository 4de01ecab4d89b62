package app.repository

import app.account.SecondaryApi
import app.session2.AsrRepositoryImpl

/**
 * A VM history repository handed on through another holder (TurnRefreshLambda's other kinds): every call goes to
 * [delegate], the repository it wraps.
 */
class VmHistoryRepositoryWrapper(val delegate: AsrRepositoryImpl) : SecondaryApi by delegate
