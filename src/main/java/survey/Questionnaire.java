/*
 * Holds the ordered page list and walks it with a single iterator. It collects answers as rows of
 * question ID, answer ID and answer text, and writes them to a per-session text file. The page
 * list is shared by reference, so a caller that changes it must call initIterator before the next
 * hasMorePages or nextPage.
 */
package survey;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Class that stores a Questionnaire, i.e. an ordered list of QuestionPages
 */
public class Questionnaire {

    private LinkedList<QuestionPagePanel> questionPageList;
    private LinkedList<String[]> answerList;
    /**
     * Cursor over questionPageList, used by both hasMorePages and nextPage; initIterator replaces
     * it.
     */
    private Iterator<QuestionPagePanel> pageIterator;
    private Session session;
    private String timestamp;
    private FileWriter writer;
    private String logfilename;

    public Questionnaire(LinkedList<QuestionPagePanel> questionPageList, Session session) {
        this.questionPageList = questionPageList;
        pageIterator = this.questionPageList.listIterator();
        answerList = new LinkedList<>();
        this.session = session;
        
        // The timestamp is fixed at construction with one-second resolution. The file name follows
        // logfiles/<subject>_<group>_Sitzung_<session>_<timestamp>_Questionnaires.txt.
        Date date = new Date();
        SimpleDateFormat sd = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        timestamp = sd.format(date);
        logfilename = "logfiles/" + this.session.getSubjectID() + "_" + this.session.getSubjectGroup().toString()
                + "_Sitzung_" + this.session.getSessionID() + "_" + timestamp + "_Questionnaires.txt";
        
    }

    public void addAnswer(LinkedList<String[]> answer) {

        try {
            for (String[] s : answer) {
                // Null entries and entries without a question ID are skipped. Each HTML tag is
                // replaced by a space, so "<html><h3>ja</h3></html>" is stored as "  ja  " with
                // its surrounding spaces.
                if (s != null && s[0] != null) {
                    // strip HTML tags from question id, answer id and answer text
                    String[] ans = new String[]{s[0].replaceAll("\\<.*?\\>", " "), 
                        s[1].replaceAll("\\<.*?\\>", " "), 
                        s[2].replaceAll("\\<.*?\\>", " ")};
                    answerList.add(ans);
                }
            }
        } catch (Exception e) {
            // A failure such as a null answer ID or text stops the rest of this batch, while rows
            // added before it stay.
            e.printStackTrace();
        }
    }

    public boolean hasMorePages() {
        return pageIterator.hasNext();
    }

    public QuestionPagePanel nextPage() {
        return pageIterator.next();
    }

    /**
     * Writes the stored answers to {@link #getLogFileName()}, one line per answer: question ID,
     * answer ID and answer text, separated by tabs.
     */
    public void writeAnswers() {
        try {
            // Creates the logfiles directory if needed. The FileWriter overwrites any existing
            // file of this name, so each call writes the full answer list again.
            new File(logfilename).getParentFile().mkdirs();
            writer = new FileWriter(logfilename);
            for (String[] ans : answerList) {
                writer.write(ans[0] + "\t" + ans[1] + "\t" + ans[2] + System.lineSeparator());
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public LinkedList<QuestionPagePanel> getQuestionPageList() {
        return questionPageList;
    }
    
    public void initIterator() {
        this.pageIterator = this.questionPageList.listIterator();
    }
    
    public Session getSession() {
        return session;
    }

    public String getLogFileName() {
        return logfilename;
    }

    /**
     * Transposes the rows into three parallel arrays: index 0 holds question IDs, 1 answer IDs and
     * 2 answer texts, each as long as the answer count. Two answers give a 3 by 2 result.
     */
    public String[][] getAnswerList() {

        ArrayList<String> questionids = new ArrayList<String>();
        ArrayList<String> answerids = new ArrayList<String>();
        ArrayList<String> answertexts = new ArrayList<String>();
        for (String[] ans : answerList) {
            questionids.add(ans[0]);
            answerids.add(ans[1]);
            answertexts.add(ans[2]);
        }
        String[] questionidsArray = questionids.toArray(new String[questionids.size()]);
        String[] answeridsArray = answerids.toArray(new String[answerids.size()]);
        String[] answertextsArray = answertexts.toArray(new String[answertexts.size()]);
        return new String[][]{questionidsArray, answeridsArray, answertextsArray};
    }

}
