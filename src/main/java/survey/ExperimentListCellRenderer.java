package survey;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Cell renderer of the experiment list in the SessionSetupFrame. The list model holds the
 * Experiment constants, and each one is shown by its description.
 */
public class ExperimentListCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Experiment.toString gives the lower-case name that the run order stores, so the
        // description is handed on in its place.
        return super.getListCellRendererComponent(list, ((Experiment) value).getDescription(),
                index, isSelected, cellHasFocus);
    }
}
