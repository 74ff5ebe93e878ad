/**
 * Sets the package's default JAXB namespace and makes its elements namespace-qualified.
 */
@XmlSchema(namespace = "http://eai.ixvoza.com/SRQuery", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ixvoza.eai.srquery;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
