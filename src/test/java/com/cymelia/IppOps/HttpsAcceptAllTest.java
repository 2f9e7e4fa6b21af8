package com.cymelia.IppOps;

import static org.junit.Assert.assertEquals;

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
        assertEquals(0, HttpsTest.status(new IppObject(config)));
    }
}
