package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base class of the response classes.
 * It contains the ValidationMessages list.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseBase", propOrder = { "validationMessages" })
@XmlSeeAlso({UpdateContactPreferencesForInstanceResponse.class, GetContactPreferencesForInstanceResponse2.class, GetContactPreferencesMetaResponse2.class })

public class ResponseBase {

	  // This element is optional. A null list is left out when marshalling and stays null when the
	  // element is absent, so callers must check it before use.
	  @XmlElement(name = "ValidationMessages", required = false)
	  protected ArrayOfValidationMessage validationMessages;
	
	/**
	 * @return the validationMessages
	 */
	public ArrayOfValidationMessage getValidationMessages() {
		return validationMessages;
	}
	
	/**
	 * @param value the validationMessages to set
	 */
	public void setValidationMessages(ArrayOfValidationMessage value) {
		this.validationMessages = value;
	}	
}
