package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getCommentsTabResult",
    "comments",
    "error"
})
@XmlRootElement(name = "GetCommentsTabResponse")
public class GetCommentsTabResponse {

    // The annotation keeps GetCommentsTabResult capitalised; a missing element reads as 0, like an
    // explicit 0.
    @XmlElement(name = "GetCommentsTabResult")
    protected long getCommentsTabResult;
    // Wrapper object for the comment list. It is null rather than empty when the comments element
    // is absent, so check it before reading its items.
    protected ArrayOfCommentsData comments;
    // Null when no error element arrives; a null error is left out when marshalled.
    protected String error;

    /**
     * Gets the value of the getCommentsTabResult property.
     * 
     */
    public long getGetCommentsTabResult() {
        return getCommentsTabResult;
    }

    /**
     * Sets the value of the getCommentsTabResult property.
     * 
     */
    public void setGetCommentsTabResult(long value) {
        this.getCommentsTabResult = value;
    }

    /**
     * Gets the value of the comments property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfCommentsData }
     *     
     */
    public ArrayOfCommentsData getComments() {
        return comments;
    }

    /**
     * Sets the value of the comments property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfCommentsData }
     *     
     */
    public void setComments(ArrayOfCommentsData value) {
        this.comments = value;
    }

    /**
     * Gets the value of the error property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setError(String value) {
        this.error = value;
    }

}
