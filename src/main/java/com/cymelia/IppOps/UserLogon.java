package com.cymelia.IppOps;

/**
 * What a Session is opened with. The printers reached so far ask for no log on, so it holds
 * nothing.
 */
public class UserLogon
{
}
