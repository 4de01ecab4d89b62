/*
 * Converts workspace JSON to and from AlnevioWorkspaceDTO by hand, first reading the whole value
 * into a map so that mistyped fields become null instead of failing. Reading records whether a
 * host key existed, plus its kind and target, alongside the host parsed by HostConfigCodec.
 * Writing can then emit a host block again even when that parse gave null.
 */
package com.alnevio.mobile.data.repositories

import androidx.annotation.Keep
import app.model.WorkspaceHostTarget
import app.session2.HostConfigCodec
import app.session2.getNonBlankString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

@Keep
class AlnevioWorkspaceDTOJsonAdapter : JsonAdapter<AlnevioWorkspaceDTO>() {
    override fun fromJson(reader: JsonReader): AlnevioWorkspaceDTO {
        // Anything other than a JSON object, such as an array or null, yields a default DTO
        // instead of an error.
        val map = reader.readJsonValue() as? Map<*, *> ?: return AlnevioWorkspaceDTO()
        val capabilities = map["capabilities"] as? Map<*, *>
        // The camelCase key wins when both hold Booleans, and a non-Boolean value counts as
        // absent; writing uses only the snake_case key.
        val create = (capabilities?.get("createSession") as? Boolean)
            ?: (capabilities?.get("create_session") as? Boolean)
        return AlnevioWorkspaceDTO(
            id = map["id"] as? String,
            name = map["name"] as? String,
            host = HostConfigCodec.parseHost(map["host"]),
            hostPresent = map.containsKey("host"),
            createSession = create,
            hostKind = (map["host"] as? Map<*, *>)?.get("kind") as? String,
            hostTarget = (map["host"] as? Map<*, *>)?.let { hostMap ->
                val hostname = getNonBlankString("hostname", hostMap)
                val name = getNonBlankString("name", hostMap)
                // A target needs hostname or name; a port alone is not enough.
                if (hostname == null && name == null) {
                    null
                } else {
                    WorkspaceHostTarget(
                        hostname = hostname,
                        // Only whole numbers in the valid TCP port range are accepted.
                        port = (hostMap["port"] as? Number)?.let {
                            // readJsonValue yields numbers as Double, so 8080.0 becomes 8080,
                            // while 80.5, 0, 70000 or NaN give null.
                            val value = it.toDouble()
                            if (!value.isFinite() || value % 1.0 != 0.0 || value !in 1.0..65535.0) null else value.toInt()
                        },
                        name = name,
                    )
                }
            },
            primaryRootPath = map["primary_root_path"],
        )
    }

    override fun toJson(writer: JsonWriter, value: AlnevioWorkspaceDTO?) {
        val model = value ?: run {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id").value(model.id)
        writer.name("name").value(model.name)
        (model.primaryRootPath as? String)?.let { writer.name("primary_root_path").value(it) }
        if (model.hostPresent) {
            writer.name("host")
            val prev = writer.serializeNulls
            // Forced on so a null host, and null fields inside the host map, are written instead
            // of dropped; finally restores the caller's setting even if writing throws.
            writer.serializeNulls = true
            try {
                val host = model.host
                writer.jsonValue(
                    if (host != null) {
                        HostConfigCodec.toMap(host)
                    } else {
                        // When no host was parsed, a map is rebuilt from the saved kind and
                        // target, or null is written if no kind was saved.
                        model.hostKind?.let { kind ->
                            mapOf(
                                "kind" to kind,
                                "hostname" to model.hostTarget?.hostname,
                                "port" to model.hostTarget?.port,
                                "name" to model.hostTarget?.name,
                            )
                        }
                    },
                )
            } finally {
                writer.serializeNulls = prev
            }
        }
        model.createSession?.let {
            writer.name("capabilities")
                .beginObject()
                .name("create_session").value(it)
                .endObject()
        }
        writer.endObject()
    }
}
