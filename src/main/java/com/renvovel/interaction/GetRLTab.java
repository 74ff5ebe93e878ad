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
 *         &lt;element name="interactionId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="tabId" type="{http://www.w3.org/2001/XMLSchema}int"/>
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
@XmlRootElement(name = "GetRLTab")
public class GetRLTab {

    // Unlike GetPropertiesTab, these identifiers are int because the schema declares xs:int.
    // Values outside the int range (above 2,147,483,647) cannot be carried here. Each field name
    // is its element name under field access, so keep propOrder in step when renaming.
    protected int interactionId;
    protected int tabId;
    // Required in the schema, so an unset value is sent as 0, not left out.
    protected int getPropInfoOrPropXml;

    /**
     * Gets the value of the interactionId property.
     * 
     */
    public int getInteractionId() {
        return interactionId;
    }

    /**
     * Sets the value of the interactionId property.
     * 
     */
    public void setInteractionId(int value) {
        this.interactionId = value;
    }

    /**
     * Gets the value of the tabId property.
     * 
     */
    public int getTabId() {
        return tabId;
    }

    /**
     * Sets the value of the tabId property.
     * 
     */
    public void setTabId(int value) {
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
