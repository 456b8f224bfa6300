/*
 * Wraps one GET of a url: execute reads the whole response body into memory as UTF-8 text, and
 * getResponse returns it afterwards, or null before any successful execute.
 */
package com.melnoren.latestvideostatus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a feed over HTTP. A failed request throws from execute, and the caller's catch handles it.
 */
public class RestClient {

    private String url;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    /**
     * Sends the request; 0 asks for a GET, the only method the app uses.
     */
    public void execute(int method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws on a failed connection or on an HTTP error status such as 404, and
        // response then keeps its previous value.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; each chunk of up to 8192 bytes is appended
            // as it arrives.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            response = body.toString("UTF-8");
        } finally {
            // This runs whether or not the read succeeded, so the connection is released on
            // failure too.
            connection.disconnect();
        }
    }

    public String getResponse() {
        return response;
    }
}
