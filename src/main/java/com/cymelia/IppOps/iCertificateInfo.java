package com.cymelia.IppOps;

/**
 *     Interface abstraction for the Certificate Authentication features
 *     provided by SSL where upon a connection the printer will return a chain of certificates
 *     or a single certificate which is not signed by a well known authority. The main functional
 *     benefit of this interface relates to the fact that a connection may fail but the caller
 *     may take action by using the returned information
 */

public interface iCertificateInfo {

    /**
     * Method to be invoked to get the subject distinguished name
     * of the certificate provided by the server (eg CN=192.168.11.1 ip, C=US...)
     * if the server connection fails with bad certificate or aborting the connection) then
     * this method may return null.
     *
     * @return returns the Subject DistinguishedName of the Certificate.
     *
     */
    String getSubjectDN();


    /**
     * Method to be invoked only when the connection failed or aborted and reported a certificate.
     * (eg CN=192.168.11.1 ip, C=US...)
     * if SSL was disabled or a successful connection then
     * this method may return null
     *
     * @return returns the Issuer DistinguishedName of the Certificate.
     *
     */
 
    String getIssuerDN();

    /**
     * Method to be invoked only when the connection failed or aborted and reported a certificate.
     *
     *
     * @return returns the date until which the Certificate is valid.
     *
     */

    String getNotAfter();

    /**
     * Method to be invoked only when the connection failed or aborted and reported a certificate.
     *
     * @return returns the date from which the Certificate is valid
     *
     */
    String getNotBefore();

    /**
     * Method to be invoked only when the connection failed or aborted and reported a certificate.
     *
     * @return returns the serial number of the Certificate
     *
     */

    String getSerialNumber();

    /**
     * Method to be invoked only when the connection failed or aborted and reported a certificate.
     *
     * Method to be able to compare the server URL host name with the CN or CN[] value inside the certificate
     *
     * @return returns the host name of the peer
     *
     */

    String getPeerHostName();

    /**
     *
     * @return the finger print of this certificate in the form of a MD5 fingerprint string
     */
    String getMD5Fingerprint() throws Exception;

    /**
     *
     * @return the finger print of this certificate in the form of a SHA1 fingerprint string
     */
    String getSHA1Fingerprint() throws Exception;

    /**
     * Answers from the certificate the peer reported, alongside the getters above.
     */
    boolean isCertDateValid();

    /**
     * Answers from the certificate the peer reported, alongside the getters above.
     */
    boolean isCertPeerValid();

}
