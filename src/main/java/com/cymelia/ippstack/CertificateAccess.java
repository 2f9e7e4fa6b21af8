package com.cymelia.ippstack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * The printer's certificate, and the host the URL names, as shown to a CertificateValidation.
 */
public class CertificateAccess
{
    private static final int SAN_DNS = 2;
    private static final int SAN_IP = 7;

    private final X509Certificate certificate;
    private final String peerHostName;

    CertificateAccess(X509Certificate certificate, String peerHostName)
    {
        this.certificate = certificate;
        this.peerHostName = peerHostName;
    }

    public String getSubjectDN()
    {
        return certificate.getSubjectX500Principal().toString();
    }

    public String getIssuerDN()
    {
        return certificate.getIssuerX500Principal().toString();
    }

    public String getNotAfter()
    {
        return certificate.getNotAfter().toString();
    }

    public String getNotBefore()
    {
        return certificate.getNotBefore().toString();
    }

    /** The serial number in upper case hex. */
    public String getSerialNumber()
    {
        return certificate.getSerialNumber().toString(16).toUpperCase();
    }

    /** The host the URL names. */
    public String getPeerHostName()
    {
        return peerHostName;
    }

    /** MD5 of the DER encoding, e.g. "0A:1B:...". */
    public String getMD5Fingerprint() throws Exception
    {
        return fingerprint(certificate, "MD5");
    }

    /** SHA-1 of the DER encoding, e.g. "0A:1B:...". */
    public String getSHA1Fingerprint() throws Exception
    {
        return fingerprint(certificate, "SHA-1");
    }

    /** True when now is within NotBefore and NotAfter. */
    public boolean isCertDateValid()
    {
        try
        {
            certificate.checkValidity();
            return true;
        }
        catch (CertificateException e)
        {
            return false;
        }
    }

    /**
     * True when the subject's CN, or a DNS or IP subjectAltName, equals the host (ignoring case).
     */
    public boolean isCertPeerValid()
    {
        String host = peerHostName;
        try
        {
            for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns())
            {
                if (rdn.getType().equalsIgnoreCase("CN") && host.equalsIgnoreCase(rdn.getValue().toString()))
                {
                    return true;
                }
            }
            Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
            if (altNames != null)
            {
                for (List<?> altName : altNames)
                {
                    int type = ((Integer) altName.get(0)).intValue();
                    if ((type == SAN_DNS || type == SAN_IP) && host.equalsIgnoreCase(altName.get(1).toString()))
                    {
                        return true;
                    }
                }
            }
        }
        catch (InvalidNameException | CertificateParsingException e)
        {
            return false;
        }
        return false;
    }

    /** Hex pairs, upper case, separated by ':', of the digest of the certificate's DER encoding. */
    static String fingerprint(X509Certificate certificate, String algorithm)
            throws NoSuchAlgorithmException, CertificateException
    {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(certificate.getEncoded());
        StringBuilder text = new StringBuilder();
        for (byte b : digest)
        {
            if (text.length() > 0)
            {
                text.append(':');
            }
            text.append(String.format("%02X", b & 0xff));
        }
        return text.toString();
    }
}
