package com.cymelia.ippstack;

/**
 * Decides, during the TLS handshake, whether the printer's certificate is used.
 */
public interface CertificateValidation
{
    /**
     * Called for a certificate the store does not trust. If it accepts, the certificate joins the
     * store for the rest of the run.
     */
    boolean isCertificateOK(CertificateAccess access);

    /**
     * Called for a certificate the store trusts. False refuses the secure channel.
     */
    boolean isSecureOK(CertificateAccess access);
}
