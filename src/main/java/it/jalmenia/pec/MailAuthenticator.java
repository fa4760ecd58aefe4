package it.jalmenia.pec;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Hands the session one fixed username and password, stored exactly as passed to the constructor.
 */
public class MailAuthenticator extends Authenticator {
	private final String username;
	private final String password;

	public MailAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	// credentials asked by the session when connect() is called without them
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
}
