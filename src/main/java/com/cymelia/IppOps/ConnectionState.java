package com.cymelia.IppOps;

/**
 * The state of a connection, one of the IppConnection.STATE_* values. Synchronized: a submitting
 * thread waits on isNotBusy while another thread may change the state.
 */
public class ConnectionState
{
    private int state = IppConnection.STATE_IDLE;

    public synchronized int get()
    {
        return state;
    }

    synchronized void set(int state)
    {
        this.state = state;
    }

    /**
     * Back to IDLE.
     */
    synchronized void reset()
    {
        state = IppConnection.STATE_IDLE;
    }

    public synchronized boolean isOpen()
    {
        return state == IppConnection.STATE_OPEN;
    }

    /**
     * @return true unless a request is being prepared, sent or received.
     */
    public synchronized boolean isNotBusy()
    {
        return state != IppConnection.STATE_PREPARING && state != IppConnection.STATE_SENDING
                && state != IppConnection.STATE_RECEIVING;
    }

    /**
     * @return true when the connection is neither open nor busy.
     */
    public synchronized boolean isClosed()
    {
        return !isOpen() && isNotBusy();
    }

    synchronized ConnectionState copy()
    {
        ConnectionState copy = new ConnectionState();
        copy.state = state;
        return copy;
    }

    /**
     * @return The name of the state, e.g. OPEN.
     */
    public synchronized String getStringValue()
    {
        switch (state)
        {
        case IppConnection.STATE_IDLE:
            return "IDLE";
        case IppConnection.STATE_OPEN:
            return "OPEN";
        case IppConnection.STATE_ABORTED:
            return "ABORTED";
        case IppConnection.STATE_PREPARING:
            return "PREPARING";
        case IppConnection.STATE_SENDING:
            return "SENDING";
        case IppConnection.STATE_RECEIVING:
            return "RECEIVING";
        case IppConnection.STATE_FAILED:
            return "FAILED";
        case IppConnection.STATE_RECOVERING:
            return "RECOVERING";
        case IppConnection.STATE_CANCELED:
            return "CANCELED";
        case IppConnection.STATE_TIMED_OUT:
            return "TIMED_OUT";
        default:
            return "ERROR";
        }
    }

    public String toString()
    {
        return "Connection State = " + getStringValue();
    }
}
