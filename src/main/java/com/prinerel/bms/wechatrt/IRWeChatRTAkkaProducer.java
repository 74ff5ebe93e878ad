/*
 * Polls the WcRtData table for rows after the last id handed out and queues one WeChatRTAkkaData
 * message per row for consumers. fillQueue skips polling while 20 or more messages are waiting.
 * Otherwise, pushNewMessages reads up to 50 rows after lastWcRtId, which is loaded once from
 * Variables and then tracked in memory. After pushing, the stored id is set just below the row at
 * the queue head. SQL errors raise an IMMEDIATE internal alert, and other errors pause the
 * producer for 10 seconds.
 */
package com.prinerel.bms.wechatrt;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.Variables;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.WcRtData;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRWeChatRTAkkaProducer extends ThrottleProducer {
	final static Logger
		LOG = LoggerFactory.getLogger(IRWeChatRTAkkaProducer.class)
	;
	final static String
		serviceName = "IRWeChatRTAkka"
	;
    final static int minQueueSize = 20;
	private BMConfig config;
	/**
	 * Sequence number per producer, starting at 1 and advanced only when a push is accepted.
	 */
	private long messageNo = 1;
	private IRInternalAlertUtil internalAlert;
	private Variables variables;
	/**
	 * -1 means not loaded yet; the first pushNewMessages call reads it from Variables.
	 */
	private int lastWcRtId = -1;

	public IRWeChatRTAkkaProducer(int fillDataMs, BMConfig config) {
		super(fillDataMs);
		this.MDCPrefix = "wcr-producer";
		try
		{
			this.config = config;
			if(IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = this.config.BmConnectionString;
			this.internalAlert = new IRInternalAlertUtil(this.config.InternalAlertPutApiUrl);
			this.variables = new Variables();
		} catch (Exception ex)
		{
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	@Override
	public void fillQueue() throws Exception {
        // With 20 or more messages queued, no rows are read this round.
        if(this.getQueueSize() >= minQueueSize) {
            LOG.info("Not getting new data, queue size: {}", this.getQueueSize());
            return;
        }

        try
        {
            int s = this.pushNewMessages();
            LOG.info("Pushed {} new account(s)", s);
        }
        catch(SQLException sqx)
        {
            String err = "SQL error :: " + Utility.stringifyException(sqx);
            LOG.error(err);
            this.processForInternalAlert(err, IRAlertLevel.IMMEDIATE);
        }
        catch(Exception ex)
        {
            // Unknown errors back off for 10 seconds; an interrupt during that sleep is rethrown
            // to the caller.
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
            //Unknown error, sleep for 10 secs
            try
            {
                Thread.sleep(10000);
            } catch (InterruptedException iex)
            {
                throw iex;
            }
        }
	}

    private int pushNewMessages() throws Exception
    {
        if(this.lastWcRtId < 0) {
            this.lastWcRtId = this.variables.getLastWcRtDataId();
            LOG.info("LastWcRtDataId: {}", lastWcRtId);
        }

        LOG.info("Getting new rows");
        // Asks for at most 50 rows, starting at the id after the last one pushed.
        List<WcRtData> rows = WcRtData.getNextRows(this.lastWcRtId + 1, 50);
        LOG.info("Got: {} row(s)", rows.size());

        int c = 0;
        for (WcRtData r : rows) {
            WeChatRTAkkaData adata = new WeChatRTAkkaData();
            adata.rowId = r.id;
            adata.messageId = this.messageNo;
            adata.publishedAt = new Date();

            // lastWcRtId moves forward only on an accepted push. The first rejected push stops the
            // loop, so that row and the ones after it are read again on the next poll.
            boolean result = this.push(adata);
            if(result) {
                c++;
                this.messageNo++;
                this.lastWcRtId = r.id;
                LOG.info(String.format("1 msg sent w/ messageId: %d rowId: %d", adata.messageId, adata.rowId));
            } else {
                LOG.warn("Could not put wc_rt id: {} into queue", r.id);
                break;
            }
        }

        // The stored id is just below the row at the queue head, not lastWcRtId; with an empty queue the
        // stored value is left as it was.
        ThrottleTypes.ConsumerData cdata = this.peek();
        // If the head message has rowId 105, the stored value becomes 104.
        if(cdata != null)
            this.variables.setLastWcRtDataId(((WeChatRTAkkaData)cdata).rowId - 1);
        return c;
    }

	private void processForInternalAlert(String msg, IRAlertLevel alertLevel)
	{
		try
		{
			LOG.info("Sending internal alert");
			IRAlertResponse resp = internalAlert.sendAlert(msg, InetAddress.getLocalHost().getHostName(),
                    serviceName, new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
			if(resp.success == false) throw new Exception(resp.error);
		} catch (Exception iex)
		{
			LOG.error("[IntrnalAlertFailed]Reason: " + Utility.stringifyException(iex));
		}
	}
}
