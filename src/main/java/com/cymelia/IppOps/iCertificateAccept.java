package com.cymelia.IppOps;

/**
 * Decides whether a printer's certificate that is not yet trusted is accepted.
 */
public interface iCertificateAccept
{
    boolean acceptServerCertificate(iCertificateInfo certificateInfo);
}
