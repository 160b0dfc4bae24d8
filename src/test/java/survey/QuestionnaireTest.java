/*
 * Drives the questionnaire frames end to end through GuiTestSupport. Each test either builds a
 * Session and shows a frame on the event thread, or runs MainQuestionnaireApp.main behind a
 * filled-in setup window. It then answers pages by clicking the real buttons and reads back item
 * IDs, closing messages, answer lists and the log file. The start questionnaire depends on the
 * SubjectGroup, and the answer to its first item decides which follow-up questionnaires appear, so
 * several tests walk the same start with different first answer IDs.
 */
package survey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static survey.GuiTestSupport.answerPage;
import static survey.GuiTestSupport.clickNext;
import static survey.GuiTestSupport.currentPage;
import static survey.GuiTestSupport.field;
import static survey.GuiTestSupport.fillForm;
import static survey.GuiTestSupport.findAll;
import static survey.GuiTestSupport.onEdt;
import static survey.GuiTestSupport.waitForWindow;
import static survey.GuiTestSupport.walkThrough;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.border.LineBorder;

import org.junit.After;
import org.junit.Test;

import com.toedter.calendar.JDateChooser;

public class QuestionnaireTest {

    /**
     * Every Frame is disposed after each test, including any that main opened, so that
     * waitForWindow and Window.getWindows in the next test do not find a frame left from this one.
     */
    @After
    public void closeFrames() throws Exception {
        GuiTestSupport.disposeAll();
    }

    /**
     * A fixed session with code AB0103W, session "2" and an empty task list; only the group
     * differs between callers.
     */
    private static Session session(SubjectGroup group) {
        return new Session("AB0103W", group, "2", new ArrayList<>());
    }

    /**
     * Builds the group's start questionnaire without any window, so tests can inspect its pages
     * directly or hand it to show.
     */
    private static Questionnaire start(SubjectGroup group) {
        return new QuestionnaireFactory(session(group)).getStartQuestionnaire();
    }

    /**
     * The frame is built and made visible inside invokeAndWait, so when this returns, pagePanel
     * already holds the first page for currentPage.
     */
    private static QTestFrame show(Questionnaire q) throws Exception {
        return onEdt(() -> {
            QTestFrame f = new QTestFrame(q);
            f.setVisible(true);
            return f;
        });
    }

    /** Runs main with the setup window filled in and "Start" pressed; returns main's thread. */
    private static Thread startMain(SubjectGroup group) throws Exception {
        // main runs on its own thread so this thread can drive its windows; callers later join it
        // to check that main returns once the questionnaire closes.
        Thread main = new Thread(() -> MainQuestionnaireApp.main(new String[0]));
        main.start();
        SessionSetupFrame ssf = waitForWindow(SessionSetupFrame.class);
        // The code ends in W, which the setup form needs before Start is enabled; session "4"
        // reappears in the expected log file name.
        fillForm(ssf, "ZZ9999W", group, "4");
        JButton ok = field(ssf, "okButton");
        onEdt(() -> ok.doClick());
        return main;
    }

    @Test
    public void raucherSessionRunsFollowUpsAndSavesTheAnswers() throws Exception {
        Thread main = startMain(SubjectGroup.RAUCHER);
        QTestFrame frame = waitForWindow(QTestFrame.class);
        // First answer "2" on rauchverhalten_1 brings up ftnd, qsu and wsws; every later page gets
        // the first choice on each item and 1 on each spinner.
        List<String> shown = walkThrough(frame, "2");
        // The 10 second bound makes a hanging main fail the assertion below instead of blocking
        // the run.
        main.join(10000);
        assertFalse(main.isAlive());

        assertEquals("rauchverhalten_1", shown.get(0));
        assertTrue(shown.containsAll(Arrays.asList("ftnd_1", "qsu_1", "wsws_1")));
        assertEquals("Vielen Dank! Weiter geht es mit den Experimenten.", shown.get(shown.size() - 1));

        File log = new File(frame.getQuestionnaire().getLogFileName());
        // The name is code, group and session number, then six numeric groups for the time stamp,
        // ending in _Questionnaires.txt.
        assertTrue(log.getName().matches("ZZ9999W_RAUCHER_Sitzung_4_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d_Questionnaires\\.txt"));
        assertEquals("logfiles", log.getParentFile().getName());
        List<String> lines = Files.readAllLines(log.toPath());
        // The file is read first and then deleted, so repeated runs do not pile up logs.
        log.delete();
        // Each line is item ID, tab, answer ID, tab, answer text; spinners all set to 1 by
        // answerPage give "1:1:1" with an empty text.
        assertEquals("rauchverhalten_1\t2\t  Täglich, bis zu 10 Zigaretten  ", lines.get(0));
        assertTrue(lines.contains("ftnd_1\t1:1:1\t"));
        assertTrue(lines.contains("wsws_2\t0\t  gar nicht  "));
    }

    @Test
    public void pilotSessionEndsWithoutAQuestionnaire() throws Exception {
        // Exceptions escaping main's thread are collected, so a PILOT run that ends by an error
        // fails the test.
        List<Throwable> errors = new ArrayList<>();
        Thread main = startMain(SubjectGroup.PILOT);
        main.setUncaughtExceptionHandler((t, e) -> errors.add(e));
        main.join(10000);
        assertFalse(main.isAlive());
        assertTrue(errors.isEmpty());
        // The PILOT start questionnaire has no pages, so main gets no questionnaire page to show.
        assertFalse(start(SubjectGroup.PILOT).hasMorePages());
    }

    @Test
    public void startQuestionnaireDependsOnTheGroup() throws Exception {
        // Expected first item ID per group; each group is checked on its own, so HashMap order
        // does not matter.
        Map<SubjectGroup, String> first = new HashMap<>();
        first.put(SubjectGroup.SPIELER, "spielverhalten_1");
        first.put(SubjectGroup.RAUCHER, "rauchverhalten_1");
        first.put(SubjectGroup.KG, "rauchspielverhalten_1");
        for (SubjectGroup g : first.keySet()) {
            assertEquals(first.get(g), start(g).nextPage().getItemList().getFirst().getItemId());
        }
        // Item IDs are gathered over every page of the SPIELER start, so the check finds sogs_12
        // on any page.
        List<String> ids = new ArrayList<>();
        for (QuestionPagePanel p : start(SubjectGroup.SPIELER).getQuestionPageList()) {
            p.getItemList().forEach(i -> ids.add(i.getItemId()));
        }
        assertTrue("SPIELER also gets gus", ids.contains("sogs_12"));
    }

    @Test
    public void followUpsDependOnTheFirstAnswer() throws Exception {
        // Each walk uses a fresh frame. "0" leaves ftnd out, "1" adds ftnd and qsu but not wsws,
        // and for SPIELER "3" adds dsm while "1" does not.
        List<String> none = walkThrough(show(start(SubjectGroup.RAUCHER)), "0");
        assertFalse(none.contains("ftnd_1"));
        List<String> light = walkThrough(show(start(SubjectGroup.RAUCHER)), "1");
        assertTrue(light.containsAll(Arrays.asList("ftnd_1", "qsu_1")));
        assertFalse(light.contains("wsws_1"));
        List<String> gambler = walkThrough(show(start(SubjectGroup.SPIELER)), "3");
        assertTrue(gambler.containsAll(Arrays.asList("sogs_12", "dsm_1")));
        assertFalse(walkThrough(show(start(SubjectGroup.SPIELER)), "1").contains("dsm_1"));
    }

    @Test
    public void unansweredItemsBlockThePageExceptSogs13AfterNein() throws Exception {
        QTestFrame frame = show(start(SubjectGroup.SPIELER));
        QuestionPagePanel page = currentPage(frame);
        // Submitting the untouched page gives the warning dialog; the test then checks the red
        // outline on the first item and that the page stays.
        assertEquals("Bitte alle Fragen beantworten!", clickNext(frame));
        QuestionnaireItemPanel firstItem = page.getItemList().getFirst();
        assertEquals(Color.red, ((LineBorder) firstItem.getBorder()).getLineColor());
        assertNull(page.getItemList().get(1).getBorder());
        assertEquals(page, currentPage(frame));

        // With every item answered, clickNext returns null, meaning the gus page replaced the
        // first one without any dialog.
        answerPage(page, "1");
        assertNull(clickNext(frame));
        QuestionPagePanel gus = currentPage(frame);
        Map<String, QuestionnaireItemPanel> items = new HashMap<>();
        gus.getItemList().forEach(i -> items.put(i.getItemId(), i));
        assertFalse(gus.allSelected());
        // On sogs_12 the first button is "ja" and the second "nein": "ja" leaves the page
        // incomplete until sogs_13 is answered, "nein" does not.
        onEdt(() -> findAll(items.get("sogs_12"), AnswerButton.class).get(0).doClick());
        assertFalse("ja needs sogs_13", gus.allSelected());
        onEdt(() -> findAll(items.get("sogs_12"), AnswerButton.class).get(1).doClick());
        assertTrue("nein lets sogs_13 stay empty", gus.allSelected());
    }

    /**
     * Pages are built straight from the XML files. InstructionPanels get the file name appended to
     * their key so instructions of different files stay apart; other items are keyed by ID alone.
     */
    private static Map<String, QuestionnaireItemPanel> itemsOf(String... files) {
        Map<String, QuestionnaireItemPanel> items = new HashMap<>();
        for (String f : files) {
            for (QuestionPagePanel p : new QuestionnaireBuilder("questionnaires/" + f).build()) {
                p.getItemList().forEach(i -> items.put(i.getItemId() + (i instanceof InstructionPanel ? f : ""), i));
            }
        }
        return items;
    }

    @Test
    public void itemTypesAreBuiltFromXml() throws Exception {
        Map<String, QuestionnaireItemPanel> items = itemsOf("gus.xml", "spielverhalten.xml",
                "rauchverhalten.xml", "ftnd.xml", "rauchspielverhalten.xml");

        // Instruction text keeps the inline HTML of the XML, and an instruction counts as selected
        // without input, so it never blocks a page.
        String instruction = items.get("gus.xml").getQuestionText().getText();
        assertTrue(instruction, instruction.contains("<i>die letzten zwölf Monate</i>.<br/>Bitte antworten Sie <b>ehrlich</b> und <u>ohne lange nachzudenken</u>"));
        assertTrue(items.get("gus.xml").isSelected());

        QuestionnaireItemPanel horizontal = items.get("sogs_12");
        assertTrue(horizontal instanceof MultipleChoiceHorizontalPanel);
        assertFalse(horizontal.isSelected());
        onEdt(() -> findAll(horizontal, AnswerButton.class).get(1).doClick());
        // getSelectedAnswer gives item ID, answer ID and answer text; for horizontal buttons the
        // text is the label wrapped in HTML.
        assertArrayEquals(new String[]{"sogs_12", "0", "<html><h3 align=\"center\">nein</h3></html>"}, horizontal.getSelectedAnswer());

        QuestionnaireItemPanel vertical = items.get("rauchverhalten_1");
        assertTrue(vertical instanceof MultipleChoiceVerticalPanel);
        // A choice item returns null until one of its buttons is pressed.
        assertNull(vertical.getSelectedAnswer());
        onEdt(() -> findAll(vertical, AnswerButton.class).get(3).doClick());
        assertEquals("3", vertical.getSelectedAnswer()[1]);

        QuestionnaireItemPanel checkboxes = items.get("spielverhalten_2");
        List<JCheckBox> boxes = findAll(checkboxes, JCheckBox.class);
        onEdt(() -> {
            boxes.get(0).doClick();
            boxes.get(2).doClick();
        });
        // Each ticked box adds a space and its letter, so ticking the first and third boxes yields
        // " a c".
        assertEquals(" a c", checkboxes.getSelectedAnswer()[1]);

        QuestionnaireItemPanel date = items.get("rauchverhalten_2");
        // The date answer is an empty string until a date is set, then Date.toString of that date.
        assertEquals("", date.getSelectedAnswer()[1]);
        Date day = new Date(0);
        onEdt(() -> findAll(date, JDateChooser.class).get(0).setDate(day));
        assertEquals(day.toString(), date.getSelectedAnswer()[1]);

        QuestionnaireItemPanel time = items.get("ftnd_1");
        // All three spinners at 0 counts as unanswered; values are joined by colons in spinner
        // order, so 1, 0, 30 gives "1:0:30".
        assertFalse("0:0:0 is unanswered", time.isSelected());
        List<JSpinner> spinners = findAll(time, JSpinner.class);
        onEdt(() -> {
            spinners.get(0).setValue(1);
            spinners.get(2).setValue(30);
        });
        assertTrue(time.isSelected());
        assertEquals("1:0:30", time.getSelectedAnswer()[1]);

        QuestionnaireItemPanel free = items.get("rauchspielverhalten_2");
        assertTrue(free instanceof FreetextPanel);
        // A free text item answers "keine" when nothing is typed.
        assertEquals("keine", free.getSelectedAnswer()[1]);
    }

    @Test
    public void ctrlAltStoresThePageAndCloses() throws Exception {
        Questionnaire q = start(SubjectGroup.RAUCHER);
        QTestFrame frame = show(q);
        answerPage(currentPage(frame), "3");
        JButton next = field(frame, "nextButton");
        // Ctrl+Alt+Q pressed on the next button stores the answered page and disposes the frame
        // with no message dialog.
        onEdt(() -> next.dispatchEvent(new KeyEvent(next, KeyEvent.KEY_PRESSED, 0,
                InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_Q, 'q')));
        assertFalse(frame.isDisplayable());
        // Row 1 of the answer list holds answer IDs and row 0 item IDs (see the last test), so
        // [1][0] is the first item's answer "3".
        assertEquals("3", q.getAnswerList()[1][0]);
    }

    @Test
    public void qFrameShowsAQuestionnaireFromFiles() throws Exception {
        QuestionnaireFactory factory = new QuestionnaireFactory(session(SubjectGroup.KG));
        // A list of files is merged into one questionnaire; ftnd and qsu together give two pages.
        assertEquals(2, factory.getQuestionnaire(new LinkedList<>(Arrays.asList(
                "questionnaires/ftnd.xml", "questionnaires/qsu.xml"))).getQuestionPageList().size());
        Questionnaire q = factory.getQuestionnaire("questionnaires/ftnd.xml");
        QFrame frame = onEdt(() -> {
            QFrame f = new QFrame(q);
            f.setVisible(true);
            return f;
        });
        // A null first answer ID makes answerPage click the first button on every item; QFrame
        // closes with "Vielen Dank!" and disposes itself.
        List<String> shown = walkThrough(frame, null);
        assertEquals("Vielen Dank!", shown.get(shown.size() - 1));
        assertTrue(shown.containsAll(Arrays.asList("ftnd_1", "ftnd_2")));
        assertFalse(frame.isDisplayable());
        assertEquals("ftnd_1", q.getAnswerList()[0][0]);
    }
}
