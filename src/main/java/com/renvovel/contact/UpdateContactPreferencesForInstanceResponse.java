package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         Defines the response data that is returned when preference data is updated for a contact.
 *         
 * 
 * <p>Java class for UpdateContactPreferencesForInstanceResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateContactPreferencesForInstanceResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.renvovel.com/}ResponseBase">
 *       &lt;sequence>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateContactPreferencesForInstanceResponse")
public class UpdateContactPreferencesForInstanceResponse
    extends ResponseBase
{


}
