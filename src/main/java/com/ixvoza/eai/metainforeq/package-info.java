/**
 * Puts elements mapped in this package, local ones too, in the MetaInfoReq namespace.
 */
@XmlSchema(namespace = "http://eai.ixvoza.com/MetaInfoReq", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ixvoza.eai.metainforeq;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
