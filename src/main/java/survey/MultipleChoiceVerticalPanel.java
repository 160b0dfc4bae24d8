package survey;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * This class is a QuestionnaireItemPanel. The different display types are
 * implemented via differing subclasses of QuestionnaireItemPanel.
 *
 * This class specifies questions that can be answered by multiple choice<br />
 * The answers are all presented vertically beneath the question<br />
 * The user interface is implemented via radio buttons (AnswerButtons)
 */
public class MultipleChoiceVerticalPanel extends QuestionnaireItemPanel {

    private ButtonGroup answerGroup;
    private JPanel answerPanel;
    private JLabel questionText;

    /**
     * Constructor for a multiple choice item
     *
     *
     * @param itemID The ID of the item.
     *
     * @param questionText The question asked in this item.
     * @param answers the buttons offered as answers
     *
     *
     */
    public MultipleChoiceVerticalPanel(String itemID, String questionText, LinkedList<AnswerButton> answers) {
        super(itemID);
        initComponents();

        this.questionText.setText(questionText);

        // Both the answerPanel and the ButtonGroup get the same button. The group keeps at most
        // one selected, and the panel shows it.
        for (AnswerButton radioButton : answers) {
            answerPanel.add(radioButton);
            answerGroup.add(radioButton);

            // The first click on any answer removes the red reminder border set by QFrame.
            radioButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteBorder();
                }
            });
        }

        this.validate();
    }

    /**
     * Built by GUI designer.
     */
    private void initComponents() {
        answerGroup = new ButtonGroup();
        questionText = new JLabel();
        answerPanel = new JPanel();

        setBackground(Color.WHITE);

        questionText.setText("jLabel1");

        answerPanel.setBackground(Color.WHITE);
        // Zero rows and one column put each answer on its own row, in list order.
        answerPanel.setLayout(new GridLayout(0, 1));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(answerPanel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
            .addComponent(questionText, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(questionText, GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(answerPanel, GroupLayout.DEFAULT_SIZE, 3, Short.MAX_VALUE))
        );

    }

    /**
     * Method checks if one of the options of the questionItem is selected.
     *
     * @return True if an option is selected, false otherwise
     */
    @Override
    public boolean isSelected() {
        // Used by QFrame to decide whether this item gets the red border and blocks the next page.
        Enumeration<AbstractButton> buttons = answerGroup.getElements();
        while (buttons.hasMoreElements()) {
            if (buttons.nextElement().isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * See {@link QuestionnaireItemPanel#getSelectedAnswer() } for more
     * information.
     *
     * @return The String array (length=3) containing: <br>
     * answer[0] : ID of the item<br>
     * answer[1] : id of the selected answer in the answerGroup<br>
     * answer[2] : the text of the selected answer<br>
     * or null if no answer is selected
     */
    @Override
    public String[] getSelectedAnswer() {
        String[] answer = new String[3];
    
        Enumeration<AbstractButton> enumButton = answerGroup.getElements();
        while (enumButton.hasMoreElements()) {
            // The cast holds because the constructor only adds AnswerButtons to answerGroup.
            AnswerButton currentButton = (AnswerButton) enumButton.nextElement();
            if (currentButton.isSelected()) {
                // All three fields are filled only when a selection is found, so a non-null array
                // never holds null entries.
                answer[0] = this.getItemId();
                answer[1] = currentButton.getAnswerID();
                answer[2] = currentButton.getText();
                return answer;
            }
        }
        // Callers must handle null. isSelected returning true guarantees a non-null result.
        return null;
    }

    /**
     * Returns the questionText label.
     *
     * @return the questionText label
     */
    @Override
    public JLabel getQuestionText() {
        return questionText;
    }

    /**
     * This method removes any border from this Q item. The border appears when
     * Next button was pressed and a pop-up reminds you to choose an answer
     * before proceeding.
     */
    private void deleteBorder() {
        // Passing null restores the default (no) border. repaint makes the change visible at once.
        this.setBorder(null);
        this.repaint();
    }

}
