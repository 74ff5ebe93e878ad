package com.ixvoza.eai.metainforeq;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.ixvoza.eai.metainforeq package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ixvoza.eai.metainforeq
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link UDHMetaInfoReq }
     */
    public UDHMetaInfoReq createUDHMetaInfoReq() {
        // JAXB reads this registry when a context is built from the package name. Only classes
        // returned here, and those their fields reach, get bound that way.
        return new UDHMetaInfoReq();
    }

    /**
     * Create an instance of {@link CLSConsumerReqInfo }
     */
    public CLSConsumerReqInfo createCLSConsumerReqInfo() {
        return new CLSConsumerReqInfo();
    }

}
