/*
 * Shows a questionnaire one page at a time in a maximized, undecorated window. The constructor
 * takes the first page from the questionnaire and makes it the only child of pagePanel, which sits
 * in a scroll pane. Both handlers read that page back as component 0 of pagePanel. The Next button
 * checks the page with allSelected. If an item is unanswered, it marks the first such item and
 * shows a dialog. Otherwise it stores the page's answers through addAnswer, then either swaps in
 * the next page or closes the frame.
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

/**
 * This class is the frame where the questionnaire is being presented to the
 * participant.
 *
 */
public class QFrame extends JFrame implements IQuestionnaireFrame {

    private Questionnaire questionnaire;
    private JPanel buttonPanel;
    private JScrollPane jScrollPane1;
    private JPanel leftBorderPlaceholderPanel;
    private JPanel mainPanel;
    private JButton nextButton;
    private JPanel pagePanel;
    

    /**
     * This is the constructor for the questionnaire frame.
     *
     * @param questionnaire The fully specified questionnaire to be
     * presented to the user.
     *
     */
    public QFrame(Questionnaire questionnaire) {

        // initComponents must run first, because every step below uses the panels and the scroll
        // pane it creates.
        initComponents();

        this.setExtendedState(JFrame.MAXIMIZED_BOTH);

        this.questionnaire = questionnaire;
        
        // Each scroll-bar unit step moves 15 pixels, so the mouse wheel covers tall pages faster
        // than the JScrollBar default of 1.
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(15);

        // The questionnaire must still have a page to hand out here, and nextPage must return a
        // QuestionPagePanel for the cast below to work.
        pagePanel.add(questionnaire.nextPage());
        pagePanel.setAlignmentX(LEFT_ALIGNMENT);
        pagePanel.setAlignmentY(TOP_ALIGNMENT);
        QuestionPagePanel page = (QuestionPagePanel) pagePanel.getComponent(0);
        // The first validate lays out the newly added page. The 800-pixel maximum width then stops
        // the Y-axis BoxLayout from stretching the page across the whole maximized window, and the
        // second validate applies that limit.
        this.validate();
        page.setMaximumSize(new Dimension(800, Integer.MAX_VALUE));
        page.setAlignmentX(LEFT_ALIGNMENT);
        page.setAlignmentY(TOP_ALIGNMENT);
        this.validate();
        this.repaint();
        pagePanel.repaint();
        mainPanel.repaint();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainPanel = new JPanel();
        buttonPanel = new JPanel();
        nextButton = new JButton();
        jScrollPane1 = new JScrollPane();
        pagePanel = new JPanel();
        leftBorderPlaceholderPanel = new JPanel();

        // With no close action and no title bar, the frame can only be left through the last-page
        // path of the Next button or through the Ctrl+Alt key path; both call dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);

        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new BorderLayout());

        buttonPanel.setBackground(Color.WHITE);
        buttonPanel.setLayout(new BorderLayout());

        nextButton.setText("N\u00e4chste Seite");
        nextButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        nextButton.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                nextButtonKeyPressed(evt);
            }
        });
        buttonPanel.add(nextButton, BorderLayout.CENTER);

        mainPanel.add(buttonPanel, BorderLayout.PAGE_END);

        jScrollPane1.setBorder(null);

        pagePanel.setBackground(Color.WHITE);
        pagePanel.setLayout(new BoxLayout(pagePanel, BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(pagePanel);

        mainPanel.add(jScrollPane1, BorderLayout.CENTER);

        leftBorderPlaceholderPanel.setBackground(Color.WHITE);

        // This empty panel is at least 100 pixels wide and takes the BEFORE_LINE_BEGINS slot, so
        // it keeps the page away from the left edge.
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

        mainPanel.add(leftBorderPlaceholderPanel, BorderLayout.BEFORE_LINE_BEGINS);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The 0 to 700 gap runs in parallel with mainPanel, so mainPanel fills the content pane at
        // any width; the vertical group does the same with 600.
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
        // allSelected is false only if some item's isSelected is false. Date, free-text and
        // checkbox panels always return true, so only the radio-button panels can block the page
        // here.
        if (!currentPage.allSelected()) {
            LinkedList<QuestionnaireItemPanel> questions = currentPage.getItemList();
            // The red border is removed again by the item's own deleteBorder listener once one of
            // its buttons is clicked.
            for (QuestionnaireItemPanel qPanel : questions) {
                if (!qPanel.isSelected()) {
                    // Make border appear
                    qPanel.setBorder(new LineBorder(Color.red));
                    qPanel.repaint();

                    // Scroll to make the first border visible
                    pagePanel.scrollRectToVisible(qPanel.getBounds());

                    // Only make the first border visible.
                    break;
                }
            }
            JOptionPane.showMessageDialog(this, "Bitte alle Fragen beantworten!");
        } else {
            // hasMorePages is checked while the current page is still on screen, so true means
            // there is another page to show after this one.
            if (questionnaire.hasMorePages()) {
                questionnaire.addAnswer(currentPage.getAnswers());

                // The old page is removed before the new one is added, so the new page becomes
                // component 0, which the next click and the key handler expect.
                pagePanel.remove(currentPage);

                pagePanel.add(questionnaire.nextPage());
                pagePanel.setAlignmentX(LEFT_ALIGNMENT);
                pagePanel.setAlignmentY(TOP_ALIGNMENT);
                QuestionPagePanel page = (QuestionPagePanel) pagePanel.getComponent(0);
                this.validate();
                page.setMaximumSize(new Dimension(800, Integer.MAX_VALUE));
                page.setAlignmentX(LEFT_ALIGNMENT);
                page.setAlignmentY(TOP_ALIGNMENT);
                page.repaint();
                page.validate();
                this.validate();
                this.repaint();
                // pack shrinks the window to its preferred size, so setExtendedState is called
                // again to restore the maximized state.
                pack();
                this.setExtendedState(JFrame.MAXIMIZED_BOTH);
                pagePanel.repaint();
                mainPanel.repaint();

                JScrollBar vertBar = jScrollPane1.getVerticalScrollBar();
                JScrollBar horBar = jScrollPane1.getHorizontalScrollBar();
                // Both scroll bars are reset to their minimum, so each new page starts at its
                // top-left corner rather than where the previous page was scrolled to.
                vertBar.setValue(vertBar.getMinimum());
                horBar.setValue(horBar.getMinimum());

            } else {
                // On the last page, the answers are stored before the thank-you dialog, and the
                // frame is disposed once the dialog is dismissed.
                questionnaire.addAnswer(currentPage.getAnswers());
                JOptionPane.showMessageDialog(this, "Vielen Dank!");
                this.dispose();
            }
        }
    }

    // Ctrl+Alt on the next button stores the current answers and closes the frame without validation.
    private void nextButtonKeyPressed(KeyEvent evt) {
        // Any key pressed while Ctrl and Alt are both held triggers this; only the page now on
        // screen is added, so pages not yet shown contribute no answers.
        if (evt.isControlDown() && evt.isAltDown()) {
            QuestionPagePanel currentPage = (QuestionPagePanel) pagePanel.getComponent(0);
            questionnaire.addAnswer(currentPage.getAnswers());
            this.dispose();
        }
    }

    /**
     * Returns {@link #questionnaire this.questionnaire}
     *
     * @return the questionnaire
     */
    public Questionnaire getQuestionnaire() {
        return questionnaire;
    }

}
