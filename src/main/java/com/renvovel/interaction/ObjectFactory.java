package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.renvovel.interaction package.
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.renvovel.interaction
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AddAttachmentsResponse }
     */
    public AddAttachmentsResponse createAddAttachmentsResponse() {
        // JAXB loads this @XmlRegistry class when a context is built from this package or from
        // ObjectFactory.class. It learns the bound classes from the return types of these methods,
        // so a new bound class needs a create method here to be known to such a context. Each call
        // returns a new, empty instance: primitives are 0 or false and references are null.
        return new AddAttachmentsResponse();
    }

    /**
     * Create an instance of {@link CancelReply }
     */
    public CancelReply createCancelReply() {
        // The factory has no fields and keeps no state between calls, so one instance can serve
        // any number of callers.
        return new CancelReply();
    }

    /**
     * Create an instance of {@link GetTransferToListResponse }
     */
    public GetTransferToListResponse createGetTransferToListResponse() {
        return new GetTransferToListResponse();
    }

    /**
     * Create an instance of {@link GetInteractionInfo }
     */
    public GetInteractionInfo createGetInteractionInfo() {
        return new GetInteractionInfo();
    }

    /**
     * Create an instance of {@link InteractionInfo }
     */
    public InteractionInfo createInteractionInfo() {
        return new InteractionInfo();
    }

    /**
     * Create an instance of {@link BeginReply }
     */
    public BeginReply createBeginReply() {
        return new BeginReply();
    }

    /**
     * Create an instance of {@link UpdateInteractionReadUnReadStatusResponse }
     */
    public UpdateInteractionReadUnReadStatusResponse createUpdateInteractionReadUnReadStatusResponse() {
        return new UpdateInteractionReadUnReadStatusResponse();
    }

    /**
     * Create an instance of {@link UpdateRLTabResponse }
     */
    public UpdateRLTabResponse createUpdateRLTabResponse() {
        return new UpdateRLTabResponse();
    }

    /**
     * Create an instance of {@link BeginReplyResponse }
     */
    public BeginReplyResponse createBeginReplyResponse() {
        // Every operation has a request class and a separate ...Response class, and each has its
        // own create method. A response is never built from its request.
        return new BeginReplyResponse();
    }

    /**
     * Create an instance of {@link DeleteInteractionsResponse }
     */
    public DeleteInteractionsResponse createDeleteInteractionsResponse() {
        return new DeleteInteractionsResponse();
    }

    /**
     * Create an instance of {@link GetInteractionEvents2Response }
     */
    public GetInteractionEvents2Response createGetInteractionEvents2Response() {
        // GetInteractionEvents2 and GetInteractionEvents are distinct types with their own
        // responses. Use the one that matches the operation being called.
        return new GetInteractionEvents2Response();
    }

    /**
     * Create an instance of {@link ArrayOfActivityInfo }
     */
    public ArrayOfActivityInfo createArrayOfActivityInfo() {
        // Wrapper types such as ArrayOfActivityInfo are separate classes from their element types.
        // The wrapper and each element are created with separate calls.
        return new ArrayOfActivityInfo();
    }

    /**
     * Create an instance of {@link DeleteInteractions }
     */
    public DeleteInteractions createDeleteInteractions() {
        return new DeleteInteractions();
    }

    /**
     * Create an instance of {@link GetRLTabResponse }
     */
    public GetRLTabResponse createGetRLTabResponse() {
        return new GetRLTabResponse();
    }

    /**
     * Create an instance of {@link ArrayOfPropertyInfo_I }
     */
    public ArrayOfPropertyInfo_I createArrayOfPropertyInfo() {
        // This method is named after the XML type, without the _I that ends the returned class
        // name. Search by class name to find it.
        return new ArrayOfPropertyInfo_I();
    }

    /**
     * Create an instance of {@link AddMsgToInteractionResponse }
     */
    public AddMsgToInteractionResponse createAddMsgToInteractionResponse() {
        return new AddMsgToInteractionResponse();
    }

    /**
     * Create an instance of {@link AddMsgToInteraction }
     */
    public AddMsgToInteraction createAddMsgToInteraction() {
        return new AddMsgToInteraction();
    }

    /**
     * Create an instance of {@link ArrayOfInteractionAttachmentData }
     */
    public ArrayOfInteractionAttachmentData createArrayOfInteractionAttachmentData() {
        return new ArrayOfInteractionAttachmentData();
    }

    /**
     * Create an instance of {@link BuildForwardOrConsult }
     */
    public BuildForwardOrConsult createBuildForwardOrConsult() {
        return new BuildForwardOrConsult();
    }

    /**
     * Create an instance of {@link ArrayOfLong }
     */
    public ArrayOfLong createArrayOfLong() {
        return new ArrayOfLong();
    }

    /**
     * Create an instance of {@link GetInteractionEvents2 }
     */
    public GetInteractionEvents2 createGetInteractionEvents2() {
        return new GetInteractionEvents2();
    }

    /**
     * Create an instance of {@link EventRetrivingOptions }
     */
    public EventRetrivingOptions createEventRetrivingOptions() {
        return new EventRetrivingOptions();
    }

    /**
     * Create an instance of {@link Assign }
     */
    public Assign createAssign() {
        return new Assign();
    }

    /**
     * Create an instance of {@link CreateInteractionResponse }
     */
    public CreateInteractionResponse createCreateInteractionResponse() {
        return new CreateInteractionResponse();
    }

    /**
     * Create an instance of {@link SaveReplyResponse }
     */
    public SaveReplyResponse createSaveReplyResponse() {
        return new SaveReplyResponse();
    }

    /**
     * Create an instance of {@link BuildReplyResponse }
     */
    public BuildReplyResponse createBuildReplyResponse() {
        return new BuildReplyResponse();
    }

    /**
     * Create an instance of {@link ReplyInfo }
     */
    public ReplyInfo createReplyInfo() {
        // A new ReplyInfo has maxCharactersInReply 0, every flag false, and every options field
        // null. None of these are filled from configuration here.
        return new ReplyInfo();
    }

    /**
     * Create an instance of {@link ReplyMsg }
     */
    public ReplyMsg createReplyMsg() {
        // ReplyMsg and ReplyMessage are two different types, each with its own create method. One
        // cannot be used in place of the other.
        return new ReplyMsg();
    }

    /**
     * Create an instance of {@link GetInteractionInfoResponse }
     */
    public GetInteractionInfoResponse createGetInteractionInfoResponse() {
        return new GetInteractionInfoResponse();
    }

    /**
     * Create an instance of {@link GetLinkedTab }
     */
    public GetLinkedTab createGetLinkedTab() {
        return new GetLinkedTab();
    }

    /**
     * Create an instance of {@link SetInteractionState }
     */
    public SetInteractionState createSetInteractionState() {
        return new SetInteractionState();
    }

    /**
     * Create an instance of {@link GetInteractionEvents }
     */
    public GetInteractionEvents createGetInteractionEvents() {
        return new GetInteractionEvents();
    }

    /**
     * Create an instance of {@link Transfer }
     */
    public Transfer createTransfer() {
        return new Transfer();
    }

    /**
     * Create an instance of {@link AddCommentsToInteraction }
     */
    public AddCommentsToInteraction createAddCommentsToInteraction() {
        return new AddCommentsToInteraction();
    }

    /**
     * Create an instance of {@link GetLinkedTabResponse }
     */
    public GetLinkedTabResponse createGetLinkedTabResponse() {
        return new GetLinkedTabResponse();
    }

    /**
     * Create an instance of {@link SetInteractionStateResponse }
     */
    public SetInteractionStateResponse createSetInteractionStateResponse() {
        return new SetInteractionStateResponse();
    }

    /**
     * Create an instance of {@link TransferResponse }
     */
    public TransferResponse createTransferResponse() {
        return new TransferResponse();
    }

    /**
     * Create an instance of {@link UpdatePropertyTabResponse }
     */
    public UpdatePropertyTabResponse createUpdatePropertyTabResponse() {
        return new UpdatePropertyTabResponse();
    }

    /**
     * Create an instance of {@link GetAssignToUserListResponse }
     */
    public GetAssignToUserListResponse createGetAssignToUserListResponse() {
        return new GetAssignToUserListResponse();
    }

    /**
     * Create an instance of {@link SetInteractionPriorityResponse }
     */
    public SetInteractionPriorityResponse createSetInteractionPriorityResponse() {
        return new SetInteractionPriorityResponse();
    }

    /**
     * Create an instance of {@link GetPropertiesTab }
     */
    public GetPropertiesTab createGetPropertiesTab() {
        return new GetPropertiesTab();
    }

    /**
     * Create an instance of {@link GetTransferToList }
     */
    public GetTransferToList createGetTransferToList() {
        return new GetTransferToList();
    }

    /**
     * Create an instance of {@link SaveReply }
     */
    public SaveReply createSaveReply() {
        return new SaveReply();
    }

    /**
     * Create an instance of {@link ReplyMessage }
     */
    public ReplyMessage createReplyMessage() {
        return new ReplyMessage();
    }

    /**
     * Create an instance of {@link ReplyAddresses }
     */
    public ReplyAddresses createReplyAddresses() {
        // All six address fields of a new ReplyAddresses are null. A null field is not the same as
        // an empty list of recipients.
        return new ReplyAddresses();
    }

    /**
     * Create an instance of {@link DeleteReply }
     */
    public DeleteReply createDeleteReply() {
        return new DeleteReply();
    }

    /**
     * Create an instance of {@link SetInteractionPriority }
     */
    public SetInteractionPriority createSetInteractionPriority() {
        return new SetInteractionPriority();
    }

    /**
     * Create an instance of {@link DeleteInteraction }
     */
    public DeleteInteraction createDeleteInteraction() {
        return new DeleteInteraction();
    }

    /**
     * Create an instance of {@link GetMessageContentResponse }
     */
    public GetMessageContentResponse createGetMessageContentResponse() {
        return new GetMessageContentResponse();
    }

    /**
     * Create an instance of {@link MessageContent }
     */
    public MessageContent createMessageContent() {
        // A new MessageContent has hasAttachment false and both attachment fields null. The caller
        // sets these together.
        return new MessageContent();
    }

    /**
     * Create an instance of {@link SaveInteractionTrackingInfo }
     */
    public SaveInteractionTrackingInfo createSaveInteractionTrackingInfo() {
        return new SaveInteractionTrackingInfo();
    }

    /**
     * Create an instance of {@link ArrayOfAnyType }
     */
    public ArrayOfAnyType createArrayOfAnyType() {
        return new ArrayOfAnyType();
    }

    /**
     * Create an instance of {@link CancelReplyResponse }
     */
    public CancelReplyResponse createCancelReplyResponse() {
        return new CancelReplyResponse();
    }

    /**
     * Create an instance of {@link BuildForwardOrConsultResponse }
     */
    public BuildForwardOrConsultResponse createBuildForwardOrConsultResponse() {
        return new BuildForwardOrConsultResponse();
    }

    /**
     * Create an instance of {@link ArrayOfAttachmentInfo }
     */
    public ArrayOfAttachmentInfo createArrayOfAttachmentInfo() {
        return new ArrayOfAttachmentInfo();
    }

    /**
     * Create an instance of {@link GetRLTab }
     */
    public GetRLTab createGetRLTab() {
        return new GetRLTab();
    }

    /**
     * Create an instance of {@link UnlockInteraction }
     */
    public UnlockInteraction createUnlockInteraction() {
        return new UnlockInteraction();
    }

    /**
     * Create an instance of {@link GetPropertiesTabResponse }
     */
    public GetPropertiesTabResponse createGetPropertiesTabResponse() {
        return new GetPropertiesTabResponse();
    }

    /**
     * Create an instance of {@link GetMessageContent }
     */
    public GetMessageContent createGetMessageContent() {
        return new GetMessageContent();
    }

    /**
     * Create an instance of {@link UpdateRLTab }
     */
    public UpdateRLTab createUpdateRLTab() {
        return new UpdateRLTab();
    }

    /**
     * Create an instance of {@link ArrayOfInt_I }
     */
    public ArrayOfInt_I createArrayOfInt() {
        // As with ArrayOfPropertyInfo_I, the method name drops the _I that ends the returned class
        // name.
        return new ArrayOfInt_I();
    }

    /**
     * Create an instance of {@link SaveInteractionTrackingInfoResponse }
     */
    public SaveInteractionTrackingInfoResponse createSaveInteractionTrackingInfoResponse() {
        return new SaveInteractionTrackingInfoResponse();
    }

    /**
     * Create an instance of {@link GetAllMessageContents }
     */
    public GetAllMessageContents createGetAllMessageContents() {
        return new GetAllMessageContents();
    }

    /**
     * Create an instance of {@link ArrayOfMessageContent }
     */
    public ArrayOfMessageContent createArrayOfMessageContent() {
        return new ArrayOfMessageContent();
    }

    /**
     * Create an instance of {@link AssignResponse }
     */
    public AssignResponse createAssignResponse() {
        return new AssignResponse();
    }

    /**
     * Create an instance of {@link UpdateInteractionReadUnReadStatus }
     */
    public UpdateInteractionReadUnReadStatus createUpdateInteractionReadUnReadStatus() {
        return new UpdateInteractionReadUnReadStatus();
    }

    /**
     * Create an instance of {@link BuildSmsReply }
     */
    public BuildSmsReply createBuildSmsReply() {
        return new BuildSmsReply();
    }

    /**
     * Create an instance of {@link AddAttachments }
     */
    public AddAttachments createAddAttachments() {
        return new AddAttachments();
    }

    /**
     * Create an instance of {@link AddCommentsToInteractionResponse }
     */
    public AddCommentsToInteractionResponse createAddCommentsToInteractionResponse() {
        return new AddCommentsToInteractionResponse();
    }

    /**
     * Create an instance of {@link GetInteractionEventsResponse }
     */
    public GetInteractionEventsResponse createGetInteractionEventsResponse() {
        return new GetInteractionEventsResponse();
    }

    /**
     * Create an instance of {@link GetAllInteractionEventsResponse }
     */
    public GetAllInteractionEventsResponse createGetAllInteractionEventsResponse() {
        return new GetAllInteractionEventsResponse();
    }

    /**
     * Create an instance of {@link AddCommentsToInteractionWithAttchResponse }
     */
    public AddCommentsToInteractionWithAttchResponse createAddCommentsToInteractionWithAttchResponse() {
        return new AddCommentsToInteractionWithAttchResponse();
    }

    /**
     * Create an instance of {@link GetAttachmentFileResponse }
     */
    public GetAttachmentFileResponse createGetAttachmentFileResponse() {
        return new GetAttachmentFileResponse();
    }

    /**
     * Create an instance of {@link BuildReply }
     */
    public BuildReply createBuildReply() {
        return new BuildReply();
    }

    /**
     * Create an instance of {@link AddCommentsToInteractionWithAttch }
     */
    public AddCommentsToInteractionWithAttch createAddCommentsToInteractionWithAttch() {
        return new AddCommentsToInteractionWithAttch();
    }

    /**
     * Create an instance of {@link DeleteInteractionResponse }
     */
    public DeleteInteractionResponse createDeleteInteractionResponse() {
        return new DeleteInteractionResponse();
    }

    /**
     * Create an instance of {@link UpdatePropertyTab }
     */
    public UpdatePropertyTab createUpdatePropertyTab() {
        return new UpdatePropertyTab();
    }

    /**
     * Create an instance of {@link UnlockInteractionResponse }
     */
    public UnlockInteractionResponse createUnlockInteractionResponse() {
        return new UnlockInteractionResponse();
    }

    /**
     * Create an instance of {@link BuildSmsReplyResponse }
     */
    public BuildSmsReplyResponse createBuildSmsReplyResponse() {
        return new BuildSmsReplyResponse();
    }

    /**
     * Create an instance of {@link GetAllMessageContentsResponse }
     */
    public GetAllMessageContentsResponse createGetAllMessageContentsResponse() {
        return new GetAllMessageContentsResponse();
    }

    /**
     * Create an instance of {@link GetAllInteractionEvents }
     */
    public GetAllInteractionEvents createGetAllInteractionEvents() {
        return new GetAllInteractionEvents();
    }

    /**
     * Create an instance of {@link GetAttachmentFile }
     */
    public GetAttachmentFile createGetAttachmentFile() {
        return new GetAttachmentFile();
    }

    /**
     * Create an instance of {@link GetAssignToUserList }
     */
    public GetAssignToUserList createGetAssignToUserList() {
        return new GetAssignToUserList();
    }

    /**
     * Create an instance of {@link DeleteReplyResponse }
     */
    public DeleteReplyResponse createDeleteReplyResponse() {
        return new DeleteReplyResponse();
    }

    /**
     * Create an instance of {@link CreateInteraction }
     */
    public CreateInteraction createCreateInteraction() {
        return new CreateInteraction();
    }

    /**
     * Create an instance of {@link PrefixOptions }
     */
    public PrefixOptions createPrefixOptions() {
        // PrefixOptions is a single entry; ArrayOfPrefixOptions, created below, is its wrapper.
        // Each has its own create method.
        return new PrefixOptions();
    }

    /**
     * Create an instance of {@link ArrayOfLanguageInfo }
     */
    public ArrayOfLanguageInfo createArrayOfLanguageInfo() {
        return new ArrayOfLanguageInfo();
    }

    /**
     * Create an instance of {@link PropertyInfo_I }
     */
    public PropertyInfo_I createPropertyInfo() {
        // The method is named after the XML type name PropertyInfo given on PropertyInfo_I, not
        // after the Java class name.
        return new PropertyInfo_I();
    }

    /**
     * Create an instance of {@link ArrayOfUserSignature }
     */
    public ArrayOfUserSignature createArrayOfUserSignature() {
        return new ArrayOfUserSignature();
    }

    /**
     * Create an instance of {@link ArrayOfOutGoingAlias }
     */
    public ArrayOfOutGoingAlias createArrayOfOutGoingAlias() {
        return new ArrayOfOutGoingAlias();
    }

    /**
     * Create an instance of {@link UserSignature }
     */
    public UserSignature createUserSignature() {
        return new UserSignature();
    }

    /**
     * Create an instance of {@link LanguageInfo }
     */
    public LanguageInfo createLanguageInfo() {
        // A new LanguageInfo has languageId 0. Once sent, that 0 cannot be told apart from a
        // languageId deliberately set to 0.
        return new LanguageInfo();
    }

    /**
     * Create an instance of {@link AttachmentInfo }
     */
    public AttachmentInfo createAttachmentInfo() {
        return new AttachmentInfo();
    }

    /**
     * Create an instance of {@link InteractionAttachmentData }
     */
    public InteractionAttachmentData createInteractionAttachmentData() {
        // InteractionAttachmentData and AttachmentInfo are separate types with separate create
        // methods. Neither is built from the other.
        return new InteractionAttachmentData();
    }

    /**
     * Create an instance of {@link ActivityInfo }
     */
    public ActivityInfo createActivityInfo() {
        return new ActivityInfo();
    }

    /**
     * Create an instance of {@link OutGoingAlias }
     */
    public OutGoingAlias createOutGoingAlias() {
        // A new OutGoingAlias has aliasId, teamId and heuristicThread at 0, and name and email
        // null.
        return new OutGoingAlias();
    }

    /**
     * Create an instance of {@link GlobalConfigDetails }
     */
    public GlobalConfigDetails createGlobalConfigDetails() {
        return new GlobalConfigDetails();
    }

    /**
     * Create an instance of {@link ArrayOfPrefixOptions }
     */
    public ArrayOfPrefixOptions createArrayOfPrefixOptions() {
        return new ArrayOfPrefixOptions();
    }

}
