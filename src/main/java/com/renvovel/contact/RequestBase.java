package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Empty base class of the request types.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestBase")
@XmlSeeAlso({ GetContactPreferencesForInstanceRequest.class, UpdateContactPreferencesForInstanceRequest.class,
		GetContactPreferencesMetaRequest.class })
public class RequestBase {

}
