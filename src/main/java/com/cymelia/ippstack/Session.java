package com.cymelia.ippstack;

import com.cymelia.IppOps.UserLogon;
import com.cymelia.IppOps.iProgressObserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * One HTTP/1.1 connection to the printer (plain or TLS), kept and reused for each request until
 * closeSession().
 */
public class Session
{
    private static final String PACKAGE_VERSION = "1.15";
    private static final int RETRY_PAUSE_MS = 100;
    private static final int DEFAULT_CHUNK_SIZE = 4380;
    private static final int COPY_BUFFER_SIZE = 8192;

    /** Trusted certificates, shared by all Sessions of the run: the JRE's cacerts plus accepted ones. */
    private static KeyStore certificateStore = null;
    /** Checks chains against certificateStore; null after the store changes. */
    private static X509TrustManager storeTrustManager = null;

    private final String hostHeader;
    private final String path;
    private final CertificateValidation validation;
    private volatile Socket rawSocket;
    private volatile Socket socket;
    private InputStream in;
    private OutputStream out;
    private int lastRequestId = 0;
    private iProgressObserver progressObserver = null;
    private HTTPOutputStream openStream = null;

    public Session(URL url, UserLogon logon, int maxRetries, int retryDelay) throws IOException
    {
        this(url, logon, maxRetries, retryDelay, null);
    }

    /**
     * Connects at once, trying up to maxRetries times. retryDelay is the socket read timeout in
     * ms (0 waits without limit). For https the handshake is done here; a refused certificate
     * throws and is not retried.
     */
    public Session(URL url, UserLogon logon, int maxRetries, int retryDelay, CertificateValidation validation)
            throws IOException
    {
        String scheme = url.getProtocol().toLowerCase(Locale.ROOT);
        boolean secure = scheme.equals("https");
        if (!secure && !scheme.equals("http"))
        {
            throw new IOException("Unsupported scheme " + scheme + " in " + url);
        }
        String host = url.getHost();
        int port = (url.getPort() != -1) ? url.getPort() : url.getDefaultPort();
        this.hostHeader = (url.getPort() != -1) ? host + ":" + port : host;
        this.path = url.getFile().isEmpty() ? "/" : url.getFile();
        this.validation = validation;

        rawSocket = connect(host, port, Math.max(1, maxRetries), retryDelay);
        socket = rawSocket;
        try
        {
            rawSocket.setSoTimeout(retryDelay);
            if (secure)
            {
                socket = startTls(rawSocket, host, port);
            }
            in = new BufferedInputStream(socket.getInputStream());
            out = new BufferedOutputStream(socket.getOutputStream());
        }
        catch (IOException e)
        {
            rawSocket.close();
            throw e;
        }
    }

    /** The version of this package. */
    public static String getPackageVersion()
    {
        return PACKAGE_VERSION;
    }

    /** The observer told the bytes sent during the next putRequest with a file. */
    public void setProgressObserver(iProgressObserver observer)
    {
        this.progressObserver = observer;
    }

    /** Sends the request alone (Content-Length). */
    public void putRequest(byte[] request) throws IOException, HttpException, NoSuchAlgorithmException
    {
        checkOpen();
        writeHead("Content-Length: " + request.length);
        out.write(request);
        out.flush();
    }

    /**
     * Sends the request and then the file, chunked. A missing file throws FileNotFoundException
     * before anything is sent.
     *
     * @return 0 when all was written, 1 when teardown() stopped the send
     */
    public short putRequest(byte[] request, String fileName, boolean unusedFlag1, boolean unusedFlag2, int chunkSize)
            throws IOException, HttpException, NoSuchAlgorithmException
    {
        return sendWithFile(request, null, fileName, chunkSize);
    }

    /**
     * Sends the request, the job ticket (UTF-8) and the file, chunked. A missing file throws
     * FileNotFoundException before anything is sent.
     *
     * @return 0 when all was written, 1 when teardown() stopped the send
     */
    public short putRequest(byte[] request, String jobTicket, String fileName, boolean unusedFlag1,
            boolean unusedFlag2, int chunkSize) throws IOException, HttpException, NoSuchAlgorithmException
    {
        return sendWithFile(request, jobTicket, fileName, chunkSize);
    }

    /**
     * Sends the headers and the request; the document is then written to the returned stream,
     * whose close() (or getResponse()) ends the body.
     */
    public HTTPOutputStream putRequest(byte[] request, int chunkSize)
            throws IOException, HttpException, NoSuchAlgorithmException
    {
        openStream = startChunked(request, chunkSize, null);
        return openStream;
    }

    /**
     * Reads the HTTP answer after ending an unclosed document stream. A status other than 200
     * throws HttpException; a connection that ends early throws IOException.
     */
    public IppResponseReader getResponse() throws IOException, HttpException
    {
        checkOpen();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String statusLine;
        try
        {
            if (openStream != null)
            {
                HTTPOutputStream stream = openStream;
                openStream = null;
                stream.close();
            }
            statusLine = readAnswer(body);
        }
        catch (IOException | HttpException | RuntimeException e)
        {
            closeQuietly();   // what is left on the connection is unusable
            throw e;
        }
        if (parseStatus(statusLine) != 200)
        {
            throw new HttpException(statusLine);
        }
        return new IppResponseReader(body.toByteArray());
    }

    /** Closes the connection. */
    public void closeSession() throws IOException
    {
        Socket current = socket;
        if (current != null)
        {
            current.close();
        }
    }

    /**
     * Closes the connection from another thread while a send is going on; the rest of the send
     * is dropped, and a send with a file returns 1.
     */
    public void teardown() throws IOException
    {
        // the plain socket: closing TLS would first wait to send close_notify
        Socket current = rawSocket;
        if (current != null)
        {
            current.close();
        }
    }

    /** The next request id, counted from 1. */
    synchronized int nextRequestId()
    {
        return ++lastRequestId;
    }

    // ----- sending -----

    private short sendWithFile(byte[] request, String jobTicket, String fileName, int chunkSize)
            throws IOException
    {
        if (fileName == null || !new File(fileName).isFile())
        {
            throw new FileNotFoundException("Document file not found: " + fileName);
        }
        iProgressObserver observer = progressObserver;
        progressObserver = null;
        try (InputStream file = new FileInputStream(fileName))
        {
            HTTPOutputStream body = startChunked(request, chunkSize, observer);
            try
            {
                if (jobTicket != null)
                {
                    body.write(jobTicket.getBytes(StandardCharsets.UTF_8));
                }
                byte[] buffer = new byte[COPY_BUFFER_SIZE];
                int n;
                while (!rawSocket.isClosed() && (n = file.read(buffer)) != -1)
                {
                    body.write(buffer, 0, n);
                }
                body.close();
            }
            catch (IOException | RuntimeException e)
            {
                closeQuietly();   // a half-sent body leaves the connection unusable
                throw e;
            }
        }
        return (short) (rawSocket.isClosed() ? 1 : 0);
    }

    private HTTPOutputStream startChunked(byte[] request, int chunkSize, iProgressObserver observer)
            throws IOException
    {
        checkOpen();
        writeHead("Transfer-Encoding: chunked");
        return new HTTPOutputStream(out, rawSocket, request, chunkSize > 0 ? chunkSize : DEFAULT_CHUNK_SIZE, observer);
    }

    /** Writes the POST headers; the framing header gives the body's length or chunking. */
    private void writeHead(String framingHeader) throws IOException
    {
        String head = "POST " + path + " HTTP/1.1\r\n"
                + "Host: " + hostHeader + "\r\n"
                + "Content-Type: application/ipp\r\n"
                + framingHeader + "\r\n"
                + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Closes the connection, ignoring a failure: the connection is unusable either way. */
    public void closeQuietly()
    {
        try
        {
            closeSession();
        }
        catch (IOException e)
        {
            // already unusable
        }
    }

    private void checkOpen() throws IOException
    {
        if (socket.isClosed())
        {
            throw new IOException("Session is closed");
        }
    }

    // ----- reading -----

    /**
     * Reads one HTTP answer (skipping interim 1xx ones) with its body; returns the status line.
     * An answer that does not keep the connection alive closes the Session.
     */
    private String readAnswer(ByteArrayOutputStream body) throws IOException, HttpException
    {
        String statusLine;
        int status;
        Map<String, String> headers;
        do
        {
            statusLine = readLine();
            status = parseStatus(statusLine);
            headers = readHeaders();
        }
        while (status >= 100 && status < 200);   // e.g. 100 Continue

        String transferEncoding = headers.get("transfer-encoding");
        String contentLength = headers.get("content-length");
        if (transferEncoding != null && transferEncoding.toLowerCase(Locale.ROOT).contains("chunked"))
        {
            readChunkedBody(body);
        }
        else if (contentLength != null)
        {
            body.write(readFully(Integer.parseInt(contentLength)));
        }
        if ("close".equalsIgnoreCase(headers.get("connection")))
        {
            closeQuietly();   // the next request then fails with an IOException
        }
        return statusLine;
    }

    private static int parseStatus(String statusLine)
    {
        return Integer.parseInt(statusLine.split(" ")[1]);
    }

    /** Header names in lower case; repeated headers joined with ", ". */
    private Map<String, String> readHeaders() throws IOException
    {
        Map<String, String> headers = new HashMap<String, String>();
        for (String line = readLine(); !line.isEmpty(); line = readLine())
        {
            int colon = line.indexOf(':');
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            String earlier = headers.get(name);
            headers.put(name, earlier == null ? value : earlier + ", " + value);
        }
        return headers;
    }

    private void readChunkedBody(ByteArrayOutputStream body) throws IOException, HttpException
    {
        while (true)
        {
            String sizeLine = readLine();
            int semicolon = sizeLine.indexOf(';');   // chunk extensions are ignored
            int size = Integer.parseInt((semicolon < 0 ? sizeLine : sizeLine.substring(0, semicolon)).trim(), 16);
            if (size == 0)
            {
                break;
            }
            body.write(readFully(size));
            if (!readLine().isEmpty())
            {
                throw new HttpException("Missing CRLF after an HTTP chunk");
            }
        }
        while (!readLine().isEmpty())
        {
            // trailer headers are ignored
        }
    }

    private byte[] readFully(int length) throws IOException
    {
        byte[] data = new byte[length];
        int done = 0;
        while (done < length)
        {
            int n = in.read(data, done, length - done);
            if (n == -1)
            {
                throw new EOFException("Connection closed after " + done + " of " + length + " body bytes");
            }
            done += n;
        }
        return data;
    }

    /** A line without its CRLF (or LF). */
    private String readLine() throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n')
        {
            if (b == -1)
            {
                throw new EOFException("Connection closed before a full HTTP answer");
            }
            line.write(b);
        }
        String text = new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    // ----- connecting -----

    private static Socket connect(String host, int port, int attempts, int timeout) throws IOException
    {
        IOException failure = null;
        for (int attempt = 1; attempt <= attempts; attempt++)
        {
            Socket candidate = new Socket();
            try
            {
                candidate.connect(new InetSocketAddress(host, port), timeout);
                return candidate;
            }
            catch (IOException e)
            {
                candidate.close();
                failure = e;
            }
            if (attempt < attempts)
            {
                try
                {
                    Thread.sleep(RETRY_PAUSE_MS);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("Interrupted while connecting to " + host + ":" + port);
                }
            }
        }
        throw failure;
    }

    private SSLSocket startTls(Socket plain, String host, int port) throws IOException
    {
        loadCertificateStore();
        try
        {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new StoreTrustManager(host, validation)}, null);
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(plain, host, port, true);
            tls.setUseClientMode(true);
            tls.startHandshake();
            return tls;
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException("TLS is not available", e);
        }
    }

    // ----- the certificate store -----

    /** Loads the JRE's cacerts once (password: system property certpw); empty when it is missing. */
    private static synchronized void loadCertificateStore() throws IOException
    {
        if (certificateStore != null)
        {
            return;
        }
        File cacerts = new File(System.getProperty("java.home"), "lib" + File.separator + "security"
                + File.separator + "cacerts");
        String password = System.getProperty("certpw");
        try
        {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            if (cacerts.isFile())
            {
                try (InputStream stream = new FileInputStream(cacerts))
                {
                    store.load(stream, password == null ? null : password.toCharArray());
                }
            }
            else
            {
                store.load(null, null);
            }
            certificateStore = store;
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException("Cannot load the certificate store " + cacerts, e);
        }
    }

    /** True when the store trusts the chain. */
    private static synchronized boolean isTrustedByStore(X509Certificate[] chain, String authType)
            throws CertificateException
    {
        try
        {
            if (storeTrustManager == null)
            {
                TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX");
                factory.init(certificateStore);
                for (TrustManager manager : factory.getTrustManagers())
                {
                    if (manager instanceof X509TrustManager)
                    {
                        storeTrustManager = (X509TrustManager) manager;
                    }
                }
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException("Cannot read the certificate store", e);
        }
        try
        {
            storeTrustManager.checkServerTrusted(chain, authType);
            return true;
        }
        catch (CertificateException | RuntimeException e)
        {
            return false;   // an empty store makes PKIX throw an unchecked exception
        }
    }

    /** Adds an accepted certificate to the store for the rest of the run. */
    private static synchronized void addToStore(X509Certificate certificate) throws CertificateException
    {
        try
        {
            String alias = "ippstack-" + CertificateAccess.fingerprint(certificate, "SHA-1").replace(":", "");
            certificateStore.setCertificateEntry(alias, certificate);
            storeTrustManager = null;
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException("Cannot add the certificate to the store", e);
        }
    }

    /**
     * Trusts what the store trusts (then asks isSecureOK); an unknown certificate is trusted only
     * if isCertificateOK accepts it, and then joins the store.
     */
    private static final class StoreTrustManager implements X509TrustManager
    {
        private final String peerHost;
        private final CertificateValidation validation;

        StoreTrustManager(String peerHost, CertificateValidation validation)
        {
            this.peerHost = peerHost;
            this.validation = validation;
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            CertificateAccess access = new CertificateAccess(chain[0], peerHost);
            if (isTrustedByStore(chain, authType))
            {
                if (validation != null && !validation.isSecureOK(access))
                {
                    throw new CertificateException("Secure channel refused for " + access.getSubjectDN());
                }
            }
            else if (validation != null && validation.isCertificateOK(access))
            {
                addToStore(chain[0]);
            }
            else
            {
                throw new CertificateException("Certificate not trusted: " + access.getSubjectDN());
            }
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            throw new CertificateException("Client certificates are not checked here");
        }

        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }
    }
}
