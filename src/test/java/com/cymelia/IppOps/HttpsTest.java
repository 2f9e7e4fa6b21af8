/*
 * Drives Get-Printer-Attributes over HTTPS and checks how an IppObject decides whether to trust
 * the printer's certificate. status and assertRefused are also used by HttpsAcceptAllTest. The
 * acceptor test records every call to the certificate callback, and the callback's answer is
 * flipped between requests. This shows that a refused certificate is asked about again on the next
 * connection. Once a certificate has been accepted, reconnecting does not call the callback again.
 */
package com.cymelia.IppOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * HTTPS to the printer, whose self-signed certificate no store trusts at first. Each test class
 * runs in a JVM of its own, so the run's certificate store starts without it.
 */
public class HttpsTest
{
    static final String HTTPS = Printer.URI.replace("http:", "https:");

    /**
     * Returns the IPP status code of a Get-Printer-Attributes call, where 0 means successful-ok. A
     * refused certificate surfaces as an IppOpsException rather than as a status code.
     */
    static int status(IppObject ipp) throws IppOpsException
    {
        return ipp.getPrinterAttributes(Printer.request("printer-uri", HTTPS)).getIppStatusCode();
    }

    /**
     * Passes only when the request throws an IppOpsException whose message starts with E200. The
     * AssertionError from fail is not an IppOpsException, so a request that succeeds falls through
     * this catch and fails the test.
     */
    static void assertRefused(IppObject ipp, String uri)
    {
        try
        {
            ipp.getPrinterAttributes(Printer.request("printer-uri", uri));
            fail("the certificate was trusted");
        }
        catch (IppOpsException e)
        {
            assertTrue(e.getMessage().startsWith("E200"));
        }
    }

    @Test
    public void acceptorDecidesOnANewCertificateOnce() throws Exception
    {
        // Holds one line per callback call; accept is a one-element array so the lambda can read
        // an answer that the test changes later.
        final List<String> asked = new ArrayList<String>();
        final boolean[] accept = {false};
        IppObject ipp = new IppObject(true);
        ipp.setCertificateAcceptor(info -> {
            try
            {
                asked.add(info.getSubjectDN() + " " + info.getPeerHostName() + " " + info.isCertDateValid() + " "
                        + info.isCertPeerValid() + " " + info.getSHA1Fingerprint() + " " + info.getMD5Fingerprint());
            }
            catch (Exception e)
            {
                throw new AssertionError(e);
            }
            return accept[0];
        });
        // The first connection meets an unknown certificate, so the callback runs exactly once,
        // and its false answer makes the request fail.
        assertRefused(ipp, HTTPS);
        assertEquals(1, asked.size());
        // The SHA-1 fingerprint is 20 upper-case hex pairs joined by colons (19 "XX:" plus a last
        // pair), and the MD5 fingerprint is 16 pairs.
        String pair = "[0-9A-F]{2}";
        assertTrue(asked.get(0), asked.get(0).matches(
                ".*CN=localhost.* localhost true true (" + pair + ":){19}" + pair + " (" + pair + ":){15}" + pair));

        // With the answer now true, the next request asks a second time and succeeds, because the
        // earlier refusal was not remembered.
        accept[0] = true;
        assertEquals(0, status(ipp));
        assertEquals(2, asked.size());
        // After the connection is closed, reconnecting does not call the callback (the count stays
        // at 2), since the accepted certificate was kept.
        ipp.closeConnection();
        assertEquals(0, status(ipp));
        assertEquals(2, asked.size());
        assertTrue(ipp.getEventLog().firstEntry() != null);
        assertTrue(ConnectionTest.logText(ipp.getEventLog()).contains("Certificate is in the database"));
    }
}
