/**
 * Every class in this package maps into the renvovel namespace. QUALIFIED makes nested elements
 * carry that namespace too, not just the root element.
 */
@XmlSchema(namespace = "http://www.renvovel.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.renvovel.contact;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
