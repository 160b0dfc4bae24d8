package survey;

/**
 * A frame that can hand out the questionnaire it is presenting.
 */
public interface IQuestionnaireFrame {

    /**
     * Returns the current questionnaire
     * @return the questionnaire
     */
    Questionnaire getQuestionnaire();
    
    
}
