package com.renvovel.contact;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB looks up this registry when a context is built from the package and uses its create methods
 * to learn which classes belong there. A class with no method here and no reference from a listed
 * class is unknown to such a context. The order of the methods carries no meaning, and the
 * no-argument constructor lets JAXB instantiate the registry reflectively.
 */
@XmlRegistry
public class ObjectFactory {
	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.renvovel.contact
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link UpdateAttachmentFile }
	 * 
	 */
	public UpdateAttachmentFile createUpdateAttachmentFile() {
		// Every create method returns a new object on each call. Nothing is cached, so instances
		// are never shared between callers.
		return new UpdateAttachmentFile();
	}

	/**
	 * Create an instance of {@link GetCommentsTab }
	 * 
	 */
	public GetCommentsTab createGetCommentsTab() {
		return new GetCommentsTab();
	}

	/**
	 * Create an instance of {@link UpdateAttachmentTab }
	 * 
	 */
	public UpdateAttachmentTab createUpdateAttachmentTab() {
		return new UpdateAttachmentTab();
	}

	/**
	 * Create an instance of {@link ArrayOfAttachmentData }
	 * 
	 */
	public ArrayOfAttachmentData createArrayOfAttachmentData() {
		return new ArrayOfAttachmentData();
	}

	/**
	 * Create an instance of {@link DeleteAttachmentResponse }
	 * 
	 */
	public DeleteAttachmentResponse createDeleteAttachmentResponse() {
		return new DeleteAttachmentResponse();
	}

	/**
	 * Create an instance of {@link UpdateCommentsTab }
	 * 
	 */
	public UpdateCommentsTab createUpdateCommentsTab() {
		return new UpdateCommentsTab();
	}

	/**
	 * Create an instance of {@link CommentsData }
	 * 
	 */
	public CommentsData createCommentsData() {
		return new CommentsData();
	}

	/**
	 * Create an instance of {@link GetPortalConfigDetailsResponse }
	 * 
	 */
	public GetPortalConfigDetailsResponse createGetPortalConfigDetailsResponse() {
		// Paired with GetPortalConfigDetails. The request carries contactId, portalId and the
		// value IDs; the response carries the arrPropInfo list.
		return new GetPortalConfigDetailsResponse();
	}

	/**
	 * Create an instance of {@link ArrayOfPropertyInfo }
	 * 
	 */
	public ArrayOfPropertyInfo createArrayOfPropertyInfo() {
		// ArrayOfPropertyInfo is the list type held by GetLinkedTabResponse,
		// GetPortalConfigDetailsResponse, GetPropertiesTabResponse and GetRLTabResponse, so a
		// change to it reaches all four.
		return new ArrayOfPropertyInfo();
	}

	/**
	 * Create an instance of {@link UpdateRLTabResponse }
	 * 
	 */
	public UpdateRLTabResponse createUpdateRLTabResponse() {
		return new UpdateRLTabResponse();
	}

	/**
	 * Create an instance of {@link RegisterContactForPortalResponse }
	 * 
	 */
	public RegisterContactForPortalResponse createRegisterContactForPortalResponse() {
		return new RegisterContactForPortalResponse();
	}

	/**
	 * Create an instance of {@link ContactLogoff }
	 * 
	 */
	public ContactLogoff createContactLogoff() {
		return new ContactLogoff();
	}

	/**
	 * Create an instance of {@link GetRLTabResponse }
	 * 
	 */
	public GetRLTabResponse createGetRLTabResponse() {
		// Returned fields arrive in propOrder: result, propData, rlpropXML, error.
		return new GetRLTabResponse();
	}

	/**
	 * Create an instance of {@link DeleteContactsResponse }
	 * 
	 */
	public DeleteContactsResponse createDeleteContactsResponse() {
		return new DeleteContactsResponse();
	}

	/**
	 * Create an instance of {@link ResolveContactExResponse }
	 * 
	 */
	public ResolveContactExResponse createResolveContactExResponse() {
		return new ResolveContactExResponse();
	}

	/**
	 * Create an instance of {@link DeleteContacts }
	 * 
	 */
	public DeleteContacts createDeleteContacts() {
		return new DeleteContacts();
	}

	/**
	 * Create an instance of {@link ContactLogon }
	 * 
	 */
	public ContactLogon createContactLogon() {
		return new ContactLogon();
	}

	/**
	 * Create an instance of {@link RegisterContactForPortal }
	 * 
	 */
	public RegisterContactForPortal createRegisterContactForPortal() {
		return new RegisterContactForPortal();
	}

	/**
	 * Create an instance of {@link CreateContactResponse }
	 * 
	 */
	public CreateContactResponse createCreateContactResponse() {
		return new CreateContactResponse();
	}

	/**
	 * Create an instance of {@link GetLinkedTabExResponse }
	 * 
	 */
	public GetLinkedTabExResponse createGetLinkedTabExResponse() {
		// This response returns propXML as a string, while GetLinkedTabResponse returns a propData
		// list for the same contactID and tabID inputs.
		return new GetLinkedTabExResponse();
	}

	/**
	 * Create an instance of {@link GetAttachmentTab }
	 * 
	 */
	public GetAttachmentTab createGetAttachmentTab() {
		return new GetAttachmentTab();
	}

	/**
	 * Create an instance of {@link GetLinkedTab }
	 * 
	 */
	public GetLinkedTab createGetLinkedTab() {
		// Its fields are primitive, so a new instance already holds contactID 0 and tabID 0.
		return new GetLinkedTab();
	}

	/**
	 * Create an instance of {@link GetAttachmentTabExResponse }
	 * 
	 */
	public GetAttachmentTabExResponse createGetAttachmentTabExResponse() {
		return new GetAttachmentTabExResponse();
	}

	/**
	 * Create an instance of {@link GetPortalConfigDetails }
	 * 
	 */
	public GetPortalConfigDetails createGetPortalConfigDetails() {
		// A new instance has both IDs and valueIdCount at 0, and valueIds null until set.
		return new GetPortalConfigDetails();
	}

	/**
	 * Create an instance of {@link ResolveContactResponse }
	 * 
	 */
	public ResolveContactResponse createResolveContactResponse() {
		return new ResolveContactResponse();
	}

	/**
	 * Create an instance of {@link GetContactPreferencesForInstance }
	 * 
	 */
	public GetContactPreferencesForInstance createGetContactPreferencesForInstance() {
		return new GetContactPreferencesForInstance();
	}

	/**
	 * Create an instance of {@link GetContactPreferencesForInstanceRequest }
	 * 
	 */
	public GetContactPreferencesForInstanceRequest createGetContactPreferencesForInstanceRequest() {
		return new GetContactPreferencesForInstanceRequest();
	}

	/**
	 * Create an instance of {@link AddContactToAccounts }
	 * 
	 */
	public AddContactToAccounts createAddContactToAccounts() {
		return new AddContactToAccounts();
	}

	/**
	 * Create an instance of {@link DeleteContactResponse }
	 * 
	 */
	public DeleteContactResponse createDeleteContactResponse() {
		return new DeleteContactResponse();
	}

	/**
	 * Create an instance of {@link UpdateContactPreferences }
	 * 
	 */
	public UpdateContactPreferences createUpdateContactPreferences() {
		return new UpdateContactPreferences();
	}

	/**
	 * Create an instance of {@link UpdateContactPreferencesForInstanceRequest }
	 * 
	 */
	public UpdateContactPreferencesForInstanceRequest createUpdateContactPreferencesForInstanceRequest() {
		return new UpdateContactPreferencesForInstanceRequest();
	}

	/**
	 * Create an instance of {@link UpdateAttachmentFileResponse }
	 * 
	 */
	public UpdateAttachmentFileResponse createUpdateAttachmentFileResponse() {
		return new UpdateAttachmentFileResponse();
	}

	/**
	 * Create an instance of {@link UpdateAttachmentCommentsResponse }
	 * 
	 */
	public UpdateAttachmentCommentsResponse createUpdateAttachmentCommentsResponse() {
		return new UpdateAttachmentCommentsResponse();
	}

	/**
	 * Create an instance of {@link GetLinkedTabResponse }
	 * 
	 */
	public GetLinkedTabResponse createGetLinkedTabResponse() {
		// Fields start as result 0, propData null and error null.
		return new GetLinkedTabResponse();
	}

	/**
	 * Create an instance of {@link UpdatePropertyTabResponse }
	 * 
	 */
	public UpdatePropertyTabResponse createUpdatePropertyTabResponse() {
		return new UpdatePropertyTabResponse();
	}

	/**
	 * Create an instance of {@link RemoveContactFromAccount }
	 * 
	 */
	public RemoveContactFromAccount createRemoveContactFromAccount() {
		return new RemoveContactFromAccount();
	}

	/**
	 * Create an instance of {@link GetPropertiesTab }
	 * 
	 */
	public GetPropertiesTab createGetPropertiesTab() {
		// getPropinfoOrPropxml starts at 0 on a new instance and is sent as 0 unless set.
		return new GetPropertiesTab();
	}

	/**
	 * Create an instance of {@link GetContactPreferencesMeta }
	 * 
	 */
	public GetContactPreferencesMeta createGetContactPreferencesMeta() {
		return new GetContactPreferencesMeta();
	}

	/**
	 * Create an instance of {@link GetContactPreferencesMetaRequest }
	 * 
	 */
	public GetContactPreferencesMetaRequest createGetContactPreferencesMetaRequest() {
		return new GetContactPreferencesMetaRequest();
	}

	/**
	 * Create an instance of {@link UpdateAttachmentTabResponse }
	 * 
	 */
	public UpdateAttachmentTabResponse createUpdateAttachmentTabResponse() {
		return new UpdateAttachmentTabResponse();
	}

	/**
	 * Create an instance of {@link UpdateAttachmentComments }
	 * 
	 */
	public UpdateAttachmentComments createUpdateAttachmentComments() {
		return new UpdateAttachmentComments();
	}

	/**
	 * Create an instance of {@link AddContactToAccountsResponse }
	 * 
	 */
	public AddContactToAccountsResponse createAddContactToAccountsResponse() {
		return new AddContactToAccountsResponse();
	}

	/**
	 * Create an instance of {@link CreateContact }
	 * 
	 */
	public CreateContact createCreateContact() {
		return new CreateContact();
	}

	/**
	 * Create an instance of {@link SendPortalPasswordResponse }
	 * 
	 */
	public SendPortalPasswordResponse createSendPortalPasswordResponse() {
		return new SendPortalPasswordResponse();
	}

	/**
	 * Create an instance of {@link GetRLTab }
	 * 
	 */
	public GetRLTab createGetRLTab() {
		// Same starting state as createGetPropertiesTab, but the object marshals under the
		// GetRLTab root element.
		return new GetRLTab();
	}

	/**
	 * Create an instance of {@link DeleteAttachment }
	 * 
	 */
	public DeleteAttachment createDeleteAttachment() {
		return new DeleteAttachment();
	}

	/**
	 * Create an instance of {@link UpdateContactPreferencesResponse }
	 * 
	 */
	public UpdateContactPreferencesResponse createUpdateContactPreferencesResponse() {
		return new UpdateContactPreferencesResponse();
	}

	/**
	 * Create an instance of {@link UpdateContactPreferencesForInstanceResponse }
	 * 
	 */
	public UpdateContactPreferencesForInstanceResponse createUpdateContactPreferencesForInstanceResponse() {
		return new UpdateContactPreferencesForInstanceResponse();
	}

	/**
	 * Create an instance of {@link ContactLogonResponse }
	 * 
	 */
	public ContactLogonResponse createContactLogonResponse() {
		return new ContactLogonResponse();
	}

	/**
	 * Create an instance of {@link GetPropertiesTabResponse }
	 * 
	 */
	public GetPropertiesTabResponse createGetPropertiesTabResponse() {
		// propData and propXML both start null.
		return new GetPropertiesTabResponse();
	}

	/**
	 * Create an instance of {@link ContactLogoffResponse }
	 * 
	 */
	public ContactLogoffResponse createContactLogoffResponse() {
		return new ContactLogoffResponse();
	}

	/**
	 * Create an instance of {@link UpdateRLTab }
	 * 
	 */
	public UpdateRLTab createUpdateRLTab() {
		return new UpdateRLTab();
	}

	/**
	 * Create an instance of {@link ArrayOfInt }
	 * 
	 */
	public ArrayOfInt createArrayOfInt() {
		return new ArrayOfInt();
	}

	/**
	 * Create an instance of {@link ResolveContactEx }
	 * 
	 */
	public ResolveContactEx createResolveContactEx() {
		return new ResolveContactEx();
	}

	/**
	 * Create an instance of {@link GetAttachmentTabResponse }
	 * 
	 */
	public GetAttachmentTabResponse createGetAttachmentTabResponse() {
		return new GetAttachmentTabResponse();
	}

	/**
	 * Create an instance of {@link RemoveContactFromAccountResponse }
	 * 
	 */
	public RemoveContactFromAccountResponse createRemoveContactFromAccountResponse() {
		return new RemoveContactFromAccountResponse();
	}

	/**
	 * Create an instance of {@link GetAttachmentFileResponse }
	 * 
	 */
	public GetAttachmentFileResponse createGetAttachmentFileResponse() {
		return new GetAttachmentFileResponse();
	}

	/**
	 * Create an instance of {@link UpdateCommentsTabResponse }
	 * 
	 */
	public UpdateCommentsTabResponse createUpdateCommentsTabResponse() {
		return new UpdateCommentsTabResponse();
	}

	/**
	 * Create an instance of {@link SendPortalPassword }
	 * 
	 */
	public SendPortalPassword createSendPortalPassword() {
		return new SendPortalPassword();
	}

	/**
	 * Create an instance of {@link GetCommentsTabResponse }
	 * 
	 */
	public GetCommentsTabResponse createGetCommentsTabResponse() {
		return new GetCommentsTabResponse();
	}

	/**
	 * Create an instance of {@link ArrayOfCommentsData }
	 * 
	 */
	public ArrayOfCommentsData createArrayOfCommentsData() {
		return new ArrayOfCommentsData();
	}

	/**
	 * Create an instance of {@link GetContactPreferencesForInstanceResponse }
	 * 
	 */
	public GetContactPreferencesForInstanceResponse createGetContactPreferencesForInstanceResponse() {
		return new GetContactPreferencesForInstanceResponse();
	}

	/**
	 * Create an instance of {@link GetContactPreferencesForInstanceResponse2 }
	 * 
	 */
	public GetContactPreferencesForInstanceResponse2 createGetContactPreferencesForInstanceResponse2() {
		return new GetContactPreferencesForInstanceResponse2();
	}

	/**
	 * Create an instance of {@link GetContactPreferencesMetaResponse }
	 * 
	 */
	public GetContactPreferencesMetaResponse createGetContactPreferencesMetaResponse() {
		return new GetContactPreferencesMetaResponse();
	}

	/**
	 * Create an instance of {@link GetContactPreferencesMetaResponse2 }
	 * 
	 */
	public GetContactPreferencesMetaResponse2 createGetContactPreferencesMetaResponse2() {
		// This type extends ResponseBase and holds an ArrayOfPreferenceCategory. A new instance
		// has preferenceCategories null.
		return new GetContactPreferencesMetaResponse2();
	}

	/**
	 * Create an instance of {@link UpdatePropertyTab }
	 * 
	 */
	public UpdatePropertyTab createUpdatePropertyTab() {
		return new UpdatePropertyTab();
	}

	/**
	 * Create an instance of {@link ResolveContact }
	 * 
	 */
	public ResolveContact createResolveContact() {
		return new ResolveContact();
	}

	/**
	 * Create an instance of {@link GetAttachmentFile }
	 * 
	 */
	public GetAttachmentFile createGetAttachmentFile() {
		return new GetAttachmentFile();
	}

	/**
	 * Create an instance of {@link GetLinkedTabEx }
	 * 
	 */
	public GetLinkedTabEx createGetLinkedTabEx() {
		// Marshals under GetLinkedTabEx. The object otherwise matches the one from
		// createGetLinkedTab.
		return new GetLinkedTabEx();
	}

	/**
	 * Create an instance of {@link ChangeContactPortalPasswordResponse }
	 * 
	 */
	public ChangeContactPortalPasswordResponse createChangeContactPortalPasswordResponse() {
		return new ChangeContactPortalPasswordResponse();
	}

	/**
	 * Create an instance of {@link DeleteContact }
	 * 
	 */
	public DeleteContact createDeleteContact() {
		return new DeleteContact();
	}

	/**
	 * Create an instance of {@link ChangeContactPortalPassword }
	 * 
	 */
	public ChangeContactPortalPassword createChangeContactPortalPassword() {
		return new ChangeContactPortalPassword();
	}

	/**
	 * Create an instance of {@link GetAttachmentTabEx }
	 * 
	 */
	public GetAttachmentTabEx createGetAttachmentTabEx() {
		return new GetAttachmentTabEx();
	}

	/**
	 * Create an instance of {@link ValidationMessage }
	 * 
	 */
	public ValidationMessage createValidationMessage() {
		return new ValidationMessage();
	}

	/**
	 * Create an instance of {@link PreferenceGroup }
	 * 
	 */
	public PreferenceGroup createPreferenceGroup() {
		return new PreferenceGroup();
	}

	/**
	 * Create an instance of {@link ArrayOfPreferenceCategory }
	 * 
	 */
	public ArrayOfPreferenceCategory createArrayOfPreferenceCategory() {
		// The list type held by GetContactPreferencesMetaResponse2.
		return new ArrayOfPreferenceCategory();
	}

	/**
	 * Create an instance of {@link PreferenceCategory }
	 * 
	 */
	public PreferenceCategory createPreferenceCategory() {
		return new PreferenceCategory();
	}

	/**
	 * Create an instance of {@link PropertyInfo }
	 * 
	 */
	public PropertyInfo createPropertyInfo() {
		return new PropertyInfo();
	}

	/**
	 * Create an instance of {@link PreferenceRequestDetails }
	 * 
	 */
	public PreferenceRequestDetails createPreferenceRequestDetails() {
		// PreferenceRequestDetails has no @XmlRootElement, so a bare instance cannot be marshalled
		// on its own without a JAXBElement wrapper; it travels inside another element. ObjectType
		// and ObjectId start at 0.
		return new PreferenceRequestDetails();
	}

	/**
	 * Create an instance of {@link PreferencesInfo }
	 * 
	 */
	public PreferencesInfo createPreferencesInfo() {
		return new PreferencesInfo();
	}

	/**
	 * Create an instance of {@link ArrayOfKeyValuePairOfStringString }
	 * 
	 */
	public ArrayOfKeyValuePairOfStringString createArrayOfKeyValuePairOfStringString() {
		return new ArrayOfKeyValuePairOfStringString();
	}

	/**
	 * Create an instance of {@link ResponseBase }
	 * 
	 */
	public ResponseBase createResponseBase() {
		// ResponseBase is instantiated here, so it is not abstract.
		// GetContactPreferencesMetaResponse2 builds on it.
		return new ResponseBase();
	}

	/**
	 * Create an instance of {@link ArrayOfPreferenceGroup }
	 * 
	 */
	public ArrayOfPreferenceGroup createArrayOfPreferenceGroup() {
		return new ArrayOfPreferenceGroup();
	}

	/**
	 * Create an instance of {@link ArrayOfPreferencesInfo }
	 * 
	 */
	public ArrayOfPreferencesInfo createArrayOfPreferencesInfo() {
		return new ArrayOfPreferencesInfo();
	}

	/**
	 * Create an instance of {@link RequestBase }
	 * 
	 */
	public RequestBase createRequestBase() {
		return new RequestBase();
	}

	/**
	 * Create an instance of {@link KeyValuePairOfStringString }
	 * 
	 */
	public KeyValuePairOfStringString createKeyValuePairOfStringString() {
		// KeyValuePairOfStringString declares no fields. A new instance therefore marshals as an
		// element with no content, and any child data in incoming XML is dropped on unmarshal.
		return new KeyValuePairOfStringString();
	}

	/**
	 * Create an instance of {@link AttachmentData }
	 * 
	 */
	public AttachmentData createAttachmentData() {
		return new AttachmentData();
	}

	/**
	 * Create an instance of {@link ArrayOfValidationMessage }
	 * 
	 */
	public ArrayOfValidationMessage createArrayOfValidationMessage() {
		return new ArrayOfValidationMessage();
	}

}
