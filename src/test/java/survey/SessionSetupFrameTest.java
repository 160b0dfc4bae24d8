/*
 * Tests SessionSetupFrame on the event thread. Before each test a fresh frame is opened, and
 * afterwards every frame is disposed. Private fields are read by name through GuiTestSupport.field
 * and buttons are pressed with doClick. The tests check when Start is enabled, how the experiment
 * order can be edited, resuming from a protocol file written into a TemporaryFolder, and that
 * Abbrechen ends the JVM. That last check runs in a child process because it exits.
 */
package survey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static survey.GuiTestSupport.field;
import static survey.GuiTestSupport.fillForm;
import static survey.GuiTestSupport.findAll;
import static survey.GuiTestSupport.onEdt;
import static survey.GuiTestSupport.waitForWindow;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SessionSetupFrameTest {

    /**
     * TemporaryFolder gives each test a fresh directory, removed afterwards, for protocol files
     * and chooser folders.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reassigned by openFrame before every test, so no test sees another's frame.
     */
    private SessionSetupFrame ssf;

    @Before
    public void openFrame() throws Exception {
        ssf = onEdt(() -> {
            SessionSetupFrame f = new SessionSetupFrame();
            f.setVisible(true);
            return f;
        });
    }

    @After
    public void closeFrames() throws Exception {
        GuiTestSupport.disposeAll();
    }

    /**
     * The click runs through invokeAndWait, so every listener has finished when this returns and
     * the next check sees its effect.
     */
    private void button(String name) throws Exception {
        JButton b = field(ssf, name);
        onEdt(() -> b.doClick());
    }

    private boolean enabled(String name) throws Exception {
        JButton b = field(ssf, name);
        return b.isEnabled();
    }

    /**
     * Collects the model's toString names, the lower-case run-order names, not the descriptions
     * the cells show.
     */
    private List<String> listed() throws Exception {
        DefaultListModel<?> model = field(ssf, "expListModel");
        List<String> names = new ArrayList<>();
        for (Object o : model.toArray()) {
            names.add(o.toString());
        }
        return names;
    }

    @Test
    public void opensCentredWithTabsAndIcons() throws Exception {
        assertEquals("Test-Batterie Suchtstudie", ssf.getTitle());
        JTabbedPane tabs = field(ssf, "setupTabbedPane");
        assertEquals("Probanden", tabs.getTitleAt(0));
        assertEquals("Aufgaben", tabs.getTitleAt(1));
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Read as the constructor leaves it: the X server may move and resize the window later.
        Rectangle at = onEdt(() -> new SessionSetupFrame().getBounds());
        // A delta of 1 allows for integer halving when screen and window sizes differ by an odd
        // number.
        assertEquals((screen.width - at.width) / 2, at.x, 1);
        assertEquals((screen.height - at.height) / 2, at.y, 1);
        for (String name : new String[]{"okButton", "abbrechenButton", "moveUpButton", "moveDownButton"}) {
            JButton b = field(ssf, name);
            // MediaTracker.COMPLETE means each button icon's image was found and fully loaded.
            assertEquals(name, MediaTracker.COMPLETE, ((ImageIcon) b.getIcon()).getImageLoadStatus());
        }
    }

    @Test
    public void startNeedsCodeGroupSessionAndAnExperiment() throws Exception {
        // Each following fillForm makes one field invalid while the rest stay valid, so each
        // assertion tests one rule.
        assertFalse(enabled("okButton"));
        fillForm(ssf, "AB0103X", SubjectGroup.RAUCHER, "3");
        assertFalse("code must end in W or M", enabled("okButton"));
        fillForm(ssf, "AB0103W", "-- Gruppe auswählen --", "3");
        assertFalse("group placeholder", enabled("okButton"));
        fillForm(ssf, "AB0103W", SubjectGroup.RAUCHER, "-- Sitzungs-Nr. auswählen --");
        assertFalse("session placeholder", enabled("okButton"));
        fillForm(ssf, "AB0103M", SubjectGroup.RAUCHER, "7");
        assertTrue(enabled("okButton"));

        JRadioButton userdefined = field(ssf, "userdefinedOrderRadioButton");
        JList<?> list = field(ssf, "expJList");
        onEdt(() -> {
            userdefined.doClick();
            // User-defined order must be chosen first, since removing is disabled otherwise;
            // indices 0 to 7 select all eight entries.
            list.setSelectionInterval(0, 7);
        });
        button("expRemoveButton");
        assertTrue(listed().isEmpty());
        // With the list empty, Start stays disabled even though the form is valid.
        assertFalse("no experiment left", enabled("okButton"));
    }

    @Test
    public void orderTabEditsTheListOnlyWhenUserDefined() throws Exception {
        JList<Experiment> list = field(ssf, "expJList");
        List<String> start = listed();
        assertEquals(8, start.size());
        // The renderer shows the description, so STROOP renders as "Stroop Test".
        JLabel cell = onEdt(() -> (JLabel) list.getCellRenderer().getListCellRendererComponent(
                list, Experiment.STROOP, 0, false, false));
        assertEquals("Stroop Test", cell.getText());

        // These four stay disabled until user-defined order is chosen and again after randomized
        // is picked.
        String[] editing = {"moveUpButton", "moveDownButton", "resetButton", "expRemoveButton"};
        for (String name : editing) {
            assertFalse(name, enabled(name));
        }
        JRadioButton userdefined = field(ssf, "userdefinedOrderRadioButton");
        onEdt(() -> userdefined.doClick());
        for (String name : editing) {
            assertTrue(name, enabled(name));
        }

        // Moving index 1 up swaps it with index 0 and the selection follows the moved entry;
        // moving it down restores the start order.
        onEdt(() -> list.setSelectedIndex(1));
        button("moveUpButton");
        assertEquals(start.get(1), listed().get(0));
        assertEquals(start.get(0), listed().get(1));
        assertEquals(0, list.getSelectedIndex());
        button("moveDownButton");
        assertEquals(start, listed());

        // moveDown on the last index changes nothing; removing it leaves the first seven, and
        // reset brings back all eight, order unchecked.
        onEdt(() -> list.setSelectedIndex(7));
        button("moveDownButton");
        assertEquals("the last entry stays", start, listed());
        button("expRemoveButton");
        assertEquals(start.subList(0, 7), listed());
        button("resetButton");
        assertEquals(8, listed().size());
        assertTrue(listed().containsAll(start));

        JRadioButton randomized = field(ssf, "randomizedOrderRadioButton");
        onEdt(() -> randomized.doClick());
        for (String name : editing) {
            assertFalse(name, enabled(name));
        }
        assertTrue(listed().containsAll(start));
    }

    /**
     * Writes a header row, one "fertig" row per finished task with the suffix _1, and always a
     * final gonogo row marked "abgebrochen".
     */
    private File protocol(String name, String... finished) throws Exception {
        File f = new File(tmp.getRoot(), name);
        StringBuilder text = new StringBuilder("'Aufgabe'\t'a'\t'b'\t'c'\t'Status'\n");
        for (String task : finished) {
            text.append("'").append(task).append("_1'\t'x'\t'x'\t'x'\t'fertig'\n");
        }
        text.append("'gonogo_1'\t'x'\t'x'\t'x'\t'abgebrochen'\n");
        Files.write(f.toPath(), text.toString().getBytes("UTF-8"));
        return f;
    }

    @Test
    public void loadingAProtocolResumesTheSession() throws Exception {
        // Code, group and session number are taken from the file name; the chooser's filter
        // accepts this name and folders but not AB0103W_notes.txt.
        File f = protocol("AB0103W_RAUCHER_Sitzung3_01_02_2026_Ablaufprotokoll_LOG.txt", "stroop", "cgt");
        JButton load = field(ssf, "loadSessionButton");
        // invokeLater is used because the chooser dialog is modal and a direct click would block
        // this thread until it closed.
        SwingUtilities.invokeLater(load::doClick);
        JDialog dialog = waitForWindow(JDialog.class);
        JFileChooser chooser = findAll(dialog, JFileChooser.class).get(0);
        assertTrue(chooser.getFileFilter().accept(f));
        assertFalse(chooser.getFileFilter().accept(new File(tmp.getRoot(), "AB0103W_notes.txt")));
        assertTrue("folders stay browsable", chooser.getFileFilter().accept(tmp.newFolder("Sitzungen")));
        onEdt(() -> {
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        });
        while (dialog.isShowing()) {
            Thread.sleep(10);
        }
        // An empty task on the event thread waits for events queued by the approval, so the list
        // and fields are updated.
        onEdt(() -> { });

        // The last finished task (cgt) runs again; the order is shuffled on each resume.
        List<String> tasks = listed();
        // Sorting undoes the shuffle: stroop, finished before cgt, is dropped, while cgt and the
        // aborted gonogo stay, seven in all.
        tasks.sort(null);
        assertEquals(Arrays.asList("axcpt", "cgt", "cools", "gonogo", "itchoice", "simon", "ssrt"), tasks);
        JFormattedTextField code = field(ssf, "probandenTextField");
        JComboBox<?> groups = field(ssf, "subjectGroupComboBox");
        JComboBox<?> sessions = field(ssf, "sessionComboBox");
        assertEquals("AB0103W", code.getText());
        assertEquals(SubjectGroup.RAUCHER, groups.getSelectedItem());
        assertEquals("3", sessions.getSelectedItem());
        // After loading, code, group and session are locked so the resumed session cannot be
        // relabelled.
        assertFalse(code.isEnabled() || groups.isEnabled() || sessions.isEnabled());

        JRadioButton userdefined = field(ssf, "userdefinedOrderRadioButton");
        JList<?> list = field(ssf, "expJList");
        // The order is edited before Start, so the check below shows getTasks follows the shown
        // list, not the file.
        onEdt(() -> {
            userdefined.doClick();
            list.setSelectedIndex(2);
        });
        button("moveUpButton");
        List<String> ordered = listed();
        button("okButton");
        Session session = ssf.getSession();
        assertTrue(session.sessionContinued());
        assertEquals("AB0103W", session.getSubjectID());
        assertArrayEquals(ordered.toArray(), session.getTasks());
        assertFalse(ssf.isDisplayable());
    }

    @Test
    public void aSingleFinishedTaskIsNotRepeated() throws Exception {
        // With simon the only finished task, simon itself is dropped, leaving seven; group and
        // session come from the file name.
        Session s = new Session(protocol("XY1212M_SPIELER_Sitzung7_x_Ablaufprotokoll_LOG.txt", "simon"));
        assertEquals(SubjectGroup.SPIELER, s.getSubjectGroup());
        assertEquals("7", s.getSessionID());
        assertEquals(7, s.getTasks().length);
        assertFalse(Arrays.asList(s.getTasks()).contains("simon"));
    }

    /** Opens the setup window and presses "Abbrechen"; exits 3 if the program goes on. */
    public static class CancelMain {
        /**
         * Runs in a child JVM: if Abbrechen ends the program, exit code 3 is never reached and the
         * parent sees 0.
         */
        public static void main(String[] args) throws Exception {
            SessionSetupFrame f = new SessionSetupFrame();
            f.setVisible(true);
            JButton cancel = field(f, "abbrechenButton");
            SwingUtilities.invokeAndWait(cancel::doClick);
            System.exit(3);
        }
    }

    @Test
    public void cancelEndsTheProgram() throws Exception {
        // The child uses this JVM's java binary and class path; inheritIO shows its output, and 60
        // seconds bound the wait.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                CancelMain.class.getName()).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }
}
