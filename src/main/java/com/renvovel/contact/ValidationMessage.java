package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         Defines the data members fora validation message.
 * 
 *         For additional details on the Additional Details element, see the
 *         MessageDetails class. See Renvovel￢?? Connect Error Codes in the SDK Help.
 *       
 * 
 * <p>Java class for ValidationMessage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ValidationMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Code" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="MessageText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="MessageType" type="{http://www.renvovel.com/}MessageType"/>
 *         &lt;element name="AdditionalDetails" type="{http://www.renvovel.com/}ArrayOfKeyValuePairOfStringString" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationMessage", propOrder = {
    "code",
    "messageText",
    "messageType",
    "additionalDetails"
})
public class ValidationMessage {

    // Code is a primitive long, so it is always written and reads as 0 when absent. A missing code
    // and a code of zero look the same.
    @XmlElement(name = "Code")
    protected long code;
    // MessageText is optional. A null value is omitted, while an empty string is written as an
    // empty element.
    @XmlElement(name = "MessageText")
    protected String messageText;
    // The schema marks MessageType as mandatory, but a null value here is still simply left out on
    // marshalling. The required flag is not checked unless schema validation is switched on.
    @XmlElement(name = "MessageType", required = true)
    protected MessageType messageType;
    // AdditionalDetails may be null when the message carries no extra key/value pairs.
    @XmlElement(name = "AdditionalDetails")
    protected ArrayOfKeyValuePairOfStringString additionalDetails;

    /**
     * Gets the value of the code property.
     * 
     */
    public long getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     */
    public void setCode(long value) {
        this.code = value;
    }

    /**
     * Gets the value of the messageText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessageText() {
        return messageText;
    }

    /**
     * Sets the value of the messageText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessageText(String value) {
        this.messageText = value;
    }

    /**
     * Gets the value of the messageType property.
     * 
     * @return
     *     possible object is
     *     {@link MessageType }
     *     
     */
    public MessageType getMessageType() {
        return messageType;
    }

    /**
     * Sets the value of the messageType property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageType }
     *     
     */
    public void setMessageType(MessageType value) {
        this.messageType = value;
    }

    /**
     * Gets the value of the additionalDetails property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfKeyValuePairOfStringString }
     *     
     */
    public ArrayOfKeyValuePairOfStringString getAdditionalDetails() {
        return additionalDetails;
    }

    /**
     * Sets the value of the additionalDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfKeyValuePairOfStringString }
     *     
     */
    public void setAdditionalDetails(ArrayOfKeyValuePairOfStringString value) {
        this.additionalDetails = value;
    }

}
