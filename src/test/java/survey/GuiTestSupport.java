package survey;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * Helpers for driving the real frames: private fields, the event thread and modal dialogs.
 */
class GuiTestSupport {

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /** Types the subject code and picks group and session number in the setup window. */
    static void fillForm(SessionSetupFrame ssf, String code, Object group, String session) throws Exception {
        JFormattedTextField codeField = field(ssf, "probandenTextField");
        JComboBox<?> groups = field(ssf, "subjectGroupComboBox");
        JComboBox<?> sessions = field(ssf, "sessionComboBox");
        onEdt(() -> {
            codeField.setText(code);
            groups.setSelectedItem(group);
            sessions.setSelectedItem(session);
        });
    }

    static <T> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    /** Waits for a showing window of the given type, e.g. the frame that main opens. */
    static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Returns the message of the showing option dialog and closes it. */
    static String closeMessageDialog() throws Exception {
        JDialog dialog = waitForWindow(JDialog.class);
        JOptionPane pane = findAll(dialog, JOptionPane.class).get(0);
        String message = String.valueOf(pane.getMessage());
        SwingUtilities.invokeLater(dialog::dispose);
        while (dialog.isShowing()) {
            Thread.sleep(10);
        }
        return message;
    }

    static QuestionPagePanel currentPage(JFrame frame) throws Exception {
        JPanel pagePanel = field(frame, "pagePanel");
        return onEdt(() -> (QuestionPagePanel) pagePanel.getComponent(0));
    }

    /**
     * Clicks "Nächste Seite" and returns the message of the dialog it opens, or null when the
     * next page is shown.
     */
    static String clickNext(JFrame frame) throws Exception {
        QuestionPagePanel before = currentPage(frame);
        JButton next = field(frame, "nextButton");
        SwingUtilities.invokeLater(next::doClick);
        while (true) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return closeMessageDialog();
                }
            }
            if (frame.isDisplayable() && currentPage(frame) != before) {
                return null;
            }
            Thread.sleep(10);
        }
    }

    /**
     * Answers every item of the page: the given answer ID for the first item, the first answer
     * for the other choice items, and one unit on each time spinner.
     */
    static void answerPage(QuestionPagePanel page, String firstAnswerId) throws Exception {
        onEdt(() -> {
            boolean first = true;
            for (QuestionnaireItemPanel item : page.getItemList()) {
                List<AnswerButton> buttons = findAll(item, AnswerButton.class);
                for (AnswerButton b : buttons) {
                    if (!first || firstAnswerId == null || b.getAnswerID().equals(firstAnswerId)) {
                        b.doClick();
                        break;
                    }
                }
                for (JSpinner s : findAll(item, JSpinner.class)) {
                    s.setValue(1);
                }
                first = false;
            }
        });
    }

    /**
     * Walks a questionnaire frame to its end and returns the item IDs of every page shown, the
     * closing message last.
     */
    static List<String> walkThrough(JFrame frame, String firstAnswerId) throws Exception {
        List<String> shown = new ArrayList<>();
        String message = null;
        String answerId = firstAnswerId;
        while (message == null) {
            QuestionPagePanel page = currentPage(frame);
            for (QuestionnaireItemPanel item : page.getItemList()) {
                shown.add(item.getItemId());
            }
            answerPage(page, answerId);
            answerId = null;
            message = clickNext(frame);
        }
        shown.add(message);
        while (frame.isDisplayable()) {
            Thread.sleep(10);
        }
        return shown;
    }

    /** Frames left over from a test are closed, so the next one finds only its own. */
    static void disposeAll() throws Exception {
        onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
        });
    }
}
