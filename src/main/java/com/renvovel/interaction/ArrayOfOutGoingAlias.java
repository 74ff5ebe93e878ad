package com.renvovel.interaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfOutGoingAlias complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfOutGoingAlias">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OutGoingAlias" type="OutGoingAlias" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfOutGoingAlias", propOrder = {
    "outGoingAlias"
})
public class ArrayOfOutGoingAlias {

    // Each entry is written as an OutGoingAlias element. nillable keeps a null entry as an xsi:nil
    // element, so the positions of the remaining entries do not shift.
    @XmlElement(name = "OutGoingAlias", nillable = true)
    protected List<OutGoingAlias> outGoingAlias;

    /**
     * Gets the value of the outGoingAlias property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outGoingAlias property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutGoingAlias().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OutGoingAlias }
     * 
     * 
     */
    public List<OutGoingAlias> getOutGoingAlias() {
        // Never returns null. The list is created on first call, and since there is no setter,
        // callers fill it by adding to the returned reference.
        if (outGoingAlias == null) {
            outGoingAlias = new ArrayList<OutGoingAlias>();
        }
        return this.outGoingAlias;
    }

}
