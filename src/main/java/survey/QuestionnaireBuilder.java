/*
 * Turns one questionnaire XML file into a list of QuestionPagePanels. The file is parsed once, in
 * the constructor. build first collects the named answer scales declared as answerscale children
 * of the root, then turns each page child into a page whose children become item panels. Bracket
 * and underscore markup in the texts is rewritten to HTML for Swing labels and buttons.
 */
package survey;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class QuestionnaireBuilder {
    
    private String filename;
    private Document xmlDoc;
    /**
     * Maps a scale ID to its prototype buttons; each question whose answers attribute names a
     * scale gets fresh copies of them.
     */
    private HashMap<String, LinkedList<AnswerButton>> answerScaleMap;
    
    public QuestionnaireBuilder(String filename) {
        this.filename = filename;
        answerScaleMap = new HashMap<String, LinkedList<AnswerButton>>();
        // A missing or malformed file ends the construction with an exception that names it.
        try {
            SAXBuilder parser = new SAXBuilder();
            // do not resolve external entities
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlDoc = parser.build(this.filename);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read questionnaire " + this.filename, e);
        }
    }
    
    public LinkedList<QuestionPagePanel> build() {
        // Scales must be read before pages, because buildQuestionItem looks them up. Each call
        // reads the scales again and builds new panels.
        buildAnswerScales();
        Element questionnaireElement = xmlDoc.getRootElement();
        List<Element> pageElements = questionnaireElement.getChildren("page");
        LinkedList<QuestionPagePanel> pagePanels = new LinkedList<QuestionPagePanel>();
        for (Element pageElement : pageElements) {
            pagePanels.add(buildPage(pageElement));
        }
        
        return pagePanels;
    }
    
    private void buildAnswerScales() {
        Element questionnaireElement = xmlDoc.getRootElement();
        List<Element> answerScaleElements = questionnaireElement.getChildren("answerscale");
        for (Element answerScale : answerScaleElements) {
            String scaleID = answerScale.getAttributeValue("id");
            LinkedList<AnswerButton> answerButtons = new LinkedList<AnswerButton>();
            // Every child of a scale counts as an answer, whatever its element name.
            List<Element> answerElements = answerScale.getChildren();
            for (Element answerElement : answerElements) {
                String answerStr = answerElement.getValue();
                // Underscores become line breaks inside a centred heading; for example, "a_b"
                // becomes "<html><h3 align="center">a<br/>b</h3></html>".
                answerStr = "<html><h3 align=\"center\">" + answerStr.replaceAll("_", "<br/>") + "</h3></html>";
                answerButtons.add(new AnswerButton(answerElement.getAttributeValue("id"), answerStr));
            }
            answerScaleMap.put(scaleID, answerButtons);
        }
    }
    
    private QuestionPagePanel buildPage(Element page) {
        // Every child of a page becomes an item: instruction elements become instruction panels,
        // and any other element becomes a question.
        List<Element> itemElements = page.getChildren();
        LinkedList<QuestionnaireItemPanel> questionList = new LinkedList<QuestionnaireItemPanel>();
        for (Element item : itemElements) {
            questionList.add(buildQuestionnaireItem(item));
        }
        return new QuestionPagePanel(questionList);
    }
    
    private QuestionnaireItemPanel buildQuestionnaireItem(Element item) {
        if (item.getName().equals("instruction")) {
            return buildInstructionPanel(item);
        } else {
            return buildQuestionItem(item);
        }
    }
    
    private InstructionPanel buildInstructionPanel(Element instr) {
        String instrStr = instr.getValue();
        // Markup: [ ] gives italic, ( ) bold, { } underline and _ a line break. For example,
        // "(Note)_[x]" becomes "<b>Note</b><br/><i>x</i>". The instruction gets an empty item ID.
        instrStr = instrStr.replaceAll("\\[", "<i>");
        instrStr = instrStr.replaceAll("\\]", "</i>");
        instrStr = instrStr.replaceAll("\\(", "<b>");
        instrStr = instrStr.replaceAll("\\)", "</b>");
        instrStr = instrStr.replaceAll("\\{", "<u>");
        instrStr = instrStr.replaceAll("\\}", "</u>");
        instrStr = instrStr.replaceAll("_", "<br/>");
        return new InstructionPanel("", "<html><h2>" + instrStr + "</h2></html>");
    }
    
    private QuestionnaireItemPanel buildQuestionItem(Element question) {
        String id = question.getAttributeValue("id");
        String type = question.getAttributeValue("type");
        String answers = question.getAttributeValue("answers");
        String text = "<html><h2>" + question.getAttributeValue("text") + "</h2></html>";
        // The wrapper tags contain no underscores, so only underscores from the text attribute
        // turn into line breaks.
        text = text.replaceAll("_", "<br/>");
        // Raw list, because checkbox questions store JCheckBox objects where the other types store
        // AnswerButtons.
        LinkedList answerButtons = new LinkedList<AnswerButton>();
        // For "listed", the answers are the question's own children. mc_horizontal and mc_vertical
        // get AnswerButtons; any other type gets check boxes that carry the answer ID as their
        // action command.
        if (answers.equals("listed")) {
            List<Element> answerElements = question.getChildren();
            for (Element answerElement : answerElements) {
                String answerText = "<html><h3 align=\"center\">" + answerElement.getValue() + "</h3></html>";
                if (type.equals("mc_horizontal") || type.equals("mc_vertical")) {
                    answerButtons.add(new AnswerButton(answerElement.getAttributeValue("id"), answerText));
                } else {
                    JCheckBox checkB = new JCheckBox(answerText);
                    checkB.setActionCommand(answerElement.getAttributeValue("id"));
                    answerButtons.add(checkB);
                }
            }
        } else if (!(answers.equals("free") || answers.equals("date") || answers.equals("time"))) {
            for (AnswerButton aButton : answerScaleMap.get(answers)) {
                // Fresh copies for each question, since a Swing component belongs to only one
                // container and each question needs its own selection.
                answerButtons.add(new AnswerButton(aButton.getAnswerID(), aButton.getText()));
            }
        }
        // Types other than the five named ones fall through to a free-text panel preset with the
        // default attribute.
        if (type.equals("mc_horizontal")) {
            return new MultipleChoiceHorizontalPanel(id, text, answerButtons);
        }
        
        if (type.equals("mc_vertical")) {
            return new MultipleChoiceVerticalPanel(id, text, answerButtons);
        }
        
        if (type.equals("mc_checkbox")) {
            return new MultipleChoiceCheckboxPanel(id, text, answerButtons);
        }
        
        if (type.equals("datechoice")) {
            return new DateChoicePanel(id, text);
        }
        
        if (type.equals("timechoice")) {
            return new TimeChoicePanel(id, text);
        }
        
        return new FreetextPanel(id, text, question.getAttributeValue("default"));
    }
    
}
