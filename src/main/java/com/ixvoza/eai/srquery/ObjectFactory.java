package com.ixvoza.eai.srquery;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.ixvoza.eai.srquery package.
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ixvoza.eai.srquery
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SRQueryResponse }
     */
    public SRQueryResponse createSRQueryResponse() {
        // JAXB reads this registry when a context is created from the package name. Classes
        // returned by these methods, and those their fields reach, become bound. A class of this
        // package that is neither listed here nor reachable from these classes is unknown to such
        // a context.
        return new SRQueryResponse();
    }

    /**
     * Create an instance of {@link UDHMetaInfoResp }
     */
    public UDHMetaInfoResp createUDHMetaInfoResp() {
        return new UDHMetaInfoResp();
    }

    /**
     * Create an instance of {@link CLSSRQueryResponse }
     */
    public CLSSRQueryResponse createCLSSRQueryResponse() {
        return new CLSSRQueryResponse();
    }

    /**
     * Create an instance of {@link SRQueryRequest }
     */
    public SRQueryRequest createSRQueryRequest() {
        return new SRQueryRequest();
    }

    /**
     * Create an instance of {@link UDHMetaInfoReq }
     */
    public UDHMetaInfoReq createUDHMetaInfoReq() {
        return new UDHMetaInfoReq();
    }

    /**
     * Create an instance of {@link CLSSRQueryRequest }
     */
    public CLSSRQueryRequest createCLSSRQueryRequest() {
        return new CLSSRQueryRequest();
    }

    /**
     * Create an instance of {@link ItemAttrib }
     */
    public ItemAttrib createItemAttrib() {
        // Each method returns a new instance with every field null and every list uncreated.
        return new ItemAttrib();
    }

    /**
     * Create an instance of {@link ItemAttribs }
     */
    public ItemAttribs createItemAttribs() {
        return new ItemAttribs();
    }

    /**
     * Create an instance of {@link OrderItem }
     */
    public OrderItem createOrderItem() {
        return new OrderItem();
    }

    /**
     * Create an instance of {@link OrderItems }
     */
    public OrderItems createOrderItems() {
        return new OrderItems();
    }

    /**
     * Create an instance of {@link ServiceRequest }
     */
    public ServiceRequest createServiceRequest() {
        return new ServiceRequest();
    }

    /**
     * Create an instance of {@link Fielddetails }
     */
    public Fielddetails createFielddetails() {
        return new Fielddetails();
    }

    /**
     * Create an instance of {@link Srdetail }
     */
    public Srdetail createSrdetail() {
        return new Srdetail();
    }

    /**
     * Create an instance of {@link Srdetails }
     */
    public Srdetails createSrdetails() {
        return new Srdetails();
    }

    /**
     * Create an instance of {@link CLSserviceRequests }
     */
    public CLSserviceRequests createCLSserviceRequests() {
        return new CLSserviceRequests();
    }

    /**
     * Create an instance of {@link Order }
     */
    public Order createOrder() {
        return new Order();
    }

    /**
     * Create an instance of {@link Action }
     */
    public Action createAction() {
        return new Action();
    }

    /**
     * Create an instance of {@link Orders }
     */
    public Orders createOrders() {
        return new Orders();
    }

    /**
     * Create an instance of {@link Actions }
     */
    public Actions createActions() {
        return new Actions();
    }

    /**
     * Create an instance of {@link Fielddetail }
     */
    public Fielddetail createFielddetail() {
        return new Fielddetail();
    }

    /**
     * Create an instance of {@link CLSConsumerReqInfo }
     */
    public CLSConsumerReqInfo createCLSConsumerReqInfo() {
        // This is the srquery CLSConsumerReqInfo, which has a version element, not the one in
        // metainforeq. The two share the simple class name and, through their type namespace, the
        // same XML type name.
        return new CLSConsumerReqInfo();
    }

    /**
     * Create an instance of {@link CLSConsumerReqInfo1 }
     */
    public CLSConsumerReqInfo1 createCLSConsumerReqInfo1() {
        // CLSConsumerReqInfo1 is a distinct type in the MetaInfoResp namespace, with optional
        // fields and a required version.
        return new CLSConsumerReqInfo1();
    }

    /**
     * Create an instance of {@link CLSMetaStatusInfo }
     */
    public CLSMetaStatusInfo createCLSMetaStatusInfo() {
        // Returns the srquery CLSMetaStatusInfo, whose four elements are optional, not the
        // metainforesp class of the same name.
        return new CLSMetaStatusInfo();
    }

}
