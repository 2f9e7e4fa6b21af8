package com.cymelia.IppOps;

/**
 * The delimiter tags that begin an attribute group or end the attributes (RFC 8010).
 */
class DelimiterTag
{
    /**
     * @return true for the tags 0x01 to 0x0F.
     */
    static boolean validDelimiterTag(byte tag)
    {
        return tag >= 0x01 && tag <= 0x0F;
    }
}
