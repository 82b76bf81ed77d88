/*
 * Screen for one multiple-choice survey question, with one radio button for each answer of the
 * question at the index in the "QuestionNumber" extra. Continue needs a selection. It stores the
 * selected button's text in RateActivity.answers at that index, then opens the next index in
 * another QuestionActivity, or in InputQuestionActivity after index 18. An OK result from the next
 * screen finishes this one too, so the chain of screens closes together.
 */
package be.elnebex.research;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import be.elnebex.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class QuestionActivity extends SherlockActivity {

	private String question;
	private String[] answers;
	
	/* Question number of current question */
	private int questionNumber;
	/**
	 * Read when the class loads; reading RateActivity.questions fills it first.
	 */
	private static int totalNbOfQuestions = RateActivity.questions.length;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Get question number
		questionNumber = getIntent().getIntExtra("QuestionNumber", 0);
		setTitle("Vraag " + (questionNumber + 1) + "/" + totalNbOfQuestions);
		
		// Set the question and answers
		Question currentQuestion = RateActivity.questions[questionNumber];
		question = currentQuestion.getQuestion();
		answers = currentQuestion.getAnswers();
		
		// Question text
		TextView quest = (TextView) findViewById(R.id.question_question);
		quest.setText(question);
		
		// Add RadioButtons
		RadioGroup rg = (RadioGroup) findViewById(R.id.question_radiogroup);
		// Buttons are made in code, so any number of answers fits; RadioGroup gives each added
		// button an id, and storeAnswer later looks the button up by that id.
		for (int i = 0; i < answers.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(answers[i]);
			rb.setTextColor(Color.BLACK);
			rb.setButtonDrawable(R.drawable.radio_button);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			rg.addView(rb, lp);
		}
		
		// Progress bar
		int percentage = ((questionNumber + 1) * 100) / totalNbOfQuestions;
		// Integer division of the 1-based position, e.g. index 0 of 22 gives 100/22 = 4 percent.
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
			// RESULT_OK tells each earlier screen to finish as well, so Up leaves the whole
			// questionnaire.
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
			break;
		case R.id.menu_question_continue:
			if (isItemChecked()) {
				storeAnswer();
				
				// When the questionNumber equals 18 (and 19 is the next question), we open an InputQuestionActivity.
				Intent intent;
				// Indices 19 to 21 are free-form questions, so after index 18 the flow switches to
				// InputQuestionActivity and stays there.
				if (questionNumber == 18) 	intent = new Intent(getApplicationContext(), InputQuestionActivity.class);
				else 						intent = new Intent(getApplicationContext(), QuestionActivity.class);
				
				intent.putExtra("QuestionNumber", questionNumber + 1);
				
				startActivityForResult(intent, 0);
				
				overridePendingTransition(R.anim.enter_transition, R.anim.exit_transition);
			} else {
				// Without a selection nothing is stored and the user stays on this question.
				Toast toast = Toast.makeText(getApplicationContext(), "U dient een antwoord aan te duiden alvorens u kan doorgaan.", Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		
		return b;
	}

	
	/** Stores the checked answer */
	private void storeAnswer() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.question_radiogroup);
		int selectedId = rg.getCheckedRadioButtonId();
		// Called only after isItemChecked confirmed a selection, so the id refers to a button in
		// the group.
		RadioButton rb = (RadioButton) findViewById(selectedId);
		RateActivity.answers[questionNumber] = (String) rb.getText();
	}

	
	/** Check if there's a checked item */
	private boolean isItemChecked() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.question_radiogroup);
		// getCheckedRadioButtonId returns -1 when nothing is selected, so any larger id means a
		// choice was made.
		return rg.getCheckedRadioButtonId() > - 1;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than OK, such as the back button on the next screen, keeps this question
		// open.
		if (resultCode == RESULT_OK) {
			Intent result = new Intent();
			// A non-null data intent is replaced by an empty one, which still lets RateActivity
			// tell it apart from a null result.
			if (data == null)
				setResult(RESULT_OK);
			else 
				setResult(RESULT_OK, result);
			finish();
			overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
	}
}
