/*
 * Intro screen of a 22-question survey that also holds the shared survey state: the static
 * questions array, built in a static initializer, and the static answers array that the question
 * screens fill by index. Starting needs a network connection and opens the first QuestionActivity
 * with no index extra, so it defaults to 0. When the chain of question screens returns RESULT_OK,
 * this screen finishes too. It reports RESULT_OK only if a data intent came back, and
 * RESULT_CANCELED otherwise.
 */
package be.elnebex.research;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import be.elnebex.R;
import be.elnebex.util.Util;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/* Introduction screen of the rating questionnaire */
public class RateActivity extends SherlockActivity {

	/**
	 * Shared with the question screens through static fields. It is filled when the class loads,
	 * so a question screen that the system restores on its own finds it too.
	 */
	public static Question[] questions;
	static {
		// Static initializers run in source order, so questions is set here before answers is
		// created below.
		initQuestions();
	}
	/**
	 * One slot per question, indexed like questions; a slot stays null until its screen stores an
	 * answer, and nothing here clears the array between runs in the same process.
	 */
	public static String[] answers = new String[22];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Beoordeel deze app");
		
		// Tekst op scherm
		TextView tv = (TextView) findViewById(R.id.rate_text);
		// The text states 22 questions, which matches the size of both static arrays.
		tv.setText("Bedankt om de tijd te nemen om deze applicatie te beoordelen. Uw input zal een enorme hulp voor mij zijn!" +
				" \n \n" +
				"De vragenlijst bestaat uit 22 vragen en neemt gemiddeld ongeveer 10 minuutjes in beslag. Uw voortgang wordt op elk moment" +
				" onderaan het scherm weergegeven.\n" +
				" \n" +
				"De eerste 8 vragen gaan over uzelf. Deze zijn nodig om uw plaats" +
				" in het gebruikerslandschap te kunnen schetsen. Uw ingevoerde gegevens zullen onder geen enkel beding worden doorgegeven aan derden.");
	}
	
	/** Initialize all questions */
	private static void initQuestions() {
		
		// Persoonlijke gegevens
		 String[] answers0 ={
			"Vrouw",
			"Man"
		};
		// The index each Question gets in the questions array below sets its screen: 0 to 18
		// multiple choice, 19 to 21 free-form.
		Question question0 = new Question("Duid uw geslacht aan.", answers0);
		
	    String[] answers1 ={
    		"18j - 25j",
    		"26j - 35j",
    		"36j - 45j",
    		"46j - 55j",
    		"56j - 65j",
    		"66j of ouder"
	    };
	    Question question1 = new Question("In welke groep valt uw huidige leeftijd? ", answers1);
	    
	    String[] answers2 ={
    		"Zeer ervaren",
    		"Ervaren",
    		"Gemiddeld",
    		"Niet ervaren",
    		"Helemaal niet ervaren"
	    };
	    Question question2 = new Question("Hoe ervaren bent u met het gebruik van een smartphone, tablet of touchscreen in het algemeen?", answers2);
	    
	    String[] answers3 ={
    		"Zeer vaak",
    		"Vaak",
    		"Gemiddeld",
    		"Soms",
    		"Nooit"
    	};
	    // The same answers3 array is reused by four frequency questions, 3 to 6.
	    Question question3 = new Question("Hoe vaak rijdt u met de auto?", answers3);
	    Question question4 = new Question("Hoe vaak rijdt u met de auto naar Leuven?", answers3);
	    Question question5 = new Question("Hoe vaak gaat u naar Leuven (op gelijk welke manier)?", answers3);
	    Question question6 = new Question("Als u naar Leuven gaat, hoe vaak laat u met opzet uw auto thuis om geen parkeerplaats te moeten zoeken?", answers3);
	    
	    String[] answers4 ={
    		"Zeer makkelijk",
    		"Makkelijk",
    		"Gemiddeld",
    		"Moeilijk",
    		"Zeer moeilijk"
	    };
	    // Questions 7 and 8 share one ease scale, without and with the app.
	    Question question7 = new Question("Zonder gebruik te maken van deze app, hoe makkelijk vindt u een parkeerplaats in Leuven?", answers4);
	    Question question8 = new Question("Mét gebruik te maken van deze app, hoe makkelijk vindt u een parkeerplaats in Leuven?", answers4);
	    
	    String[] answers5 ={
    		"Helemaal eens",
    		"Eens",
    		"Neutraal",
    		"Oneens",
    		"Helemaal oneens"
	    };
	    // Questions 9 to 18 share one five-point agree and disagree scale.
	    Question question9 = new Question("Ik denk dat ik de applicatie frequent zal gebruiken.", answers5);
	    Question question10 = new Question("Ik vind de applicatie onnodig complex.", answers5);
	    Question question11 = new Question("Ik vind de applicatie makkelijk in gebruik.", answers5);
	    Question question12 = new Question("Ik heb de hulp van een technisch aangelegde persoon nodig om de applicatie te kunnen gebruiken.", answers5);
	    Question question13 = new Question("Ik vind dat de verschillende functies in de applicatie goed met elkaar geïntegreerd zijn.", answers5);
	    Question question14 = new Question("Ik vind dat er te veel inconsistentie in de applicatie zit.", answers5);
	    Question question15 = new Question("Ik kan me voorstellen dat de meeste mensen vlug zouden leren hoe ze de applicatie kunnen gebruiken.", answers5);
	    Question question16 = new Question("Ik vind de applicatie lastig om te gebruiken.", answers5);
	    Question question17 = new Question("Ik voel me zeker in het gebruik van de applicatie.", answers5);
	    Question question18 = new Question("Ik moest veel dingen leren vooraleer ik kon werken met de applicatie.", answers5);

	    // Free-form questions need at least five answers, because InputQuestionActivity labels
	    // exactly five checkboxes from indices 0 to 4.
	    String[] answers6 ={
    		"Eindelijk een parkeerapp voor Leuven!",
    		"Afstand wordt automatisch geüpdatet in lijst en map.",
    		"Ik kan aangeven op welke verdieping en welk blok ik geparkeerd sta..",
    		"Veel én correcte informatie over parkeergarages",
    		"De applicatie werkt soepel."
	    };
	    Question question19 = new Question("Wat zijn de voornaamste troeven van deze app?", answers6);

	    String[] answers7 ={
    		"Geen info over vrije plaatsen.",
    		"Google Navigation crasht.",
    		"Geen landschapsmodus",
    		"Enkel officiële parkeergarages, geen parking langs straat.",
    		"Enkel addressen, geen plekken zoals 'het park' of 'het stadhuis'"
	    };
	    Question question20 = new Question("Wat zijn de voornaamste minpunten van deze app?", answers7);

	    String[] answers8 ={
    		"Standaard de map openen i.p.v. de lijst.",
    		"In de lijst en map aangeven of een parking open is a.d.h.v. groene en rode markers i.p.v. de huidige blauwe.",
    		"Een timer die aangeeft wanneer mijn parkeertijd (krediet) bijna op is en ik extra ga moeten betalen.",
    		"De mogelijkheid om parkings te beoordelen via bvb. een ratingsysteem.",
    		"De mogelijkheid om een foto te maken om mijn parkeerplaats te onthouden."
	    };
	    Question question21 = new Question("Heeft u suggesties voor deze app?", answers8);
	    
		// The order here sets each question's QuestionNumber index, so moving an entry changes
		// which screen type shows it and which question ends the flow.
		questions = new Question[22];
		questions[0] = question0;
		questions[1] = question1;
		questions[2] = question2;
		questions[3] = question3;
		questions[4] = question4;
		questions[5] = question5;
		questions[6] = question6;
		questions[7] = question7;
		questions[8] = question8;
		questions[9] = question9;
		questions[10] = question10;
		questions[11] = question11;
		questions[12] = question12;
		questions[13] = question13;
		questions[14] = question14;
		questions[15] = question15;
		questions[16] = question16;
		questions[17] = question17;
		questions[18] = question18;
		questions[19] = question19;
		questions[20] = question20;
		questions[21] = question21;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_rate, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up from the intro reports cancel, as nothing was answered.
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
			break;
		case R.id.rate_start:
				// The connection is checked here before starting, and again before leaving the
				// last question.
				if (!Util.isNetworkConnected(getApplicationContext())) {
					Toast toast = Toast.makeText(getApplicationContext(), "Maak een internetverbinding om de resultaten door te sturen.", Toast.LENGTH_LONG);
					toast.show();
				} else { 
					
					// No QuestionNumber extra is set, so the first screen reads the default 0.
					Intent intent = new Intent(getApplicationContext(), QuestionActivity.class);
					
					startActivityForResult(intent, 0); // Use "onActivityResult()"
					
					overridePendingTransition(R.anim.enter_transition, R.anim.exit_transition);
				}
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}

		return b;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result closes the intro; back from the first question returns here with the
		// default canceled result.
		if (resultCode == RESULT_OK) {
			// Up on any question screen returns RESULT_OK without data, so leaving early reports
			// RESULT_CANCELED; only a non-null data intent reports RESULT_OK.
			if (data == null)
				setResult(RESULT_CANCELED);
			else 
				setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back and leave animations replace the default transition when the intro closes.
		super.onBackPressed();
		overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
	}
}
