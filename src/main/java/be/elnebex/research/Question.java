package be.elnebex.research;

/**
 * A question of the questionnaire with the answers it offers.
 */
public class Question {

	private String question;
	private String[] answers;

	/**
	 * The answers array is kept as passed, not copied.
	 */
	public Question(String question, String[] answers) {
		this.question = question;
		this.answers = answers;
	}

	public String getQuestion() {
		return question;
	}

	public String[] getAnswers() {
		return answers;
	}
}
