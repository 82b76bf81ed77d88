package be.elnebex.research;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import be.elnebex.R;
import be.elnebex.util.mail.GMailSender;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Shown after the questionnaire; on creation it starts mailing the answers in the background, and
 * either menu action or back closes it with the same transition.
 */
public class ThanksActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thanks);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Bedankt!");
		// Started on the first creation only, so a configuration change such as rotation does not
		// send the mail again.
		if (savedInstanceState == null)
			new SendMailTask().execute();
	}

	/**
	 * Builds questionnaire.xml from RateActivity's static arrays and returns "Success" or
	 * "Failure", which becomes the mail body. Any exception leaves "Failure" and is only printed.
	 */
	private String getAnswers() {

		String building = "Failure";

		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// Create a new XML DOM
			Document doc = docBuilder.newDocument();

			// Create the first or root element
			Element rootElement = doc.createElement("Questionnaire");
			doc.appendChild(rootElement);

			// Assumes answers holds at least as many entries as questions; a shorter array throws,
			// and the result is "Failure".
			for (int i = 0; i < RateActivity.questions.length; i++) {
				Element elementElement = doc.createElement("Element");
				rootElement.appendChild(elementElement);

				Element questionElement = doc.createElement("Question");
				questionElement.appendChild(doc
						.createTextNode(RateActivity.questions[i].getQuestion()));
				elementElement.appendChild(questionElement);

				// Index 19 and above hold several answers joined by " @&@&@ ". Splitting "x @&@&@
				// a @&@&@ b" gives ["x","a","b"], so the loop starts at 1 and writes only "a" and
				// "b".
				if (i < 19) {
					// for the first 19 questions we have 1 answer
					Element answerElement = doc.createElement("Answer");
					answerElement
							.appendChild(doc.createTextNode(RateActivity.answers[i]));
					elementElement.appendChild(answerElement);
				} else {
					// for the remaining questions we have more answers
					String answerString = RateActivity.answers[i];
					// A null answer here throws on split, and the whole file is then not written.
					String[] answers = answerString.split(" @&@&@ ");
					for (int j = 1; j < answers.length; j++) {
						Element answerElement = doc.createElement("Answer");
						answerElement.appendChild(doc.createTextNode(answers[j]));
						elementElement.appendChild(answerElement);
					}
				}
			}

			// Create the XML file
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			// Overwrites the file on every call. If transform throws, close is skipped and the
			// writer stays open.
			FileWriter writer = new FileWriter(new File(
					getFilesDir() + File.separator + "questionnaire.xml"));
			StreamResult result = new StreamResult(writer);

			transformer.transform(source, result);
			writer.close();

			building = "Success";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return building;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// handle of action bar
		this.getSupportMenuInflater().inflate(R.menu.activity_thanks, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.thanks_done:
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			finish();
			// The animation must follow finish so it replaces the default exit transition.
			overridePendingTransition(R.anim.back_transition,
					R.anim.leave_transition);
			break;
		case android.R.id.home:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.back_transition,
					R.anim.leave_transition);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private class SendMailTask extends AsyncTask<Boolean, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Boolean obj) {
			// obj is false when doInBackground caught a failure.
			Log.i("Mail", obj ? "Sent" : "Not sent");
		}

		@Override
		protected Boolean doInBackground(Boolean... arg0) {

			try {
				// The attachment path is fixed before getAnswers runs, so the file is written
				// inside the sendMail argument list and exists by the time the message is built.
				// The account's password is a setting, the system property elnebex.survey.password.
				GMailSender sender = new GMailSender(
						"survey@app.example",
						System.getProperty("elnebex.survey.password"));
				sender.addAttachment(getFilesDir() + File.separator
						+ "questionnaire.xml", "test");

				// The body is the result string of getAnswers, not the XML itself; the XML goes
				// only in the attachment.
				sender.sendMail(
						"[Questionnaire] " + new Date(),
						getAnswers(),
						"survey@app.example",
						"inbox@app.example");
				return true;
			} catch (Exception e) {
				Log.e("SendMail", e.getMessage(), e);
			}
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
	}

}
