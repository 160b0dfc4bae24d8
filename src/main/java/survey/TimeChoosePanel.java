package survey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

/**
 * Panel für die Komponente welche mit TimeChoicePanel eingebettet wird. Mit
 * Spinner lässt man Zeitwerte einstellen.
 */
@SuppressWarnings("serial")
public class TimeChoosePanel extends JPanel {

	/**
	 * Erzeugt ein neues TimeChoosePanel.
	 */
	public TimeChoosePanel() {
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		dayLabel = new JLabel();
		daySpinner = new JSpinner();
		hourLabel = new JLabel();
		hourSpinner = new JSpinner();
		minuteLabel = new JLabel();
		minuteSpinner = new JSpinner();

		// The white background matches the white TimeChoicePanel that embeds this panel.
		setBackground(Color.WHITE);

		setAlignmentX(Component.LEFT_ALIGNMENT);
		// The maximum size caps the height at 42, so the vertical BoxLayout in TimeChoicePanel
		// cannot stretch this row.
		setMaximumSize(new Dimension(400, 42));
        setPreferredSize(new Dimension(400, 42));

		dayLabel.setText("Tage: ");
		// Hours stay within 0 to 23 and minutes within 0 to 59, so no field overflows into the
		// next; days are capped at 100.
		daySpinner.setModel(new SpinnerNumberModel(0, 0, 100, 1));

		hourLabel.setText("Stunden: ");
		hourSpinner.setModel(new SpinnerNumberModel(0, 0, 23, 1));

		minuteLabel.setText("Minuten: ");
		minuteSpinner.setModel(new SpinnerNumberModel(0, 0, 59, 1));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Spinners keep fixed widths of 57, 57 and 54, and the trailing container gap absorbs any
		// extra width.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap().addComponent(dayLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(daySpinner, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(hourLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(hourSpinner, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(minuteLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(minuteSpinner, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Baseline alignment keeps each label level with the text inside its spinner.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dayLabel)
				.addComponent(daySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(hourLabel)
				.addComponent(hourSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(minuteLabel)
				.addComponent(minuteSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * Gibt die eingebene Zeit mit folgendem Aufbau zurück: day:hour:minute.
	 */
	public String getTime() {
		// Values are not zero-padded: 1 day, 5 hours and 7 minutes gives "1:5:7". TimeChoicePanel
		// compares the result to "0:0:0" in exactly this form.
		return daySpinner.getValue().toString() + ":"
				+ hourSpinner.getValue().toString() + ":"
				+ minuteSpinner.getValue().toString();
	}

	/**
	 * Gibt den Spinner für die Anzahl der Tage zurück.
	 * @return den Spinner für die Anzahl der Tage.
	 */
	public JSpinner getDaySpinner() {
		// Callers can change the value or model directly, and getTime reads whatever the spinners
		// hold.
		return daySpinner;
	}

	
	/**
	 * Gibt den Spinner für die Anzahl der Stunden zurück.
	 */
	public JSpinner getHourSpinner() {
		return hourSpinner;
	}


	/**
	 * Gibt den Spinner für die Anzahl der Minuten zurück.
	 */
	public JSpinner getMinuteSpinner() {
		return minuteSpinner;
	}


    private JLabel dayLabel;
    private JSpinner daySpinner;
    private JLabel hourLabel;
    private JSpinner hourSpinner;
    private JLabel minuteLabel;
    private JSpinner minuteSpinner;

}
