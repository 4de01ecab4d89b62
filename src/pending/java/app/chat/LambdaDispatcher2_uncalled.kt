package app.chat

import app.model.RemoteEnvironment
import network.protocol.Navigation

// Kinds of the R8 bag LambdaDispatcher2 that no file constructs (kind 1: only an uncalled piece builds it), over members no file declares
// (kind 5 back in the class, chatP s49: parseTag is HtmlTableParsing's) (MatchResult.c, RemoteEnvironment.supportsTarget/isAvailable/summary, RunLocation);
// moved here line for line.
internal fun lambdaDispatcher2Uncalled(kind: Int, value: Any?): Any? = when (kind) {
        1 -> { val text = value as String; Navigation.listener?.invoke(text); Unit }
        16 -> (value as MatchResult).c()
        17 -> (value as RemoteEnvironment).let { it.supportsTarget(RunLocation.CLOUD) && it.isAvailable() }
        18 -> (value as RemoteEnvironment).isAvailable()
        19 -> (value as RemoteEnvironment).summary()
        else -> false
}
