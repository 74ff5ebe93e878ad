/*
 * Emails pending notification messages through per-company mail server settings. Each runOnce
 * refreshes the default send flags per config and reloads the last handled message id from
 * Variables. It then passes up to 50 messages after that id to sendNotification. For each message,
 * checkSend decides whether to send from the user or default settings, and sendEmail builds an
 * IRMailer from the company's Appdetails. Every message is then marked through updateSent and the
 * cursor is advanced in memory and in Variables, whether the message was sent, skipped or failed.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.Variables;
import com.prinerel.bms.db.emailnotif.Message;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRMailer;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.Appdetails;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMEmailNotification extends BMServiceBase{

    static final Logger LOG = LoggerFactory.getLogger(BMEmailNotification.class);

    private BMConfig conf;
    /**
     * Id of the last handled message. It is reloaded from Variables each cycle and written back
     * after each message.
     */
    public Long LastEmailMessageId;
    /**
     * Default send decision per notification configId, filled by Message.readDefaultConfig.
     */
    HashMap<Integer, Boolean> DefaultConfigs = new HashMap<>();
    HashMap<Integer, Appdetails> AppSetting = new HashMap<>();
    /**
     * Starts at epoch 0 and is replaced by the value readDefaultConfig returns, which is passed
     * back on the next call.
     */
    Date LastFetched = new Date(0);
    private Variables variables;

    public BMEmailNotification(String config) throws Exception
    {
        this.conf = new BMConfig(config);

        // if global connection string is not set already then use the one provided here
        if (IRDal.DefaultConnStr == null){
            LOG.info("Conn str: [{}]", this.conf.ConnectionString);
            IRDal.DefaultConnStr = this.conf.ConnectionString;
        }
        this.variables = new Variables();
    }

    public static void  main(String[] args) throws Exception {

    	// Exactly one argument, the config file path, is required before run is called.
    	if (args.length != 1) {
			throw new Exception("Config file not provided");
		}
		
		new BMEmailNotification(args[0]).run();
        
    }

    @Override
    void cleanup(){

        LOG.info("Cleaning up");
    }


    @Override
    void runOnce() throws InterruptedException
    {
        try{
          	LastFetched = Message.readDefaultConfig(DefaultConfigs, LastFetched);
            LastEmailMessageId = variables.getLastEmailMessageId();
            sendNotification(50);
        }
        catch (InterruptedException e) {
            throw e;
        }
        catch (Exception e) {
            LOG.error("Got error: {}",Utility.stringifyException(e));
        }        
        // Runs after errors too, so failing cycles are spaced at least one second apart.
        Thread.sleep(1000);
    }

    /**
     * Only loads the cursor. A failure is logged and leaves LastEmailMessageId unchanged.
     */
    void emailNotificationMain() {

         try {
            LastEmailMessageId = variables.getLastEmailMessageId();
         }catch (Exception ex) {
            LOG.error(ex.getMessage());
         }
    }

    void sendEmail(Message msg) throws Exception
    {
		IRMailer.AuthType authType = IRMailer.AuthType.NONE;
			// The company settings map is reloaded for every message.
			AppSetting = Appdetails.getCompIdAppsMap();
			//skip execution and update flag in message table
			if (msg.compId == null) {
				LOG.error("[Enot]: CompanyId null for msg id {}, Updated.", msg.id);
				msg.result = "Comp id null";
				msg.updateSent(false);
                LastEmailMessageId = msg.id;
				return;
			}
			if (!AppSetting.containsKey(msg.compId)) {
				LOG.error("Enot]: App Settings not found for comp id {} Updated. msg id: {}", msg.compId, msg.id);
				msg.result = "no app settings";
				msg.updateSent(false);
                LastEmailMessageId = msg.id;
				return;
			}
            Appdetails appDetail = AppSetting.get(msg.compId);
			// support for SSL/TLS default will be no auth.
            if (Boolean.TRUE.equals(appDetail.notif_enableSSL)) {
                if (Boolean.TRUE.equals(appDetail.notif_implicitMode)) {
                    authType = IRMailer.AuthType.SSL;
                }
                else {
                    authType = IRMailer.AuthType.TLS;
                }
            }

			IRMailer m = new IRMailer(appDetail.notif_MailServer, appDetail.notif_Port, appDetail.notif_Username, appDetail.notif_Password, authType);
			// Reply-To is set only when canReply is TRUE and the company has a non-empty reply
			// address.
			if (Boolean.TRUE.equals(msg.canReply)) {
				if (!Utility.isNullOrEmptyStr(appDetail.notifReplyEmailId)) {
					m.setReplyTo(appDetail.notifReplyEmailId);
				}
			}

			// Null flags become false here only for use in the error text below.
			Boolean enableSSL =  appDetail.notif_enableSSL == null ? false : appDetail.notif_enableSSL;
			Boolean implicitMode =  appDetail.notif_implicitMode == null ? false : appDetail.notif_implicitMode;

            try {
                String messageId;
                // HTML content is used only when the content table is enabled and the message has
                // it; otherwise the plain body is sent.
                if(this.conf.EmailNotifMsgContentTableEnabled && msg.htmlContent != null) {
                    messageId = m.sendMail(appDetail.notif_DefaultSendingAddr, "", msg.emailId, msg.subject, msg.htmlContent);
                }
                else {
					messageId = m.sendMail(appDetail.notif_DefaultSendingAddr, "", msg.emailId, msg.subject, msg.body);
                }
				LOG.info(String.format("[ENot]: Email from: %s to: %s sent for id: %d subject: %s replyTo: %s messageId: %s",appDetail.notif_DefaultSendingAddr,
                msg.emailId, msg.id, msg.subject, m.replyTo, messageId));
				msg.result = "SENT";
            } catch (Exception ex) {

                // the mail server password is masked, as the result is logged and stored
                msg.result = String.format("ERROR: %s %s : %s : %d : %s : %s : %b : %b ",ex.getMessage(), appDetail.notif_DefaultSendingAddr,
				 appDetail.notif_MailServer, appDetail.notif_Port, appDetail.notif_Username, "****", enableSSL, implicitMode);
                // On failure the result holds the error text and the server settings. The
                // exception is rethrown to sendNotification, which does the marking.
                LOG.error("Failed sending to: {}, result: {}", msg.emailId, msg.result);

                //failed
                throw ex;
            }

            //done
            msg.updateSent(true);
    }


	// decide from the user or default notification config whether the message is emailed
    boolean checkSend(Message msg)
    {
        // Missing emailId or configId gives false. With no user config (notification_config_id
        // null), the default for configId is used, or false with a WARN result if there is none.
        // Otherwise msg.email is used, or false when it is null. An explicit emailVerified false
        // then forces false, while null does not block. For example, a user config with email true
        // and emailVerified null gives true.
        LOG.info("Processing for msg id: {}", msg.id);
		boolean sendEmail = false;
        // Not sending mail if email Id not found.
        if (msg.emailId == null || msg.configId == null) {
            LOG.info("msg.emailId is null or msg.configid is null for id: {}", msg.id);
        }
        else {
            // check if userNotificationConfig exists, if not, use default
            
            if (msg.notification_config_id == null) {
                //default
                //logic to use DefaultNotificationConfig if the config doesnt exist
                if (DefaultConfigs.containsKey(msg.configId)) {
                    sendEmail = DefaultConfigs.get(msg.configId);

                    LOG.info(String.format("Using default config for id: %d, configId:%d, decision=%b", msg.id, msg.configId, sendEmail));
                }
                else {
                    LOG.info("Not sending mail for id: {} , configId: {} not found",
                msg.id, msg.configId);
			        msg.result = "WARN: Notification configId doesn't exist:" + msg.configId;
                }
            }
            else {
			    if (msg.email != null) {
				    sendEmail = msg.email;
				    LOG.info("Using user config for id: {}, decision= {}", msg.id, sendEmail);
			    }
			    else {
				    LOG.info("msg.email was null id: {}", msg.id);
			    }

		    }
			if (msg.emailVerified != null && msg.emailVerified == false) {
				sendEmail = false;
			}
			

        }
		return sendEmail;
    }


    /**
     * The query is chosen by EmailNotifMsgContentTableEnabled, matching the htmlContent choice in
     * sendEmail.
     */
    void sendNotification(int max) throws Exception {
    	
    	List<Message> msgs;
    	
    	if (this.conf.EmailNotifMsgContentTableEnabled) {
        	msgs = Message.getEmailsToSendNew(LastEmailMessageId, max);
        } else {
        	msgs = Message.getEmailsToSend(LastEmailMessageId, max);
        }
        //results of checkSend
		boolean resultFromCheckSend;
        LOG.info("Got {} msgs to send, lastid: {}", msgs.size(), LastEmailMessageId);
        // The cursor advances after each message whatever its outcome, so a restart resumes after
        // the last stored id rather than at the start of the batch.
        for (Message msg : msgs) {
			resultFromCheckSend = checkSend(msg);
            if (resultFromCheckSend) {
                try {
                    sendEmail(msg);
                }
                catch (Exception ex) {
                    // A send failure still calls updateSent(true), keeping the error text already
                    // placed in msg.result, then pauses 5 seconds before the next message.
                    LOG.error("Got ex: {}",Utility.stringifyException(ex));
					msg.updateSent(true);
                    Thread.sleep(5000);
                }
            } 
            else {
				LOG.info("[ENot]: Not sending email for message id: {}", msg.id);
				msg.updateSent(false);
			}

            LastEmailMessageId = msg.id;
            //update last read id
            this.variables.setLastEmailMessageId(LastEmailMessageId);
        }
    }

}
