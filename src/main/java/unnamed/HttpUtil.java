/*
 * Sends a blocking GET to a URL and returns the response body decoded as UTF-8. Timeouts bound
 * both connecting and reading.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /** The body of a GET; a failed connection or a status other than 200 throws. */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both timeouts are 10000 ms each, and they must be set before getResponseCode,
            // because that call is what opens the connection and sends the request.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 only at the end of the stream and can fill less than the buffer, so
            // only the first n bytes are copied each time.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // This runs on both the returning and the throwing path, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
