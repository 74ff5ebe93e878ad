package com.ixvoza.eai.getsrclassification;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface in the com.ixvoza.eai.getsrclassification package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ixvoza.eai.getsrclassification
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetSRClassificationMasterDataRetrievalResponse }
     * 
     */
    public GetSRClassificationMasterDataRetrievalResponse createGetSRClassificationMasterDataRetrievalResponse() {
        // @XmlRegistry makes this the class JAXB consults when a context is built from this
        // package name. A schema type with no create method here is not found by that route. Each
        // method only calls the no-argument constructor, so the result has no fields set.
        return new GetSRClassificationMasterDataRetrievalResponse();
    }

    /**
     * Create an instance of {@link UDHMetaInfoResp }
     * 
     */
    public UDHMetaInfoResp createUDHMetaInfoResp() {
        // A new instance is returned on every call. Nothing is cached or shared between callers.
        return new UDHMetaInfoResp();
    }

    /**
     * Create an instance of {@link CLSGetSRClassificationMasterDataRetrievalResponse }
     * 
     */
    public CLSGetSRClassificationMasterDataRetrievalResponse createCLSGetSRClassificationMasterDataRetrievalResponse() {
        return new CLSGetSRClassificationMasterDataRetrievalResponse();
    }

    /**
     * Create an instance of {@link ListOfTmSrNotifBc }
     * 
     */
    public ListOfTmSrNotifBc createListOfTmSrNotifBc() {
        // Wrapper objects made here start with a null list. The first getter call replaces it with
        // an empty ArrayList.
        return new ListOfTmSrNotifBc();
    }

    /**
     * Create an instance of {@link TmSrEscalationRecipientBc }
     * 
     */
    public TmSrEscalationRecipientBc createTmSrEscalationRecipientBc() {
        // Creating an item links it to nothing. It must still be added to the matching wrapper's
        // list to appear in the output.
        return new TmSrEscalationRecipientBc();
    }

    /**
     * Create an instance of {@link ListOfTmSrClassificationAdminIo }
     * 
     */
    public ListOfTmSrClassificationAdminIo createListOfTmSrClassificationAdminIo() {
        return new ListOfTmSrClassificationAdminIo();
    }

    /**
     * Create an instance of {@link TmSrClassificationFieldsPickmap }
     * 
     */
    public TmSrClassificationFieldsPickmap createTmSrClassificationFieldsPickmap() {
        return new TmSrClassificationFieldsPickmap();
    }

    /**
     * Create an instance of {@link ListOfTmSrClassificationRoleCheckBc }
     * 
     */
    public ListOfTmSrClassificationRoleCheckBc createListOfTmSrClassificationRoleCheckBc() {
        return new ListOfTmSrClassificationRoleCheckBc();
    }

    /**
     * Create an instance of {@link ListOfTmSrClassificationAdminIoTopElmt }
     * 
     */
    public ListOfTmSrClassificationAdminIoTopElmt createListOfTmSrClassificationAdminIoTopElmt() {
        return new ListOfTmSrClassificationAdminIoTopElmt();
    }

    /**
     * Create an instance of {@link ListOfTmSrClassificationFieldsLov }
     * 
     */
    public ListOfTmSrClassificationFieldsLov createListOfTmSrClassificationFieldsLov() {
        return new ListOfTmSrClassificationFieldsLov();
    }

    /**
     * Create an instance of {@link TmSrActivitySlaAdminBc }
     * 
     */
    public TmSrActivitySlaAdminBc createTmSrActivitySlaAdminBc() {
        return new TmSrActivitySlaAdminBc();
    }

    /**
     * Create an instance of {@link TmSrClassificationRoleCheckBc }
     * 
     */
    public TmSrClassificationRoleCheckBc createTmSrClassificationRoleCheckBc() {
        return new TmSrClassificationRoleCheckBc();
    }

    /**
     * Create an instance of {@link ListOfTmSrClassificationHelp }
     * 
     */
    public ListOfTmSrClassificationHelp createListOfTmSrClassificationHelp() {
        return new ListOfTmSrClassificationHelp();
    }

    /**
     * Create an instance of {@link TmSrSlaAdminBc }
     * 
     */
    public TmSrSlaAdminBc createTmSrSlaAdminBc() {
        return new TmSrSlaAdminBc();
    }

    /**
     * Create an instance of {@link ListOfTmSrSlaAdminBc }
     * 
     */
    public ListOfTmSrSlaAdminBc createListOfTmSrSlaAdminBc() {
        return new ListOfTmSrSlaAdminBc();
    }

    /**
     * Create an instance of {@link TmSrNotifRecipBc }
     * 
     */
    public TmSrNotifRecipBc createTmSrNotifRecipBc() {
        return new TmSrNotifRecipBc();
    }

    /**
     * Create an instance of {@link TmSrClassificationHelp }
     * 
     */
    public TmSrClassificationHelp createTmSrClassificationHelp() {
        return new TmSrClassificationHelp();
    }

    /**
     * Create an instance of {@link ListOfTmSrNotificationsRecipientBc }
     * 
     */
    public ListOfTmSrNotificationsRecipientBc createListOfTmSrNotificationsRecipientBc() {
        return new ListOfTmSrNotificationsRecipientBc();
    }

    /**
     * Create an instance of {@link TmSrNotifBc }
     * 
     */
    public TmSrNotifBc createTmSrNotifBc() {
        return new TmSrNotifBc();
    }

    /**
     * Create an instance of {@link TmSrNotificationsRecipientBc }
     * 
     */
    public TmSrNotificationsRecipientBc createTmSrNotificationsRecipientBc() {
        return new TmSrNotificationsRecipientBc();
    }

    /**
     * Create an instance of {@link ListOfTmSrClassificationFieldsPickmap }
     * 
     */
    public ListOfTmSrClassificationFieldsPickmap createListOfTmSrClassificationFieldsPickmap() {
        return new ListOfTmSrClassificationFieldsPickmap();
    }

    /**
     * Create an instance of {@link TmSrClassificationFields2 }
     * 
     */
    public TmSrClassificationFields2 createTmSrClassificationFields2() {
        // The trailing 2 belongs to the schema element name TmSrClassificationFields2 and must
        // stay for the binding to match.
        return new TmSrClassificationFields2();
    }

    /**
     * Create an instance of {@link ListOfTmSrEscalationRecipientBc }
     * 
     */
    public ListOfTmSrEscalationRecipientBc createListOfTmSrEscalationRecipientBc() {
        return new ListOfTmSrEscalationRecipientBc();
    }

    /**
     * Create an instance of {@link ListOfTmSrActivitySlaAdminBc }
     * 
     */
    public ListOfTmSrActivitySlaAdminBc createListOfTmSrActivitySlaAdminBc() {
        return new ListOfTmSrActivitySlaAdminBc();
    }

    /**
     * Create an instance of {@link ListOfTmSrClassificationFields }
     * 
     */
    public ListOfTmSrClassificationFields createListOfTmSrClassificationFields() {
        return new ListOfTmSrClassificationFields();
    }

    /**
     * Create an instance of {@link TmSrClassificationAdmin }
     * 
     */
    public TmSrClassificationAdmin createTmSrClassificationAdmin() {
        return new TmSrClassificationAdmin();
    }

    /**
     * Create an instance of {@link ListOfTmSrNotifRecipBc }
     * 
     */
    public ListOfTmSrNotifRecipBc createListOfTmSrNotifRecipBc() {
        return new ListOfTmSrNotifRecipBc();
    }

    /**
     * Create an instance of {@link TmSrClassificationFieldsLov2 }
     * 
     */
    public TmSrClassificationFieldsLov2 createTmSrClassificationFieldsLov2() {
        // As with the fields item, the trailing 2 is part of the schema element name
        // TmSrClassificationFieldsLov2.
        return new TmSrClassificationFieldsLov2();
    }
    
    /**
     * Create an instance of {@link CLSConsumerRespInfo }
     * 
     */
    public CLSConsumerRespInfo createCLSConsumerRespInfo() {
        // Method order in this class carries no meaning. JAXB finds these types by each method's
        // return type, so new methods can go anywhere.
        return new CLSConsumerRespInfo();
    }
    
    /**
     * Create an instance of {@link CLSMetaStatusInfo }
     * 
     */
    public CLSMetaStatusInfo createCLSMetaStatusInfo() {
        return new CLSMetaStatusInfo();
    }

}
