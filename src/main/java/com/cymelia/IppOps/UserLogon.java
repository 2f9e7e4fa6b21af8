package com.cymelia.IppOps;

/**
 * The log on a Session is opened with. It holds no credentials: the Session sends none.
 */
public class UserLogon
{
}
