package be.elnebex.util.mail;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a text mail with attachments over SMTP, signed in with the given account. The server is a
 * setting: the system properties elnebex.smtp.host, elnebex.smtp.port and elnebex.smtp.ssl, by
 * default Gmail's SMTP service over SSL.
 */
public class GMailSender extends Authenticator {

	private String user;
	private String password;
	/**
	 * One multipart per sender collects the attachments and, on sending, the text part.
	 */
	private Multipart multipart = new MimeMultipart();

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/**
	 * Attaches the file at the given path under its own file name; the file is read when the
	 * mail is sent.
	 */
	public void addAttachment(String filename, String description) throws Exception {
		MimeBodyPart attachment = new MimeBodyPart();
		// FileDataSource reads the file only when the mail is written, so the file must still
		// exist at send time.
		attachment.setDataHandler(new DataHandler(new FileDataSource(filename)));
		attachment.setFileName(new File(filename).getName());
		attachment.setDescription(description);
		multipart.addBodyPart(attachment);
	}

	/**
	 * @param recipients One address or several separated by commas.
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
		// The properties are read on every send, so a change takes effect on the next mail.
		String host = System.getProperty("elnebex.smtp.host", "smtp.gmail.com");
		String port = System.getProperty("elnebex.smtp.port", "465");
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", "true");
		// SSL from the first byte, which port 465 expects. Change it together with the port for
		// other servers.
		props.put("mail.smtp.ssl.enable", System.getProperty("elnebex.smtp.ssl", "true"));
		// This object is the authenticator, so the session signs in with the stored user and
		// password.
		Session session = Session.getInstance(props, this);

		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		// Splits a comma-separated list and throws AddressException on a malformed address.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject);
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		// Index 0 puts the text before any attachment.
		multipart.addBodyPart(text, 0);
		message.setContent(multipart);
		Transport.send(message);
	}
}
