package survey;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/**
 * This class is a QuestionnaireItemPanel. The different display types are
 * implemented via differing subclasses of QuestionnaireItemPanel.
 *
 * This class specifies questions that can be answered in free text.<br />
 * The user interface for freetext QuestionItems is a text field.
 */
public class FreetextPanel extends QuestionnaireItemPanel {

    private JTextArea freetextField;
    private JScrollPane jScrollPane1;
    private JLabel questionText;

    /**
     * The constructor of the Freetext item. The FreeText item is a Subclass of
     * QuestionnaireItemPanel.
     *
     * @param itemID The ID of the item.
     * @param questionText The question asked in this item
     * @param defaultText Default text appearing in the freetext field. For
     * prefill use only
     *
     */
    public FreetextPanel(String itemID, String questionText, String defaultText) {
        super(itemID);
        initComponents();
        // The designer placeholder "jLabel1" from initComponents is replaced here, so this must
        // run after initComponents.
        this.questionText.setText(questionText);
        // A prefilled text is returned unchanged by getSelectedAnswer if the participant never
        // edits it.
        freetextField.setText(defaultText);
        freetextField.setSize(200, 200);
        // This fixes the preferred size at 600 x 100 px, whatever the question length.
        this.setPreferredSize(new Dimension(600, 100));
        this.validate();
    }

    /**
     * Built by GUI designer.
     */
    private void initComponents() {
        questionText = new JLabel();
        jScrollPane1 = new JScrollPane();
        freetextField = new JTextArea();

        setBackground(Color.WHITE);

        questionText.setText("jLabel1");

        // 20 columns and 5 rows give the area its preferred size. Longer text scrolls inside
        // jScrollPane1 and does not grow the panel.
        freetextField.setColumns(20);
        freetextField.setRows(5);
        jScrollPane1.setViewportView(freetextField);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(questionText, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(questionText)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE))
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
        // Free text is optional, so an empty field is accepted and returned as "".
        return true;
    }

    /**
     * See {@link QuestionnaireItemPanel#getSelectedAnswer()
     * QuestionnaireItemPanel.getSelectedAnswer}. Returns a string array (length
     * =3).
     *
     * answer[0] : the ID of the item associated with the question answer[1]
     * : the input string of the freetextfield.
     *
     * answer[2] : always "".
     *
     * @return the string array
     */
    @Override
    public String[] getSelectedAnswer() {
        String[] answer = new String[3];
        answer[0] = getItemId();
        // The text is returned as typed, including line breaks and surrounding whitespace.
        answer[1] = freetextField.getText();
        answer[2] = "";

        return answer;
    }

    /**
     * Getter function. Returns the questionText
     *
     * @return {@link #questionText this.questionText}
     */
    @Override
    public JLabel getQuestionText() {
        return questionText;
    }

}
