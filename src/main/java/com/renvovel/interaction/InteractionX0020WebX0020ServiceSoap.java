/*
 * Declares the client-side contract for a SOAP interaction service. A JAX-WS runtime turns each
 * abstract method into one document/literal wrapped operation: it packs the plain parameters into
 * a request wrapper element, sends it, and unpacks the response wrapper into the caller's Holder
 * arguments. Every method returns void, so all output arrives only through OUT and INOUT holders.
 * That output always includes a Long result named after the operation and an error string. The
 * interface keeps no state. Any chaining, such as feeding an id returned by one call into a later
 * one, is done by the caller passing the same value or Holder along.
 */
package com.renvovel.interaction;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "Interaction_x0020_Web_x0020_ServiceSoap", targetNamespace="http://www.renvovel.com/")
@XmlSeeAlso({ ObjectFactory.class })
public interface InteractionX0020WebX0020ServiceSoap
{
    // Each action value becomes the SOAPAction header and must stay identical to what the service
    // expects. The wrapper bean classes named in className live in com.renvovel, not in this
    // package. The runtime loads them by that exact name, so moving or renaming one means updating
    // every className that refers to it. Element names come from @WebParam.name, not from the Java
    // parameter name, so "IntrnAttachData" is sent with its capital I. Each @WebParam repeats
    // targetNamespace because, under wrapped document style, an omitted one defaults to the empty
    // namespace and the child elements would no longer be qualified. If receivedAt has an
    // undefined timezone, it is serialized with no offset. Every OUT holder must be a non-null
    // Holder. Unboxing createInteractionResult.value into a long throws NullPointerException when
    // the response left it null.
    @WebMethod(operationName="CreateInteraction", action="http://www.renvovel.com/CreateInteraction")
    @RequestWrapper(localName="CreateInteraction", targetNamespace="http://www.renvovel.com/", className="com.renvovel.CreateInteraction")
    @ResponseWrapper(localName="CreateInteractionResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.CreateInteractionResponse")
    public void createInteraction(
        @WebParam(name="contactId", targetNamespace="http://www.renvovel.com/")
        long contactId,
        @WebParam(name="phone", targetNamespace="http://www.renvovel.com/")
        java.lang.String phone,
        @WebParam(name="receivedAt", targetNamespace="http://www.renvovel.com/")
        XMLGregorianCalendar receivedAt,
        @WebParam(name="receivedByUserId", targetNamespace="http://www.renvovel.com/")
        int receivedByUserId,
        @WebParam(name="mediaId", targetNamespace="http://www.renvovel.com/")
        int mediaId,
        @WebParam(name="direction", targetNamespace="http://www.renvovel.com/")
        int direction,
        @WebParam(name="subject", targetNamespace="http://www.renvovel.com/")
        java.lang.String subject,
        @WebParam(name="teamId", targetNamespace="http://www.renvovel.com/")
        int teamId,
        @WebParam(name="assigntouserId", targetNamespace="http://www.renvovel.com/")
        int assigntouserId,
        @WebParam(name="aliasId", targetNamespace="http://www.renvovel.com/")
        int aliasId,
        @WebParam(name="priority", targetNamespace="http://www.renvovel.com/")
        int priority,
        @WebParam(name="resolved", targetNamespace="http://www.renvovel.com/")
        int resolved,
        @WebParam(name="contactMsg", targetNamespace="http://www.renvovel.com/")
        java.lang.String contactMsg,
        @WebParam(name="userMsg", targetNamespace="http://www.renvovel.com/")
        java.lang.String userMsg,
        @WebParam(name="IntrnAttachData", targetNamespace="http://www.renvovel.com/")
        ArrayOfInteractionAttachmentData intrnAttachData,
        @WebParam(name="propData", targetNamespace="http://www.renvovel.com/")
        ArrayOfPropertyInfo_I propData,
        @WebParam(name="updateReadOnly", targetNamespace="http://www.renvovel.com/")
        boolean updateReadOnly,
        @WebParam(name="ignoreMandatoryCheck", targetNamespace="http://www.renvovel.com/")
        boolean ignoreMandatoryCheck,
        @WebParam(name="CreateInteractionResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> createInteractionResult,
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> interactionId,
        @WebParam(name="evtId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> evtId,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error,
        @WebParam(name="contactPreviouslyUnblocked", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Boolean> contactPreviouslyUnblocked
    );

    // Deletes one interaction chosen by a long id. deleteRelatedObjects is a primitive boolean, so
    // the caller cannot leave it unset and must decide true or false. The outcome comes back only
    // through deleteInteractionResult and error. A SOAP fault from the server has no declared
    // exception here, so it surfaces as an unchecked WebServiceException (a SOAPFaultException)
    // rather than as text in error. Callers therefore need both a try block and a look at the
    // holders.
    @WebMethod(operationName="DeleteInteraction", action="http://www.renvovel.com/DeleteInteraction")
    @RequestWrapper(localName="DeleteInteraction", targetNamespace="http://www.renvovel.com/", className="com.renvovel.DeleteInteraction")
    @ResponseWrapper(localName="DeleteInteractionResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.DeleteInteractionResponse")
    public void deleteInteraction(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="deleteRelatedObjects", targetNamespace="http://www.renvovel.com/")
        boolean deleteRelatedObjects,
        @WebParam(name="DeleteInteractionResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> deleteInteractionResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Unlike deleteInteraction, the ids go in as a single String rather than a typed array such as
    // the ArrayOfInt_I or ArrayOfLong used elsewhere in this interface. The caller must build that
    // string itself, and this signature fixes no format for it, so no separator or length check
    // happens on the client side. A badly formed list reaches the server unchanged. Its rejection,
    // if any, shows up only in deleteInteractionsResult, error or a fault.
    @WebMethod(operationName="DeleteInteractions", action="http://www.renvovel.com/DeleteInteractions")
    @RequestWrapper(localName="DeleteInteractions", targetNamespace="http://www.renvovel.com/", className="com.renvovel.DeleteInteractions")
    @ResponseWrapper(localName="DeleteInteractionsResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.DeleteInteractionsResponse")
    public void deleteInteractions(
        @WebParam(name="interactionIds", targetNamespace="http://www.renvovel.com/")
        java.lang.String interactionIds,
        @WebParam(name="deleteRelatedObjects", targetNamespace="http://www.renvovel.com/")
        boolean deleteRelatedObjects,
        @WebParam(name="DeleteInteractionsResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> deleteInteractionsResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Takes the same inputs as createInteraction, in the same order, from contactId through
    // IntrnAttachData, with three changes. A leading long interactionId is added. teamId is
    // dropped. propData, updateReadOnly and ignoreMandatoryCheck are absent.
    // contactPreviouslyUnblocked is INOUT here but OUT in createInteraction: its current value is
    // serialized into the request and then overwritten from the response. A holder reused from an
    // earlier createInteraction call therefore resends whatever that call returned. receivedAt
    // follows the same timezone rule as in createInteraction. Only evtId is returned, not a new
    // interaction id.
    @WebMethod(operationName="AddMsgToInteraction", action="http://www.renvovel.com/AddMsgToInteraction")
    @RequestWrapper(localName="AddMsgToInteraction", targetNamespace="http://www.renvovel.com/", className="com.renvovel.AddMsgToInteraction")
    @ResponseWrapper(localName="AddMsgToInteractionResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.AddMsgToInteractionResponse")
    public void addMsgToInteraction(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="contactId", targetNamespace="http://www.renvovel.com/")
        long contactId,
        @WebParam(name="phone", targetNamespace="http://www.renvovel.com/")
        java.lang.String phone,
        @WebParam(name="receivedAt", targetNamespace="http://www.renvovel.com/")
        XMLGregorianCalendar receivedAt,
        @WebParam(name="receivedByUserId", targetNamespace="http://www.renvovel.com/")
        int receivedByUserId,
        @WebParam(name="mediaId", targetNamespace="http://www.renvovel.com/")
        int mediaId,
        @WebParam(name="direction", targetNamespace="http://www.renvovel.com/")
        int direction,
        @WebParam(name="subject", targetNamespace="http://www.renvovel.com/")
        java.lang.String subject,
        @WebParam(name="assigntouserId", targetNamespace="http://www.renvovel.com/")
        int assigntouserId,
        @WebParam(name="aliasId", targetNamespace="http://www.renvovel.com/")
        int aliasId,
        @WebParam(name="priority", targetNamespace="http://www.renvovel.com/")
        int priority,
        @WebParam(name="resolved", targetNamespace="http://www.renvovel.com/")
        int resolved,
        @WebParam(name="contactMsg", targetNamespace="http://www.renvovel.com/")
        java.lang.String contactMsg,
        @WebParam(name="userMsg", targetNamespace="http://www.renvovel.com/")
        java.lang.String userMsg,
        @WebParam(name="IntrnAttachData", targetNamespace="http://www.renvovel.com/")
        ArrayOfInteractionAttachmentData intrnAttachData,
        @WebParam(name="contactPreviouslyUnblocked", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Boolean> contactPreviouslyUnblocked,
        @WebParam(name="AddMsgToInteractionResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> addMsgToInteractionResult,
        @WebParam(name="evtId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> evtId,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Attaches files to an event id, not an interaction id. The long placed in evtId by
    // createInteraction or addMsgToInteraction, or in eventId by addCommentsToInteraction, has the
    // matching type and can be unboxed straight into this argument. Unboxing throws
    // NullPointerException if that holder came back empty. attachmentCollection uses the same
    // ArrayOfInteractionAttachmentData type as IntrnAttachData, so one built list can serve either
    // call. includeInTransaction is passed through as given.
    @WebMethod(operationName="AddAttachments", action="http://www.renvovel.com/AddAttachments")
    @RequestWrapper(localName="AddAttachments", targetNamespace="http://www.renvovel.com/", className="com.renvovel.AddAttachments")
    @ResponseWrapper(localName="AddAttachmentsResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.AddAttachmentsResponse")
    public void addAttachments(
        @WebParam(name="eventId", targetNamespace="http://www.renvovel.com/")
        long eventId,
        @WebParam(name="attachmentCollection", targetNamespace="http://www.renvovel.com/")
        ArrayOfInteractionAttachmentData attachmentCollection,
        @WebParam(name="includeInTransaction", targetNamespace="http://www.renvovel.com/")
        boolean includeInTransaction,
        @WebParam(name="AddAttachmentsResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> addAttachmentsResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Sends one comment string against an interaction. The new event's id comes back in eventId,
    // beside the result, and both are boxed Long holders. Reading eventId.value into a long
    // without a null check throws NullPointerException when the response leaves that element out.
    // A null comment reference is handed to JAXB as is, so what reaches the wire depends on how
    // the wrapper bean treats null.
    @WebMethod(operationName="AddCommentsToInteraction", action="http://www.renvovel.com/AddCommentsToInteraction")
    @RequestWrapper(localName="AddCommentsToInteraction", targetNamespace="http://www.renvovel.com/", className="com.renvovel.AddCommentsToInteraction")
    @ResponseWrapper(localName="AddCommentsToInteractionResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.AddCommentsToInteractionResponse")
    public void addCommentsToInteraction(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="comment", targetNamespace="http://www.renvovel.com/")
        java.lang.String comment,
        @WebParam(name="AddCommentsToInteractionResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> addCommentsToInteractionResult,
        @WebParam(name="eventId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> eventId,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Has exactly the same parameter list as addCommentsToInteraction. Only operationName, action
    // and the two wrapper class names differ, so which behaviour the caller gets is decided
    // entirely by those strings. Nothing in the Java signature tells the two apart. The spelling
    // Attch appears in the operation name, the action, both localNames, both classNames and the
    // result element, and all of them must change together.
    @WebMethod(operationName="AddCommentsToInteractionWithAttch", action="http://www.renvovel.com/AddCommentsToInteractionWithAttch")
    @RequestWrapper(localName="AddCommentsToInteractionWithAttch", targetNamespace="http://www.renvovel.com/", className="com.renvovel.AddCommentsToInteractionWithAttch")
    @ResponseWrapper(localName="AddCommentsToInteractionWithAttchResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.AddCommentsToInteractionWithAttchResponse")
    public void addCommentsToInteractionWithAttch(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="comment", targetNamespace="http://www.renvovel.com/")
        java.lang.String comment,
        @WebParam(name="AddCommentsToInteractionWithAttchResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> addCommentsToInteractionWithAttchResult,
        @WebParam(name="eventId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> eventId,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // The response can carry the events twice over: as a typed ArrayOfActivityInfo in activityData
    // and as a raw string in activityInfoXml. The int getPropInfoOrPropXml is passed through
    // unchanged. Nothing here checks which outputs the server fills, so test each holder for null
    // before use. totalEventsCount is a Holder<Integer>, so assigning its value to an int throws
    // NullPointerException when the count element is missing. eventsOrder is a plain boolean
    // input.
    @WebMethod(operationName="GetInteractionEvents", action="http://www.renvovel.com/GetInteractionEvents")
    @RequestWrapper(localName="GetInteractionEvents", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetInteractionEvents")
    @ResponseWrapper(localName="GetInteractionEventsResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetInteractionEventsResponse")
    public void getInteractionEvents(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="eventsOrder", targetNamespace="http://www.renvovel.com/")
        boolean eventsOrder,
        @WebParam(name="getPropInfoOrPropXml", targetNamespace="http://www.renvovel.com/")
        int getPropInfoOrPropXml,
        @WebParam(name="GetInteractionEventsResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getInteractionEventsResult,
        @WebParam(name="activityData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ArrayOfActivityInfo> activityData,
        @WebParam(name="activityInfoXml", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> activityInfoXml,
        @WebParam(name="totalEventsCount", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Integer> totalEventsCount,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Here interactionId is an int, while most operations take a long. A long id must be narrowed,
    // and a plain cast silently keeps only the low 32 bits: for example, (int) 4294967297L gives 1
    // and would address a different interaction. activityData and attachmentInfo are INOUT.
    // Whatever list each holder already contains is marshalled into the request, and after the
    // call both holders are reassigned to the lists read from the response.
    @WebMethod(operationName="GetAllInteractionEvents", action="http://www.renvovel.com/GetAllInteractionEvents")
    @RequestWrapper(localName="GetAllInteractionEvents", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetAllInteractionEvents")
    @ResponseWrapper(localName="GetAllInteractionEventsResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetAllInteractionEventsResponse")
    public void getAllInteractionEvents(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        int interactionId,
        @WebParam(name="eventsOrder", targetNamespace="http://www.renvovel.com/")
        boolean eventsOrder,
        @WebParam(name="activityData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<ArrayOfActivityInfo> activityData,
        @WebParam(name="attachmentInfo", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<ArrayOfAttachmentInfo> attachmentInfo,
        @WebParam(name="GetAllInteractionEventsResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getAllInteractionEventsResult,
        @WebParam(name="totalEventsCount", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Integer> totalEventsCount,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Groups the retrieval options into one EventRetrivingOptions object, whose name keeps that
    // spelling as it appears in the wrapper. It does not use the separate eventsOrder and
    // getPropInfoOrPropXml arguments of getInteractionEvents. activityData is INOUT, as in
    // getAllInteractionEvents, so a prefilled holder is sent along. There is no XML string output
    // and no attachment list, only the typed activities and the count.
    @WebMethod(operationName="GetInteractionEvents2", action="http://www.renvovel.com/GetInteractionEvents2")
    @RequestWrapper(localName="GetInteractionEvents2", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetInteractionEvents2")
    @ResponseWrapper(localName="GetInteractionEvents2Response", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetInteractionEvents2Response")
    public void getInteractionEvents2(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="eventRetrivingOptions", targetNamespace="http://www.renvovel.com/")
        EventRetrivingOptions eventRetrivingOptions,
        @WebParam(name="activityData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<ArrayOfActivityInfo> activityData,
        @WebParam(name="GetInteractionEvents2Result", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getInteractionEvents2Result,
        @WebParam(name="totalEventsCount", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Integer> totalEventsCount,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // messageContent is INOUT. The caller's current object is marshalled into the request, and
    // after the response the holder's value is set to a newly unmarshalled MessageContent. Another
    // variable that still points at the object the caller put in keeps the old data. Always read
    // the result through messageContent.value after the call, not through a reference saved
    // beforehand.
    @WebMethod(operationName="GetMessageContent", action="http://www.renvovel.com/GetMessageContent")
    @RequestWrapper(localName="GetMessageContent", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetMessageContent")
    @ResponseWrapper(localName="GetMessageContentResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetMessageContentResponse")
    public void getMessageContent(
        @WebParam(name="messageId", targetNamespace="http://www.renvovel.com/")
        long messageId,
        @WebParam(name="messageContent", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<MessageContent> messageContent,
        @WebParam(name="GetMessageContentResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getMessageContentResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Fetches every message of an interaction in one response, keyed by an int interactionId,
    // unlike the long messageId of getMessageContent. The narrowing rule shown for
    // getAllInteractionEvents applies to callers holding long ids. messageContents is INOUT: any
    // ArrayOfMessageContent already in the holder is sent, and the holder is then pointed at the
    // list from the response.
    @WebMethod(operationName="GetAllMessageContents", action="http://www.renvovel.com/GetAllMessageContents")
    @RequestWrapper(localName="GetAllMessageContents", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetAllMessageContents")
    @ResponseWrapper(localName="GetAllMessageContentsResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetAllMessageContentsResponse")
    public void getAllMessageContents(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        int interactionId,
        @WebParam(name="messageContents", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<ArrayOfMessageContent> messageContents,
        @WebParam(name="GetAllMessageContentsResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getAllMessageContentsResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Priority is a plain int, passed as given. This signature enforces no range, so an
    // out-of-range value is caught, if at all, only by the server through
    // setInteractionPriorityResult, error or a fault. The same int priority is accepted by
    // createInteraction and addMsgToInteraction, and values taken from one can be fed to the
    // others without conversion.
    @WebMethod(operationName="SetInteractionPriority", action="http://www.renvovel.com/SetInteractionPriority")
    @RequestWrapper(localName="SetInteractionPriority", targetNamespace="http://www.renvovel.com/", className="com.renvovel.SetInteractionPriority")
    @ResponseWrapper(localName="SetInteractionPriorityResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.SetInteractionPriorityResponse")
    public void setInteractionPriority(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="priority", targetNamespace="http://www.renvovel.com/")
        int priority,
        @WebParam(name="SetInteractionPriorityResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> setInteractionPriorityResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // lockedByUserId is INOUT and typed Holder<Integer>, while lockedByUserName is OUT only. The
    // caller's id is sent, then both holders are refilled from the response, so after the call the
    // id holder reflects the response rather than the caller's input. force and comments travel
    // with the state change. The InteractionState value is marshalled through JAXB as its declared
    // type.
    @WebMethod(operationName="SetInteractionState", action="http://www.renvovel.com/SetInteractionState")
    @RequestWrapper(localName="SetInteractionState", targetNamespace="http://www.renvovel.com/", className="com.renvovel.SetInteractionState")
    @ResponseWrapper(localName="SetInteractionStateResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.SetInteractionStateResponse")
    public void setInteractionState(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="interactionState", targetNamespace="http://www.renvovel.com/")
        InteractionState interactionState,
        @WebParam(name="comments", targetNamespace="http://www.renvovel.com/")
        java.lang.String comments,
        @WebParam(name="force", targetNamespace="http://www.renvovel.com/")
        boolean force,
        @WebParam(name="lockedByUserId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Integer> lockedByUserId,
        @WebParam(name="SetInteractionStateResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> setInteractionStateResult,
        @WebParam(name="lockedByUserName", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> lockedByUserName,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // The INOUT lockByUserId sits third, between assignToUserId and comment, so a positional call
    // must put a Holder<Integer> there and not a plain int. The five booleans addEvent and
    // checkDeletedStatus, checkClosedStatus, checkExpiredStatus and checkUndeliveredStatus are
    // independent inputs, each sent as given. assignEventId returns a Long; unbox it only after
    // checking for null. lockByUserName is OUT beside the INOUT id.
    @WebMethod(operationName="Assign", action="http://www.renvovel.com/Assign")
    @RequestWrapper(localName="Assign", targetNamespace="http://www.renvovel.com/", className="com.renvovel.Assign")
    @ResponseWrapper(localName="AssignResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.AssignResponse")
    public void assign(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="assignToUserId", targetNamespace="http://www.renvovel.com/")
        int assignToUserId,
        @WebParam(name="lockByUserId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Integer> lockByUserId,
        @WebParam(name="comment", targetNamespace="http://www.renvovel.com/")
        java.lang.String comment,
        @WebParam(name="force", targetNamespace="http://www.renvovel.com/")
        boolean force,
        @WebParam(name="checkDeletedStatus", targetNamespace="http://www.renvovel.com/")
        boolean checkDeletedStatus,
        @WebParam(name="checkClosedStatus", targetNamespace="http://www.renvovel.com/")
        boolean checkClosedStatus,
        @WebParam(name="addEvent", targetNamespace="http://www.renvovel.com/")
        boolean addEvent,
        @WebParam(name="checkExpiredStatus", targetNamespace="http://www.renvovel.com/")
        boolean checkExpiredStatus,
        @WebParam(name="checkUndeliveredStatus", targetNamespace="http://www.renvovel.com/")
        boolean checkUndeliveredStatus,
        @WebParam(name="AssignResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> assignResult,
        @WebParam(name="lockByUserName", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> lockByUserName,
        @WebParam(name="assignEventId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> assignEventId,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Carries both a target team id and a target user id as plain ints, plus the
    // transferIfNotOwner flag. Its lock outputs match assign: lockByUserId is an INOUT
    // Holder<Integer> that is sent and then overwritten, and lockByUserName is OUT. Holders built
    // for assign can be reused here unchanged, since the element names and types are the same.
    @WebMethod(operationName="Transfer", action="http://www.renvovel.com/Transfer")
    @RequestWrapper(localName="Transfer", targetNamespace="http://www.renvovel.com/", className="com.renvovel.Transfer")
    @ResponseWrapper(localName="TransferResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.TransferResponse")
    public void transfer(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="assignToTeamId", targetNamespace="http://www.renvovel.com/")
        int assignToTeamId,
        @WebParam(name="assignToUserId", targetNamespace="http://www.renvovel.com/")
        int assignToUserId,
        @WebParam(name="transferIfNotOwner", targetNamespace="http://www.renvovel.com/")
        boolean transferIfNotOwner,
        @WebParam(name="lockByUserId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Integer> lockByUserId,
        @WebParam(name="TransferResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> transferResult,
        @WebParam(name="lockByUserName", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> lockByUserName,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // The file comes back inline as one byte array. JAXB's default binding for byte[] is
    // base64Binary, so without MTOM an attachment of n bytes takes about 4·ceil(n/3) characters in
    // the response. For example, 3,000,000 bytes travel as 4,000,000 characters. The whole file is
    // then decoded into memory at once, and nothing here streams or limits its size.
    @WebMethod(operationName="GetAttachmentFile", action="http://www.renvovel.com/GetAttachmentFile")
    @RequestWrapper(localName="GetAttachmentFile", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetAttachmentFile")
    @ResponseWrapper(localName="GetAttachmentFileResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetAttachmentFileResponse")
    public void getAttachmentFile(
        @WebParam(name="attachmentId", targetNamespace="http://www.renvovel.com/")
        long attachmentId,
        @WebParam(name="GetAttachmentFileResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getAttachmentFileResult,
        @WebParam(name="fileBlob", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<byte[]> fileBlob,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // The user list returns as an XML string in assignToUsersListXml rather than as a typed
    // object, so the caller must parse it. JAXB performs no validation on it, and its structure is
    // not fixed by this signature. The inputs are the int getUsersBasedOnPermissions, a long
    // interactionId and an int teamId, in that order. The first int is passed through without
    // interpretation.
    @WebMethod(operationName="GetAssignToUserList", action="http://www.renvovel.com/GetAssignToUserList")
    @RequestWrapper(localName="GetAssignToUserList", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetAssignToUserList")
    @ResponseWrapper(localName="GetAssignToUserListResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetAssignToUserListResponse")
    public void getAssignToUserList(
        @WebParam(name="getUsersBasedOnPermissions", targetNamespace="http://www.renvovel.com/")
        int getUsersBasedOnPermissions,
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="teamId", targetNamespace="http://www.renvovel.com/")
        int teamId,
        @WebParam(name="GetAssignToUserListResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getAssignToUserListResult,
        @WebParam(name="assignToUsersListXml", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> assignToUsersListXml,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Takes no input, so the request wrapper carries no child elements and every call sends the
    // same body. Only the three OUT holders exist: the result, the list as an XML string in
    // transferToListXml, and error. As in getAssignToUserList, the caller parses the string
    // itself.
    @WebMethod(operationName="GetTransferToList", action="http://www.renvovel.com/GetTransferToList")
    @RequestWrapper(localName="GetTransferToList", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetTransferToList")
    @ResponseWrapper(localName="GetTransferToListResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetTransferToListResponse")
    public void getTransferToList(
        @WebParam(name="GetTransferToListResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getTransferToListResult,
        @WebParam(name="transferToListXml", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> transferToListXml,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // The only data sent is the InteractionInfo the caller puts into the INOUT holder, so the
    // fields set on that object are the whole request. After the call, the holder's value is the
    // object unmarshalled from the response, not the one passed in. Code that kept the original
    // reference will not see the returned fields.
    @WebMethod(operationName="GetInteractionInfo", action="http://www.renvovel.com/GetInteractionInfo")
    @RequestWrapper(localName="GetInteractionInfo", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetInteractionInfo")
    @ResponseWrapper(localName="GetInteractionInfoResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetInteractionInfoResponse")
    public void getInteractionInfo(
        @WebParam(name="interactionInfo", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<InteractionInfo> interactionInfo,
        @WebParam(name="GetInteractionInfoResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getInteractionInfoResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // replyId is INOUT: its current value is sent, then replaced from the response.
    // outgoingMessageId and originalMessageId are OUT. The Holder<Long> that receives
    // outgoingMessageId has the same type as the INOUT outgoingMessageId of saveReply and the
    // outGoingMessageId of cancelReply. One holder can therefore be handed on to either, and it is
    // then sent and refilled again. The element name here is outgoingMessageId with a lowercase g,
    // unlike outGoingMessageId in cancelReply and buildForwardOrConsult, and each must match its
    // own wrapper exactly.
    @WebMethod(operationName="BeginReply", action="http://www.renvovel.com/BeginReply")
    @RequestWrapper(localName="BeginReply", targetNamespace="http://www.renvovel.com/", className="com.renvovel.BeginReply")
    @ResponseWrapper(localName="BeginReplyResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.BeginReplyResponse")
    public void beginReply(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="replyId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Long> replyId,
        @WebParam(name="BeginReplyResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> beginReplyResult,
        @WebParam(name="lockedByUserName", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> lockedByUserName,
        @WebParam(name="originalMessageId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> originalMessageId,
        @WebParam(name="outgoingMessageId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> outgoingMessageId,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // outgoingMessageId and eventId are INOUT, placed between send and unlock, so a positional
    // call needs Holder<Long> objects in those slots. Each holder's value is sent and then
    // overwritten from the response, and a holder reused from beginReply carries its earlier value
    // in. The ReplyMessage and ReplyAddresses inputs are distinct types from the ReplyMsg and
    // ReplyInfo that the build calls return. The caller has to copy data across between them.
    // Every boolean, int and long input is primitive and so must be given explicitly.
    @WebMethod(operationName="SaveReply", action="http://www.renvovel.com/SaveReply")
    @RequestWrapper(localName="SaveReply", targetNamespace="http://www.renvovel.com/", className="com.renvovel.SaveReply")
    @ResponseWrapper(localName="SaveReplyResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.SaveReplyResponse")
    public void saveReply(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="replyMessage", targetNamespace="http://www.renvovel.com/")
        ReplyMessage replyMessage,
        @WebParam(name="replyAddress", targetNamespace="http://www.renvovel.com/")
        ReplyAddresses replyAddress,
        @WebParam(name="send", targetNamespace="http://www.renvovel.com/")
        boolean send,
        @WebParam(name="outgoingMessageId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Long> outgoingMessageId,
        @WebParam(name="eventId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Long> eventId,
        @WebParam(name="unlock", targetNamespace="http://www.renvovel.com/")
        boolean unlock,
        @WebParam(name="resolve", targetNamespace="http://www.renvovel.com/")
        boolean resolve,
        @WebParam(name="aliasId", targetNamespace="http://www.renvovel.com/")
        int aliasId,
        @WebParam(name="addRenvovelSignature", targetNamespace="http://www.renvovel.com/")
        boolean addRenvovelSignature,
        @WebParam(name="operationType", targetNamespace="http://www.renvovel.com/")
        int operationType,
        @WebParam(name="messageLanguageId", targetNamespace="http://www.renvovel.com/")
        long messageLanguageId,
        @WebParam(name="reviewReply", targetNamespace="http://www.renvovel.com/")
        boolean reviewReply,
        @WebParam(name="insertedCRIds", targetNamespace="http://www.renvovel.com/")
        java.lang.String insertedCRIds,
        @WebParam(name="smsExtractorName", targetNamespace="http://www.renvovel.com/")
        java.lang.String smsExtractorName,
        @WebParam(name="smsExtractorId", targetNamespace="http://www.renvovel.com/")
        int smsExtractorId,
        @WebParam(name="SaveReplyResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> saveReplyResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Takes two separate id strings, one for ids to mark read and one for ids to mark unread, and
    // sends both in a single request. As with deleteInteractions, the string format is not fixed
    // by this signature and nothing on the client splits or checks it. An id that appears in both
    // strings reaches the server in both elements unchanged.
    @WebMethod(operationName="UpdateInteractionReadUnReadStatus", action="http://www.renvovel.com/UpdateInteractionReadUnReadStatus")
    @RequestWrapper(localName="UpdateInteractionReadUnReadStatus", targetNamespace="http://www.renvovel.com/", className="com.renvovel.UpdateInteractionReadUnReadStatus")
    @ResponseWrapper(localName="UpdateInteractionReadUnReadStatusResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.UpdateInteractionReadUnReadStatusResponse")
    public void updateInteractionReadUnReadStatus(
        @WebParam(name="readInteractionIds", targetNamespace="http://www.renvovel.com/")
        java.lang.String readInteractionIds,
        @WebParam(name="unReadInteractionIds", targetNamespace="http://www.renvovel.com/")
        java.lang.String unReadInteractionIds,
        @WebParam(name="UpdateInteractionReadUnReadStatusResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> updateInteractionReadUnReadStatusResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // listOfTrackingStrings is an ArrayOfAnyType, so its items carry no static element type. JAXB
    // must write each item with an xsi:type it can map. Built-in values such as String map
    // directly, but an object whose class is unknown to the JAXB context makes marshalling fail
    // before anything is sent. No other input is needed; only the result and error come back.
    @WebMethod(operationName="SaveInteractionTrackingInfo", action="http://www.renvovel.com/SaveInteractionTrackingInfo")
    @RequestWrapper(localName="SaveInteractionTrackingInfo", targetNamespace="http://www.renvovel.com/", className="com.renvovel.SaveInteractionTrackingInfo")
    @ResponseWrapper(localName="SaveInteractionTrackingInfoResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.SaveInteractionTrackingInfoResponse")
    public void saveInteractionTrackingInfo(
        @WebParam(name="listOfTrackingStrings", targetNamespace="http://www.renvovel.com/")
        ArrayOfAnyType listOfTrackingStrings,
        @WebParam(name="SaveInteractionTrackingInfoResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> saveInteractionTrackingInfoResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // teamId is a long here, while other operations pass team ids as int. lockedByUserId comes
    // back as a Holder<Long>, whereas setInteractionState uses Holder<Integer> for the same
    // element name. Because generics do not convert, a holder from one call will not compile as an
    // argument to the other. outGoingMessageId is INOUT, so its value is sent and then refreshed
    // from the response.
    @WebMethod(operationName="CancelReply", action="http://www.renvovel.com/CancelReply")
    @RequestWrapper(localName="CancelReply", targetNamespace="http://www.renvovel.com/", className="com.renvovel.CancelReply")
    @ResponseWrapper(localName="CancelReplyResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.CancelReplyResponse")
    public void cancelReply(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="teamId", targetNamespace="http://www.renvovel.com/")
        long teamId,
        @WebParam(name="outGoingMessageId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Long> outGoingMessageId,
        @WebParam(name="CancelReplyResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> cancelReplyResult,
        @WebParam(name="lockedByUserId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> lockedByUserId,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Takes the outgoing message id as a plain long under the element name outGoingMsgId, not as a
    // holder. A caller passing holder.value from beginReply or saveReply unboxes it, which throws
    // NullPointerException if that holder was left null. Unlike the reply calls, nothing is echoed
    // back except the result and error.
    @WebMethod(operationName="UnlockInteraction", action="http://www.renvovel.com/UnlockInteraction")
    @RequestWrapper(localName="UnlockInteraction", targetNamespace="http://www.renvovel.com/", className="com.renvovel.UnlockInteraction")
    @ResponseWrapper(localName="UnlockInteractionResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.UnlockInteractionResponse")
    public void unlockInteraction(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="outGoingMsgId", targetNamespace="http://www.renvovel.com/")
        long outGoingMsgId,
        @WebParam(name="UnlockInteractionResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> unlockInteractionResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Has the largest output set in this interface: thirteen OUT holders plus an INOUT teamId, and
    // each must be supplied as a Holder even if unused. The whole response, including the optional
    // fileBlob bytes, is unmarshalled into memory at once. cachedTeams, an ArrayOfLong, comes
    // before teamId here but after it in buildSmsReply. Since the types differ, swapping them is
    // caught at compile time. operation is an int passed through unchanged, and force is sent as
    // given.
    @WebMethod(operationName="BuildForwardOrConsult", action="http://www.renvovel.com/BuildForwardOrConsult")
    @RequestWrapper(localName="BuildForwardOrConsult", targetNamespace="http://www.renvovel.com/", className="com.renvovel.BuildForwardOrConsult")
    @ResponseWrapper(localName="BuildForwardOrConsultResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.BuildForwardOrConsultResponse")
    public void buildForwardOrConsult(
        @WebParam(name="userId", targetNamespace="http://www.renvovel.com/")
        long userId,
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="operation", targetNamespace="http://www.renvovel.com/")
        int operation,
        @WebParam(name="cachedTeams", targetNamespace="http://www.renvovel.com/")
        ArrayOfLong cachedTeams,
        @WebParam(name="teamId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Long> teamId,
        @WebParam(name="force", targetNamespace="http://www.renvovel.com/")
        boolean force,
        @WebParam(name="BuildForwardOrConsultResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> buildForwardOrConsultResult,
        @WebParam(name="replyInfoData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ReplyInfo> replyInfoData,
        @WebParam(name="activityData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ArrayOfActivityInfo> activityData,
        @WebParam(name="attachmentData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ArrayOfAttachmentInfo> attachmentData,
        @WebParam(name="totalEventsCount", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Integer> totalEventsCount,
        @WebParam(name="eventId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> eventId,
        @WebParam(name="outGoingMessageId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> outGoingMessageId,
        @WebParam(name="useExternalDispatcher", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Boolean> useExternalDispatcher,
        @WebParam(name="lockedByUserName", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> lockedByUserName,
        @WebParam(name="interactionInfo", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<InteractionInfo> interactionInfo,
        @WebParam(name="fileBlob", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<byte[]> fileBlob,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // The lock name comes back under the element lockedbyUserName with a lowercase b, which must
    // match the wrapper even though other operations spell it lockedByUserName. The three
    // permission and validity outputs are Holder<Boolean>, so testing them with if (holder.value)
    // throws NullPointerException when the response omits one. teamId and replyId are INOUT and
    // are sent before being overwritten. smsExtractorDispatcherDetails is returned as a plain
    // string.
    @WebMethod(operationName="BuildSmsReply", action="http://www.renvovel.com/BuildSmsReply")
    @RequestWrapper(localName="BuildSmsReply", targetNamespace="http://www.renvovel.com/", className="com.renvovel.BuildSmsReply")
    @ResponseWrapper(localName="BuildSmsReplyResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.BuildSmsReplyResponse")
    public void buildSmsReply(
        @WebParam(name="userId", targetNamespace="http://www.renvovel.com/")
        long userId,
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="teamId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Long> teamId,
        @WebParam(name="cachedTeams", targetNamespace="http://www.renvovel.com/")
        ArrayOfLong cachedTeams,
        @WebParam(name="replyId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Long> replyId,
        @WebParam(name="BuildSmsReplyResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> buildSmsReplyResult,
        @WebParam(name="lockedbyUserName", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> lockedbyUserName,
        @WebParam(name="interactionReplyPermission", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Boolean> interactionReplyPermission,
        @WebParam(name="sendSmsPermission", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Boolean> sendSmsPermission,
        @WebParam(name="isContactValidForSms", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Boolean> isContactValidForSms,
        @WebParam(name="interactionInfo", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<InteractionInfo> interactionInfo,
        @WebParam(name="smsExtractorDispatcherDetails", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> smsExtractorDispatcherDetails,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // replyinProgress and replyOriginalMessage are adjacent Holder<ReplyMsg> arguments. Swapping
    // them at a call site still compiles, and the two messages end up in each other's holder, so
    // match them by element name. The interaction details return under intInfo here rather than
    // interactionInfo, though the type is the same. teamId and replyId are INOUT, while
    // cachedTeams is a plain input.
    @WebMethod(operationName="BuildReply", action="http://www.renvovel.com/BuildReply")
    @RequestWrapper(localName="BuildReply", targetNamespace="http://www.renvovel.com/", className="com.renvovel.BuildReply")
    @ResponseWrapper(localName="BuildReplyResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.BuildReplyResponse")
    public void buildReply(
        @WebParam(name="userId", targetNamespace="http://www.renvovel.com/")
        long userId,
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="cachedTeams", targetNamespace="http://www.renvovel.com/")
        ArrayOfLong cachedTeams,
        @WebParam(name="teamId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Long> teamId,
        @WebParam(name="replyId", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.INOUT)
        Holder<Long> replyId,
        @WebParam(name="BuildReplyResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> buildReplyResult,
        @WebParam(name="replyInfoData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ReplyInfo> replyInfoData,
        @WebParam(name="replyinProgress", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ReplyMsg> replyinProgress,
        @WebParam(name="replyOriginalMessage", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ReplyMsg> replyOriginalMessage,
        @WebParam(name="intInfo", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<InteractionInfo> intInfo,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Identifies the reply only through interactionId; no reply or message id is passed. force and
    // ignoreLocks are independent booleans sent as given. When the server reports a lock, the
    // holder owner's name comes back in lockedByUserName next to the result and error. As
    // elsewhere, a SOAP fault raises an exception instead of filling these holders.
    @WebMethod(operationName="DeleteReply", action="http://www.renvovel.com/DeleteReply")
    @RequestWrapper(localName="DeleteReply", targetNamespace="http://www.renvovel.com/", className="com.renvovel.DeleteReply")
    @ResponseWrapper(localName="DeleteReplyResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.DeleteReplyResponse")
    public void deleteReply(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="force", targetNamespace="http://www.renvovel.com/")
        boolean force,
        @WebParam(name="ignoreLocks", targetNamespace="http://www.renvovel.com/")
        boolean ignoreLocks,
        @WebParam(name="DeleteReplyResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> deleteReplyResult,
        @WebParam(name="lockedByUserName", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> lockedByUserName,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Takes both ids as longs. Like getInteractionEvents, it can return the same tab as a typed
    // ArrayOfPropertyInfo_I and as an XML string, chosen through the pass-through int
    // getPropInfoOrPropXml. Check each holder for null. The typed propData is the same type that
    // updatePropertyTab and createInteraction accept, so it can be edited and sent back without
    // conversion.
    @WebMethod(operationName="GetPropertiesTab", action="http://www.renvovel.com/GetPropertiesTab")
    @RequestWrapper(localName="GetPropertiesTab", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetPropertiesTab")
    @ResponseWrapper(localName="GetPropertiesTabResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetPropertiesTabResponse")
    public void getPropertiesTab(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="tabId", targetNamespace="http://www.renvovel.com/")
        long tabId,
        @WebParam(name="getPropInfoOrPropXml", targetNamespace="http://www.renvovel.com/")
        int getPropInfoOrPropXml,
        @WebParam(name="GetPropertiesTabResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getPropertiesTabResult,
        @WebParam(name="propData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ArrayOfPropertyInfo_I> propData,
        @WebParam(name="propXml", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> propXml,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Takes an int interactionId even though getPropertiesTab takes a long, so a long id must be
    // narrowed. A cast keeps only the low 32 bits: for example, (int) 2147483648L becomes
    // -2147483648. No tabId is sent, so only the ids and values inside propData say what changes.
    // updateReadOnly and ignoreMandatoryCheck behave as the same inputs of createInteraction.
    @WebMethod(operationName="UpdatePropertyTab", action="http://www.renvovel.com/UpdatePropertyTab")
    @RequestWrapper(localName="UpdatePropertyTab", targetNamespace="http://www.renvovel.com/", className="com.renvovel.UpdatePropertyTab")
    @ResponseWrapper(localName="UpdatePropertyTabResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.UpdatePropertyTabResponse")
    public void updatePropertyTab(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        int interactionId,
        @WebParam(name="propData", targetNamespace="http://www.renvovel.com/")
        ArrayOfPropertyInfo_I propData,
        @WebParam(name="updateReadOnly", targetNamespace="http://www.renvovel.com/")
        boolean updateReadOnly,
        @WebParam(name="ignoreMandatoryCheck", targetNamespace="http://www.renvovel.com/")
        boolean ignoreMandatoryCheck,
        @WebParam(name="UpdatePropertyTabResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> updatePropertyTabResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Uses int for both interactionId and tabId. updateRLTab takes a long interactionId and
    // getPropertiesTab a long tabId, so callers moving ids between these calls must narrow or
    // widen. Widening int to long is lossless, but narrowing drops high bits. The outputs have the
    // same shape as getPropertiesTab: a typed propData, a string propXml, the result and error.
    @WebMethod(operationName="GetRLTab", action="http://www.renvovel.com/GetRLTab")
    @RequestWrapper(localName="GetRLTab", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetRLTab")
    @ResponseWrapper(localName="GetRLTabResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetRLTabResponse")
    public void getRLTab(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        int interactionId,
        @WebParam(name="tabId", targetNamespace="http://www.renvovel.com/")
        int tabId,
        @WebParam(name="getPropInfoOrPropXml", targetNamespace="http://www.renvovel.com/")
        int getPropInfoOrPropXml,
        @WebParam(name="GetRLTabResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getRLTabResult,
        @WebParam(name="propData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ArrayOfPropertyInfo_I> propData,
        @WebParam(name="propXml", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> propXml,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Sends the edited rows in propData and, separately, a list of ints in deleteRowsList, both in
    // one request. Nothing on the client checks whether the same row appears in both. tabId is an
    // int while interactionId is a long, the reverse of the mix in getPropertiesTab, so the
    // argument types must be checked when wiring ids through from the get calls.
    @WebMethod(operationName="UpdateRLTab", action="http://www.renvovel.com/UpdateRLTab")
    @RequestWrapper(localName="UpdateRLTab", targetNamespace="http://www.renvovel.com/", className="com.renvovel.UpdateRLTab")
    @ResponseWrapper(localName="UpdateRLTabResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.UpdateRLTabResponse")
    public void updateRLTab(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        long interactionId,
        @WebParam(name="tabId", targetNamespace="http://www.renvovel.com/")
        int tabId,
        @WebParam(name="propData", targetNamespace="http://www.renvovel.com/")
        ArrayOfPropertyInfo_I propData,
        @WebParam(name="deleteRowsList", targetNamespace="http://www.renvovel.com/")
        ArrayOfInt_I deleteRowsList,
        @WebParam(name="UpdateRLTabResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> updateRLTabResult,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );

    // Has the same shape as getRLTab: int interactionId and tabId, the pass-through
    // getPropInfoOrPropXml selector, and the typed and XML outputs. Only the operation name,
    // action and wrappers differ. This interface declares no matching update call for linked tabs,
    // so any edits made to the returned propData have no counterpart method here to send them
    // back.
    @WebMethod(operationName="GetLinkedTab", action="http://www.renvovel.com/GetLinkedTab")
    @RequestWrapper(localName="GetLinkedTab", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetLinkedTab")
    @ResponseWrapper(localName="GetLinkedTabResponse", targetNamespace="http://www.renvovel.com/", className="com.renvovel.GetLinkedTabResponse")
    public void getLinkedTab(
        @WebParam(name="interactionId", targetNamespace="http://www.renvovel.com/")
        int interactionId,
        @WebParam(name="tabId", targetNamespace="http://www.renvovel.com/")
        int tabId,
        @WebParam(name="getPropInfoOrPropXml", targetNamespace="http://www.renvovel.com/")
        int getPropInfoOrPropXml,
        @WebParam(name="GetLinkedTabResult", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<Long> getLinkedTabResult,
        @WebParam(name="propData", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<ArrayOfPropertyInfo_I> propData,
        @WebParam(name="propXml", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> propXml,
        @WebParam(name="error", targetNamespace="http://www.renvovel.com/", mode=WebParam.Mode.OUT)
        Holder<java.lang.String> error
    );
}
