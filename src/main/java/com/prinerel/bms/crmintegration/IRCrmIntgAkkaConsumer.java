/*
 * Takes queued messages that each carry a ticket row id, loads that row and its integration
 * config, and sends the row's data to an external CRM. The config's crmType selects the sender:
 * two HTTP POST senders or a SOAP sender that can create a contact before creating an interaction.
 * Every sender writes its outcome onto the ticket row object (response code and data, success
 * flag, response ids, error text). processCrmTicketData then stamps processedOn and calls
 * updatesStats in a finally block, so the row is updated on every path. The config and alert
 * helper are set once in the constructor and are shared by all messages; each ticket ends with a
 * 200 ms pause, and a processing exception adds a 2 second pause.
 */
package com.prinerel.bms.crmintegration;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.crmintegration.util.OlaZendeskNotification;
import com.prinerel.bms.crmintegration.util.OlaZendeskTicketResp;
import com.prinerel.bms.crmintegration.util.RenvovelInputData;
import com.prinerel.bms.crmintegration.util.RenvovelOutputData;
import com.prinerel.bms.db.crmintegration.CrmIntegrationConfigs;
import com.prinerel.bms.db.crmintegration.CrmIntegrationSubConfigs;
import com.prinerel.bms.db.crmintegration.CrmTicketDtls;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.util.IRCommonUtil;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.types.IRAlertLevel;
import com.renvovel.contact.ContactX0020WebX0020Service;
import com.renvovel.contact.ContactX0020WebX0020ServiceSoap;
import com.renvovel.interaction.InteractionX0020WebX0020Service;
import com.renvovel.interaction.InteractionX0020WebX0020ServiceSoap;
import com.renvovel.util.RenvovelHeaderHandlerResolver;
import com.renvovel.util.RenvovelSoapHeader;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Holder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRCrmIntgAkkaConsumer extends ThrottleConsumer {

    static final Logger LOG = LoggerFactory.getLogger(IRCrmIntgAkkaConsumer.class);
    /**
     * Source label passed with every internal alert raised from processCrmTicketData.
     */
    private static String serviceName = "IRCrmIntgAkka";

    /**
     * Read at construction for the connection string and alert URL, and again per ticket for the
     * HTTP read timeouts.
     */
    private BMConfig config;
    private IRInternalAlertUtil internalAlert;

    public IRCrmIntgAkkaConsumer(ActorRef producer, BMConfig config, int consumerNumber, String nameToLog) {
        super(producer);

        this.MDCPrefix = "crmintg-consumer";
        // Any setup failure ends the JVM with exit status 1, so a consumer never runs with a null
        // config or alert helper.
        try {
            this.config = config;
            // The static connection string is shared; only the first of this consumer or the
            // producer to be built sets it, and later configs leave it unchanged.
            if (IRDal.DefaultConnStr == null) {
                IRDal.DefaultConnStr = config.BmConnectionString;
            }
            internalAlert = new IRInternalAlertUtil(config.InternalAlertPutApiUrl);
            // Sets how long the superclass waits when no message is available, taken from
            // AkkaConfig.
            this.setNoDataSleepMs(AkkaConfig.FbRealtimeAkkaConsumerNoDataSleepMs);
        } catch (Exception ex) {
            LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
            System.exit(1);
        }
    }

    @Override
    public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
        try {
            // The cast expects every message to be a CrmIntgAkkaData, which is what the producer
            // pushes; any other type fails here and is logged by the generic catch below.
            CrmIntgAkkaData crmData = (CrmIntgAkkaData) data;

            LOG.info("New msg received: {}", crmData.getJsonFromObj());

            // [START] fetch data
            CrmTicketDtls ticketDtls = CrmTicketDtls.getRow(crmData.rowId);
            // A missing row is only logged through the catch below. Nothing is written back, and
            // the message is not retried here.
            if (ticketDtls == null) {
                String err = String.format("rowId: %d was not found in t_crm_ticket_dtls", crmData.rowId);
                throw new InvalidParameterException(err);
            }
            // [END] fetch data

            boolean success = processCrmTicketData(ticketDtls);
            LOG.info("Processed message with success: {}", success);
        } catch (InterruptedException iex) {
            throw iex;
        } catch (Exception ex) {
            LOG.error("Error while processing mesage :: {}", Utility.stringifyException(ex));
        }
    }

    /**
     * Returns true when a sender returns normally, not when the remote call worked. The HTTP
     * senders and the SOAP sender catch their own call failures and return normally, so
     * ticketDtls.success is the real outcome of the remote request.
     */
    public boolean processCrmTicketData(CrmTicketDtls ticketDtls) throws Exception {
        boolean success;
        try {
            // [START] fetch runtime configurations
            CrmIntegrationConfigs crmConfig = CrmIntegrationConfigs.getRow(ticketDtls.configId);
            // With no config row, the error text goes onto the row and the finally block still
            // saves it with processedOn set.
            if (crmConfig == null) {
                String err = new StringBuilder("CRM Config was not found for ticketDtls id: ")
                        .append(ticketDtls.id)
                        .append(", configId: ")
                        .append(ticketDtls.configId)
                        .toString();
                LOG.error(err);
                ticketDtls.error = err;

                success = false;
            } else if ("zendesk".equalsIgnoreCase(crmConfig.crmType)) {
                // [START]zendesk
                processZendeskTicket(ticketDtls, crmConfig);
                success = true;
                // [END]zendesk
            } else if ("olazendesk".equalsIgnoreCase(crmConfig.crmType)) {
                // [START]olazendesk
                processOlaZendeskTicket(ticketDtls, crmConfig);
                success = true;
                // [END]olazendesk
            } else if ("renvovel".equalsIgnoreCase(crmConfig.crmType)) {
                // [START]renvovel
                processRenvovelTicket(ticketDtls, crmConfig);
                success = true;
                // [END]renvovel
            } else {
                // An unknown crmType returns false without setting error text on the row, but the
                // row is still stamped and updated in the finally block.
                LOG.warn("Unhandled crmConfig.crmType: {}", crmConfig.crmType);
                success = false;
            }
            // [END] fetch runtime configurations
        } catch (Exception ex) {
            // Catches what the senders throw, such as a missing subconfig or an unparseable
            // response. The error is kept on the row, an internal alert is raised, and the 2
            // second pause runs before the finally block.
            String err = new StringBuilder("[CRM_INTG_PROCESSING_ERROR]While processing :: ")
                    .append(Utility.stringifyException(ex))
                    .toString();
            ticketDtls.error = err;
            LOG.error(err);
            IRCommonUtil.processForInternalAlert(internalAlert, err, IRAlertLevel.NORMAL, serviceName);
            Thread.sleep(2000);
            success = false;
        } finally {
            // [START]db update
            ticketDtls.processedOn = new Date();
            ticketDtls.updatesStats();
            // [END]db update
        }

        // after each request - sleep for 200 ms
        Thread.sleep(200);
        return success;
    }

    /**
     * Sends pushData unchanged with basic authentication to the single active create_ticket
     * subconfig. A missing subconfig throws before any request, and the caller records that as a
     * processing error.
     */
    public void processZendeskTicket(CrmTicketDtls ticketDtls, CrmIntegrationConfigs crmConfig) throws SQLException {
        IRHttpUtility http = new IRHttpUtility();
        // The connect timeout is fixed at 10 seconds, while the read timeout comes from config.
        http.setTimeoutMs(10000).setReadTimeoutMs(config.CrmIntgZendeskReadTimeoutMillis);
        // Only the values json and xml (any case) set a content type. Any other dataFormat leaves
        // IRHttpUtility's own default in place.
        if ("json".equalsIgnoreCase(ticketDtls.dataFormat)) {
            http.contentType = "application/json";
        } else if ("xml".equalsIgnoreCase(ticketDtls.dataFormat)) {
            http.contentType = "application/xml";
        }
        http.setBasicAuthentication(crmConfig.userName, crmConfig.password);

        CrmIntegrationSubConfigs subConfig = CrmIntegrationSubConfigs.getActiveRow(crmConfig.id, "create_ticket");

        if (subConfig == null) {
            throw new InvalidParameterException(new StringBuilder("Could not find t_crm_integration_subconfigs for configId: ")
                    .append(crmConfig.id)
                    .append(", crmSubType: ")
                    .append("create_ticket").toString());
        }

        // call api
        try {
            LOG.info("Http POST request to: {}", subConfig.url);
            // When post throws, the catch stores the code and error text held by IRHttpUtility and
            // sets success to false. It does not rethrow, so the caller still counts the ticket as
            // handled.
            String resp = http.post(subConfig.url, ticketDtls.pushData);
            LOG.info("Status code: {}, resp: {}", http.code, resp);
            ticketDtls.responseCode = http.code;
            ticketDtls.responseData = resp;
            ticketDtls.success = true;
        } catch (Exception ex) {
            LOG.info("Status code: {}, error: {}, exception dump: {}",
                    http.code, http.error, Utility.stringifyException(ex));
            ticketDtls.responseCode = http.code;
            ticketDtls.responseData = http.error;
            ticketDtls.success = false;
        }
    }

    /**
     * Works like the create-only sender, but it can authenticate with a stored token and can
     * update an existing ticket. It also parses the response for a request id and creates a
     * notification when the POST fails.
     */
    public void processOlaZendeskTicket(CrmTicketDtls ticketDtls, CrmIntegrationConfigs crmConfig) throws SQLException {
        IRHttpUtility http = new IRHttpUtility();
        http.setTimeoutMs(10000).setReadTimeoutMs(config.CrmIntgOlaZendeskReadTimeoutMillis);
        if ("json".equalsIgnoreCase(ticketDtls.dataFormat)) {
            http.contentType = "application/json";
        } else if ("xml".equalsIgnoreCase(ticketDtls.dataFormat)) {
            http.contentType = "application/xml";
        }
        if (!Utility.isNullOrEmptyStr(crmConfig.access_token)) {
            // use access token
            LOG.info("Using access_token");
            // The token is appended after the Basic scheme exactly as stored, so it must already
            // be the encoded credential that this scheme expects. Username and password are used
            // only when the token is null or empty.
            http.setHeader("Authorization", new StringBuilder("Basic ").append(crmConfig.access_token).toString());
        } else {
            LOG.info("Using username and password");
            http.setBasicAuthentication(crmConfig.userName, crmConfig.password);
        }

        // Both branches below replace this instance, so its empty contents are never used.
        CrmIntegrationSubConfigs subConfig = new CrmIntegrationSubConfigs();
        // A null crmRespId2 means no remote ticket is recorded for this row yet, so the
        // create_ticket subconfig is used. A row that already has crmRespId2 (set at 244 by an
        // earlier create) goes to update_ticket.
        if (ticketDtls.crmRespId2 == null) {
            subConfig = CrmIntegrationSubConfigs.getActiveRow(crmConfig.id, "create_ticket");

            if (subConfig == null) {
                throw new InvalidParameterException(new StringBuilder("Could not find t_crm_integration_subconfigs for configId: ")
                        .append(crmConfig.id)
                        .append(", crmSubType: ")
                        .append("create_ticket").toString());
            }
        } else {
            subConfig = CrmIntegrationSubConfigs.getActiveRow(crmConfig.id, "update_ticket");
            if (subConfig == null) {
                throw new InvalidParameterException(new StringBuilder("Could not find t_crm_integration_subconfigs for configId: ")
                        .append(crmConfig.id)
                        .append(", crmSubType: ")
                        .append("update_ticket").toString());
            }
        }

        // call api
        String resp = null;
        try {
            LOG.info("Http POST request to: {}", subConfig.url);
            resp = http.post(subConfig.url, ticketDtls.pushData);
            LOG.info("Status code: {}, resp: {}", http.code, resp);
            ticketDtls.responseCode = http.code;
            ticketDtls.responseData = resp;
            ticketDtls.success = true;
        } catch (Exception ex) {
            LOG.info("Status code: {}, error: {}, exception dump: {}",
                    http.code, http.error, Utility.stringifyException(ex));
            ticketDtls.responseCode = http.code;
            ticketDtls.responseData = http.error;
            ticketDtls.success = false;
            // A failed POST creates a notification for the row. resp stays null, so the id parsing
            // below is skipped.
            generateOlaZendeskNotifEmail(ticketDtls);
        }

        // After a create, both ids take the returned request_id; after an update, only crmRespId
        // changes. For example, a create returning 101 gives crmRespId = crmRespId2 = "101", and a
        // later update returning 205 gives crmRespId "205" while crmRespId2 stays "101". A parse
        // failure or missing request_id throws to the caller's catch.
        if (resp != null) {
            OlaZendeskTicketResp respObj = OlaZendeskTicketResp.getObjFromJson(resp);
            if (ticketDtls.crmRespId2 == null) {
                ticketDtls.crmRespId = ticketDtls.crmRespId2 = Integer.toString(respObj.request_id.intValue());
            } else {
                ticketDtls.crmRespId = Integer.toString(respObj.request_id.intValue());
            }
        }
    }

    /**
     * Only SQLException is caught and logged, so a notification failure of that kind does not
     * change the row's outcome. Other exceptions propagate out through the HTTP sender to
     * processCrmTicketData.
     */
    public void generateOlaZendeskNotifEmail(CrmTicketDtls ticketDtls) {
        try {
            LOG.info("Generating notification mail");
            OlaZendeskNotification notif = new OlaZendeskNotification();
            notif.process(ticketDtls);

        } catch (SQLException ex) {
            LOG.error("Could not genetare notif email: {}", Utility.stringifyException(ex));
        }
    }

    /**
     * pushData holds RenvovelInputData JSON. createinteraction is required and createcontact is
     * optional. When a contact is requested it is created first, and its new id is used for the
     * interaction. Each SOAP call uses its own active subconfig, CreateContact or
     * CreateInteraction.
     */
    public void processRenvovelTicket(CrmTicketDtls ticketDtls, CrmIntegrationConfigs crmConfig)
            throws MalformedURLException, DatatypeConfigurationException, SQLException {
        // The CRM record data is actually RenvovelInputData
        RenvovelInputData data = RenvovelInputData.getObjFromJson(ticketDtls.pushData);
        // This check runs before the try block, so a missing interaction input throws to the
        // caller. responseData is then left unchanged.
        if (data.createinteraction == null) {
            throw new InvalidParameterException("Required input RenvovelInputData.createinteraction was not found");
        }
        RenvovelOutputData outData = null;
        // Inside this block, every exception (missing subconfig, invalid contact id, SOAP fault)
        // is recorded on the row with success false and is not rethrown.
        try {

            if (data.createcontact != null) {
                // [BEGIN] create contact
                CrmIntegrationSubConfigs subConfig = CrmIntegrationSubConfigs.getActiveRow(crmConfig.id, "CreateContact");
                if (subConfig == null) {
                    throw new InvalidParameterException(new StringBuilder("Could not find t_crm_integration_subconfigs for configId: ")
                            .append(crmConfig.id)
                            .append(", crmSubType: ")
                            .append("CreateContact").toString());
                }

                // Each service gets its own header resolver, because each subconfig supplies its
                // own action URL and endpoint URL alongside the shared credentials.
                RenvovelHeaderHandlerResolver handlerResolver
                        = new RenvovelHeaderHandlerResolver(
                                new RenvovelSoapHeader(crmConfig.userName, crmConfig.password, subConfig.actionUrl, subConfig.url));

                // The subconfig url is passed to the generated service constructor as the location
                // of its WSDL.
                ContactX0020WebX0020Service contactService = new ContactX0020WebX0020Service(new URL(subConfig.url));
                contactService.setHandlerResolver(handlerResolver);
                ContactX0020WebX0020ServiceSoap contactPort = contactService.getContactX0020WebX0020ServiceSoap();

                // Name, email, country and city are always added, even when null. Gender and
                // contactType are added only when present, and are sent as their enum index.
                com.renvovel.contact.ArrayOfPropertyInfo propData = new com.renvovel.contact.ArrayOfPropertyInfo();
                com.renvovel.contact.PropertyInfo p;
                p = new com.renvovel.contact.PropertyInfo();
                p.setPropertyID(data.createcontact.namePropId());
                p.setPropValue(data.createcontact.name);
                propData.getPropertyInfo().add(p);

                p = new com.renvovel.contact.PropertyInfo();
                p.setPropertyID(data.createcontact.emailPropId());
                p.setPropValue(data.createcontact.email);
                propData.getPropertyInfo().add(p);

                if (data.createcontact.gender != null) {
                    p = new com.renvovel.contact.PropertyInfo();
                    p.setPropertyID(data.createcontact.genderPropId());
                    p.setPropValue(data.createcontact.gender.getIndex());
                    propData.getPropertyInfo().add(p);
                }

                p = new com.renvovel.contact.PropertyInfo();
                p.setPropertyID(data.createcontact.countryPropId());
                p.setPropValue(data.createcontact.country);
                propData.getPropertyInfo().add(p);

                p = new com.renvovel.contact.PropertyInfo();
                p.setPropertyID(data.createcontact.cityPropId());
                p.setPropValue(data.createcontact.city);
                propData.getPropertyInfo().add(p);

                if (data.createcontact.contactType != null) {
                    p = new com.renvovel.contact.PropertyInfo();
                    p.setPropertyID(data.createcontact.contactTypePropId());
                    p.setPropValue(data.createcontact.contactType.getIndex());
                    propData.getPropertyInfo().add(p);
                }

                Holder<Long> createContactResult = new Holder<>(), contactID = new Holder<>(); // contactID is the new createdContactId
                Holder<String> error = new Holder<>();

                LOG.info("Sending request for create contact");
                // The contact's display name is the input name with the prefix "Lead- ". The two
                // boolean flags are passed as false.
                contactPort.createContact(
                        new StringBuilder("Lead- ").append(data.createcontact.name).toString(),
                        propData,
                        false,
                        false,
                        createContactResult,
                        contactID,
                        error);

                LOG.info("createContactResult: {}, contactID: {}, error: {}", new Object[]{createContactResult.value, contactID.value, error.value});

                outData = new RenvovelOutputData();
                outData.createContactOutput.createContactResult = createContactResult == null ? null : createContactResult.value;
                outData.createContactOutput.contactID = contactID == null ? null : contactID.value;
                outData.createContactOutput.error = error == null ? null : error.value;

                // The new contact id is stored right away, so the row keeps it even if the
                // interaction step fails later. A null id is stored as the text "null".
                ticketDtls.crmRespId2 = String.valueOf(outData.createContactOutput.contactID);
                // [END] create contact
            }

            // [BEGIN] create interaction
            CrmIntegrationSubConfigs subConfig = CrmIntegrationSubConfigs.getActiveRow(crmConfig.id, "CreateInteraction");
            if (subConfig == null) {
                throw new InvalidParameterException(new StringBuilder("Could not find t_crm_integration_subconfigs for configId: ")
                        .append(crmConfig.id)
                        .append(", crmSubType: ")
                        .append("CreateInteraction").toString());
            }

            RenvovelInputData.CreateInteractionInput intrn = data.createinteraction;
            // if a contact was created above then use its id, otherwise the one provided in the input
            long contactId = outData != null && outData.createContactOutput.contactID != null ? outData.createContactOutput.contactID : intrn.contactId;
            // Zero or negative ids stop processing before any interaction request is sent. The
            // catch at 465 records the error.
            if (contactId <= 0) {
                throw new InvalidParameterException(new StringBuilder("Interaction creation aborted due to invalid contactID: ")
                        .append(contactId).toString());
            }

            RenvovelHeaderHandlerResolver handlerResolver
                    = new RenvovelHeaderHandlerResolver(
                            new RenvovelSoapHeader(crmConfig.userName, crmConfig.password, subConfig.actionUrl, subConfig.url));

            InteractionX0020WebX0020Service service = new InteractionX0020WebX0020Service(new URL(subConfig.url));
            service.setHandlerResolver(handlerResolver);
            InteractionX0020WebX0020ServiceSoap port = service.getInteractionX0020WebX0020ServiceSoap();

            com.renvovel.interaction.ArrayOfPropertyInfo_I propData = new com.renvovel.interaction.ArrayOfPropertyInfo_I();
            com.renvovel.interaction.PropertyInfo_I p;

            p = new com.renvovel.interaction.PropertyInfo_I();
            p.setPropertyID(intrn.simplify360DocKeyPropId());
            p.setPropValue(intrn.simplify360DocKey);
            propData.getPropertyInfo().add(p);

            p = new com.renvovel.interaction.PropertyInfo_I();
            p.setPropertyID(intrn.simplify360ProfileIdPropId());
            p.setPropValue(intrn.simplify360ProfileId);
            propData.getPropertyInfo().add(p);

            p = new com.renvovel.interaction.PropertyInfo_I();
            p.setPropertyID(intrn.socialMediaLinkPropId());
            p.setPropValue(intrn.socialMediaLink);
            propData.getPropertyInfo().add(p);

            if (intrn.messageType != null) {
                p = new com.renvovel.interaction.PropertyInfo_I();
                p.setPropertyID(intrn.messageTypePropId());
                p.setPropValue(intrn.messageType.getIndex());
                propData.getPropertyInfo().add(p);
            }

            // receivedAt is converted through a GregorianCalendar in the JVM's default time zone.
            // It is sent as null when the input has no time.
            XMLGregorianCalendar receivedAt = null;
            if (intrn.receivedAt != null) {
                GregorianCalendar gcal = new GregorianCalendar();
                gcal.setTime(intrn.receivedAt);
                receivedAt = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
            }

            Holder<Long> createInteractionResult = new Holder<>(),
                    interactionId = new Holder<>(),
                    evtId = new Holder<>();

            Holder<String> error = new Holder<>();

            Holder<Boolean> contactPreviouslyUnblocked = new Holder<>();

            LOG.info("Sending request for create interaction");
            // priority and resolved are sent as -1 when absent, otherwise as their enum index. The
            // single null argument is passed as given.
            port.createInteraction(
                    contactId,
                    intrn.phone,
                    receivedAt,
                    intrn.receivedByUserId,
                    intrn.mediaId,
                    intrn.direction,
                    intrn.subject,
                    intrn.teamId,
                    intrn.assigntouserId,
                    intrn.aliasId,
                    intrn.priority == null ? -1 : intrn.priority.getIndex(),
                    intrn.resolved == null ? -1 : intrn.resolved.getIndex(),
                    intrn.contactMsg,
                    intrn.userMsg,
                    null,
                    propData,
                    intrn.updateReadOnly,
                    intrn.ignoreMandatoryCheck,
                    createInteractionResult,
                    interactionId,
                    evtId,
                    error,
                    contactPreviouslyUnblocked
            );

            // success is set as soon as the call returns, whatever the result and error out values
            // hold. Those values are only logged and copied into outData.
            ticketDtls.success = true;

            LOG.info("createInteractionResult:{}, interactionId:{}, evtId:{}, contactPreviouslyUnblocked:{}, error:{}",
                    new Object[]{createInteractionResult.value, interactionId.value, evtId.value, contactPreviouslyUnblocked.value, error.value});

            if (outData == null) {
                outData = new RenvovelOutputData();
            }
            outData.createInteractionOutput.createInteractionResult = createInteractionResult == null ? null : createInteractionResult.value;
            outData.createInteractionOutput.interactionId = interactionId == null ? null : interactionId.value;
            outData.createInteractionOutput.evtId = evtId == null ? null : evtId.value;
            outData.createInteractionOutput.error = error == null ? null : error.value;
            outData.createInteractionOutput.contactPreviouslyUnblocked = contactPreviouslyUnblocked == null ? null : contactPreviouslyUnblocked.value;

            // A null interactionId throws here when it is unboxed. The catch then sets success
            // back to false, even though it was set true at 448.
            ticketDtls.crmRespId = Long.toString(outData.createInteractionOutput.interactionId);
            // Records the contact id actually used, whether it was created above or taken from the
            // input.
            ticketDtls.crmRespId2 = String.valueOf(contactId);

        } catch (Exception ex) {
            // The early return still runs the finally block, so results from a contact created
            // before the failure are kept in responseData.
            String err = new StringBuilder("[RENVOVEL_REQ_RESP_ERROR]:Exception dump: ")
                    .append(Utility.stringifyException(ex))
                    .toString();
            LOG.info(err);
            ticketDtls.success = false;
            ticketDtls.error = err;
            return;
        } finally {
            // response data
            if (outData != null) {
                // outData is turned into the JSON text stored as responseData. When neither SOAP
                // step produced output, the existing responseData is kept.
                ticketDtls.responseData = RenvovelOutputData.getObjFromJson(outData);
            }
        }
        // [END] create interaction
    }
}
