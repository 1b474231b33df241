/*
 * Sends one HTTP request off the UI thread and returns the response body as text. doInBackground
 * takes four parameters (URL, numeric request code, bearer token and body), and the code picks the
 * method, the headers and whether the body is written before the response is read through
 * streamToString. The static extra header and its on/off switch are shared by every instance and,
 * when switched on, are applied to every request code except plain GET. Failures are logged and
 * yield an empty string.
 */
package com.britera.framework.http.httpURLConnection;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http extends AsyncTask <String, String, String> {

    private static final String USER_AGENT = "Mozilla/5.0";
    private static final int HTTP_GET = 1;
    private static final int HTTP_POST = 2;
    private static final int HTTP_GET_BEARER_TOKEN = 3;
    private static final int HTTP_POST_JSON_MIME = 4;
    private static final int HTTP_PUT_BEARER_TOKEN_JSON_MIME = 5;
    private static final int HTTP_PUT_JSON_MIME = 6;
    private static final int HTTP_POST_JSON_MIME_BEARER_TOKEN = 7;

    private static String EXTRA_PROPERTY_KEY = "";
    private static String EXTRA_PROPERTY_VALUE = "";
    private static Boolean USE_XTRA_PROPERTY = true;

    @Override
    protected void onPostExecute(String responseOnCompleteAssyncRequest) {
        super.onPostExecute(responseOnCompleteAssyncRequest);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {}

    @Override
    protected String doInBackground(String... params) {
        String response = "";
        // The code is parsed and the parameters are indexed outside the try, so a non-numeric code
        // or fewer than four parameters throws out of doInBackground; all four are needed even for
        // a GET, where the token and body go unused.
        int http_request_method = Integer.parseInt(params[1]);
        String token = params[2];
        String body = params[3];

        try {
            URL obj = new URL(params[0]);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            // Codes map as 1 GET, 2 form POST, 3 GET with bearer token, 4 JSON POST, 5 JSON PUT
            // with token, 6 JSON PUT, 7 JSON POST with token.
            switch (http_request_method) {
                case HTTP_GET:
                    con.setRequestMethod("GET");
                    break;
                case HTTP_POST:
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    if (USE_XTRA_PROPERTY) applyXtraProperty(con);
                    // Send post request
                    con.setDoOutput(true);
                    // Headers must be set before the output stream is opened, since opening it
                    // starts the request. getBytes uses the platform default charset, and a null
                    // body throws here and is caught, giving an empty response.
                    con.getOutputStream().write(body.getBytes());
                    break;
                case HTTP_GET_BEARER_TOKEN:
                     con.setRequestMethod("GET");
                     // The token is concatenated as is, so a null token produces the header value
                     // "Bearer null".
                     con.setRequestProperty("Authorization", "Bearer " + token);
                     if (USE_XTRA_PROPERTY) applyXtraProperty(con);
                    break;
                case HTTP_POST_JSON_MIME:
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type", "application/json");
                    if (USE_XTRA_PROPERTY) applyXtraProperty(con);
                    con.setDoOutput(true);
                    con.getOutputStream().write(
                            body
                                    .getBytes()
                    );
                    break;
                case HTTP_PUT_BEARER_TOKEN_JSON_MIME:
                    con.setRequestMethod("PUT");
                    con.setRequestProperty("Authorization", "Bearer " + token);
                    con.setRequestProperty("Content-Type", "application/json");
                    if (USE_XTRA_PROPERTY) applyXtraProperty(con);
                    con.setDoOutput(true);
                    con.getOutputStream().write(
                            body.getBytes()
                    );
                    break;
                case HTTP_PUT_JSON_MIME:
                    con.setRequestMethod("PUT");
                    con.setRequestProperty("Content-Type", "application/json");
                    if (USE_XTRA_PROPERTY) applyXtraProperty(con);
                    con.setDoOutput(true);
                    con.getOutputStream().write(
                            body
                                    .getBytes()
                    );
                    break;
                case HTTP_POST_JSON_MIME_BEARER_TOKEN:
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Authorization", "Bearer " + token);
                    con.setRequestProperty("Content-Type", "application/json");
                    if (USE_XTRA_PROPERTY) applyXtraProperty(con);
                    con.setDoOutput(true);
                    con.getOutputStream().write(
                            body
                                    .getBytes()
                    );
                    break;
                // An unknown code sets nothing, so the connection keeps the HttpURLConnection
                // default of GET with no extra headers.
                default:break;
            }
            // getInputStream sends the request if it has not been sent yet, and throws for error
            // statuses such as 404; that lands in the catch and leaves the response empty.
            response = streamToString(con.getInputStream());
        } catch(Exception e) {
            Log.e("",e.toString());
            e.printStackTrace();
        }
        response = ""+ response;
        return response;
    }

    /**
     * Reads the whole stream as UTF-8, line by line. readLine strips line breaks, so a body of a,
     * newline, b comes back as "ab". The stream is closed even when reading fails, and a read
     * error returns an empty string.
     */
    private static String streamToString(InputStream is) {
        String str = "";
        try {
            // Create a temporary buffer to store each line from the server.
            StringBuilder sb = new StringBuilder();
            // Wrap our stream so that we can read line by line.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            try {
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                // once we are done using the stream, then we should call close() to
                // let the internal resources that are being used be freed up.
                is.close();
            }
            // Since we're done reading the response, copy the content of the temporary buffer.
            str = sb.toString();
        } catch (IOException ioex) {
            ioex.getMessage();
        }
        // Return value the content of the response.
        return str;
    }

    /*---------------------------extra http-headers--------------------------------------------*/

    public static void setXtraProperty(String Key, String Value) {
        // Stores one header name and value for all instances. A later call replaces the earlier
        // pair and applies to requests started afterwards.
        EXTRA_PROPERTY_KEY = Key;
        EXTRA_PROPERTY_VALUE = Value;
    }

    private void applyXtraProperty(HttpURLConnection con) {
        // for example: to add a user agent. Until a key is set there is no header to send, and an
        // empty header name is refused.
        if (EXTRA_PROPERTY_KEY.length() > 0) con.setRequestProperty(EXTRA_PROPERTY_KEY, EXTRA_PROPERTY_VALUE);
    }

    /**
     * Turns the extra header on or off for every instance, and it starts on. A null value makes
     * the unboxing in doInBackground throw, which is caught and yields an empty response.
     */
    public static void setXtraPropertyYN(Boolean v) {
        USE_XTRA_PROPERTY = v;
    }
}
