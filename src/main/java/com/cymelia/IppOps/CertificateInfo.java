package com.cymelia.IppOps;

import com.cymelia.ippstack.CertificateAccess;
import com.cymelia.ippstack.CertificateValidation;

public class CertificateInfo implements iCertificateInfo, CertificateValidation
{
    private CertificateAccess certificateAccess;
    private iCertificateAccept acceptCallback;
    private boolean acceptAll;
    private iEventLog eventLog;

    /**
     * Constructs an <CODE>CertificateInfo</CODE> object that accepts, without
     * asking, every certificate that is within its dates and names the host.
     */
    CertificateInfo()
    {
        acceptAll = true;
    }

    /**
     * Constructs an <CODE>CertificateInfo</CODE> object that will allow the
     * supplied callback object to decide if a certificate should be accepted.<br>
     * If the callback is null, SSL / TLS has been disabled.
     * 
     * @param acceptCallback - Callback method for application to determine if a
     *            certificate should be accepted.
     */
    CertificateInfo(iCertificateAccept acceptCallback)
    {
        this.acceptCallback = acceptCallback;
    }

    /**
     * Logs a description of which certificate management options are present
     * based on how this object was constructed.
     * 
     * @param eventLog - The iEventLog object used to record events.
     */
    void logSettings(iEventLog eventLog)
    {
        this.eventLog = eventLog;

        EventRecord event = new EventRecord(0);

        if (acceptCallback == null && !acceptAll)
        {
            event.add("Use of TSL/SSL is disabled");
        }
        else
        {
            event.add("Use of TSL/SSL is enabled");
            if (acceptAll)
            {
                event.add("Accept ALL valid Certificates without asking");
            }
            else
            {
                event.add("User acceptance required for new Certificates");
            }
        }
        eventLog.add(event);
    }

    /**
     * Get current certificate's Subject DN.
     * 
     * @return Subject DN.
     */
    public String getSubjectDN()
    {
        return certificateAccess.getSubjectDN();
    }

    /**
     * Get current certificate's Issuer DN.
     * 
     * @return Issuer DN.
     */
    public String getIssuerDN()
    {
        return certificateAccess.getIssuerDN();
    }

    /**
     * Get the NotAfter field of the current certificate.
     * 
     * @return NotAfter.
     */
    public String getNotAfter()
    {
        return certificateAccess.getNotAfter();
    }

    /**
     * Get the NotBefore date from the current certificate.
     * 
     * @return NotBefore.
     */
    public String getNotBefore()
    {
        return certificateAccess.getNotBefore();
    }

    /**
     * Get the certificate serial number.
     * 
     * @return The serial number.
     */
    public String getSerialNumber()
    {
        return certificateAccess.getSerialNumber();
    }

    /**
     * Get the host identified by the current certificate.
     * 
     * @return hostName.
     */
    public String getPeerHostName()
    {
        return certificateAccess.getPeerHostName();
    }

    /**
     * Get the MD5 fingerprint from the current Certificate.
     * 
     * @return MD5 Fingerprint
     * @throws Exception - Pass through.
     */
    public String getMD5Fingerprint() throws Exception
    {
        return certificateAccess.getMD5Fingerprint();
    }

    /**
     * Get the SHA1 fingerprint from the current certificate.
     * 
     * @return SHA1 Fingerprint.
     * @throws Exception - Pass through.
     */
    public String getSHA1Fingerprint() throws Exception
    {
        return certificateAccess.getSHA1Fingerprint();
    }

    /**
     * Is the current certificate expired?
     * 
     * @return true if current certificate has not expired.
     */
    public boolean isCertDateValid()
    {
        return certificateAccess.isCertDateValid();
    }

    /**
     * Is the current certificate authenticating the peer it was provided by?
     * 
     * @return true if the certificate was intended for this host.
     */
    public boolean isCertPeerValid()
    {
        return certificateAccess.isCertPeerValid();
    }

    /**
     * Callback method to allow java application to determine if this
     * certificate should be accepted from the peer.
     * 
     * @param certificateAccess - The CertificateAccess object provided by the
     *            ippstack.
     * @return true - if the certificate should be accepted, false otherwise.
     */
    public boolean isCertificateOK(CertificateAccess certificateAccess)
    {
        boolean certificateAccepted = false;
        EventRecord certificateEvent = null;

        this.certificateAccess = certificateAccess;

        if (acceptAll)
        {
            certificateAccepted = certificateAccess.isCertDateValid()
                    && certificateAccess.isCertPeerValid();
        }
        else if (acceptCallback != null)
        {
            certificateAccepted = acceptCallback.acceptServerCertificate(this);
        }

        if (eventLog != null)
        {
            if (acceptCallback != null || acceptAll)
            {
                if (certificateAccepted)
                {
                    certificateEvent = new EventRecord(1);
                    certificateEvent.add("User ACCEPTED the certificate");
                }
                else
                {
                    certificateEvent = new EventRecord(2);
                    certificateEvent
                            .add("User DID NOT ACCEPT the certificate");
                }
            }
            else
            {
                certificateEvent = new EventRecord(3);
                certificateEvent
                        .add("User did not supply a callback, certificate was not accepted.");
            }
            logCertificateDetails(certificateAccess, certificateEvent);
            eventLog.add(certificateEvent);
        }



        return (certificateAccepted);
    }

    public boolean isSecureOK(CertificateAccess certificateAccess)
    {
        boolean secureAllowed = true;
        EventRecord certificateEvent = null;


        if (eventLog != null)
        {
            if (secureAllowed)
            {
                certificateEvent = new EventRecord(1);
                certificateEvent
                        .add("Certificate is in the database, openning a secure channel");
            }
            else
            {
                certificateEvent = new EventRecord(2);
                certificateEvent
                        .add("Certificate is in database, but Client has disabled secure mode");
            }
            logCertificateDetails(certificateAccess, certificateEvent);
            eventLog.add(certificateEvent);
        }



        return (secureAllowed);
    }

    void logCertificateDetails(CertificateAccess accessInfo,
            EventRecord certificateEvent)
    {
        certificateEvent.add("");
        certificateEvent.add("SSL / TSL Certificate Information");
        certificateEvent.add("SubjectDN       : " + accessInfo.getSubjectDN());
        certificateEvent
                .add("PeerHostName    : " + accessInfo.getPeerHostName());
        certificateEvent.add("IssuerDN        : " + accessInfo.getIssuerDN());
        certificateEvent
                .add("Serial Number   : " + accessInfo.getSerialNumber());
        certificateEvent.add("NotAfter        : " + accessInfo.getNotAfter());
        certificateEvent.add("NotBefore       : " + accessInfo.getNotBefore());
        try
        {
            certificateEvent.add("MD5FingerPrint  :"
                    + accessInfo.getMD5Fingerprint());
            certificateEvent.add("SHA1FingerPrint :"
                    + accessInfo.getSHA1Fingerprint());
        }
        catch (Exception exception)
        {
        }
        certificateEvent
                .add("Date is valid?  : " + accessInfo.isCertDateValid());
        certificateEvent
                .add("Peer is valid?  : " + accessInfo.isCertPeerValid());
    }
}
