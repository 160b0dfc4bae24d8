package survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * This class is a QuestionnaireItemPanel. The different display types are
 * implemented via differing subclasses of QuestionnaireItemPanel.
 *
 * This class specifies questions where several answers can be chosen<br />
 * The answers are presented in two columns beneath the question<br />
 * The user interface is implemented via JCheckBoxes
 *
 */
public class MultipleChoiceCheckboxPanel extends QuestionnaireItemPanel {

    /**
     * The caller's list is kept by reference. Later changes to it change which boxes
     * getSelectedAnswer reads.
     */
    private LinkedList<JCheckBox> answerGroup;
    private JPanel answerPanel;
    private JLabel questionText;

    /**
     * Constructor for a multiple choice checkboxes so the
     * user can choose multiple items from a list of answers
     *
     *
     * @param itemID The ID of the item.
     *
     * @param questionText The question asked in this item.
     * @param answers the checkboxes offered as answers
     *
     *
     */
    public MultipleChoiceCheckboxPanel(String itemID, String questionText, LinkedList<JCheckBox> answers) {
        super(itemID);
        initComponents();

        // The list order is the order of the grid cells and of the values joined in
        // getSelectedAnswer.
        answerGroup = answers;
        this.questionText.setText(questionText);
        this.questionText.setMaximumSize(new Dimension(300, 100));

        for (JCheckBox aCheck : answers) {
            aCheck.setBackground(Color.WHITE);
            answerPanel.add(aCheck);

            // Any click removes the red reminder border, including one that unticks a box.
            aCheck.addActionListener(new ActionListener() {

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
        questionText = new JLabel();
        answerPanel = new JPanel();

        setBackground(Color.WHITE);

        questionText.setBackground(Color.WHITE);
        questionText.setText("jLabel1");

        answerPanel.setBackground(Color.WHITE);
        // Zero rows means any number of rows in two columns. For example, 5 boxes fill 3 rows with
        // the last cell empty.
        answerPanel.setLayout(new GridLayout(0, 2));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(questionText, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
            .addComponent(answerPanel, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(questionText)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(answerPanel, GroupLayout.DEFAULT_SIZE, 4, Short.MAX_VALUE))
        );
    }

    /**
     * Dummy function returning always true. See
     * {@link QuestionnaireItemPanel#isSelected() QuestionnaireItemPanel.isSelected}
     *
     * @return .
     */
    @Override
    public boolean isSelected() {
        // Ticking nothing is a valid answer. QFrame only marks panels whose isSelected is false,
        // so it never marks this one.
        return true;
    }

    /**
     * See {@link QuestionnaireItemPanel#getSelectedAnswer() } for more
     * information.
     *
     * @return The String array (length=3) containing:
     *
     * answer[0] : ID of the item
     *
     * answer[1] : action commands of all selected checkboxes, each preceded by
     * a space
     *
     * answer[2] : texts of all selected checkboxes, each preceded by a space
     */
    @Override
    public String[] getSelectedAnswer() {

        String[] answer = new String[3];
        answer[0] = getItemId();
        answer[1] = "";
        answer[2] = "";

        // For example, boxes "a" and "c" ticked give " a c" and " A C". Nothing ticked leaves both
        // as "".
        for (JCheckBox currentButton : answerGroup) {
            if (currentButton.isSelected()) {
                answer[1] = answer[1]+" "+currentButton.getActionCommand();
                answer[2] = answer[2]+" "+currentButton.getText();
            }
        }

        return answer;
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
