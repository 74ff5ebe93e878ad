/*
 * Declares the SOAP client contract for a contact service: creating, resolving and deleting
 * contacts, portal logon, logoff and passwords, reading and updating tab data, attachments and
 * comments, linking contacts to accounts, and contact preferences. Each operation maps to a SOAP
 * action in one shared namespace. Its arguments are packed into the named request wrapper class,
 * and its reply is read from the named response wrapper class. Most operations return nothing
 * directly; instead they fill caller-supplied Holder objects with a Long result and an error
 * string. The three preference operations differ: each takes one request object and returns one
 * response object.
 */
package com.renvovel.contact;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "Contact_x0020_Web_x0020_ServiceSoap", targetNamespace = "http://www.renvovel.com/")
@XmlSeeAlso({ ObjectFactory.class })
public interface ContactX0020WebX0020ServiceSoap {

	/**
	 * 
	 * @param propData
	 * @param error
	 * @param bIgnoreMandatoryCheck
	 * @param createContactResult
	 * @param bUpdateReadOnly
	 * @param contactName
	 * @param contactID
	 */
	@WebMethod(operationName = "CreateContact", action = "http://www.renvovel.com/CreateContact")
	@RequestWrapper(localName = "CreateContact", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.CreateContact")
	@ResponseWrapper(localName = "CreateContactResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.CreateContactResponse")
	public void createContact(
			@WebParam(name = "contactName", targetNamespace = "http://www.renvovel.com/") String contactName,
			@WebParam(name = "propData", targetNamespace = "http://www.renvovel.com/") ArrayOfPropertyInfo propData,
			@WebParam(name = "bUpdateReadOnly", targetNamespace = "http://www.renvovel.com/") boolean bUpdateReadOnly,
			@WebParam(name = "bIgnoreMandatoryCheck", targetNamespace = "http://www.renvovel.com/") boolean bIgnoreMandatoryCheck,
			@WebParam(name = "CreateContactResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> createContactResult,
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> contactID,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param contactPropData
	 * @param error
	 * @param noCheckForDuplicateEmail
	 * @param contactId
	 * @param resolveContactResult
	 */
	@WebMethod(operationName = "ResolveContact", action = "http://www.renvovel.com/ResolveContact")
	@RequestWrapper(localName = "ResolveContact", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ResolveContact")
	@ResponseWrapper(localName = "ResolveContactResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ResolveContactResponse")
	public void resolveContact(
			@WebParam(name = "noCheckForDuplicateEmail", targetNamespace = "http://www.renvovel.com/") boolean noCheckForDuplicateEmail,
			@WebParam(name = "contactPropData", targetNamespace = "http://www.renvovel.com/") ArrayOfPropertyInfo contactPropData,
			@WebParam(name = "ResolveContactResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> resolveContactResult,
			@WebParam(name = "contactId", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> contactId,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param contactPropData
	 * @param error
	 * @param nOperator
	 * @param noCheckForDuplicateEmail
	 * @param contactId
	 * @param resolveContactExResult
	 */
	@WebMethod(operationName = "ResolveContactEx", action = "http://www.renvovel.com/ResolveContactEx")
	@RequestWrapper(localName = "ResolveContactEx", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ResolveContactEx")
	@ResponseWrapper(localName = "ResolveContactExResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ResolveContactExResponse")
	public void resolveContactEx(
			@WebParam(name = "noCheckForDuplicateEmail", targetNamespace = "http://www.renvovel.com/") boolean noCheckForDuplicateEmail,
			@WebParam(name = "contactPropData", targetNamespace = "http://www.renvovel.com/") ArrayOfPropertyInfo contactPropData,
			@WebParam(name = "nOperator", targetNamespace = "http://www.renvovel.com/") int nOperator,
			@WebParam(name = "ResolveContactExResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> resolveContactExResult,
			@WebParam(name = "contactId", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> contactId,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param deleteRelatedObjects
	 * @param contactID
	 * @param deleteContactResult
	 */
	@WebMethod(operationName = "DeleteContact", action = "http://www.renvovel.com/DeleteContact")
	@RequestWrapper(localName = "DeleteContact", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.DeleteContact")
	@ResponseWrapper(localName = "DeleteContactResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.DeleteContactResponse")
	public void deleteContact(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "deleteRelatedObjects", targetNamespace = "http://www.renvovel.com/") boolean deleteRelatedObjects,
			@WebParam(name = "DeleteContactResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> deleteContactResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param deleteContactsResult
	 * @param strContactIDs
	 * @param bDeleteRelatedObjects
	 */
	@WebMethod(operationName = "DeleteContacts", action = "http://www.renvovel.com/DeleteContacts")
	@RequestWrapper(localName = "DeleteContacts", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.DeleteContacts")
	@ResponseWrapper(localName = "DeleteContactsResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.DeleteContactsResponse")
	public void deleteContacts(
			@WebParam(name = "strContactIDs", targetNamespace = "http://www.renvovel.com/") String strContactIDs,
			@WebParam(name = "bDeleteRelatedObjects", targetNamespace = "http://www.renvovel.com/") boolean bDeleteRelatedObjects,
			@WebParam(name = "DeleteContactsResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> deleteContactsResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param customLogin
	 * @param emailId
	 * @param validContact
	 * @param error
	 * @param portalId
	 * @param guid
	 * @param password
	 * @param contactLogonResult
	 * @param contactId
	 */
	@WebMethod(operationName = "ContactLogon", action = "http://www.renvovel.com/ContactLogon")
	@RequestWrapper(localName = "ContactLogon", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ContactLogon")
	@ResponseWrapper(localName = "ContactLogonResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ContactLogonResponse")
	public void contactLogon(
			@WebParam(name = "emailId", targetNamespace = "http://www.renvovel.com/") String emailId,
			@WebParam(name = "password", targetNamespace = "http://www.renvovel.com/") String password,
			@WebParam(name = "portalId", targetNamespace = "http://www.renvovel.com/") int portalId,
			@WebParam(name = "customLogin", targetNamespace = "http://www.renvovel.com/") boolean customLogin,
			@WebParam(name = "ContactLogonResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> contactLogonResult,
			@WebParam(name = "validContact", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Boolean> validContact,
			@WebParam(name = "guid", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> guid,
			@WebParam(name = "contactId", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> contactId,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param sessionKey
	 * @param contactLogoffResult
	 * @param contactId
	 * @param portalId
	 */
	@WebMethod(operationName = "ContactLogoff", action = "http://www.renvovel.com/ContactLogoff")
	@RequestWrapper(localName = "ContactLogoff", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ContactLogoff")
	@ResponseWrapper(localName = "ContactLogoffResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ContactLogoffResponse")
	public void contactLogoff(
			@WebParam(name = "contactId", targetNamespace = "http://www.renvovel.com/") int contactId,
			@WebParam(name = "portalId", targetNamespace = "http://www.renvovel.com/") int portalId,
			@WebParam(name = "sessionKey", targetNamespace = "http://www.renvovel.com/") String sessionKey,
			@WebParam(name = "ContactLogoffResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> contactLogoffResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param oldPassword
	 * @param error
	 * @param contactID
	 * @param emailId
	 * @param portalId
	 * @param doTpinCheck
	 * @param newPassword
	 * @param changeContactPortalPasswordResult
	 */
	@WebMethod(operationName = "ChangeContactPortalPassword", action = "http://www.renvovel.com/ChangeContactPortalPassword")
	@RequestWrapper(localName = "ChangeContactPortalPassword", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ChangeContactPortalPassword")
	@ResponseWrapper(localName = "ChangeContactPortalPasswordResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.ChangeContactPortalPasswordResponse")
	public void changeContactPortalPassword(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "emailId", targetNamespace = "http://www.renvovel.com/") String emailId,
			@WebParam(name = "oldPassword", targetNamespace = "http://www.renvovel.com/") String oldPassword,
			@WebParam(name = "newPassword", targetNamespace = "http://www.renvovel.com/") String newPassword,
			@WebParam(name = "portalId", targetNamespace = "http://www.renvovel.com/") int portalId,
			@WebParam(name = "doTpinCheck", targetNamespace = "http://www.renvovel.com/") boolean doTpinCheck,
			@WebParam(name = "ChangeContactPortalPasswordResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> changeContactPortalPasswordResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param sendPortalPasswordResult
	 * @param emailId
	 * @param portalId
	 */
	@WebMethod(operationName = "SendPortalPassword", action = "http://www.renvovel.com/SendPortalPassword")
	@RequestWrapper(localName = "SendPortalPassword", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.SendPortalPassword")
	@ResponseWrapper(localName = "SendPortalPasswordResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.SendPortalPasswordResponse")
	public void sendPortalPassword(
			@WebParam(name = "PortalId", targetNamespace = "http://www.renvovel.com/") int portalId,
			@WebParam(name = "emailId", targetNamespace = "http://www.renvovel.com/") String emailId,
			@WebParam(name = "SendPortalPasswordResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> sendPortalPasswordResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param contactId
	 * @param portalId
	 * @param contactName
	 * @param contactEmailId
	 * @param propData
	 * @param registerContactForPortalResult
	 * @param error
	 */
	@WebMethod(operationName = "RegisterContactForPortal", action = "http://www.renvovel.com/RegisterContactForPortal")
	@RequestWrapper(localName = "RegisterContactForPortal", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.RegisterContactForPortal")
	@ResponseWrapper(localName = "RegisterContactForPortalResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.RegisterContactForPortalResponse")
	public void registerContactForPortal(
			@WebParam(name = "portalId", targetNamespace = "http://www.renvovel.com/") long portalId,
			@WebParam(name = "contactName", targetNamespace = "http://www.renvovel.com/") String contactName,
			@WebParam(name = "contactEmailId", targetNamespace = "http://www.renvovel.com/") String contactEmailId,
			@WebParam(name = "propData", targetNamespace = "http://www.renvovel.com/") ArrayOfPropertyInfo propData,
			@WebParam(name = "RegisterContactForPortalResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> registerContactForPortalResult,
			@WebParam(name = "contactId", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> contactId,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param portalId
	 * @param contactId
	 * @param valueIds
	 * @param getPortalConfigDetailsResult
	 * @param arrPropInfo
	 * @param valueIdCount
	 */
	@WebMethod(operationName = "GetPortalConfigDetails", action = "http://www.renvovel.com/GetPortalConfigDetails")
	@RequestWrapper(localName = "GetPortalConfigDetails", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetPortalConfigDetails")
	@ResponseWrapper(localName = "GetPortalConfigDetailsResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetPortalConfigDetailsResponse")
	public void getPortalConfigDetails(
			@WebParam(name = "contactId", targetNamespace = "http://www.renvovel.com/") long contactId,
			@WebParam(name = "portalId", targetNamespace = "http://www.renvovel.com/") long portalId,
			@WebParam(name = "valueIds", targetNamespace = "http://www.renvovel.com/") String valueIds,
			@WebParam(name = "valueIdCount", targetNamespace = "http://www.renvovel.com/") int valueIdCount,
			@WebParam(name = "GetPortalConfigDetailsResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> getPortalConfigDetailsResult,
			@WebParam(name = "arrPropInfo", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<ArrayOfPropertyInfo> arrPropInfo,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param contactId
	 * @param bUpdateReadOnly
	 * @param updatePropertyTabResult
	 * @param bIgnoreMandatoryCheck
	 * @param propData
	 */
	@WebMethod(operationName = "UpdatePropertyTab", action = "http://www.renvovel.com/UpdatePropertyTab")
	@RequestWrapper(localName = "UpdatePropertyTab", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdatePropertyTab")
	@ResponseWrapper(localName = "UpdatePropertyTabResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdatePropertyTabResponse")
	public void updatePropertyTab(
			@WebParam(name = "contactId", targetNamespace = "http://www.renvovel.com/") long contactId,
			@WebParam(name = "propData", targetNamespace = "http://www.renvovel.com/") ArrayOfPropertyInfo propData,
			@WebParam(name = "bUpdateReadOnly", targetNamespace = "http://www.renvovel.com/") boolean bUpdateReadOnly,
			@WebParam(name = "bIgnoreMandatoryCheck", targetNamespace = "http://www.renvovel.com/") boolean bIgnoreMandatoryCheck,
			@WebParam(name = "UpdatePropertyTabResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> updatePropertyTabResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param propXML
	 * @param propData
	 * @param error
	 * @param getPropertiesTabResult
	 * @param contactID
	 * @param getPropinfoOrPropxml
	 * @param tabID
	 */
	@WebMethod(operationName = "GetPropertiesTab", action = "http://www.renvovel.com/GetPropertiesTab")
	@RequestWrapper(localName = "GetPropertiesTab", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetPropertiesTab")
	@ResponseWrapper(localName = "GetPropertiesTabResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetPropertiesTabResponse")
	public void getPropertiesTab(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "tabID", targetNamespace = "http://www.renvovel.com/") long tabID,
			@WebParam(name = "getPropinfoOrPropxml", targetNamespace = "http://www.renvovel.com/") int getPropinfoOrPropxml,
			@WebParam(name = "GetPropertiesTabResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> getPropertiesTabResult,
			@WebParam(name = "propData", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<ArrayOfPropertyInfo> propData,
			@WebParam(name = "propXML", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> propXML,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param contactID
	 * @param bUpdateReadOnly
	 * @param propData
	 * @param deleteRows
	 * @param tabID
	 * @param updateRLTabResult
	 */
	@WebMethod(operationName = "UpdateRLTab", action = "http://www.renvovel.com/UpdateRLTab")
	@RequestWrapper(localName = "UpdateRLTab", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateRLTab")
	@ResponseWrapper(localName = "UpdateRLTabResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateRLTabResponse")
	public void updateRLTab(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "tabID", targetNamespace = "http://www.renvovel.com/") long tabID,
			@WebParam(name = "propData", targetNamespace = "http://www.renvovel.com/") ArrayOfPropertyInfo propData,
			@WebParam(name = "deleteRows", targetNamespace = "http://www.renvovel.com/") ArrayOfInt deleteRows,
			@WebParam(name = "bUpdateReadOnly", targetNamespace = "http://www.renvovel.com/") boolean bUpdateReadOnly,
			@WebParam(name = "UpdateRLTabResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> updateRLTabResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param getPropinfoOrPropxml
	 * @param rlpropXML
	 * @param propData
	 * @param contactID
	 * @param tabID
	 * @param getRLTabResult
	 */
	@WebMethod(operationName = "GetRLTab", action = "http://www.renvovel.com/GetRLTab")
	@RequestWrapper(localName = "GetRLTab", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetRLTab")
	@ResponseWrapper(localName = "GetRLTabResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetRLTabResponse")
	public void getRLTab(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "tabID", targetNamespace = "http://www.renvovel.com/") long tabID,
			@WebParam(name = "getPropinfoOrPropxml", targetNamespace = "http://www.renvovel.com/") int getPropinfoOrPropxml,
			@WebParam(name = "GetRLTabResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> getRLTabResult,
			@WebParam(name = "propData", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<ArrayOfPropertyInfo> propData,
			@WebParam(name = "rlpropXML", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> rlpropXML,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param propData
	 * @param error
	 * @param getLinkedTabResult
	 * @param contactID
	 * @param tabID
	 */
	@WebMethod(operationName = "GetLinkedTab", action = "http://www.renvovel.com/GetLinkedTab")
	@RequestWrapper(localName = "GetLinkedTab", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetLinkedTab")
	@ResponseWrapper(localName = "GetLinkedTabResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetLinkedTabResponse")
	public void getLinkedTab(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "tabID", targetNamespace = "http://www.renvovel.com/") long tabID,
			@WebParam(name = "GetLinkedTabResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> getLinkedTabResult,
			@WebParam(name = "propData", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<ArrayOfPropertyInfo> propData,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param propXML
	 * @param error
	 * @param getLinkedTabExResult
	 * @param contactID
	 * @param tabID
	 */
	@WebMethod(operationName = "GetLinkedTabEx", action = "http://www.renvovel.com/GetLinkedTabEx")
	@RequestWrapper(localName = "GetLinkedTabEx", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetLinkedTabEx")
	@ResponseWrapper(localName = "GetLinkedTabExResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetLinkedTabExResponse")
	public void getLinkedTabEx(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "tabID", targetNamespace = "http://www.renvovel.com/") long tabID,
			@WebParam(name = "GetLinkedTabExResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> getLinkedTabExResult,
			@WebParam(name = "propXML", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> propXML,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param getAttachmentTabResult
	 * @param contactID
	 * @param tabID
	 * @param attachments
	 */
	@WebMethod(operationName = "GetAttachmentTab", action = "http://www.renvovel.com/GetAttachmentTab")
	@RequestWrapper(localName = "GetAttachmentTab", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetAttachmentTab")
	@ResponseWrapper(localName = "GetAttachmentTabResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetAttachmentTabResponse")
	public void getAttachmentTab(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "tabID", targetNamespace = "http://www.renvovel.com/") long tabID,
			@WebParam(name = "GetAttachmentTabResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> getAttachmentTabResult,
			@WebParam(name = "attachments", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<ArrayOfAttachmentData> attachments,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param tabID
	 * @param error
	 * @param getAttachmentTabExResult
	 * @param strXML
	 * @param objectType
	 * @param objectID
	 */
	@WebMethod(operationName = "GetAttachmentTabEx", action = "http://www.renvovel.com/GetAttachmentTabEx")
	@RequestWrapper(localName = "GetAttachmentTabEx", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetAttachmentTabEx")
	@ResponseWrapper(localName = "GetAttachmentTabExResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetAttachmentTabExResponse")
	public void getAttachmentTabEx(
			@WebParam(name = "objectType", targetNamespace = "http://www.renvovel.com/") long objectType,
			@WebParam(name = "objectID", targetNamespace = "http://www.renvovel.com/") long objectID,
			@WebParam(name = "tabID", targetNamespace = "http://www.renvovel.com/") long tabID,
			@WebParam(name = "GetAttachmentTabExResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> getAttachmentTabExResult,
			@WebParam(name = "strXML", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> strXML,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param fileBlob
	 * @param error
	 * @param lObjectType
	 * @param lAttachmentID
	 * @param objectID
	 * @param getAttachmentFileResult
	 */
	@WebMethod(operationName = "GetAttachmentFile", action = "http://www.renvovel.com/GetAttachmentFile")
	@RequestWrapper(localName = "GetAttachmentFile", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetAttachmentFile")
	@ResponseWrapper(localName = "GetAttachmentFileResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetAttachmentFileResponse")
	public void getAttachmentFile(
			@WebParam(name = "lObjectType", targetNamespace = "http://www.renvovel.com/") long lObjectType,
			@WebParam(name = "objectID", targetNamespace = "http://www.renvovel.com/") long objectID,
			@WebParam(name = "lAttachmentID", targetNamespace = "http://www.renvovel.com/") long lAttachmentID,
			@WebParam(name = "GetAttachmentFileResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> getAttachmentFileResult,
			@WebParam(name = "fileBlob", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<byte[]> fileBlob,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param strAttName
	 * @param fileBlob
	 * @param error
	 * @param lAttachmentID
	 * @param lTabId
	 * @param lobjectID
	 * @param lObjectType
	 * @param updateAttachmentFileResult
	 */
	@WebMethod(operationName = "UpdateAttachmentFile", action = "http://www.renvovel.com/UpdateAttachmentFile")
	@RequestWrapper(localName = "UpdateAttachmentFile", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateAttachmentFile")
	@ResponseWrapper(localName = "UpdateAttachmentFileResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateAttachmentFileResponse")
	public void updateAttachmentFile(
			@WebParam(name = "lObjectType", targetNamespace = "http://www.renvovel.com/") long lObjectType,
			@WebParam(name = "lobjectID", targetNamespace = "http://www.renvovel.com/") long lobjectID,
			@WebParam(name = "lAttachmentID", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.INOUT) Holder<Long> lAttachmentID,
			@WebParam(name = "lTabId", targetNamespace = "http://www.renvovel.com/") long lTabId,
			@WebParam(name = "fileBlob", targetNamespace = "http://www.renvovel.com/") byte[] fileBlob,
			@WebParam(name = "strAttName", targetNamespace = "http://www.renvovel.com/") String strAttName,
			@WebParam(name = "UpdateAttachmentFileResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> updateAttachmentFileResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param commentsData
	 * @param updateAttachmentCommentsResult
	 * @param lobjectID
	 * @param lobjectType
	 * @param lAttachmentId
	 * @param error
	 */
	@WebMethod(operationName = "UpdateAttachmentComments", action = "http://www.renvovel.com/UpdateAttachmentComments")
	@RequestWrapper(localName = "UpdateAttachmentComments", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateAttachmentComments")
	@ResponseWrapper(localName = "UpdateAttachmentCommentsResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateAttachmentCommentsResponse")
	public void updateAttachmentComments(
			@WebParam(name = "lobjectType", targetNamespace = "http://www.renvovel.com/") long lobjectType,
			@WebParam(name = "lobjectID", targetNamespace = "http://www.renvovel.com/") long lobjectID,
			@WebParam(name = "lAttachmentId", targetNamespace = "http://www.renvovel.com/") long lAttachmentId,
			@WebParam(name = "commentsData", targetNamespace = "http://www.renvovel.com/") String commentsData,
			@WebParam(name = "UpdateAttachmentCommentsResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> updateAttachmentCommentsResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param objectID
	 * @param objectType
	 * @param tabID
	 * @param deleteAttachmentResult
	 * @param error
	 * @param lAttachmentId
	 */
	@WebMethod(operationName = "DeleteAttachment", action = "http://www.renvovel.com/DeleteAttachment")
	@RequestWrapper(localName = "DeleteAttachment", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.DeleteAttachment")
	@ResponseWrapper(localName = "DeleteAttachmentResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.DeleteAttachmentResponse")
	public void deleteAttachment(
			@WebParam(name = "objectType", targetNamespace = "http://www.renvovel.com/") long objectType,
			@WebParam(name = "objectID", targetNamespace = "http://www.renvovel.com/") long objectID,
			@WebParam(name = "tabID", targetNamespace = "http://www.renvovel.com/") long tabID,
			@WebParam(name = "lAttachmentId", targetNamespace = "http://www.renvovel.com/") long lAttachmentId,
			@WebParam(name = "DeleteAttachmentResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> deleteAttachmentResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param attachments
	 * @param contactID
	 * @param tabId
	 * @param updateAttachmentTabResult
	 * @param error
	 */
	@WebMethod(operationName = "UpdateAttachmentTab", action = "http://www.renvovel.com/UpdateAttachmentTab")
	@RequestWrapper(localName = "UpdateAttachmentTab", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateAttachmentTab")
	@ResponseWrapper(localName = "UpdateAttachmentTabResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateAttachmentTabResponse")
	public void updateAttachmentTab(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "tabId", targetNamespace = "http://www.renvovel.com/") long tabId,
			@WebParam(name = "attachments", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.INOUT) Holder<ArrayOfAttachmentData> attachments,
			@WebParam(name = "UpdateAttachmentTabResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> updateAttachmentTabResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param tabID
	 * @param getCommentsTabResult
	 * @param comments
	 * @param contactID
	 */
	@WebMethod(operationName = "GetCommentsTab", action = "http://www.renvovel.com/GetCommentsTab")
	@RequestWrapper(localName = "GetCommentsTab", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetCommentsTab")
	@ResponseWrapper(localName = "GetCommentsTabResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetCommentsTabResponse")
	public void getCommentsTab(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "tabID", targetNamespace = "http://www.renvovel.com/") long tabID,
			@WebParam(name = "GetCommentsTabResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> getCommentsTabResult,
			@WebParam(name = "comments", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<ArrayOfCommentsData> comments,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param error
	 * @param tabId
	 * @param comment
	 * @param updateCommentsTabResult
	 * @param contactID
	 */
	@WebMethod(operationName = "UpdateCommentsTab", action = "http://www.renvovel.com/UpdateCommentsTab")
	@RequestWrapper(localName = "UpdateCommentsTab", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateCommentsTab")
	@ResponseWrapper(localName = "UpdateCommentsTabResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateCommentsTabResponse")
	public void updateCommentsTab(
			@WebParam(name = "contactID", targetNamespace = "http://www.renvovel.com/") long contactID,
			@WebParam(name = "tabId", targetNamespace = "http://www.renvovel.com/") long tabId,
			@WebParam(name = "comment", targetNamespace = "http://www.renvovel.com/") CommentsData comment,
			@WebParam(name = "UpdateCommentsTabResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> updateCommentsTabResult,
			@WebParam(name = "error", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> error);

	/**
	 * 
	 * @param addContactToAccountsResult
	 * @param strAccounts
	 * @param strError
	 * @param lobjectID
	 */
	@WebMethod(operationName = "AddContactToAccounts", action = "http://www.renvovel.com/AddContactToAccounts")
	@RequestWrapper(localName = "AddContactToAccounts", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.AddContactToAccounts")
	@ResponseWrapper(localName = "AddContactToAccountsResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.AddContactToAccountsResponse")
	public void addContactToAccounts(
			@WebParam(name = "lobjectID", targetNamespace = "http://www.renvovel.com/") long lobjectID,
			@WebParam(name = "strAccounts", targetNamespace = "http://www.renvovel.com/") String strAccounts,
			@WebParam(name = "AddContactToAccountsResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> addContactToAccountsResult,
			@WebParam(name = "strError", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> strError);

	/**
	 * 
	 * @param lAccId
	 * @param lobjectID
	 * @param removeContactFromAccountResult
	 * @param strError
	 */
	@WebMethod(operationName = "RemoveContactFromAccount", action = "http://www.renvovel.com/RemoveContactFromAccount")
	@RequestWrapper(localName = "RemoveContactFromAccount", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.RemoveContactFromAccount")
	@ResponseWrapper(localName = "RemoveContactFromAccountResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.RemoveContactFromAccountResponse")
	public void removeContactFromAccount(
			@WebParam(name = "lobjectID", targetNamespace = "http://www.renvovel.com/") long lobjectID,
			@WebParam(name = "lAccId", targetNamespace = "http://www.renvovel.com/") long lAccId,
			@WebParam(name = "RemoveContactFromAccountResult", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<Long> removeContactFromAccountResult,
			@WebParam(name = "strError", targetNamespace = "http://www.renvovel.com/", mode = WebParam.Mode.OUT) Holder<String> strError);

	/**
	 * 
	 * @param getContactPreferencesMetaRequest
	 * @return returns
	 *         com.renvovel.contact.GetContactPreferencesMetaResponse2
	 */
	@WebMethod(operationName = "GetContactPreferencesMeta", action = "http://www.renvovel.com/GetContactPreferencesMeta")
	@WebResult(name = "GetContactPreferencesMetaResult", targetNamespace = "http://www.renvovel.com/")
	@RequestWrapper(localName = "GetContactPreferencesMeta", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetContactPreferencesMeta")
	@ResponseWrapper(localName = "GetContactPreferencesMetaResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetContactPreferencesMetaResponse")
	public GetContactPreferencesMetaResponse2 getContactPreferencesMeta(
			@WebParam(name = "GetContactPreferencesMetaRequest", targetNamespace = "http://www.renvovel.com/") GetContactPreferencesMetaRequest getContactPreferencesMetaRequest);

	/**
	 * 
	 * @param getContactPreferencesForInstanceRequest
	 * @return returns
	 *         com.renvovel.contact.GetContactPreferencesForInstanceResponse2
	 */
	@WebMethod(operationName = "GetContactPreferencesForInstance", action = "http://www.renvovel.com/GetContactPreferencesForInstance")
	@WebResult(name = "GetContactPreferencesForInstanceResult", targetNamespace = "http://www.renvovel.com/")
	@RequestWrapper(localName = "GetContactPreferencesForInstance", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetContactPreferencesForInstance")
	@ResponseWrapper(localName = "GetContactPreferencesForInstanceResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.GetContactPreferencesForInstanceResponse")
	public GetContactPreferencesForInstanceResponse2 getContactPreferencesForInstance(
			@WebParam(name = "GetContactPreferencesForInstanceRequest", targetNamespace = "http://www.renvovel.com/") GetContactPreferencesForInstanceRequest getContactPreferencesForInstanceRequest);

	/**
	 * 
	 * @param request
	 * @return returns com.renvovel.contact.UpdateContactPreferencesForInstanceResponse
	 */
	@WebMethod(operationName = "UpdateContactPreferences", action = "http://www.renvovel.com/UpdateContactPreferences")
	@WebResult(name = "UpdateContactPreferencesResult", targetNamespace = "http://www.renvovel.com/")
	@RequestWrapper(localName = "UpdateContactPreferences", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateContactPreferences")
	@ResponseWrapper(localName = "UpdateContactPreferencesResponse", targetNamespace = "http://www.renvovel.com/", className = "com.renvovel.contact.UpdateContactPreferencesResponse")
	public UpdateContactPreferencesForInstanceResponse updateContactPreferences(
			@WebParam(name = "request", targetNamespace = "http://www.renvovel.com/") UpdateContactPreferencesForInstanceRequest request);

}
