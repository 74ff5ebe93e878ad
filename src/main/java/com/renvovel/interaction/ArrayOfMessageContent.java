package com.renvovel.interaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfMessageContent complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfMessageContent">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MessageContent" type="MessageContent" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfMessageContent", propOrder = {
    "messageContent"
})
public class ArrayOfMessageContent {

    // Each entry is written as a MessageContent element directly inside this type. nillable lets a
    // null entry appear as an xsi:nil element instead of being left out.
    @XmlElement(name = "MessageContent", nillable = true)
    protected List<MessageContent> messageContent;

    /**
     * Gets the value of the messageContent property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the messageContent property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMessageContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MessageContent }
     * 
     * 
     */
    public List<MessageContent> getMessageContent() {
        // The list is created on first call and kept, so repeated calls return the same instance.
        // An empty list marshals the same as an unset one, with no MessageContent elements.
        if (messageContent == null) {
            messageContent = new ArrayList<MessageContent>();
        }
        return this.messageContent;
    }

}
