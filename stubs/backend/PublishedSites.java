/*
 * Part of the backend stand-in (see Backend.java): the sites a session's files publish. A seeded file with "site":
 * {"id", "host"} is served (by Artifacts) as the site bundle that the app's SiteBundleParser reads: version 1, the
 * site id, the page's HTML in base64 and its SHA-256 in hex. GET /api/v1/published-sites/{id} answers the site as the
 * app's PublishedSiteResponse reads it ("site": site_id, lifecycle, host), 404 for an id no file published.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import mockwebserver3.MockResponse;

final class PublishedSites {
    private final Function<Object, MockResponse> ok;
    /** Each published site's host by its id. */
    private final Map<String, String> hosts = new LinkedHashMap<>();

    PublishedSites(Function<Object, MockResponse> ok) {
        this.ok = ok;
    }

    /** Keeps the site [site] names and answers its bundle over the page [html]. */
    byte[] bundle(Map<String, Object> site, byte[] html) {
        String id = Backend.str(site.get("id"));
        hosts.put(id, Backend.str(site.get("host")));
        String sha;
        try {
            sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(html));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String json = "{\"version\":1,\"siteId\":\"" + id + "\",\"indexHtml\":\"" + Base64.getEncoder().encodeToString(html)
            + "\",\"indexSha256\":\"" + sha + "\"}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    MockResponse handle(Backend.Call call) {
        if (!call.method.equals("GET") || call.path.size() != 4) return null;
        call.account();
        String host = hosts.get(call.segment(3));
        if (host == null) return Backend.error(404, "NotFound", "Site not found.");
        return ok.apply(Backend.obj("site", Backend.obj("site_id", call.segment(3), "lifecycle", "published", "host", host)));
    }
}
