/*
 * Opens HTTP connections with shared settings: a 15-second connect timeout, one fixed request
 * header, the chosen method, and both input and output enabled. Close disconnects the connection
 * and tolerates null.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * A malformed url string throws MalformedURLException, which is an IOException, before any
     * connection is made.
     */
    public static HttpURLConnection open(String url, String method) throws IOException {
        return openConnection(new URL(url), method);
    }

    public static HttpURLConnection openConnection(URL url, String method) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Only the connect timeout is set; reads use the connection's default timeout.
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.setRequestProperty(Delimiters.HEADER_KEY, Delimiters.HEADER_VALUE);
        httpURLConnection.setRequestMethod(method);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        return httpURLConnection;
    }

    public static void close(HttpURLConnection httpURLConnection) {
        if (httpURLConnection != null) {
            try {
                httpURLConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
