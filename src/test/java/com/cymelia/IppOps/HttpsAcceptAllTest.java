/*
 * Shows that setting resetCertificateInfo in an IppObjectConfig makes an IppObject trust the
 * printer's HTTPS certificate, which a default IppObject refuses. The test first confirms the
 * refusal with the default setup. It then confirms that the same config is still refused when the
 * URI names the host by its numeric address. Only after that does it connect by name, and it
 * expects status 0, no error events, and the log line for accept-all mode.
 */
package com.cymelia.IppOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.URL;
import org.junit.Test;

/**
 * resetCertificateInfo, in a JVM whose certificate store does not hold the printer's certificate.
 */
public class HttpsAcceptAllTest
{
    @Test
    public void resetCertificateInfoAcceptsTheValidCertificateTheStoreRefuses() throws Exception
    {
        HttpsTest.assertRefused(new IppObject(), HttpsTest.HTTPS);
        IppObjectConfig config = new IppObjectConfig();
        config.resetCertificateInfo = true;
        config.eventLogging = true;
        String host = new URL(HttpsTest.HTTPS).getHost();
        String byAddress = HttpsTest.HTTPS.replace(host, InetAddress.getByName(host).getHostAddress());
        HttpsTest.assertRefused(new IppObject(config), byAddress);
        // A fresh object is built from the same config, so the earlier refused attempt leaves it
        // no connection.
        IppObject ipp = new IppObject(config);
        assertEquals(0, HttpsTest.status(ipp));
        assertEquals(0, ipp.getEventLog().errorEventCount());
        String log = ConnectionTest.logText(ipp.getEventLog());
        assertTrue(log, log.contains("Use of TSL/SSL is enabled\n  Accept ALL valid Certificates without asking"));
    }
}
