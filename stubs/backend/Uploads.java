/*
 * Part of the backend stand-in (see Backend.java): a message's attached files. app.data.SessionRepository.uploadFile
 * POSTs a file's bytes to /api/v1/remote/files?filename=&purpose= (a path no file of the app shows, written for it);
 * the bytes are kept (served back at /files/{id}) and the reply names them: file_id, filename, mime_type, size_bytes.
 * Its uploadAttachments POSTs {"files": [{file_id, filename, mime_type, mount_path}]} to
 * /api/v1/remote/sessions/{id}/files: each uploaded file joins the session's files (its artifact list) at its mount path.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import mockwebserver3.MockResponse;

final class Uploads implements Backend.Handler {
    private final Backend backend;

    Uploads(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws java.io.IOException {
        if (call.is("POST", "/api/v1/remote/files")) {
            call.account();
            String name = call.query("filename") == null ? "file" : call.query("filename");
            String type = call.request.getHeaders().get("Content-Type");
            byte[] bytes = call.request.getBody() == null ? new byte[0] : call.request.getBody().toByteArray();
            if (bytes.length == 0) return Backend.error(400, "InvalidRequestBody", "The file is empty.");
            String id = "file_" + Backend.id();
            backend.files.put(id, new Backend.Upload(name, type, bytes));
            return backend.ok(Backend.obj("file_id", id, "filename", name, "mime_type", type, "size_bytes", (long) bytes.length));
        }
        if (!call.startsWith("/api/v1/remote/sessions") || call.path.size() != 6 || !call.segment(5).equals("files") || !call.method.equals("POST")) return null;
        Sessions.Session session = backend.sessions.sessions.get(call.segment(4));
        if (session == null || session.owner != call.account()) return Backend.error(404, "NotFound", "Session not found.");
        List<Object> added = new ArrayList<>();
        for (Object item : Backend.list(call.body().get("files"))) {
            Map<String, Object> file = Backend.map(item);
            Backend.Upload upload = backend.files.get(Backend.str(file.get("file_id")));
            if (upload == null) return Backend.error(404, "NotFound", "No such file: " + file.get("file_id"));
            added.add(Backend.obj("path", Backend.str(file.get("mount_path")), "mime_type", upload.contentType(),
                "content_base64", Base64.getEncoder().encodeToString(upload.bytes())));
        }
        backend.artifacts.seed(session.id(), added);
        return backend.ok(Backend.obj("files", call.body().get("files")));
    }
}
