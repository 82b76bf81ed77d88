/*
 * Drives the questionnaire screens and the usage logger under Robolectric and checks what reaches
 * a GreenMail SMTP server started for each test. The Before method points the app at that server
 * through system properties. Tests click menu items and follow each started activity with next,
 * and nextAttachment waits for a mail, empties the mailboxes and parses the named XML attachment.
 * The offline and unanswered cases check instead that no next screen starts and which message is
 * shown.
 */
package be.elnebex.research;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import be.elnebex.AppTestCase;
import be.elnebex.R;
import be.elnebex.activities.ParkingListActivity;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** The questionnaire and the usage log, mailed to a GreenMail server on loopback. */
public class QuestionnaireTest extends AppTestCase {

	/**
	 * dynamicPort lets the server take a free port, known only after start, so the port property
	 * is set after mailServer.start().
	 */
	private final GreenMail mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

	@Before
	public void startMailServer() {
		mailServer.start();
		// Two accounts are registered and the password properties repeat their passwords; host,
		// port and ssl send the app's mail to this server on loopback without SSL.
		mailServer.setUser("survey@app.example", "survey secret");
		mailServer.setUser("logging.sender@mail.example", "logging secret");
		System.setProperty("elnebex.survey.password", "survey secret");
		System.setProperty("elnebex.logging.password", "logging secret");
		System.setProperty("elnebex.smtp.host", "127.0.0.1");
		System.setProperty("elnebex.smtp.port", String.valueOf(mailServer.getSmtp().getPort()));
		System.setProperty("elnebex.smtp.ssl", "false");
	}

	@After
	public void stopMailServer() {
		mailServer.stop();
	}

	/** The attached file with the given name of the next mail, parsed. */
	private Document nextAttachment(String fileName) throws Exception {
		// Waits up to 20 seconds for at least one mail.
		assertTrue("no mail arrived", mailServer.waitForIncomingEmail(20000, 1));
		MimeMessage mail = mailServer.getReceivedMessages()[0];
		// Purging right after taking the first mail means the next call sees only mail sent later,
		// which the usage log test needs when it reads two logs in turn.
		mailServer.purgeEmailFromAllMailboxes();
		// Parses the raw message bytes with the mail's content type, whose boundary splits the
		// body into parts.
		Multipart parts = new MimeMultipart(new ByteArrayDataSource(mail.getRawInputStream(), mail.getContentType()));
		for (int i = 0; i < parts.getCount(); i++) {
			BodyPart part = parts.getBodyPart(i);
			if (fileName.equals(part.getFileName()))
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(part.getInputStream());
		}
		fail("no attachment " + fileName);
		return null;
	}

	private static int count(Document log, String path) throws Exception {
		// XPath returns text, parsed here as an int; a path that matches nothing yields an empty
		// string and parseInt throws.
		return Integer.parseInt(XPathFactory.newInstance().newXPath().evaluate(path, log));
	}

	private static Activity next(Activity from, Class<? extends Activity> type) {
		// Takes the activity the previous screen started, checks its class and builds it from that
		// same intent, so extras such as the question number carry over.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void theAnsweredQuestionnaireIsMailedAsXml() throws Exception {
		RateActivity rate = Robolectric.setupActivity(RateActivity.class);
		shadowOf(rate).clickMenuItem(R.id.rate_start);
		Activity screen = next(rate, QuestionActivity.class);
		// Indices 0 to 18 are radio questions answered with the second option; after index 18 the
		// flow moves to the input questions.
		for (int q = 0; q < 19; q++) {
			RadioGroup choices = (RadioGroup) screen.findViewById(R.id.question_radiogroup);
			((RadioButton) choices.getChildAt(1)).setChecked(true);
			shadowOf(screen).clickMenuItem(R.id.menu_question_continue);
			screen = next(screen, q < 18 ? QuestionActivity.class : InputQuestionActivity.class);
		}
		// Indices 19 to 21 are input questions: two check boxes and a free text carrying the
		// index, so each answer can be traced; after 21 the thanks screen starts.
		for (int q = 19; q < 22; q++) {
			((CheckBox) screen.findViewById(R.id.check0)).setChecked(true);
			((CheckBox) screen.findViewById(R.id.check3)).setChecked(true);
			((EditText) screen.findViewById(R.id.input_edit2)).setText("Vrije tekst " + q);
			shadowOf(screen).clickMenuItem(R.id.menu_question_continue);
			screen = next(screen, q < 21 ? InputQuestionActivity.class : ThanksActivity.class);
		}

		Document questionnaire = nextAttachment("questionnaire.xml");
		NodeList elements = questionnaire.getElementsByTagName("Element");
		// One Element per question: 19 radio plus 3 input questions make 22.
		assertEquals(22, elements.getLength());
		XPathFactory xpath = XPathFactory.newInstance();
		assertEquals("Duid uw geslacht aan.", xpath.newXPath().evaluate("/Questionnaire/Element[1]/Question", questionnaire));
		assertEquals("Man", xpath.newXPath().evaluate("/Questionnaire/Element[1]/Answer", questionnaire));
		assertEquals("26j - 35j", xpath.newXPath().evaluate("/Questionnaire/Element[2]/Answer", questionnaire));
		// XPath indices are one-based, so Element[22] is question index 21; its three answers are
		// the two checked boxes and "Vrije tekst 21".
		assertEquals("3", xpath.newXPath().evaluate("count(/Questionnaire/Element[22]/Answer)", questionnaire));
		assertEquals("Standaard de map openen i.p.v. de lijst.", xpath.newXPath().evaluate("/Questionnaire/Element[22]/Answer[1]", questionnaire));
		assertEquals("De mogelijkheid om parkings te beoordelen via bvb. een ratingsysteem.", xpath.newXPath().evaluate("/Questionnaire/Element[22]/Answer[2]", questionnaire));
		assertEquals("Vrije tekst 21", xpath.newXPath().evaluate("/Questionnaire/Element[22]/Answer[3]", questionnaire));

		shadowOf(screen).clickMenuItem(R.id.thanks_done);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	/** Its own sandbox loads the classes afresh, as a new process does after the old one was killed. */
	@Test
	@Config(instrumentedPackages = "be.elnebex.research")
	public void aQuestionScreenThatTheSystemRestoresFindsItsQuestion() {
		// QuestionNumber counts from zero: 3 yields the title "Vraag 4/22".
		Intent restored = new Intent(app(), QuestionActivity.class).putExtra("QuestionNumber", 3);
		QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, restored).setup().get();
		assertEquals("Vraag 4/22", question.getTitle().toString());
		assertEquals("Hoe vaak rijdt u met de auto?", ((TextView) question.findViewById(R.id.question_question)).getText().toString());
	}

	@Test
	public void aQuestionWithoutAnswerKeepsItsScreen() {
		RateActivity rate = Robolectric.setupActivity(RateActivity.class);
		shadowOf(rate).clickMenuItem(R.id.rate_start);
		Activity question = next(rate, QuestionActivity.class);
		// No radio button is checked, so continuing must keep this screen and show the toast.
		shadowOf(question).clickMenuItem(R.id.menu_question_continue);
		assertNull(shadowOf(question).getNextStartedActivity());
		assertEquals("U dient een antwoord aan te duiden alvorens u kan doorgaan.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutANetworkTheQuestionnaireNeitherStartsNorEnds() {
		setOffline();
		RateActivity rate = Robolectric.setupActivity(RateActivity.class);
		shadowOf(rate).clickMenuItem(R.id.rate_start);
		assertNull(shadowOf(rate).getNextStartedActivity());
		assertEquals("Maak een internetverbinding om de resultaten door te sturen.", ShadowToast.getTextOfLatestToast());

		// Index 21 is the last input question, whose continue would end the questionnaire; offline
		// it shows a dialog and starts no screen.
		Intent last = new Intent(app(), InputQuestionActivity.class).putExtra("QuestionNumber", 21);
		InputQuestionActivity question = Robolectric.buildActivity(InputQuestionActivity.class, last).setup().get();
		shadowOf(question).clickMenuItem(R.id.menu_question_continue);
		assertNull(shadowOf(question).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Geen internet", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void theUsageLogIsMailedWithItsCounts() throws Exception {
		// The first send gives a baseline, so the counts below are checked as differences from
		// whatever was logged before.
		UserLogger.sendLoggingFile(app());
		Document before = nextAttachment("logging.xml");

		UserLogger.incrementTriedGPS();
		UserLogger.incrementTriedGPS();
		UserLogger.incrementParked();
		// The test relies on the list screen's lifecycle, run through to destroy, to mail the log
		// a second time.
		Robolectric.buildActivity(ParkingListActivity.class).setup().destroy();

		Document after = nextAttachment("logging.xml");
		// Launches are checked as an absolute 1, the list screen built above, while the other
		// counts must exceed the baseline by two GPS tries and one parked use.
		assertEquals(1, count(after, "/Logging/Application/NumberOfLaunches"));
		assertEquals(count(before, "/Logging/ParkingDetails/GPS/TimesTried") + 2, count(after, "/Logging/ParkingDetails/GPS/TimesTried"));
		assertEquals(count(before, "/Logging/ParkedDetails/TimesUsed") + 1, count(after, "/Logging/ParkedDetails/TimesUsed"));
	}
}
