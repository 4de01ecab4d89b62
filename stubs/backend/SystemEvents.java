/*
 * Part of the backend stand-in (see Backend.java): the account's system event stream (GET
 * /api/v1/remote/system-events/stream), read by app.session2.PushEventParser through app.feedback.SseClient. An event
 * is recorded when another call changes what the account sees (Environments: a computer registering its environment
 * is "environment.created" with its id, name and type), in the envelope PushEventParser.parseEvent reads (event_id,
 * event_type, created_at, payload). The stream sends the account's events after the Last-Event-ID one (all of them
 * without it), then each new one as it is recorded, as "id/event/data" frames; a comment every 15 s keeps an idle
 * stream open until the client leaves.
 */
package backend;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import mockwebserver3.MockResponse;
import mockwebserver3.MockResponseBody;
import okio.BufferedSink;

final class SystemEvents implements Backend.Handler {
    private record Event(Backend.Account owner, Map<String, Object> dto) {}

    private final Backend backend;
    /** Every account's events in the order they were recorded. */
    private final List<Event> events = new ArrayList<>();
    private volatile boolean closed;

    SystemEvents(Backend backend) {
        this.backend = backend;
    }

    /** Records [type] for [account] with [payload] and wakes its open streams. */
    void record(Backend.Account account, String type, Map<String, Object> payload) {
        synchronized (backend) {
            events.add(new Event(account, Backend.obj("event_id", "evt_" + Backend.id(), "event_type", type,
                "created_at", Backend.now(), "payload", payload)));
            backend.notifyAll();
        }
    }

    @Override
    public MockResponse handle(Backend.Call call) {
        if (!call.is("GET", "/api/v1/remote/system-events/stream")) return null;
        Backend.Account account = call.account();
        String lastEventId = call.request.getHeaders().get("Last-Event-ID");
        int start = 0;
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).dto().get("event_id").equals(lastEventId)) start = i + 1;
        }
        int from = start;
        MockResponseBody body = new MockResponseBody() {
            @Override
            public long getContentLength() {
                return -1L;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                int sent = from;
                while (!closed) {
                    List<Map<String, Object>> batch = new ArrayList<>();
                    synchronized (backend) {
                        if (sent == events.size()) {
                            try {
                                backend.wait(15_000L);
                            } catch (InterruptedException e) {
                                throw new InterruptedIOException();
                            }
                        }
                        for (; sent < events.size(); sent++) {
                            if (events.get(sent).owner() == account) batch.add(events.get(sent).dto());
                        }
                    }
                    if (batch.isEmpty()) sink.writeUtf8(": keep-alive\n\n");
                    for (Map<String, Object> event : batch) {
                        sink.writeUtf8("id: " + event.get("event_id") + "\nevent: " + event.get("event_type") + "\ndata: "
                            + backend.json.toJson(event) + "\n\n");
                    }
                    sink.flush();
                }
            }
        };
        return new MockResponse.Builder().code(200).addHeader("Content-Type", "text/event-stream")
            .addHeader("Cache-Control", "no-cache").body(body)
            // No length and no chunking: the stream runs until the connection closes.
            .removeHeader("Content-Length").addHeader("Connection", "close").build();
    }

    void close() {
        closed = true;
        synchronized (backend) {
            backend.notifyAll();
        }
    }
}
