package survey;

/**
 * Entry point of the application. It creates the SessionSetupFrame and waits
 * until it is closed, then shows the start questionnaire and saves its answers.
 *
 */
public class MainQuestionnaireApp {

    /**
     * Main method creating a SessionSetupFrame and waiting while it is shown.
     *
     * @param args Not evaluated.
     *
     * @see SessionSetupFrame
     * @see QTestFrame
     */
    public static void main(String[] args) {
        // main only returns after the setup frame and the questionnaire stop showing.
        SessionSetupFrame ssf = new SessionSetupFrame();
        ssf.setVisible(true);
        ssf.setLocationRelativeTo(null);

        waitWhileShowing(ssf);

        // The session from the setup frame selects the group's start questionnaire. PILOT gets
        // none, and QTestFrame needs at least one page.
        Questionnaire questionnaire = new QuestionnaireFactory(ssf.getSession()).getStartQuestionnaire();
        if (questionnaire.hasMorePages()) {
            QTestFrame qtf = new QTestFrame(questionnaire);
            qtf.setVisible(true);
            waitWhileShowing(qtf);
            questionnaire.writeAnswers();
        }
    }

    private static void waitWhileShowing(java.awt.Window window) {
        // Polls every 10 ms. An interrupt is printed and the polling goes on.
        while (window.isShowing()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
