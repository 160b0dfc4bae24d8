package survey;

import java.awt.Color;

import javax.swing.JRadioButton;

/**
 * This class is an extension of the JRadioButton. Every AnswerButton carries
 * an ID which is set as its action command and is also stored separately so
 * it can be queried via {@link #getAnswerID()}.
 */
public class AnswerButton extends JRadioButton {

    /**
     * Kept apart from the action command so the ID can still be read even if the action command is
     * changed later.
     */
    private String answerID;

    /**
     * Default Constructor for an AnswerButton capable of holding an ID
     *
     * @param id identifier for this button. It is used as the actionCommand
     * and additionally stored in {@link #answerID this.answerID}.
     * @param answerText the text shown next to the button
     */
    public AnswerButton(String id, String answerText) {
        super(answerText);
        // The same id also becomes the action command, so getActionCommand and getAnswerID agree
        // until one of them is changed.
        this.setActionCommand(id);
        this.answerID = id;
        this.setBackground(Color.WHITE);
    }

    /**
     * gets the answerID specified at the creation of AnswerButtons
     *
     * @return {@link #answerID this.answerID}
     */
    public String getAnswerID() {
        return answerID;
    }
}
