/*
 * Tests SMTPManager against an in-process GreenMail SMTPS server on localhost:3465, which has one
 * account registered before each test; both sending and the credential check are tried with the
 * right password and with a wrong one.
 */
package it.jalmenia.pec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.security.Security;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class SMTPManagerTest {
	static {
		// trust GreenMail's self-signed certificate through the default SSLSocketFactory
		Security.setProperty("ssl.SocketFactory.provider", "com.icegreen.greenmail.util.DummySSLSocketFactory");
	}

	/**
	 * The rule starts a fresh server before each test and stops it afterwards, so received
	 * messages never carry over between tests.
	 */
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTPS);

	@Before
	public void setUp() {
		// The login and password must match what the tests pass, so GreenMail refuses "sbagliata".
		greenMail.setUser("mittente@pec.test", "mittente", "segreta");
	}

	@Test
	public void sendPecMailDeliversTheMessage() throws Exception {
		assertTrue(SMTPManager.sendPecMail("mittente@pec.test", "destinatario@pec.test", "Oggetto", "Testo della PEC",
				"localhost", 3465, "mittente", "segreta"));
		// A refused login must return false and deliver nothing, which is why exactly one message
		// is expected below.
		assertFalse(SMTPManager.sendPecMail("mittente@pec.test", "destinatario@pec.test", "Oggetto", "Testo della PEC",
				"localhost", 3465, "mittente", "sbagliata"));

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		MimeMessage m = received[0];
		assertEquals("mittente@pec.test", m.getFrom()[0].toString());
		assertEquals("destinatario@pec.test", m.getAllRecipients()[0].toString());
		assertEquals("Oggetto", m.getSubject());
		assertEquals("Testo della PEC", GreenMailUtil.getBody(m));
		// sendPecMail must also add this header with the value "completa".
		assertEquals("completa", m.getHeader("X-TipoRicevuta")[0]);
	}

	@Test
	public void testSmtpServerChecksTheCredentials() {
		assertTrue(SMTPManager.testSmtpServer("localhost", 3465, "mittente", "segreta"));
		assertFalse(SMTPManager.testSmtpServer("localhost", 3465, "mittente", "sbagliata"));
	}
}
