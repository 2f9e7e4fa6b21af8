package com.cymelia.IppOps;

/**
 * Settings for an IppObject.
 */
public class IppObjectConfig
{
    /** Minutes an unused connection stays open; 0.0 keeps it open. */
    public double connectionTimeoutMinutes = 0.0;

    /** The open wait: how many times the opening of a connection is tried. */
    public int openTimeOut = 50;

    public boolean eventLogging = false;

    /** Accept, without asking, every certificate that is within its dates and names the host. */
    public boolean resetCertificateInfo = false;
}
