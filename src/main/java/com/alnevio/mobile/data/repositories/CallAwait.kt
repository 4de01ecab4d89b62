package com.alnevio.mobile.data.repositories

import okhttp3.Call
import okhttp3.Response
import okhttp3.coroutines.executeAsync

/** Runs the call without blocking the coroutine; cancelling the coroutine cancels the call (RemoteFileUploader's upload). */
suspend fun Call.awaitResult(): Response = executeAsync()
