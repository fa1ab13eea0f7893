/*
 * Performs the blocking HTTP work for request runners: it opens connections, writes bodies for
 * POST, and returns the response body as one string. post(HttpRequest) is the path for requests
 * with a body and takes its Content-Type from the request. There, URLs containing "https" are
 * checked only against a certificate from the app assets, while other connections go through
 * openConnection and the platform's default trust. Any status other than 200 and any I/O failure
 * is thrown to the caller, which turns it into an error delivery. All calls block the calling
 * thread, so they must run off the main thread.
 */
package com.tallaro.http.interfaces;

import android.annotation.SuppressLint;

import com.tallaro.application.BaseApplication;
import com.tallaro.tools.SDKLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Desc: HTTP适配器
 */
@SuppressLint("DefaultLocale")
public class HttpEntry {

    /**
     * Lazily created on first getInstance; the object holds no state, so every caller shares it.
     */
    private static HttpEntry INSTANCE = null;

    private static final int TIMEOUT = 30 * 1000;

    private HttpEntry() {
    }

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    public static HttpEntry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HttpEntry();
        }

        return INSTANCE;
    }

    /**
     * With null key managers and null trust managers, TLS falls back to the platform's installed
     * defaults, so servers are checked against the system CAs.
     */
    @SuppressLint("TrulyRandom")
	private static SSLSocketFactory platformSocketFactory() throws Exception {
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, null, new SecureRandom());
		return sc.getSocketFactory();
    }

    /**
     * Post
     * @param url
     * 		the url
     * @param param
     * 		the param
     * @return the string
     * @throws Exception
     * 		the exception
     */
    public String post(String url, String param) throws Exception {
        // Stays null only if an exception is thrown, so a normal return is always a string,
        // possibly empty.
        String get = null;
        InputStream is = null;
        // Bytes use the platform default charset (UTF-8 on Android), so Content-Length counts
        // bytes, not characters: "a=中" is 3 characters but 5 bytes.
        byte[] datas = param.getBytes();

        try {
            URL requestUrl = new URL(url);
            HttpURLConnection conn = openConnection(requestUrl);

            if (datas != null) {
                try {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    conn.setRequestProperty("Content-Length", String.valueOf(datas.length));
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(5000);
                    // 5000 * 6 gives a 30000 ms read timeout against a 5000 ms connect timeout;
                    // these repeat the values openConnection already set.
                    conn.setReadTimeout(5000 *  6);

                    // Taking the output stream opens the connection, so all request properties
                    // must be set before this line.
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    out.write(datas);
                    out.close();
                } catch (IOException e) {
                    throw e;
                }
            }

            // Has no further effect once the output stream has opened the connection.
            conn.connect();
            int code = conn.getResponseCode();
            SDKLog.d("code " + code);
            // Only 200 counts as success; for example, 201 or 204 also throw, and the runner
            // reports that as a non-timeout failure.
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                throw new IOException();
            }

            is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer result = new StringBuffer();

            String temp;
            // readLine strips line endings, so a body "a\nb" comes back as "ab".
            while ((temp = reader.readLine()) != null) {
                result.append(temp);
            }

            // The stream is also closed in finally, which covers the path where reading throws.
            is.close();
            conn.disconnect();
            get = result.toString();
        } catch (Exception e) {
            throw e;
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return get;
    }
    /**
     * Post
     * @param request
     * 		the request
     * @return the string
     * @throws Exception
     * 		the exception
     */
    public String post(HttpRequest<?> request) throws Exception {
        String get = null;
        InputStream is = null;
        // Callers must pass a request with a non-null body; the runner only uses this method when
        // the body is non-empty.
        String param = request.getBody();
        byte[] datas = param.getBytes();
        // The branch is chosen by a substring match on the whole URL string, whereas
        // openConnection compares the parsed protocol.
        if((request.getUrl()).contains("https"))
        {
            // Reads the certificate bundled in the app assets; if the asset is missing, open
            // throws and the request fails.
            InputStream inputStream = BaseApplication.getInstance().getAssets().open("-helipaycom.crt");
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            KeyStore keystore  = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore; setCertificateEntry would throw on an
            // uninitialised one.
            keystore.load(null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Certificate cer = factory.generateCertificate(inputStream);
            keystore.setCertificateEntry("-helipaycom", cer);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keystore);
            // The trust managers hold only the one bundled certificate, so server chains that do
            // not lead to it fail the handshake even if a system CA signed them.
            sslcontext.init(null, tmf.getTrustManagers(), null);
            URL url = new URL(request.getUrl());
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setSSLSocketFactory(sslcontext.getSocketFactory());
            connection.setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Delegates to the platform default verifier, so the host name must still
                    // match the server certificate.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            try {
                if (datas != null) {
                    try {
                        connection.setDoOutput(true);
                        // Content-Type comes from the request, e.g. the form-encoded value
                        // HttpManager supplies by default.
                        connection.setRequestProperty("Content-Type", request.getHead());
                        connection.setRequestProperty("Content-Length", String.valueOf(datas.length));
                        connection.setRequestMethod("POST");
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000 *  6);

                        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                        out.write(datas);
                        out.close();
                    } catch (IOException e) {
                        throw e;
                    }
                }

                connection.connect();
                int code = connection.getResponseCode();
                SDKLog.d("code " + code);
                if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                    throw new IOException();
                }

                is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer result = new StringBuffer();

                String temp;
                while ((temp = reader.readLine()) != null) {
                    result.append(temp);
                }

                is.close();
                connection.disconnect();
                get = result.toString();
            } catch (Exception e) {
                throw e;
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
        else
        {
            try {
                URL requestUrl = new URL(request.getUrl());
                // Non-https URLs go through openConnection, which also sets the timeouts and
                // enables input.
                HttpURLConnection conn = openConnection(requestUrl);

                if (datas != null) {
                    try {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", request.getHead());
                        conn.setRequestProperty("Content-Length", String.valueOf(datas.length));
                        conn.setRequestMethod("POST");
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000 *  6);

                        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                        out.write(datas);
                        out.close();
                    } catch (IOException e) {
                        throw e;
                    }
                }

                conn.connect();
                int code = conn.getResponseCode();
                SDKLog.d("code " + code);
                if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                    throw new IOException();
                }

                is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer result = new StringBuffer();

                String temp;
                while ((temp = reader.readLine()) != null) {
                    result.append(temp);
                }

                is.close();
                conn.disconnect();
                get = result.toString();
            } catch (Exception e) {
                throw e;
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }

        return get;
    }

    /**
     * Get
     * @param url
     * 		the url
     * @param param
     * 		the param
     * @return the string
     * @throws Exception
     * 		the exception
     */
    public String get(String url, String param) throws Exception {
        // param is not used; the request goes to url as given, so any query must already be in the
        // URL.
        String get = null;
        InputStream is = null;

        try {
            URL requestUrl = new URL(url);
            HttpURLConnection conn = openConnection(requestUrl);

            // Nothing is written for GET, so this is the call that opens the connection.
            conn.connect();
            int code = conn.getResponseCode();
            // Prints the status to standard output, unlike the POST paths, which use SDKLog.
            System.out.println("code " + code);
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                throw new IOException();
            }

            is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer result = new StringBuffer();

            String temp;
            while ((temp = reader.readLine()) != null) {
                result.append(temp);
            }

            is.close();
            conn.disconnect();
            get = result.toString();
        } catch (Exception e) {
            throw e;
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return get;
    }

    /**
     * Open conn
     * @param url
     * 		the url
     * @return the http url connection
     * @throws Exception
     * 		the exception
     */
    public HttpURLConnection openConnection(URL url) throws Exception {
        HttpURLConnection conn = null;

        try {
            // HTTPS URLs get the platform-default TLS factory; every other protocol is cast to a
            // plain HttpURLConnection.
            if ("https".equals(url.getProtocol().toLowerCase())) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
                httpsConn.setSSLSocketFactory(platformSocketFactory());
                conn = httpsConn;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            // Times are in milliseconds: 5 s to connect and 30 s to read; a timeout surfaces as
            // SocketTimeoutException, which the runner reports as isTimeout true.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000 *  6);
            conn.setDoInput(true);
        } catch (Exception e) {
            throw e;
        }

        return conn;
    }
}
