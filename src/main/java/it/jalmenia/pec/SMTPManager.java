/*
 * Sends a mail over SMTP through SSL sockets with authentication, and separately checks that an
 * SMTP server is reachable and accepts given credentials. Both static methods set up a session
 * from the JVM-wide system properties and a MailAuthenticator, then open an SMTPTransport to the
 * given host and port. They report the outcome as a boolean and print stack traces instead of
 * throwing.
 */
package it.jalmenia.pec;

import com.sun.mail.smtp.SMTPMessage;
import com.sun.mail.smtp.SMTPTransport;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;

public class SMTPManager {
	public static boolean sendPecMail(String pecFrom,
									  String pecTo,
									  String subject,
									  String text,
									  String host,
									  int port,
									  String username,
									  String password
	) {
		// Get system properties
		Properties props = System.getProperties();
		// System.getProperties returns the live JVM property set, so these settings stay in place
		// after the call and apply to any later session built from it.
		props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.auth", "true");

		// Get a Session object
		Session session = null;
		try {
			Authenticator aut = new MailAuthenticator(username, password);
			session = Session.getInstance(props, aut);
		} catch (Exception e) {
			e.printStackTrace();
		}

		session.setDebug(true);

		try {

			SMTPMessage msg = new SMTPMessage(session);

			// create the from address
			InternetAddress from = new InternetAddress(pecFrom);

			// create the to address
			InternetAddress to = new InternetAddress(pecTo);

			// set message fields
			msg.setFrom(from);
			msg.setRecipient(Message.RecipientType.TO, to);

			// SMTP extensions
			msg.setHeader("X-TipoRicevuta", "completa");
			// Lets the transport use 8-bit MIME encoding when the server announces support for it.
			msg.setAllow8bitMIME(true);
			// Delivery status notification is requested only on failure, and a bounce carries only
			// the headers of the original message.
			msg.setNotifyOptions(SMTPMessage.NOTIFY_FAILURE);
			msg.setReturnOption(SMTPMessage.RETURN_HDRS);

			// compose the message
			msg.setSubject(subject);
			msg.setText(text);
			// Updates the headers, including Message-ID, before sending, so the ID printed after
			// sending is set.
			msg.saveChanges();

			// send the message and wait for completion
			URLName urln = new URLName("smtp", host, port, null, null, null);
			// The URL carries no user or password, so the session's authenticator provides the
			// credentials when connecting.
			SMTPTransport t = new SMTPTransport(session, urln);
			try {
				t.connect();
				t.sendMessage(msg, msg.getAllRecipients());
			} finally {
				// Closes the connection even when sending fails; the exception still reaches the
				// outer catch, which returns false.
				t.close();
			}
			System.out.println("send - OK - MessageID=" + msg.getMessageID());
		} catch (Exception me) {
			me.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean testSmtpServer(String host,
										 int port,
										 String username,
										 String password
	) {
		// Get system properties
		Properties props = System.getProperties();
		props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.auth", "true");

		// Get a Session object
		Session session = null;
		try {
			Authenticator aut = new MailAuthenticator(username, password);
			session = Session.getInstance(props, aut);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		session.setDebug(true);


		// connect to check that the server is reachable and accepts the credentials
		try {
			URLName urln = new URLName("smtp", host, port, null, null, null);
			SMTPTransport t = new SMTPTransport(session, urln);
			// Since mail.smtp.auth is true, connecting also authenticates, so an exception here
			// covers both an unreachable server and rejected credentials.
			t.connect();
			t.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
