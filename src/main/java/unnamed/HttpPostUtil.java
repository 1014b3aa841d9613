/*
 * Sends POST requests whose headers come from an app-info map and whose body is text passed
 * through TextTransformer, then reads the reply. Each post overload opens the connection, sets
 * headers, writes the body, reads the response and reports it to the RequestCallback while also
 * returning it. The map-based overload turns the extra map into JSON and hands it to the string
 * overload. setHeaders also writes a timestamp and a nonce into the caller's map before signing
 * it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public class HttpPostUtil {

  /**
   * The body is built from appInfo itself. setHeaders runs first, so buildSignedPayload receives
   * the map with the timestamp and nonce entries added.
   */
  public static String post(String url, Map<String, String> appInfo,
      final RequestCallback requestCallback) {
    String responseJson = "";

    HttpURLConnection httpConnection = null;
    OutputStream out = null;
    InputStream is = null;
    BufferedReader br = null;
    try {
      String methodType = Delimiters.HTTP_METHOD;

      httpConnection = HttpUtils.open(url, methodType);

      setHeaders(httpConnection, appInfo);

      String requestJson = ApiRequestBuilder.buildSignedPayload(appInfo);
      String body = TextTransformer.getInstance().formatText(requestJson);

      // If the transformed text ends with CipherConstants.SUFFIX, every occurrence of that suffix
      // is removed, not only the final one.
      if (null != body && body.endsWith(CipherConstants.SUFFIX)) {
        body = body.replace(CipherConstants.SUFFIX, "");
      }
      out = httpConnection.getOutputStream();
      out.write(body.getBytes(Delimiters.CHARSET));
      out.flush();

      int httpResponseCode = httpConnection.getResponseCode();
      if (httpResponseCode == HttpURLConnection.HTTP_OK) {
        is = httpConnection.getInputStream();
        br = new BufferedReader(new InputStreamReader(is));
        StringBuffer strBuf = new StringBuffer();
        String line;
        // readLine drops line breaks, so a multi-line reply arrives joined into one string.
        while ((line = br.readLine()) != null) {
          strBuf.append(line);
        }
        responseJson = strBuf.toString();

        requestCallback.onSuccess(responseJson);

      } else {
        // Any status other than 200 is reported with an empty message, and the method returns an
        // empty string.
        requestCallback.onFailed(httpResponseCode, "");

      }
    } catch (Exception ex) {
      // Any failure, including one thrown while opening or writing, is reported with code 0 and
      // the exception text.
      responseJson = "";
      ex.printStackTrace();
      requestCallback.onFailed(0, ex.toString());
    }

    finally {
      HttpUtils.close(httpConnection);
      IoUtils.close(br);
      IoUtils.close(is);
      IoUtils.close(out);

    }

    return responseJson;
  }

  public static String post(String url, Map<String, String> appInfo,
      Map<String, String> extraInfo, final RequestCallback requestCallback) {
    // Serializes the extra map to JSON and delegates, so both overloads share one request path.
    String extra = CollectionUtils.mapToJson(extraInfo);
    return post(url, appInfo, extra, requestCallback);
  }

  public static String post(String url, Map<String, String> appInfo,
      String extraInfo, final RequestCallback requestCallback) {
    String responseJson = "";

    HttpURLConnection httpConnection = null;
    OutputStream out = null;
    InputStream is = null;
    BufferedReader br = null;

    try {
      String methodType = Delimiters.HTTP_METHOD;

      httpConnection = HttpUtils.open(url, methodType);

      setHeaders(httpConnection, appInfo);

      // Here appInfo supplies only the headers; the body comes solely from extraInfo.
      String body = TextTransformer.getInstance().formatText(extraInfo);

      if (null != body && body.endsWith(CipherConstants.SUFFIX)) {
        body = body.replace(CipherConstants.SUFFIX, "");
      }
      out = httpConnection.getOutputStream();
      out.write(body.getBytes(Delimiters.CHARSET));
      out.flush();

      int httpResponseCode = httpConnection.getResponseCode();
      if (httpResponseCode == HttpURLConnection.HTTP_OK) {
        is = httpConnection.getInputStream();
        br = new BufferedReader(new InputStreamReader(is));
        StringBuffer strBuf = new StringBuffer();
        String line;
        while ((line = br.readLine()) != null) {
          strBuf.append(line);
        }
        responseJson = strBuf.toString();

        requestCallback.onSuccess(responseJson);

      } else {
        requestCallback.onFailed(httpResponseCode, "");

      }

    } catch (Exception ex) {
      responseJson = "";
      ex.printStackTrace();
      requestCallback.onFailed(0, ex.toString());
    }

    finally {
      HttpUtils.close(httpConnection);
      IoUtils.close(br);
      IoUtils.close(is);
      IoUtils.close(out);

    }

    return responseJson;
  }

  private static void setHeaders(HttpURLConnection httpConnection,
      Map<String, String> appInfo) {

    // These values are read before the map is changed below, so a caller-supplied entry under the
    // timestamp or nonce key is overwritten.
    String appId = appInfo.get(ParamKeys.APP_ID);

    String channel = appInfo.get(ParamKeys.CHANNEL);
    String appVersion = appInfo.get(ParamKeys.VERSION);
    String deviceId = appInfo.get(ParamKeys.DEVICE_ID);
    long currentTime = System.currentTimeMillis();
    long ts = currentTime;
    String sessionId = appInfo.get(ParamKeys.SESSION_KEY);
    String ts_str = TextFormat.formatLong(ts);
    ParamSigner signer = new QueryBuilder();
    String extra = appInfo.get(ParamKeys.EXTRA);

    // nextInt(9) gives a nonce from 0 to 8.
    int rnd = SharedRandom.getInstance().getRandom().nextInt(9);
    // Both entries are added to the caller's map before signer.sign runs, so the Sign header
    // covers them and the map keeps them after the call.
    appInfo.put(ParamKeys.SIGN_KEYS[6], ts_str);
    appInfo.put(ParamKeys.NONCE_KEY, String.valueOf(rnd));

    httpConnection.setRequestProperty(ParamKeys.APP_ID, appId);
    httpConnection.setRequestProperty(ParamKeys.SESSION_HEADER, sessionId);
    httpConnection.setRequestProperty(ParamKeys.DEVICE_ID, deviceId);
    httpConnection.setRequestProperty(ParamKeys.VERSION, appVersion);

    // This header carries the same timestamp string, passed through encryptText.
    httpConnection.setRequestProperty(ParamKeys.SIGNATURE, TextTransformer
        .getInstance().encryptText(ts_str));

    httpConnection.setRequestProperty(ParamKeys.PROTOCOL_VERSION,
        String.valueOf(1));
    // 设置必选请求头：设置Sign
    httpConnection.setRequestProperty(ParamKeys.SIGN,
        signer.sign(appInfo));
    httpConnection.setRequestProperty(ParamKeys.EXTRA, extra);
    httpConnection.setRequestProperty(ParamKeys.CHANNEL, channel);

  }

}
