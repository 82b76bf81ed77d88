/*
 * Screen for one free-form survey question: it shows the question text, labels five checkboxes
 * with its first five answers and offers three text fields for the user's own input. On continue
 * it joins the checked labels and any non-empty text into one string and stores it in
 * RateActivity.answers at this question's index. It then opens another InputQuestionActivity for
 * the next index, or, after index 21, ThanksActivity if a network is connected. An OK result from
 * the next screen closes this one as well, so the whole chain of screens unwinds.
 */
package be.elnebex.research;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.elnebex.R;
import be.elnebex.util.Util;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class InputQuestionActivity extends SherlockActivity {

	private String question;
	private String[] answers;

	// Current questionNumber
	private int questionNumber;
	/**
	 * Read once when the class loads; reading RateActivity.questions fills it first.
	 */
	private static int totalNbOfQuestions = RateActivity.questions.length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_question);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Get question number
		questionNumber = getIntent().getIntExtra("QuestionNumber", 0);
		// The title shows a 1-based position, e.g. index 19 of 22 questions gives "Vraag 20/22".
		setTitle("Vraag " + (questionNumber + 1) + "/" + totalNbOfQuestions);

		// Set the question and answers
		Question currentQuestion = RateActivity.questions[questionNumber];
		question = currentQuestion.getQuestion();
		answers = currentQuestion.getAnswers();

		// Question
		TextView quest = (TextView) findViewById(R.id.question_question);
		quest.setText(question);

		// Checkboxes
		CheckBox cb = (CheckBox) findViewById(R.id.check0);
		// The answers array must hold at least five entries, because indices 0 to 4 are read with
		// no check.
		cb.setText(answers[0]);
		CheckBox cb1 = (CheckBox) findViewById(R.id.check1);
		cb1.setText(answers[1]);
		CheckBox cb2 = (CheckBox) findViewById(R.id.check2);
		cb2.setText(answers[2]);
		CheckBox cb3 = (CheckBox) findViewById(R.id.check3);
		cb3.setText(answers[3]);
		CheckBox cb4 = (CheckBox) findViewById(R.id.check4);
		cb4.setText(answers[4]);

		// Colors for the editTexts
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Text and hint colors are forced to white only on Honeycomb and later; older versions
			// keep the layout's colors.
			int white = getResources().getColor(R.color.White);
			EditText ed1 = (EditText) findViewById(R.id.input_edit1);
			ed1.setTextColor(ColorStateList.valueOf(white));
			ed1.setHintTextColor(ColorStateList.valueOf(white));
			EditText ed2 = (EditText) findViewById(R.id.input_edit2);
			ed2.setTextColor(ColorStateList.valueOf(white));
			ed2.setHintTextColor(ColorStateList.valueOf(white));
			EditText ed3 = (EditText) findViewById(R.id.input_edit3);
			ed3.setTextColor(ColorStateList.valueOf(white));
			ed3.setHintTextColor(ColorStateList.valueOf(white));
		}

		// Progress bar
		int percentage = ((questionNumber + 1) * 100) / totalNbOfQuestions;
		// Progress is the 1-based position over the total in integer division, e.g. index 19 gives
		// 2000/22 = 90 percent.
		ProgressBar pb = (ProgressBar) findViewById(R.id.question_progressbar);
		pb.setProgress(percentage);
		TextView percTv = (TextView) findViewById(R.id.question_percentage);
		percTv.setText(percentage + " %");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_question, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;

		switch (item.getItemId()) {

		case android.R.id.home:
			// RESULT_OK makes every earlier question screen finish too in its onActivityResult, so
			// Up closes the whole questionnaire.
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.back_transition,
					R.anim.leave_transition);
			break;

		case R.id.menu_question_continue:
			// The answer is stored before any navigation, even when the network check below then
			// keeps the user on this screen.
			storeAnswer();
			Intent intent;

			// Index 21 is the last of the 22 questions, so only there does the flow leave for
			// ThanksActivity instead of another input screen.
			if (questionNumber != 21)
				intent = new Intent(getApplicationContext(),
						InputQuestionActivity.class);
			else {
				// Without a connection a dialog is shown and the break leaves the switch before
				// intent is used, so the user stays on this question.
				if (!Util.isNetworkConnected(getApplicationContext())) {

					AlertDialog.Builder noInternetAlert = new AlertDialog.Builder(
							this);
					noInternetAlert.setTitle("Geen internet");
					noInternetAlert
							.setMessage("Er is een netwerkverbinding nodig om de resultaten door te sturen.");
					noInternetAlert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The OK button only dismisses the dialog.
									return;
								}
							});

					AlertDialog dialog = noInternetAlert.create();
					dialog.show();

					break;
				} else {
					intent = new Intent(getApplicationContext(),
							ThanksActivity.class);
				}
			}

			// ThanksActivity gets the incremented index too, which is 22 after the last question.
			intent.putExtra("QuestionNumber", questionNumber + 1);

			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.enter_transition,
					R.anim.exit_transition);
			break;

		default:
			b = super.onOptionsItemSelected(item);
			break;
		}

		return b;
	}

	/** Stores the given answer */
	private void storeAnswer() {
		CheckBox cb = (CheckBox) findViewById(R.id.check0);
		CheckBox cb1 = (CheckBox) findViewById(R.id.check1);
		CheckBox cb2 = (CheckBox) findViewById(R.id.check2);
		CheckBox cb3 = (CheckBox) findViewById(R.id.check3);
		CheckBox cb4 = (CheckBox) findViewById(R.id.check4);

		CheckBox cbs[] = new CheckBox[] { cb, cb1, cb2, cb3, cb4 };

		// Storing the checkbox answers
		String answer = "";
		// Each checked label gets the " @&@&@ " separator in front, so a non-empty answer always
		// starts with the separator, and with nothing chosen the answer stays empty.
		for (CheckBox checkbox : cbs) {
			if (checkbox.isChecked())
				answer += " @&@&@ " + checkbox.getText();
		}

		// Even if it may be that just 2 or so editTexts are filled in, this
		// answer is stored in the
		// array of answers, so a unique array space can be accessed to view the
		// answers
		EditText ed1 = (EditText) findViewById(R.id.input_edit1);
		EditText ed2 = (EditText) findViewById(R.id.input_edit2);
		EditText ed3 = (EditText) findViewById(R.id.input_edit3);

		// Only non-empty fields are added, in field order, after the checkbox labels; e.g. the
		// second box checked plus text in the third field gives separator, label, separator, text.
		if (!ed1.getText().toString().matches(""))
			answer += " @&@&@ " + ed1.getText();
		if (!ed2.getText().toString().matches(""))
			answer += " @&@&@ " + ed2.getText();
		if (!ed3.getText().toString().matches(""))
			answer += " @&@&@ " + ed3.getText();

		// This overwrites any earlier answer at the same index, as when the user comes back to
		// this question and continues again.
		RateActivity.answers[questionNumber] = answer;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the back button on the next screen, keeps this screen open.
		if (resultCode == RESULT_OK) {
			Intent result = new Intent();
			// A non-null data intent is passed on as a new empty intent, so RateActivity still
			// sees non-null data while its content is not forwarded.
			if (data == null)
				setResult(RESULT_OK);
			else
				setResult(RESULT_OK, result);
			finish();
			overridePendingTransition(R.anim.back_transition,
					R.anim.leave_transition);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
	}
}
