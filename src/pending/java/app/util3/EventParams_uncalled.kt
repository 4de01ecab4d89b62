// A function that R8 merged into EventParams' companion (app/util3/EventParams.kt) that no file calls (the web
// bridge's protocol message parser), over types no file declares; moved here line for line, out of the build (listed in
// repeats.txt).
package app.util3

import app.voice.text.BridgeSecurityPolicy
import app.voice.text.CancelMessage
import app.voice.text.DocumentMessage
import app.voice.text.ReadyMessage
import app.voice.text.RequestMessage

internal object EventParamsUncalled {
        @JvmStatic
        fun parseProtocolMessage(map: LinkedHashMap<String, Any?>): DocumentMessage? {
            val documentId: String? = map["documentId"] as? String
            if (documentId != null) {
                val documentPath: String? = map["documentPath"] as? String
                if (documentPath != null) {
                    val idPattern = BridgeSecurityPolicy.idPattern
                    if (idPattern.matches(documentId) && isSafePath(documentPath)) {
                        val type: Any? = map["type"]
                        if (type == "ready") {
                            if (map.keys == BridgeSecurityPolicy.envelopeKeys) {
                                return ReadyMessage(documentId, documentPath)
                            }
                        } else if (type == "cancel") {
                            val targetId: String? = map[""] as? String
                            if (targetId != null && map.keys == BridgeSecurityPolicy.envelopeKeys + ""
                                && idPattern.matches(targetId)
                            ) {
                                return CancelMessage(targetId, documentId, documentPath)
                            }
                        } else if (type == "request"
                            && map.keys == BridgeSecurityPolicy.envelopeKeys + setOf("", "path", "method")
                        ) {
                            val targetId: String? = map[""] as? String
                            if (targetId != null) {
                                val path: String? = map["path"] as? String
                                if (path != null) {
                                    val method: String? = map["method"] as? String
                                    if (method != null && idPattern.matches(targetId)
                                        && BridgeSecurityPolicy.pathPattern.matches(path)
                                        && !path.contains("//") && !path.endsWith('/')
                                    ) {
                                        val segments = path.split(*charArrayOf())
                                        for (segment in segments) {
                                            if (segment != "." && segment != "..") {
                                                continue
                                            }
                                            return null
                                        }
                                        if (setOf("GET", "POST").contains(method)) {
                                            return RequestMessage(targetId, documentId, documentPath, path, method)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return null
        }
}
