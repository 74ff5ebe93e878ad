package com.renvovel.interaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfActivityInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfActivityInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ActivityInfo" type="ActivityInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfActivityInfo", propOrder = {
    "activityInfo"
})
public class ArrayOfActivityInfo {

    // Each list entry is written as its own ActivityInfo element, with no extra wrapper element,
    // because this class itself is the container. The field stays null until the getter or the
    // unmarshaller fills it.
    @XmlElement(name = "ActivityInfo")
    protected List<ActivityInfo> activityInfo;

    /**
     * Gets the value of the activityInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the activityInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getActivityInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ActivityInfo }
     * 
     * 
     */
    public List<ActivityInfo> getActivityInfo() {
        // Never returns null. The first call creates an empty list and keeps it, so items added
        // through the returned list are the ones marshalled. An empty list and a list that was
        // never created both marshal as no ActivityInfo elements.
        if (activityInfo == null) {
            activityInfo = new ArrayList<ActivityInfo>();
        }
        return this.activityInfo;
    }

}
