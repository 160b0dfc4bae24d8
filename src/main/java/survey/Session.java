/*
 * Describes one subject's session: subject ID, group, session ID and the experiment tasks still to
 * run. A new session takes these values directly. A continued session derives them from its file
 * name and fills the task list from the file's completed rows, then shuffles it.
 */
package survey;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Session {

    /**
     * Full task set in a fixed order; missing tasks are taken from it in this order before
     * shuffling.
     */
    private static String[] allTasks = {"axcpt", "cgt", "cools", "gonogo", "itchoice", "simon", "ssrt", "stroop"};
    private File sessionFile;
    private ArrayList<String> experimentList;
    private String subjectID;
    private SubjectGroup groupID;
    private String sessionID;
    private boolean continueSession;

    public Session(String subjectID, SubjectGroup groupID, String sessionID,
            ArrayList<String> experimentList) {
        this.subjectID = subjectID;
        this.groupID = groupID;
        this.sessionID = sessionID;
        this.experimentList = experimentList;
        this.continueSession = false;
    }

    public Session(File sessionFile) {
        this.sessionFile = sessionFile;
        // Expects names like 17_RAUCHER_Sitzung2_..., which give subject 17, group RAUCHER and
        // session 2. An unknown group makes valueOf throw IllegalArgumentException.
        String[] nameParts = sessionFile.getName().split("_");
        subjectID = nameParts[0];
        groupID = SubjectGroup.valueOf(nameParts[1]);
        sessionID = nameParts[2].substring("Sitzung".length());
        experimentList = getMissingTasks();
        // Randomises the order of all remaining tasks, including a repeated one.
        Collections.shuffle(experimentList);
        continueSession = true;
    }

    /**
     * Reads an existing session file and returns the tasks that still have to
     * be run
     */
    private ArrayList<String> getMissingTasks() {
        ArrayList<String> missList = new ArrayList<String>();
        ArrayList<String> completedList = new ArrayList<String>();
        try (FileReader fr = new FileReader(sessionFile);
                CSVReader creader = new CSVReader(fr, '\t', '\'', 1)) {
            String[] nextline;
            while ((nextline = creader.readNext()) != null) {

                // A row counts as completed when its fifth column is "fertig". The task name is
                // the part of the first column before its first underscore, so stroop_1 gives
                // stroop.
                if (nextline.length > 4 && nextline[4].equals("fertig")) {
                    completedList.add(nextline[0].split("_")[0]);
                }
            }
            // With two or more completed rows, the last one in file order is run again; with one
            // or none, nothing is repeated.
            if (completedList.size() > 1) {
                missList.add(completedList.get(completedList.size() - 1)); // repeat the last completed task
            }
            for (String s : allTasks) {
                if (!completedList.contains(s)) {
                    missList.add(s);
                }
            }
        } catch (IOException ex) {
            // After a read error, the list built so far is returned, which may be empty.
            Logger.getLogger(Session.class.getName()).log(Level.SEVERE, null, ex);
        }
        return missList;
    }

    public void setSessionFile(String f) {
        sessionFile = new File(f);
    }

    public String getSubjectID() {
        return subjectID;
    }

    public SubjectGroup getSubjectGroup() {
        return groupID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public ArrayList<String> getExperimentList() {
        return experimentList;
    }

    public String[] getTasks() {
        return experimentList.toArray(new String[0]);
    }
    
    /**
     * sessionFile stays null after the value-based constructor until setSessionFile is called.
     */
    public String getSessionFileName() {
        return sessionFile.getPath();
    }

    public boolean sessionContinued() {
        return continueSession;
    }
    
    public void setExperimentList(ArrayList<String> expList) {
        this.experimentList = expList;
    }
    

}
