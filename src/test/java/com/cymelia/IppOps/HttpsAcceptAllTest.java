package com.cymelia.IppOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * resetCertificateInfo, in a JVM whose certificate store does not hold the printer's certificate.
 */
public class HttpsAcceptAllTest
{
    @Test
    public void resetCertificateInfoAcceptsTheCertificateTheStoreRefuses() throws Exception
    {
        HttpsTest.assertRefused(new IppObject());
        IppObjectConfig config = new IppObjectConfig();
        config.resetCertificateInfo = true;
        config.eventLogging = true;
        IppObject ipp = new IppObject(config);
        assertEquals(0, HttpsTest.status(ipp));
        assertEquals(0, ipp.getEventLog().errorEventCount());
        String log = ConnectionTest.logText(ipp.getEventLog());
        assertTrue(log, log.contains("Use of TSL/SSL is enabled\n  Accept ALL Certificates without asking"));
    }
}
