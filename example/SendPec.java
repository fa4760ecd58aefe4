import it.jalmenia.pec.SMTPManager;

// usage: SendPec HOST PORT USERNAME PASSWORD FROM TO SUBJECT TEXT
public class SendPec {
	/**
	 * Needs all eight arguments, in the order given in the usage line above.
	 */
	public static void main(String[] args) {
		String host = args[0];
		int port = Integer.parseInt(args[1]);
		// Sends nothing unless the server check passes.
		if (SMTPManager.testSmtpServer(host, port, args[2], args[3])) {
			SMTPManager.sendPecMail(args[4], args[5], args[6], args[7], host, port, args[2], args[3]);
		} else {
			System.out.println("SMTP server check failed: not reachable or credentials refused");
		}
	}
}
