package com.cymelia.IppOps;

public interface iResolutionValue extends iValueElement
{
    int getCrossFeedDirValue();

    int getFeedDirValue();

    /**
     * @return 3 for dots per inch, 4 for dots per centimeter.
     */
    int getUnitsValue();
}
