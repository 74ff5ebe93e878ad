/*
 * Reacts to JavaMail message-count events on a folder it is registered with, and only logs them. A
 * removal event logs one header line plus a numbered line per removed message; an add event logs
 * one header line plus one line per added message. Each message is cast to IMAPMessage, so a
 * non-IMAP message throws ClassCastException.
 */
package com.prinerel.bms.supportemail;

import com.sun.mail.imap.IMAPMessage;

import javax.mail.Message;
import javax.mail.event.MessageCountEvent;
import javax.mail.event.MessageCountListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRMailCountListener implements MessageCountListener {

  static final Logger LOG = LoggerFactory.getLogger(IRMailCountListener.class);

  @Override
  public void messagesRemoved(MessageCountEvent e)
  {
    LOG.info("[Notification] Message deleted");
    Message[] msgs = e.getMessages();

    IMAPMessage message = null;
    // Walks from the last message to the first, so three removed messages are logged as 3/3, 2/3
    // and then 1/3.
    for (int i = msgs.length - 1; i >= 0; i--) {
      LOG.info("Deleted message {}/{}", i + 1, msgs.length);
      message = (IMAPMessage) msgs[i];
    }
  }

  @Override
  public void messagesAdded(MessageCountEvent e)
  {
    LOG.info("[Notification] New message added");
    Message[] msgs = e.getMessages();

    IMAPMessage m = null;
    for (int i = msgs.length - 1; i >= 0; i--) {
      m = (IMAPMessage) msgs[i];

      LOG.info("New message received");

    }
  }

}
