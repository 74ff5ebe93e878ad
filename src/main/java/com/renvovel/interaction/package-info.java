/**
 * Places this package's JAXB elements in one namespace, qualified by default.
 */
@XmlSchema(namespace = "http://www.renvovel.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
