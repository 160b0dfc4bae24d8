package survey;

/**
 * Entry point of the application. It creates the SessionSetupFrame and waits
 * until it is closed.
 *
 */
public class MainQuestionnaireApp {

    /**
     * Main method creating a SessionSetupFrame and waiting while it is shown.
     *
     * @param args Not evaluated.
     *
     * @see SessionSetupFrame
     * @see QFrame
     */
    public static void main(String[] args) {
        // main only returns after the setup frame stops showing.
        SessionSetupFrame ssf = new SessionSetupFrame();
        ssf.setVisible(true);
        ssf.setLocationRelativeTo(null);

        // Polls every 10 ms. An interrupt is printed and the polling goes on.
        while (ssf.isShowing()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
