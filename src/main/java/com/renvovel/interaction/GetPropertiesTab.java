package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="interactionId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="tabId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="getPropInfoOrPropXml" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interactionId",
    "tabId",
    "getPropInfoOrPropXml"
})
@XmlRootElement(name = "GetPropertiesTab")
public class GetPropertiesTab {

    // With field access, JAXB binds these fields directly and names each element after its field.
    // Renaming a field changes the element on the wire, and propOrder must be updated to match.
    // All three elements are required by the schema, and primitives cannot be null, so an unset
    // field is sent as 0.
    protected long interactionId;
    protected long tabId;
    // An int, unlike the two long identifiers above.
    protected int getPropInfoOrPropXml;

    /**
     * Gets the value of the interactionId property.
     * 
     */
    public long getInteractionId() {
        return interactionId;
    }

    /**
     * Sets the value of the interactionId property.
     * 
     */
    public void setInteractionId(long value) {
        this.interactionId = value;
    }

    /**
     * Gets the value of the tabId property.
     * 
     */
    public long getTabId() {
        return tabId;
    }

    /**
     * Sets the value of the tabId property.
     * 
     */
    public void setTabId(long value) {
        this.tabId = value;
    }

    /**
     * Gets the value of the getPropInfoOrPropXml property.
     * 
     */
    public int getGetPropInfoOrPropXml() {
        return getPropInfoOrPropXml;
    }

    /**
     * Sets the value of the getPropInfoOrPropXml property.
     * 
     */
    public void setGetPropInfoOrPropXml(int value) {
        this.getPropInfoOrPropXml = value;
    }

}
