package survey;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QuestionnaireItemPanel extends JPanel {

    /**
     * Subclasses must set answerGroup before isSelected() or getSelectedAnswer() is called,
     * otherwise both throw NullPointerException.
     */
    protected ButtonGroup answerGroup;
    private String itemID;

    public QuestionnaireItemPanel(String itemID) {
        this.itemID = itemID;
    }

    public String getItemId() {
        return itemID;
    }

    /**
     * Returns true if one of the buttons of the answer group is selected
     */
    public boolean isSelected() {
        Enumeration<AbstractButton> buttons = answerGroup.getElements();
        while (buttons.hasMoreElements()) {
            if (buttons.nextElement().isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the selected answer as question ID, answer ID and answer text
     *
     * @return String[] or null if nothing is selected
     */
    public String[] getSelectedAnswer() {
        // Index 0 holds the question ID, 1 the answer ID and 2 the answer text.
        String[] answer = new String[3];
        Enumeration<AbstractButton> enumButton = answerGroup.getElements();
        while (enumButton.hasMoreElements()) {
            // Every button in the group must be an AnswerButton, otherwise this cast throws
            // ClassCastException.
            AnswerButton currentButton = (AnswerButton) enumButton.nextElement();
            if (currentButton.isSelected()) {
                answer[0] = getItemId(); //question ID
                answer[1] = currentButton.getAnswerID();
                answer[2] = currentButton.getText();
                return answer;
            }
        }
        return null;
    }

    /**
     * Returns the question text label; null for this panel
     */
    public JLabel getQuestionText() {
        return null;
    }
}
