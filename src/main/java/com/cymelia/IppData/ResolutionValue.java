/*
 * Holds the three integers of a resolution value, cross-feed direction, feed direction and units,
 * stored as given without checks, under the syntax RESOLUTION.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iResolutionValue;

class ResolutionValue implements iResolutionValue
{
    private int crossFeedDirValue;
    private int feedDirValue;
    private int unitsValue;

    /**
     * The argument order matches makeResolutionValue: crossFeed, then feed, then units.
     */
    ResolutionValue(int crossFeedDirValue, int feedDirValue, int unitsValue)
    {
        this.crossFeedDirValue = crossFeedDirValue;
        this.feedDirValue = feedDirValue;
        this.unitsValue = unitsValue;
    }

    public IppSyntax getSyntax()
    {
        return IppSyntax.RESOLUTION;
    }

    public int getCrossFeedDirValue()
    {
        return crossFeedDirValue;
    }

    public int getFeedDirValue()
    {
        return feedDirValue;
    }

    public int getUnitsValue()
    {
        return unitsValue;
    }
}
