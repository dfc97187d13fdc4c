/*
 * Backend stand-in: the browser's endpoint. /interface/checkwhite answers from the whitelist the parent keeps
 * on the server (Store.table("whitelist"), edited through the parent tools' /parent/website and /parent/webedit):
 * a URL whose host is on the student's (or device's, or parent's) list is allowed (state 1), any other is shielded (state 2).
 * The browser's update package (UpDataService) is the file under stubs/data/browser.
 */
package com.vc.stub;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Map;

final class BrowserRoutes {
    private BrowserRoutes() {
    }

    static void register() {
        StubServer.route("/interface/checkwhite", req -> {
            String url = req.param("url");
            boolean allowed = false;
            for (String key : new String[] {req.param("stuid"), req.param("did"), req.param("parid")}) {
                Object list = key.isEmpty() ? null : Store.table("whitelist").get(key);
                if (list instanceof Collection && allowed((Collection<?>) list, url)) allowed = true;
            }
            return "{\"result\":{\"success\":\"1\",\"state\":\"" + (allowed ? "1" : "2") + "\"}}";
        });
        StubServer.route("downloads.example/plat/MeBrowser_lzrrt.apk",
                req -> Files.readAllBytes(new File("stubs/data/browser/MeBrowser_lzrrt.apk").toPath()));
    }

    /** Whether the url's host is a listed site's host (or below it). */
    static boolean allowed(Collection<?> sites, String url) {
        String host = host(url);
        if (host.isEmpty()) return false;
        for (Object site : sites) {
            String entry = site instanceof Map ? String.valueOf(first((Map<?, ?>) site, "URL", "url", "siteurl")) : String.valueOf(site);
            String listed = host(entry);
            if (!listed.isEmpty() && (host.equals(listed) || host.endsWith("." + listed))) return true;
        }
        return false;
    }

    private static Object first(Map<?, ?> map, String... keys) {
        for (String k : keys) if (map.get(k) != null) return map.get(k);
        return "";
    }

    private static String host(String url) {
        String s = url == null ? "" : url.trim().toLowerCase().replaceFirst("^[a-z]+://", "");
        int end = s.length();
        for (char c : new char[] {'/', '?', ':', '#'}) {
            int i = s.indexOf(c);
            if (i >= 0 && i < end) end = i;
        }
        s = s.substring(0, end);
        return s.startsWith("www.") ? s.substring(4) : s;
    }
}
