package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EventRetrivingOptions complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventRetrivingOptions", propOrder = {
    "eventsOrder",
    "filterEvents",
    "userPreference",
    "eventExpandedType",
    "numberOfEventsToFetch",
    "showSubInteractionEvents",
    "lastEventRetrivedServerTime",
    "pageNumber"
})
public class EventRetrivingOptions {

    // JAXB binds these fields directly and writes them in propOrder order, so a renamed field must
    // also be renamed in propOrder or context creation fails. As a primitive, eventsOrder is
    // always written and reads back false when the element is absent.
    protected boolean eventsOrder;
    // An absent element unmarshals as 0, which cannot be told apart from an explicit 0.
    protected int filterEvents;
    protected boolean userPreference;
    // eventExpandedType and showSubInteractionEvents are plain ints, not booleans or enums.
    // Nothing here restricts their values.
    protected int eventExpandedType;
    protected int numberOfEventsToFetch;
    protected int showSubInteractionEvents;
    // This is the only reference-typed option. A null value omits the element, and the text is
    // carried as-is with no date parsing in this class.
    protected String lastEventRetrivedServerTime;
    // No range check is made, so zero or negative page numbers pass through unchanged.
    protected int pageNumber;

    /**
     * Gets the value of the eventsOrder property.
     * 
     */
    public boolean isEventsOrder() {
        return eventsOrder;
    }

    /**
     * Sets the value of the eventsOrder property.
     * 
     */
    public void setEventsOrder(boolean value) {
        this.eventsOrder = value;
    }

    /**
     * Gets the value of the filterEvents property.
     * 
     */
    public int getFilterEvents() {
        return filterEvents;
    }

    /**
     * Sets the value of the filterEvents property.
     * 
     */
    public void setFilterEvents(int value) {
        this.filterEvents = value;
    }

    /**
     * Gets the value of the userPreference property.
     * 
     */
    public boolean isUserPreference() {
        return userPreference;
    }

    /**
     * Sets the value of the userPreference property.
     * 
     */
    public void setUserPreference(boolean value) {
        this.userPreference = value;
    }

    /**
     * Gets the value of the eventExpandedType property.
     * 
     */
    public int getEventExpandedType() {
        return eventExpandedType;
    }

    /**
     * Sets the value of the eventExpandedType property.
     * 
     */
    public void setEventExpandedType(int value) {
        this.eventExpandedType = value;
    }

    /**
     * Gets the value of the numberOfEventsToFetch property.
     * 
     */
    public int getNumberOfEventsToFetch() {
        return numberOfEventsToFetch;
    }

    /**
     * Sets the value of the numberOfEventsToFetch property.
     * 
     */
    public void setNumberOfEventsToFetch(int value) {
        this.numberOfEventsToFetch = value;
    }

    /**
     * Gets the value of the showSubInteractionEvents property.
     * 
     */
    public int getShowSubInteractionEvents() {
        return showSubInteractionEvents;
    }

    /**
     * Sets the value of the showSubInteractionEvents property.
     * 
     */
    public void setShowSubInteractionEvents(int value) {
        this.showSubInteractionEvents = value;
    }

    /**
     * Gets the value of the lastEventRetrivedServerTime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastEventRetrivedServerTime() {
        return lastEventRetrivedServerTime;
    }

    /**
     * Sets the value of the lastEventRetrivedServerTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastEventRetrivedServerTime(String value) {
        this.lastEventRetrivedServerTime = value;
    }

    /**
     * Gets the value of the pageNumber property.
     * 
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Sets the value of the pageNumber property.
     * 
     */
    public void setPageNumber(int value) {
        this.pageNumber = value;
    }

}
