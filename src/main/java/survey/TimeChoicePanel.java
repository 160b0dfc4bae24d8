/*
 * Questionnaire item that shows a question label above a TimeChoosePanel and reports the chosen
 * time as its answer; isSelected and getSelectedAnswer both read the chooser's getTime string.
 */
package survey;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * Komponente für einen QuestionnaireView, mit der Versuchspersonen freie
 * Zeitangaben tätigen können.
 */
@SuppressWarnings("serial")
public class TimeChoicePanel extends QuestionnaireItemPanel {

	private TimeChoosePanel timeChooser;
	private JLabel questionLabel;

	public TimeChoicePanel(String itemID, String questionText) {
		super(itemID);
		questionLabel = new JLabel(questionText);
		timeChooser = new TimeChoosePanel();
		setBackground(Color.WHITE);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		questionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		timeChooser.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(questionLabel);
		add(timeChooser);
		validate();
	}

	@Override
	public boolean isSelected() {
		// getTime joins the three spinner values, so untouched spinners yield "0:0:0"; any nonzero
		// day, hour or minute counts as answered, for example "0:2:0".
		return !timeChooser.getTime().equals("0:0:0");
	}

	@Override
	public String[] getSelectedAnswer() {
		String[] answer = new String[3];
		answer[0] = getItemId();
		answer[1] = timeChooser.getTime(); // Tage:Stunden:Minuten
		// No free text belongs to this item, so the third slot stays empty.
		answer[2] = "";
		return answer;
	}

	/**
	 * Gibt die Fragestellung als JLabel zurück.
	 */
	@Override
	public JLabel getQuestionText() {
		return questionLabel;
	}
}
