/*
 * Plain mutable holder for one inventory location record: a location string, a lot id, an integer
 * quantity, a tag and a type. All five are set together through the constructor and can be changed
 * afterwards through setters. It has no no-argument constructor, no equality rules and no
 * serialization hooks.
 */
package com.weltador.eclipse.wmsapp.model;

public class ProductInventoryLocationData
{
    private String location;
    private String locationLotId;
    /**
     * Primitive int, so it can never be null; negative values are accepted.
     */
    private int locationQty;
    private String locationTag;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public ProductInventoryLocationData(String location, String locationLotId, int locationQty, String locationTag, String locationType)
    {
        this.location = location;
        this.locationLotId = locationLotId;
        this.locationQty = locationQty;
        this.locationTag = locationTag;
        this.locationType = locationType;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getLocationLotId()
    {
        return locationLotId;
    }

    public void setLocationLotId(String locationLotId)
    {
        this.locationLotId = locationLotId;
    }

    public int getLocationQty()
    {
        return locationQty;
    }

    public void setLocationQty(int locationQty)
    {
        this.locationQty = locationQty;
    }

    public String getLocationTag()
    {
        return locationTag;
    }

    public void setLocationTag(String locationTag)
    {
        this.locationTag = locationTag;
    }

    public String getLocationType()
    {
        return locationType;
    }

    public void setLocationType(String locationType)
    {
        this.locationType = locationType;
    }

    private String locationType;

}
