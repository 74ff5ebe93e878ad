package com.renvovel.contact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfCommentsData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfCommentsData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CommentsData" type="{http://www.renvovel.com/}CommentsData" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfCommentsData", propOrder = {
    "commentsData"
})
public class ArrayOfCommentsData {

    // Each entry maps to one repeated CommentsData element. The field is null until the getter or
    // the unmarshaller sets it.
    @XmlElement(name = "CommentsData")
    protected List<CommentsData> commentsData;

    /**
     * Gets the value of the commentsData property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commentsData property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommentsData().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommentsData }
     * 
     * 
     */
    public List<CommentsData> getCommentsData() {
        // Lazily created so the getter never returns null, even when no CommentsData elements were
        // present.
        if (commentsData == null) {
            commentsData = new ArrayList<CommentsData>();
        }
        return this.commentsData;
    }

}
