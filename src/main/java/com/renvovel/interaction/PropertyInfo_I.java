package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PropertyInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyInfo", propOrder = {
        "propertyID",
        "propValue",
        "rowID",
        "relJoinID",
        "propValAttrs"
})
public class PropertyInfo_I {
    // The XML type name is PropertyInfo, taken from @XmlType, not from the Java class name.
    // Renaming the class leaves the XML unchanged, but changing the name attribute changes it.
    protected long propertyID;
    protected String propValue;
    // rowID and relJoinID are primitive longs, so a missing element reads as 0 rather than null.
    protected long rowID;
    protected long relJoinID;
    // propValAttrs is carried as one opaque String. Nothing here parses it or checks it against
    // propValue.
    protected String propValAttrs;

    /**
     * Gets the value of the propertyID property.
     */
    public long getPropertyID() {
        return propertyID;
    }

    /**
     * Sets the value of the propertyID property.
     */
    public void setPropertyID(long value) {
        this.propertyID = value;
    }

    /**
     * Gets the value of the propValue property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPropValue() {
        return propValue;
    }

    /**
     * Sets the value of the propValue property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPropValue(String value) {
        this.propValue = value;
    }

    /**
     * Gets the value of the rowID property.
     */
    public long getRowID() {
        return rowID;
    }

    /**
     * Sets the value of the rowID property.
     */
    public void setRowID(long value) {
        this.rowID = value;
    }

    /**
     * Gets the value of the relJoinID property.
     */
    public long getRelJoinID() {
        return relJoinID;
    }

    /**
     * Sets the value of the relJoinID property.
     */
    public void setRelJoinID(long value) {
        this.relJoinID = value;
    }

    /**
     * Gets the value of the propValAttrs property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPropValAttrs() {
        return propValAttrs;
    }

    /**
     * Sets the value of the propValAttrs property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPropValAttrs(String value) {
        this.propValAttrs = value;
    }

}
