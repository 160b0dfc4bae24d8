package survey;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/**
 * This class is a QuestionnaireItemPanel. The different display types are
 * implemented via differing subclasses of QuestionnaireItemPanel.
 *
 * This class specifies a DateChoicePanel which allows the user to choose a date
 * from a drop down calendar
 *
 * It has a date picker provided by a JDateChooser.
 *
 */
public class DateChoicePanel extends QuestionnaireItemPanel {

    private JDateChooser dateChooser;
    private JLabel questionLabel;
    private JPanel datePanel;
    private JLabel dateLabel;

    /**
     * Constructor for the DateChoicePanel.
     *
     * @param itemID The ID of the item.
     * @param questionText The question shown above the date picker
     */
    public DateChoicePanel(String itemID, String questionText) {
        super(itemID);
        questionLabel = new JLabel(questionText);
        dateLabel = new JLabel("Datum: ");
        dateChooser = new JDateChooser();
        datePanel = new JPanel(new SpringLayout());

        datePanel.setBackground(Color.WHITE);
        this.setBackground(Color.WHITE);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // This pattern only affects how the date is shown in the picker. getSelectedAnswer stores
        // Date.toString() instead.
        dateChooser.setDateFormatString("dd.MM.yyyy");
        dateChooser.setMaximumSize(new Dimension(100, 20));

        datePanel.add(dateLabel);
        datePanel.add(dateChooser);

        // The label sits 10 px from the panel's left and top edges, and the chooser sits 10 px
        // right of the label.
        SpringLayout spl = (SpringLayout) datePanel.getLayout();
        spl.putConstraint(SpringLayout.WEST, dateLabel, 10, SpringLayout.WEST, datePanel);
        spl.putConstraint(SpringLayout.NORTH, dateLabel, 10, SpringLayout.NORTH, datePanel);

        spl.putConstraint(SpringLayout.WEST, dateChooser, 10, SpringLayout.EAST, dateLabel);
        spl.putConstraint(SpringLayout.NORTH, dateChooser, 10, SpringLayout.NORTH, datePanel);

        // Pinning the panel's east and south edges 10 px past the chooser gives the SpringLayout
        // panel a preferred size that wraps both children.
        spl.putConstraint(SpringLayout.EAST, datePanel, 10, SpringLayout.EAST, dateChooser);
        spl.putConstraint(SpringLayout.SOUTH, datePanel, 10, SpringLayout.SOUTH, dateChooser);

        // BoxLayout lines children up by alignmentX. Both use LEFT_ALIGNMENT so the question and
        // the date row start at the same edge.
        questionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        datePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        this.add(questionLabel);
        this.add(datePanel);
        this.validate();
    }

    /**
     * Dummy function returning always true. See
     * {@link QuestionnaireItemPanel#isSelected() QuestionnaireItemPanel.isSelected}
     *
     * @return .
     */
    @Override
    public boolean isSelected() {
        // A date is optional, so an empty chooser never blocks the Next button.
        return true;
    }

    /**
     * See {@link QuestionnaireItemPanel#getSelectedAnswer()
     * QuestionnaireItemPanel.getSelectedAnswer}. Returns a string array (length
     * =3).
     *
     * answer[0] : the ID of the item associated with the question
     * answer[1] : the selected date as a String. If there is no date selected,
     * the date is represented by "" (not null!) answer[2] : always "".
     *
     * @return the string array
     */
    @Override
    public String[] getSelectedAnswer() {
        String[] answer = new String[3];
        answer[0] = this.getItemId();
        // When no date is picked, the answer is "" and never null.
        if (dateChooser.getDate() == null) {
            answer[1] = "";
        } else {
            answer[1] = dateChooser.getDate().toString();
        }
        answer[2] = "";

        return answer;
    }

    /**
     * Returns the questionLabel.
     *
     * @return .
     */
    @Override
    public JLabel getQuestionText() {
        return questionLabel;
    }

}
