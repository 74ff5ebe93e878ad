package com.ixvoza.eai.metainforesp;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.ixvoza.eai.metainforesp package.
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ixvoza.eai.metainforesp
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link UDHMetaInfoResp }
     */
    public UDHMetaInfoResp createUDHMetaInfoResp() {
        // This is the registry for the package. A JAXBContext built from the package name reads
        // it, and only the classes returned here, plus those their fields reach, are bound. Each
        // method returns a new empty instance with all fields null.
        return new UDHMetaInfoResp();
    }

    /**
     * Create an instance of {@link CLSConsumerRespInfo }
     */
    public CLSConsumerRespInfo createCLSConsumerRespInfo() {
        return new CLSConsumerRespInfo();
    }

    /**
     * Create an instance of {@link CLSMetaStatusInfo }
     */
    public CLSMetaStatusInfo createCLSMetaStatusInfo() {
        return new CLSMetaStatusInfo();
    }

}
