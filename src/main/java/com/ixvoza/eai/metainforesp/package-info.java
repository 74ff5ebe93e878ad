/**
 * Puts elements mapped in this package, local ones too, in the MetaInfoResp namespace.
 */
@XmlSchema(namespace = "http://eai.ixvoza.com/MetaInfoResp", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ixvoza.eai.metainforesp;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
