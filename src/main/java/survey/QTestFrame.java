/*
 * Shows a questionnaire full screen, one page at a time, and collects its answers. pagePanel
 * always holds a single QuestionPagePanel at index 0, taken from the Questionnaire's page
 * iterator. The next button will not advance until every item on the page is answered, and it
 * outlines the first unanswered item in red. After the first page it may rewrite the remaining
 * page list, depending on the subject group and the first answer, and then restart the iterator.
 * Each accepted page's answers go to addAnswer before the next page replaces it, and after the
 * last page the window disposes itself.
 */
package survey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

public class QTestFrame extends javax.swing.JFrame implements IQuestionnaireFrame {

    /**
     * Supplies the pages and receives the answers; its page list is edited in place after the
     * first page.
     */
    private Questionnaire questionnaire;
    /**
     * True until the first page is accepted; it limits the follow-up selection in
     * nextButtonActionPerformed to a single run per frame.
     */
    private boolean firstPage;
    private JPanel buttonPanel;
    private JScrollPane jScrollPane1;
    private JPanel leftBorderPlaceholderPanel;
    private JPanel mainPanel;
    private JButton nextButton;
    /**
     * Vertical BoxLayout container whose only child is the page on show, so code reads it back
     * with getComponent(0).
     */
    private JPanel pagePanel;

    /**
     * Creates new form QTestFrame
     */
    public QTestFrame(Questionnaire questionnaire) {
        initComponents();
        firstPage = true;
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        this.questionnaire = questionnaire;
        // Each wheel notch or arrow click moves the view 15 pixels.
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(15);
        // nextPage is called here without checking hasMorePages, so the questionnaire must contain
        // at least one page.
        pagePanel.add(questionnaire.nextPage());
        pagePanel.setAlignmentX(LEFT_ALIGNMENT);
        pagePanel.setAlignmentY(TOP_ALIGNMENT);
        // The cast holds because the questionnaire's page list is typed as QuestionPagePanel.
        QuestionPagePanel page = (QuestionPagePanel) pagePanel.getComponent(0);
        validate();
        // Caps the page at 800 pixels wide so the BoxLayout does not stretch it across the
        // maximised window; the unbounded height lets long pages scroll.
        page.setMaximumSize(new Dimension(800, Integer.MAX_VALUE));
        page.setAlignmentX(LEFT_ALIGNMENT);
        page.setAlignmentY(TOP_ALIGNMENT);
        validate();
        repaint();
        pagePanel.repaint();
        mainPanel.repaint();
    }

    /**
     * This method is called from within the constructor to initialise the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainPanel = new JPanel();
        buttonPanel = new JPanel();
        nextButton = new JButton();
        jScrollPane1 = new JScrollPane();
        pagePanel = new JPanel();
        leftBorderPlaceholderPanel = new JPanel();

        // The window's close action is ignored; the window closes only through dispose, either
        // after the last page or through the Ctrl+Alt shortcut.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Must stay before pack(), which makes the frame displayable; after that, setUndecorated
        // throws IllegalComponentStateException.
        setUndecorated(true);

        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new BorderLayout());

        buttonPanel.setBackground(Color.WHITE);
        buttonPanel.setLayout(new BorderLayout());

        nextButton.setText("Nächste Seite");
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        // Fires only while the button has keyboard focus.
        nextButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                nextButtonKeyPressed(evt);
            }
        });
        buttonPanel.add(nextButton, BorderLayout.CENTER);

        mainPanel.add(buttonPanel, BorderLayout.PAGE_END);

        jScrollPane1.setBorder(null);

        pagePanel.setBackground(Color.WHITE);
        pagePanel.setLayout(new BoxLayout(pagePanel, BoxLayout.Y_AXIS));
        // The page container is the viewport view, so long pages scroll inside the pane.
        jScrollPane1.setViewportView(pagePanel);

        mainPanel.add(jScrollPane1, BorderLayout.CENTER);

        leftBorderPlaceholderPanel.setBackground(Color.WHITE);

        // Empty white strip at the left edge, 100 pixels wide by default, that indents the page
        // from the screen border.
        GroupLayout leftBorderPlaceholderPanelLayout = new GroupLayout(leftBorderPlaceholderPanel);
        leftBorderPlaceholderPanel.setLayout(leftBorderPlaceholderPanelLayout);
        leftBorderPlaceholderPanelLayout.setHorizontalGroup(
            leftBorderPlaceholderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        leftBorderPlaceholderPanelLayout.setVerticalGroup(
            leftBorderPlaceholderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 577, Short.MAX_VALUE)
        );

        mainPanel.add(leftBorderPlaceholderPanel, BorderLayout.LINE_START);

        // The default 700 by 600 pixel content size applies only until the frame is maximised.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 700, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 600, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE))
        );

        pack();
    }
    
    private void nextButtonActionPerformed(ActionEvent evt) {
        QuestionPagePanel currentPage = (QuestionPagePanel) pagePanel.getComponent(0);
        if (!currentPage.allSelected()) {
            LinkedList<QuestionnaireItemPanel> questions = currentPage.getItemList();
            // Only the first unanswered item is outlined and scrolled to, because the loop breaks
            // after it.
            for (QuestionnaireItemPanel qPanel : questions) {
                if (qPanel.isSelected()) {
                    continue;
                }
                qPanel.setBorder(new LineBorder(Color.red));
                qPanel.repaint();
                pagePanel.scrollRectToVisible(qPanel.getBounds());
                break;
            }
            JOptionPane.showMessageDialog(this, "Bitte alle Fragen beantworten!");
            // Stays on the current page and records nothing.
            return;
        }
        // The answer to the first question decides which follow-up questionnaires are appended
        if (firstPage) {
            // Only the first entry is read; its element 1 is the answer ID of the page's first
            // item.
            LinkedList<String[]> answers = currentPage.getAnswers();
            // In the RAUCHER group, answer ID 0 leaves the list as it is. Any other ID drops the
            // page on show and appends the ftnd and qsu pages, plus the wsws pages for IDs 2 or 3.
            // For example, ID 2 with pages [P1, P2] gives [P2, ftnd..., qsu..., wsws...].
            if (questionnaire.getSession().getSubjectGroup().equals(SubjectGroup.RAUCHER)) {
                String aID = answers.getFirst()[1];
                if(!aID.equals("0")) {
                    LinkedList<QuestionPagePanel> quePages = questionnaire.getQuestionPageList();
                    QuestionnaireBuilder ftndBuilder = new QuestionnaireBuilder ("questionnaires/ftnd.xml");
                    QuestionnaireBuilder qsuBuilder = new QuestionnaireBuilder ("questionnaires/qsu.xml");
                    // Index 0 is the page on show, so removing it stops the restarted iterator
                    // from showing that page again.
                    quePages.remove(0);
                    quePages.addAll(ftndBuilder.build());
                    quePages.addAll(qsuBuilder.build());
                    if(aID.equals("2") || aID.equals("3")) {
                        QuestionnaireBuilder wswsBuilder = new QuestionnaireBuilder ("questionnaires/wsws.xml");
                        quePages.addAll(wswsBuilder.build());
                    }
                    // The structural change invalidates the old iterator, whose next call would
                    // throw ConcurrentModificationException, so it is replaced by one that starts
                    // at the new first page.
                    questionnaire.initIterator();
                }
            }
            // In the SPIELER group, answer IDs 2 or 3 drop the current page and append the dsm
            // pages. Any other ID keeps both the list and the running iterator.
            if(questionnaire.getSession().getSubjectGroup().equals(SubjectGroup.SPIELER)) {
                String aID = answers.getFirst()[1];
                if(aID.equals("2") || aID.equals("3")) {
                    LinkedList<QuestionPagePanel> quePages = questionnaire.getQuestionPageList();
                    quePages.remove(0);
                    QuestionnaireBuilder dsmBuilder = new QuestionnaireBuilder ("questionnaires/dsm.xml");
                    quePages.addAll(dsmBuilder.build());
                    questionnaire.initIterator();
                }
            }
            // Cleared even when neither branch changed the list.
            firstPage = false;
        }
        if (questionnaire.hasMorePages()) {
                // Answers are stored before the page is removed, so they accumulate in page order.
                questionnaire.addAnswer(currentPage.getAnswers());
                pagePanel.remove(currentPage);
                pagePanel.add(questionnaire.nextPage());
                pagePanel.setAlignmentX(LEFT_ALIGNMENT);
                pagePanel.setAlignmentY(TOP_ALIGNMENT);
                QuestionPagePanel page  = (QuestionPagePanel) pagePanel.getComponent(0);
                validate();
                page.setMaximumSize(new Dimension(800, Integer.MAX_VALUE));
                page.setAlignmentX(LEFT_ALIGNMENT);
                page.setAlignmentY(TOP_ALIGNMENT);
                page.repaint();
                page.validate();
                validate();
                repaint();
                // pack shrinks the frame to its preferred size, so the frame is maximised again
                // right after.
                pack();
                setExtendedState(JFrame.MAXIMIZED_BOTH);
                pagePanel.repaint();
                mainPanel.repaint();
                JScrollBar vertBar = jScrollPane1.getVerticalScrollBar();
                JScrollBar horBar = jScrollPane1.getHorizontalScrollBar();
                // Shows the new page from its top-left corner instead of keeping the previous
                // page's scroll offset.
                vertBar.setValue(vertBar.getMinimum());
                horBar.setValue(horBar.getMinimum());
            } else {
                // The last page's answers are recorded here; nothing is written to disk in this
                // class.
                questionnaire.addAnswer(currentPage.getAnswers());
                JOptionPane.showMessageDialog(this, "Vielen Dank! Weiter geht es mit den Experimenten.");
                // The dialog above is modal, so dispose runs only after the dialog is dismissed.
                dispose();
            }
        
    }

    /**
     * With Ctrl and Alt held, any key on the focused button stores the current page's answers and
     * closes the window, skipping the completeness check. addAnswer drops null entries, so
     * unanswered items leave no row.
     */
    private void nextButtonKeyPressed(KeyEvent evt) {
        if (evt.isControlDown() && evt.isAltDown()) {
            QuestionPagePanel currentPage = (QuestionPagePanel) pagePanel.getComponent(0);
            questionnaire.addAnswer(currentPage.getAnswers());
            dispose();
        }
    }
    
    public Questionnaire getQuestionnaire() {
        return questionnaire;
    }

}
