/*
 * Reads internal alert rows past a stored id cursor, keeps those the alert config accepts, groups
 * them by recipient email and mails each recipient an HTML table, with an optional xlsx
 * attachment. Each runOnce call runs process once and then sleeps for the configured interval. The
 * cursor is held in memory and in the variables table, and it moves forward only when nothing was
 * accepted or every recipient's mail went out. Top-level errors are mailed to the configured
 * top-level recipients, followed by a five-minute pause.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.Variables;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRMailer;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRInternalAlert;
import com.prinerel.utils.db.table.IRInternalAlertConfig;
import com.prinerel.utils.types.IRAlertLevel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.mail.MessagingException;

import org.apache.commons.codec.binary.Base64;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMInternalAlertMailer extends BMServiceBase {
    final static Logger LOG = LoggerFactory.getLogger(BMInternalAlertMailer.class);
    private BMConfig conf;
    /**
     * Id of the last alert row already handled; loaded in the constructor and written back only by
     * updateLastInternalAlertId.
     */
    private int lastInternalAlertId;
    /**
     * Replaced at the start of filter and getUserSpecificAlerts, so config changes take effect on
     * the next pass; if a reload throws, the previous instance stays in use.
     */
    private IRInternalAlertConfig alertChecker;
    private IRMailer mailer;
    /**
     * Top-level recipients, used for critical-error mails and for alerts whose config returns an
     * empty email set.
     */
    private List<String> toEmailIds;

    public BMInternalAlertMailer(String config) throws Exception {
        this.conf = new BMConfig(config);

        LOG.info("Loading lastInternalAlertId");
        this.lastInternalAlertId = new Variables(this.conf.ConnectionString).getLastInternalAlertId();
        LOG.info("lastInternalAlertId: {}", this.lastInternalAlertId);

        // Sets the shared default connection string only when none is set yet, so a value set
        // earlier is kept.
        if (IRDal.DefaultConnStr == null)
            IRDal.DefaultConnStr = this.conf.ConnectionString;

        LOG.info("Loading internal alert configs");
        this.alertChecker = new IRInternalAlertConfig();
        this.mailer = new IRMailer(this.conf.InternalAlertSmtpHost, this.conf.InternalAlertPort,
                this.conf.InternalAlertUser, this.conf.InternalAlertPassword,
                IRMailer.AuthType.valueOf(this.conf.InternalAlertAuthType));
        // Splits on commas and trims the whitespace around them, e.g. "a , b" gives [a, b]; the
        // resulting list is fixed-size.
        this.toEmailIds = Arrays.asList(conf.InternalAlertToEmailIdsCsv.split("\\s*,\\s*"));
    }

    @Override
    void cleanup() {
        LOG.info("Cleaning up");
    }

    @Override
    void runOnce() throws InterruptedException {
        try {
            process();
            LOG.info("Sleeping {} sec", this.conf.InternalAlertMailFrequencySec);
            Thread.sleep(this.conf.InternalAlertMailFrequencySec * 1000);
        } catch (InterruptedException iex) {
            LOG.error("Caught InterruptedException, throwing..");
            throw iex;
        } catch (Exception ex) {
            String err = String.format("[%d]Top level exception, trace: %s", new Date().getTime(),
                    Utility.stringifyException(ex));
            LOG.error(err);
            String empty = "";
            // An empty byte array makes sendMail take its no-attachment branch.
            sendMail("Internal alert | Critical Error", err, empty.getBytes(), this.toEmailIds);
            // 300000 ms, a five-minute back-off before the next runOnce.
            Thread.sleep(300000);
        }
    }

    private void process() throws MessagingException, SQLException, IOException {
        List<IRInternalAlert> allAlerts = new ArrayList<IRInternalAlert>();
        // Works on a local copy of the cursor, which is committed only at the end of the pass.
        int lastInternalAlertIdLocal = this.lastInternalAlertId;
        int rows, chunkSize;
        do {
            chunkSize = 1000;
            List<IRInternalAlert> chunk = IRInternalAlert.getRows(lastInternalAlertIdLocal,
                    new DateTime(DateTimeZone.UTC).minusHours(6).toDate(), chunkSize);
            rows = chunk.size();
            LOG.info("Got: {} row(s)", rows);

            if (rows == 0)
                break;

            // The new start is read before filter removes rows, so the cursor also moves past rows
            // the config rejected.
            lastInternalAlertIdLocal = chunk.get(chunk.size() - 1).id;
            int filtered = filter(chunk);
            if (filtered > 0)
                allAlerts.addAll(chunk);
        } while (rows >= chunkSize && allAlerts.size() < chunkSize);

        LOG.info("Total: {} alert(s) filtered", allAlerts.size());
        if (allAlerts.size() == 0) {
            // Nothing to mail, so the cursor is still advanced and the rejected rows are not read
            // again.
            updateLastInternalAlertId(lastInternalAlertIdLocal);
            return;
        }

        LOG.info("Filtering emailId specific alert rows");
        Map<String, List<IRInternalAlert>> userSpcAlerts = getUserSpecificAlerts(allAlerts);
        LOG.info("Got: {} emailIds", userSpcAlerts.size());
        // The cursor moves only when every mail went out, so a failed one is read and sent again.
        boolean allSent = true;
        for (Map.Entry<String, List<IRInternalAlert>> entry : userSpcAlerts.entrySet()) {
            try {
                LOG.info("Found: {} rows for emailId: {}", entry.getValue().size(), entry.getKey());

                if (entry.getValue().size() == 0)
                    break;

                // The attachment comes from the last alert in the list with a non-empty
                // fileString; an empty string decodes to zero bytes, which means no attachment.
                String encodedString = "";
                for (IRInternalAlert alert : entry.getValue()) {
                    if (alert.fileString.isEmpty() == false)
                        encodedString = alert.fileString;
                }

                byte[] decodedFile = this.base64Decoding(encodedString);
                String subj = String.format("Internal alert | %d entries found", entry.getValue().size());
                String body = getMailBody(entry.getValue());
                LOG.info("Preparing mail");
                boolean success = sendMail(subj, body, decodedFile, Arrays.asList(entry.getKey()));

                Date now = new Date();
                if (success) {
                    // One alert can be in several recipients' lists; statsUpdated makes its
                    // mail-sent time be written only once, at the first successful send.
                    for (IRInternalAlert alert : entry.getValue()) {
                        if (alert.sendMail && !alert.statsUpdated) {
                            alert.updateMailSentAt(now);
                            alert.statsUpdated = true;
                        }
                    }
                    LOG.info("Stats updated");
                }
                else
                    allSent = false;
            } catch (Exception ex) {
                allSent = false;
                LOG.error("Got error: {}", Utility.stringifyException(ex));
            }
        }

        if (allSent)
            updateLastInternalAlertId(lastInternalAlertIdLocal);
    }

    /**
     * Updates the in-memory cursor and saves it to the variables table through a new Variables
     * instance.
     */
    void updateLastInternalAlertId(int lastId) throws SQLException {
        this.lastInternalAlertId = lastId;
        LOG.info("Updating lastInternalAlertId: {} into t_variables", this.lastInternalAlertId);
        new Variables(this.conf.ConnectionString).setLastInternalAlertId(this.lastInternalAlertId);
    }

    /**
     * Returns false on encoding or messaging failures instead of throwing them; the sender
     * nickname falls back to "InternalAlert" when it is not configured.
     */
    boolean sendMail(String subj, String body, byte[] byteArray, List<String> to) {

        boolean success = false;

        try {
            // With zero bytes, no attachment is sent; otherwise the bytes are attached as
            // alert.xlsx.
            if (byteArray.length == 0) {
                this.mailer.sendMail(this.conf.InternalAlertFromEmailId,
                        (Utility.isNullOrEmptyStr(this.conf.InternalAlertFromEmailIdNickName) ? "InternalAlert"
                                : this.conf.InternalAlertFromEmailIdNickName),
                        to, subj, body, "text/HTML; charset=UTF-8", "8bit", null);
            } else {
                this.mailer.sendMail(this.conf.InternalAlertFromEmailId,
                        (Utility.isNullOrEmptyStr(this.conf.InternalAlertFromEmailIdNickName) ? "InternalAlert"
                                : this.conf.InternalAlertFromEmailIdNickName),
                        to, subj, body, "text/HTML; charset=UTF-8", "8bit", "alert.xlsx", byteArray);
            }
            success = true;
        } catch (UnsupportedEncodingException | MessagingException e) {
            LOG.error("Exception while sending mail, trace: {}", Utility.stringifyException(e));
        }
        return success;
    }

    /**
     * Reloads the config, sets each alert's sendMail from check, removes rejected alerts from the
     * caller's list in place and returns how many remain.
     */
    int filter(List<IRInternalAlert> alerts) {
        try {
            this.alertChecker = new IRInternalAlertConfig();
        } catch (Exception e) {
            LOG.error("Could not refresh alert configs: " + Utility.stringifyException(e));
        }

        for (int i = 0; i < alerts.size(); i++) {
            IRInternalAlert alert = alerts.get(i);
            alert.sendMail = this.alertChecker.check(alert);
            if (alert.sendMail == false) {
                // Stepping i back after a removal makes the element that shifted into slot i get
                // checked too.
                alerts.remove(i);
                i--;
            }
        }
        return alerts.size();
    }

    /**
     * Builds an HTML header with the current GMT time and a table row for each alert whose
     * sendMail is true. IMMEDIATE rows are shown in red, and each alert id is carried in a hidden
     * input.
     */
    public String getMailBody(List<IRInternalAlert> alerts) {
        // SimpleDateFormat is not thread-safe, so a new one is created on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder sb = new StringBuilder();
        sb.append("<p> [Time:  ").append(format.format(new DateTime(DateTimeZone.UTC).toDate()))
                .append(" GMT]</p>");
        sb.append(
                "<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" bgcolor=\"#f9f9f9\" style=\"border:1px solid #999; font-size: 11px;\"><tr>");
        sb.append("<th>Server</th>").append("<th>Service</th>").append("<th>Path</th>").append("<th>Level</th>")
                .append("<th>Timestamp</th>").append("<th style=\"width:50%; \">Message</th>");
        sb.append("</tr>");
        String msg;

        for (IRInternalAlert alert : alerts) {
            if (!alert.sendMail)
                continue;

            if (IRAlertLevel.IMMEDIATE.equals(alert.alertLevel))
                sb.append("<tr style=\"color:red;\">");
            else
                sb.append("<tr>");

            sb.append("<td>")
                    .append("<input type=\"hidden\" name =\"rowId\" value=\"" + alert.id + "\">" + alert.server)
                    .append("</td>");
            sb.append("<td>").append(alert.service).append("</td>");
            sb.append("<td>").append(alert.path).append("</td>");
            sb.append("<td>").append(alert.alertLevel).append("</td>");
            sb.append("<td>").append(format.format(alert.timestamp)).append("</td>");
            msg = alert.message;
            if (msg == null) {
                msg = "";
            } else if (msg.length() > this.conf.InternalAlertMaxCharsPerMessageRow) {
                int index = msg.lastIndexOf("Additional Data: ");
                if (index > -1) {
                    String addiData = msg.substring(index);
                    if (index >= this.conf.InternalAlertMaxCharsPerMessageRow)
                        msg = msg.substring(0, this.conf.InternalAlertMaxCharsPerMessageRow).concat("...");
                    else
                        msg = msg.substring(0, index);

                    msg += "<p><i>" + addiData + "</i></p>";
                } else
                    if (msg.length() > this.conf.InternalAlertMaxCharsPerMessageRow)
                        msg = msg.substring(0, this.conf.InternalAlertMaxCharsPerMessageRow).concat("...");
            }
            sb.append("<td>").append(msg).append("</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");

        return sb.toString();
    }

    public byte[] base64Decoding(String fileString) throws IOException {
        // Turns the text into bytes with the platform default charset and decodes them as Base64.
        return Base64.decodeBase64(fileString.getBytes());
    }

    /**
     * args[0] is the config passed to BMConfig; any exception from construction or run is only
     * logged.
     */
    public static void main(String[] args) {
        try {
            BMInternalAlertMailer alertMailer = new BMInternalAlertMailer(args[0]);
            alertMailer.run();
        } catch (Exception ex) {
            LOG.error("Exception :: " + Utility.stringifyException(ex));
        }
    }

    /**
     * Reloads the config, then maps each recipient email to its alerts. An alert with a non-empty
     * email set goes to each of those addresses. An empty set sends it to every top-level
     * recipient. A null set means the alert has no config.
     */
    public Map<String, List<IRInternalAlert>> getUserSpecificAlerts(List<IRInternalAlert> alerts) {

        Map<String, List<IRInternalAlert>> userAlerts = new HashMap<>();
        try {
            this.alertChecker = new IRInternalAlertConfig();
        } catch (Exception e) {
            LOG.error("Could not refresh alert configs: " + Utility.stringifyException(e));
        }

        for (int i = 0; i < alerts.size(); i++) {
            IRInternalAlert alert = alerts.get(i);
            Set<String> toEmails = this.alertChecker.checkEmailIds(alert);
            if (toEmails != null) {
                if (toEmails.size() > 0) {
                    for (String email : toEmails) {
                        if (userAlerts.containsKey(email)) {
                            userAlerts.get(email).add(alert);
                        } else {
                            List<IRInternalAlert> emailAlerts = new ArrayList<>();
                            emailAlerts.add(alert);
                            userAlerts.put(email, emailAlerts);
                        }
                    }
                } else { // Add to all top level ids
                    for (String email : toEmailIds) {
                        if (userAlerts.containsKey(email)) {
                            userAlerts.get(email).add(alert);
                        } else {
                            List<IRInternalAlert> emailAlerts = new ArrayList<>();
                            emailAlerts.add(alert);
                            userAlerts.put(email, emailAlerts);
                        }
                    }
                }
            } else {
                LOG.warn("No config found for server: {} service:{}", alert.server, alert.service);
                // Alerts without a config are removed from the caller's list, which in process is
                // allAlerts itself; stepping i back keeps the next element from being skipped.
                alerts.remove(i); // Remove alerts that does not have any config
                i--;
            }
        }
        return userAlerts;
    }
}
