/*
 * Stacks a page's item panels from top to bottom, adding a horizontal separator after most items.
 * It answers two questions for the frame: whether the page is fully answered, and what the answers
 * are. The item list passed in is kept and handed out unchanged.
 */
package survey;

import java.awt.Color;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class QuestionPagePanel extends JPanel {
    
    /**
     * Same items, in the same order, as the panels added to this container.
     */
    private LinkedList<QuestionnaireItemPanel> questionList;
    
    public QuestionPagePanel(LinkedList<QuestionnaireItemPanel> questionList) {
        initComponents();
        this.questionList = questionList;
        for (QuestionnaireItemPanel question : questionList) {
            add(question);
            question.setAlignmentX(LEFT_ALIGNMENT);
            question.setAlignmentY(TOP_ALIGNMENT);
            // No separator after these items
            if(!(question.getItemId().equals("rauchverhalten_1") || question.getItemId().equals("spielverhalten_1"))) {
                add(new JSeparator(JSeparator.HORIZONTAL));
            }
            validate();
        }
    }
    
    /**
     * This method is called from within the constructor to initialise the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        setBackground(Color.WHITE);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }
    
    /**
     * Items are checked in list order, and the first unanswered one ends the check with false.
     * sogs_13 may stay empty only if a sogs_12 answered "nein" appears earlier in the list; if
     * sogs_13 comes first, the flag still reads "ja" when sogs_13 is checked.
     */
    public boolean allSelected() {
        String sogs12yes = "ja";
        for (QuestionnaireItemPanel qiPanel : questionList) {
            if(qiPanel.getItemId().equals("sogs_12") && qiPanel.isSelected()) {
                // Tags are stripped so plain text can be compared; for example, "<html><h3
                // align="center">nein</h3></html>" becomes "nein".
                String answer12 = qiPanel.getSelectedAnswer()[2].replaceAll("\\<.*?\\>", "");
                if(answer12.equals("nein")) {
                    sogs12yes = "nein";
                }
            }
            // sogs_13 may stay unanswered when sogs_12 was answered with "nein"
            if (!(qiPanel.isSelected() || (qiPanel.getItemId().equals("sogs_13") && sogs12yes.equals("nein")))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * One entry per item, in page order. Each entry is whatever that item's getSelectedAnswer
     * returns, so an entry can be null.
     */
    public LinkedList<String[]> getAnswers() {
        LinkedList<String[]> result = new LinkedList<String[]>();
        for (QuestionnaireItemPanel qiPanel : questionList) {
            result.add(qiPanel.getSelectedAnswer());
        }
        return result;
    }
    
    public LinkedList<QuestionnaireItemPanel> getItemList() {
        return questionList;
    }
    
}
