/**
 * Gives this package's JAXB types a default XML namespace with namespace-qualified elements.
 */
@XmlSchema(namespace = "http://eai.ixvoza.com//SRClassificationAdminResponse", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
