/*
 * Creates Questionnaires for a session by building each XML file in turn and joining their pages
 * in list order. The start questionnaire chooses its files by subject group and reads them from a
 * questionnaires folder beside the code's jar or class directory.
 */
package survey;

import java.io.File;
import java.util.LinkedList;

public class QuestionnaireFactory {

    private Session session;

    public QuestionnaireFactory(Session session) {
        this.session = session;
    }

    public Questionnaire getStartQuestionnaire() {
        LinkedList<String> qFiles = new LinkedList<>();
        
        // The parent of the code source location is the base directory; for example, a jar at
        // <dir>/app.jar gives <dir>.
        File jarf = new File(QuestionnaireFactory.class.getProtectionDomain().getCodeSource().getLocation().getFile());
        String baseDir = jarf.getParent();
        
        // SPIELER gets two files in order and the other two groups one each; a group with no case
        // here gets a questionnaire with no pages.
        switch (session.getSubjectGroup()) {
            case SPIELER:
                qFiles.add(baseDir + "/questionnaires/spielverhalten.xml");
                qFiles.add(baseDir + "/questionnaires/gus.xml");
                break;
            case RAUCHER:
                qFiles.add(baseDir + "/questionnaires/rauchverhalten.xml");
                break;
            case KG:
                qFiles.add(baseDir + "/questionnaires/rauchspielverhalten.xml");
                break;
        }
        LinkedList<QuestionPagePanel> questionnaireList = new LinkedList<>();
        for (String f : qFiles) {
            QuestionnaireBuilder qBuilder = new QuestionnaireBuilder(f);
            questionnaireList.addAll(qBuilder.build());
        }
        return new Questionnaire(questionnaireList, session);
    }
    
    /**
     * Unlike getStartQuestionnaire, uses the path exactly as given.
     */
    public Questionnaire getQuestionnaire(String fname) {
        LinkedList<QuestionPagePanel> questionnaireList = new LinkedList<>();
        QuestionnaireBuilder qBuilder = new QuestionnaireBuilder(fname);
        questionnaireList.addAll(qBuilder.build());
        return new Questionnaire(questionnaireList, session);
    }
    
    public Questionnaire getQuestionnaire(LinkedList<String> qlist) {
        LinkedList<QuestionPagePanel> questionnaireList = new LinkedList<>();
        for (String f : qlist) {
            QuestionnaireBuilder qBuilder = new QuestionnaireBuilder(f);
            questionnaireList.addAll(qBuilder.build());
        }
        return new Questionnaire(questionnaireList, session);
    }

}
