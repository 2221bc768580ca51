/*
 * open sets the shared timeouts and turns off caching, the two entry points then add a GET query
 * or a POST body, and read checks the status and drains the reply.
 */
package com.ixdetec.sop.api.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The network I/O of RequestTask: a map is sent as the URL-encoded query of a GET, a string as
 * the JSON body of a POST. Returns the reply body; a status other than 2xx throws.
 */
class HttpRequester {

    /**
     * In milliseconds, for both connect and read; the read limit applies to each blocking read, so
     * a slow reply can take longer in total.
     */
    private static final int TIMEOUT = 20 * 1000;

    static String executeWithMap(String url, Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Pairs join in map iteration order with & between them; for {a=1, b=x y} the query is
            // a=1&b=x+y.
            query.append(query.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = open(full);
        conn.setRequestMethod("GET");
        return read(conn);
    }

    static String executeWithString(String url, String body) throws Exception {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
        // Content-Length is the UTF-8 byte count, not the character count: é counts as 2.
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return read(conn);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        try {
            int status = conn.getResponseCode();
            // Integer division keeps only 2xx: 204/100 is 2 and passes, 304 gives 3 and throws,
            // and a -1 from a response that is not valid HTTP throws too.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + conn.getURL());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
