/*
 * Builds a Swing setup window with two tabs: one to enter a new test session (subject code, group
 * and session number) or reload an interrupted one from a log file, and one to arrange the list of
 * experiments to run. The constructor puts a placeholder entry first in each combo box and fills
 * expListModel with every Experiment constant in random order. The text field, both combo boxes
 * and the experiment list's selection listener each call completeSessionData to decide whether
 * Start is enabled, while loading a file enables Start directly. Start builds or updates
 * currentSession from the widgets and the list model and disposes the frame, after which
 * getSession and getSessionLoadedFromFile report the outcome; Cancel ends the process.
 */
package survey;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;

public class SessionSetupFrame extends javax.swing.JFrame {

    /**
     * Null until either a log file is loaded or Start builds a new session; on the loaded path
     * Start only replaces its experiment list.
     */
    private Session currentSession;
    /**
     * Set to true once a log file is loaded and never set back, so from then on Start keeps the
     * loaded subject data and the subject fields stay disabled.
     */
    private boolean sessionLoadedFromFile;
    /**
     * Backing model of expJList holding Experiment values; its order when Start is pressed becomes
     * the session's experiment order, and it must hold at least one entry for completeSessionData
     * to pass.
     */
    private DefaultListModel expListModel;
    /**
     * Placeholder put first in the group combo box; completeSessionData treats a selection equal
     * to it as no group chosen.
     */
    private String subjectGroupDefaultString;
    /**
     * Placeholder put first in the session combo box; a selection equal to it counts as no session
     * number chosen.
     */
    private String sessionIDDefaultString;

    /** Creates new form SessionSetupFrame */
    public SessionSetupFrame() {
        // Runs first so every widget exists; the generated combo box items set there are replaced
        // just below.
        initComponents();
        // Overrides the size that pack() computed at the end of initComponents.
        this.setSize(435, 350);
        subjectGroupDefaultString = "-- Gruppe auswählen --";
        sessionIDDefaultString = "-- Sitzungs-Nr. auswählen --";
        probandenTextField.setToolTipText("Eingabeformat: XX TTMM M/W (ohne Leerzeichen)");
        loadSessionButton.setToolTipText("abgebrochene Sitzung laden");
        // Each removeAllItems and addItem call here can fire item events into the combo handlers
        // before expListModel is assigned a few lines down.
        subjectGroupComboBox.removeAllItems();
        subjectGroupComboBox.addItem(subjectGroupDefaultString);
        // From here on the combo box mixes one String placeholder with SubjectGroup objects, which
        // okButtonActionPerformed casts back to SubjectGroup.
        subjectGroupComboBox.addItem(SubjectGroup.SPIELER);
        subjectGroupComboBox.addItem(SubjectGroup.RAUCHER);
        subjectGroupComboBox.addItem(SubjectGroup.KG);
        subjectGroupComboBox.addItem(SubjectGroup.PILOT);

        sessionComboBox.removeAllItems();
        sessionComboBox.addItem(sessionIDDefaultString);
        // Adds session numbers "1" through "7" (i runs 1 to 7) after the placeholder at index 0.
        for (int i = 1; i < 8; i++) {
            sessionComboBox.addItem(String.valueOf(i));
        }
        sessionLoadedFromFile = false;
        this.expListModel = new DefaultListModel<Experiment>();
        // values() returns a fresh array and Arrays.asList wraps it, so Collections.shuffle
        // permutes that array in place without affecting the enum.
        List<Experiment> shuffledExpList = Arrays.asList(Experiment.values());
        Collections.shuffle(shuffledExpList);

        // The model starts with every Experiment exactly once, in the shuffled order.
        for (Experiment e : shuffledExpList) {
            this.expListModel.addElement(e);
        }
        expJList.setModel(expListModel);
        expJList.setCellRenderer(new ExperimentListCellRenderer());
        // The editing buttons start disabled to match the randomized radio button selected in
        // initComponents; userdefinedOrderRadioButtonActionPerformed enables them.
        moveDownButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        resetButton.setEnabled(false);
        expRemoveButton.setEnabled(false);
        
        // set button icons
        ImageIcon startIcon = new ImageIcon("icons/start-icon.png");
        // Icon paths are relative to the process working directory; ImageIcon does not throw for a
        // missing file, the button simply shows no image.
        ImageIcon cancelIcon = new ImageIcon("icons/Cancel-icon.png");
        ImageIcon moveUpIcon = new ImageIcon("icons/navigate_up_16.png");
        ImageIcon moveDownIcon = new ImageIcon("icons/navigate_down_16.png");
        okButton.setIcon(startIcon);
        // Start stays disabled until completeSessionData passes or a session file is loaded.
        okButton.setEnabled(false);
        abbrechenButton.setIcon(cancelIcon);
        moveUpButton.setIcon(moveUpIcon);
        moveDownButton.setIcon(moveDownIcon);
        expRemoveButton.setToolTipText("Auswahl entfernen");
                
        // A null argument centers the frame on the screen.
        this.setLocationRelativeTo(null);

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout code: creates every widget, wires each one to a handler method below,
        // and arranges the subject tab and the experiment tab.
        orderButtonGroup = new javax.swing.ButtonGroup();
        setupTabbedPane = new javax.swing.JTabbedPane();
        subjectPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        abbrechenButton = new javax.swing.JButton();
        loadSessionButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        newSessionPanel = new javax.swing.JPanel();
        probandenLabel = new javax.swing.JLabel();
        gruppenLabel = new javax.swing.JLabel();
        sessionLabel = new javax.swing.JLabel();
        subjectGroupComboBox = new javax.swing.JComboBox();
        sessionComboBox = new javax.swing.JComboBox<String>();
        probandenTextField = new javax.swing.JFormattedTextField();
        experimentPanel = new javax.swing.JPanel();
        listScrollPane = new javax.swing.JScrollPane();
        expJList = new javax.swing.JList<Experiment>();
        resetButton = new javax.swing.JButton();
        expRemoveButton = new javax.swing.JButton();
        moveUpButton = new javax.swing.JButton();
        moveDownButton = new javax.swing.JButton();
        orderButtonPanel = new javax.swing.JPanel();
        randomizedOrderRadioButton = new javax.swing.JRadioButton();
        userdefinedOrderRadioButton = new javax.swing.JRadioButton();

        // Closing the window through its title bar ends the JVM; dispose() in the Start handler
        // does not trigger this close operation.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Test-Batterie Suchtstudie");
        setResizable(false);

        okButton.setText("Start");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        abbrechenButton.setText("Abbrechen");
        abbrechenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                abbrechenButtonActionPerformed(evt);
            }
        });

        loadSessionButton.setText("Sitzung laden");
        loadSessionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadSessionButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Abgebrochene Sitzung fortsetzen: ");

        newSessionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Neue Sitzung"));

        probandenLabel.setText("Probandencode: ");

        gruppenLabel.setText("Gruppe: ");

        sessionLabel.setText("Sitzungs Nr.: ");

        // These items do not survive: the constructor removes them and adds the placeholder and
        // the SubjectGroup constants instead.
        subjectGroupComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Spieler", "Raucher", "KG", "Pilot"}));
        subjectGroupComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                subjectGroupComboBoxItemStateChanged(evt);
            }
        });

        // Replaced by the constructor with the placeholder followed by "1" to "7".
        sessionComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"1", "2", "3", "4", "5", "6", "7", "8"}));
        sessionComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                sessionComboBoxItemStateChanged(evt);
            }
        });

        try {
            // Mask UU####U takes exactly seven characters: two letters (U also upper-cases them),
            // four digits and a final letter, matching the tooltip's XX TTMM M/W format;
            // completeSessionData still checks that the last letter is W or M.
            probandenTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("UU####U")));
        } catch (java.text.ParseException ex) {
            // A ParseException only arises from an invalid mask string, and the field is then left
            // without the mask formatter.
            ex.printStackTrace();
        }
        // Caret events fire on every keystroke and caret move, so Start is re-evaluated while the
        // code is being typed.
        probandenTextField.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                probandenTextFieldCaretUpdate(evt);
            }
        });

        javax.swing.GroupLayout newSessionPanelLayout = new javax.swing.GroupLayout(newSessionPanel);
        newSessionPanel.setLayout(newSessionPanelLayout);
        newSessionPanelLayout.setHorizontalGroup(
            newSessionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(newSessionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(newSessionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(probandenLabel)
                    .addComponent(sessionLabel)
                    .addComponent(gruppenLabel))
                .addGap(12, 12, 12)
                .addGroup(newSessionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(sessionComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(subjectGroupComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(probandenTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 211, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(52, Short.MAX_VALUE))
        );
        newSessionPanelLayout.setVerticalGroup(
            newSessionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(newSessionPanelLayout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addGroup(newSessionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(probandenLabel)
                    .addComponent(probandenTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(newSessionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(subjectGroupComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(gruppenLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(newSessionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(sessionLabel)
                    .addComponent(sessionComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout subjectPanelLayout = new javax.swing.GroupLayout(subjectPanel);
        subjectPanel.setLayout(subjectPanelLayout);
        subjectPanelLayout.setHorizontalGroup(
            subjectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(subjectPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(subjectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(newSessionPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(subjectPanelLayout.createSequentialGroup()
                        .addGap(16, 16, 16)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(loadSessionButton))
                    .addGroup(subjectPanelLayout.createSequentialGroup()
                        .addComponent(okButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(abbrechenButton)))
                .addContainerGap())
        );
        subjectPanelLayout.setVerticalGroup(
            subjectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(subjectPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(newSessionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(13, 13, 13)
                .addGroup(subjectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(loadSessionButton))
                .addGap(38, 38, 38)
                .addGroup(subjectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(abbrechenButton))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        // First tab: subject data, file loading and the Start and Cancel buttons.
        setupTabbedPane.addTab("Probanden", subjectPanel);

        expJList.setToolTipText("");
        // Every selection change in the experiment list re-checks completeSessionData.
        expJList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                expJListValueChanged(evt);
            }
        });
        listScrollPane.setViewportView(expJList);

        resetButton.setText("Reset");
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });

        expRemoveButton.setText("Entfernen");
        expRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expRemoveButtonActionPerformed(evt);
            }
        });

        moveUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveUpButtonActionPerformed(evt);
            }
        });

        moveDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveDownButtonActionPerformed(evt);
            }
        });

        orderButtonPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Reihenfolge"));

        // Both radio buttons share orderButtonGroup, so selecting one deselects the other.
        orderButtonGroup.add(randomizedOrderRadioButton);
        // The randomized button is selected before its item listener is attached, so
        // no reshuffle runs during construction, while expListModel is still unassigned.
        randomizedOrderRadioButton.setSelected(true);
        randomizedOrderRadioButton.setText("randomisiert");
        // The item listener fires both when this button is selected and when it is deselected; the
        // handler acts only on selection.
        randomizedOrderRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                randomizedOrderRadioButtonItemStateChanged(evt);
            }
        });
        // The action listener fires on a click and only toggles the editing buttons, separately
        // from the reshuffle done by the item listener.
        randomizedOrderRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                randomizedOrderRadioButtonActionPerformed(evt);
            }
        });

        orderButtonGroup.add(userdefinedOrderRadioButton);
        userdefinedOrderRadioButton.setText("benutzerdefiniert");
        // This button has no item listener, so choosing it leaves the current order untouched.
        userdefinedOrderRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userdefinedOrderRadioButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout orderButtonPanelLayout = new javax.swing.GroupLayout(orderButtonPanel);
        orderButtonPanel.setLayout(orderButtonPanelLayout);
        orderButtonPanelLayout.setHorizontalGroup(
            orderButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(orderButtonPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(randomizedOrderRadioButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(userdefinedOrderRadioButton))
        );
        orderButtonPanelLayout.setVerticalGroup(
            orderButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(orderButtonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(orderButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(randomizedOrderRadioButton)
                    .addComponent(userdefinedOrderRadioButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout experimentPanelLayout = new javax.swing.GroupLayout(experimentPanel);
        experimentPanel.setLayout(experimentPanelLayout);
        experimentPanelLayout.setHorizontalGroup(
            experimentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(experimentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(experimentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(experimentPanelLayout.createSequentialGroup()
                        .addComponent(resetButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(expRemoveButton))
                    .addGroup(experimentPanelLayout.createSequentialGroup()
                        .addGroup(experimentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(listScrollPane, javax.swing.GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                            .addComponent(orderButtonPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(22, 22, 22)
                        .addGroup(experimentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(moveUpButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(moveDownButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(98, Short.MAX_VALUE))
        );
        experimentPanelLayout.setVerticalGroup(
            experimentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(experimentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(orderButtonPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(experimentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(experimentPanelLayout.createSequentialGroup()
                        .addGap(60, 60, 60)
                        .addComponent(moveUpButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(moveDownButton))
                    .addGroup(experimentPanelLayout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(listScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 192, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(experimentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(resetButton)
                    .addComponent(expRemoveButton))
                .addGap(78, 78, 78))
        );

        // Second tab: experiment order, its mode and the editing buttons.
        setupTabbedPane.addTab("Aufgaben", experimentPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(setupTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(setupTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Turns the list model into strings in display order, then either builds a new Session or
     * updates the loaded one, and disposes the frame; the result stays readable through
     * getSession.
     */
    private void okButtonActionPerformed(ActionEvent evt) {

        ArrayList<String> expList = new ArrayList<>();
        // toArray takes the model in its current order, e.g. a list showing C, A, B yields expList
        // of the three toString values in that order, C, A, B.
        for (Object item : expListModel.toArray()) {
            expList.add(item.toString());
        }

        if (sessionLoadedFromFile == false) {
            String selectedSessID = (String) sessionComboBox.getSelectedItem();
            String probCode = probandenTextField.getText();
            // On this branch Start was enabled by completeSessionData, which rejects the
            // placeholder, and every other group entry is a SubjectGroup constant, so the cast
            // holds.
            currentSession = new Session(probCode,
                    (SubjectGroup) subjectGroupComboBox.getSelectedItem(),
                    selectedSessID,
                    expList);
            this.dispose();
        } else {
            // Subject code, group and session number come from the log file; only the possibly
            // reordered or shortened experiment list is written back.
            currentSession.setExperimentList(expList);
            this.dispose();
        }
    }

    private void abbrechenButtonActionPerformed(ActionEvent evt) {
        // Ends the process with status 0 without building a session.
        this.dispose();
        System.exit(0);
    }

    /**
     * Lets the user pick the log file of an interrupted session, rebuilds the session and the
     * experiment list from it, and locks the subject fields.
     */
    private void loadSessionButtonActionPerformed(ActionEvent evt) {
        JFileChooser sessionDialog = new JFileChooser();
        sessionDialog.setDialogTitle("Protokolldatei der abgebrochenen "
                + "Sitzung auswählen.");
        // The chooser opens in a fixed Windows log directory.
        sessionDialog.setCurrentDirectory(new File("C:\\Octave\\suchttest\\logfiles\\"));
        // SessionFileFilter limits which files the dialog lists.
        sessionDialog.setFileFilter(new SessionFileFilter());
        int fselect = sessionDialog.showOpenDialog(this);
        // Cancelling the dialog leaves every field and flag unchanged.
        if (fselect == JFileChooser.APPROVE_OPTION) {
            sessionLoadedFromFile = true;
            currentSession = new Session(sessionDialog.getSelectedFile());
            expListModel.removeAllElements();
            for (String expName : currentSession.getTasks()) {
                // Each stored task name is upper-cased and looked up with Experiment.valueOf, e.g.
                // "abc" looks up ABC; a name that matches no constant makes valueOf throw
                // IllegalArgumentException, leaving the already cleared model with only the
                // entries added before it.
                expListModel.addElement(Experiment.valueOf(expName.toUpperCase()));
            }
            // Setting these widgets fires the caret and item handlers, which may disable Start, so
            // okButton is enabled only after all of them.
            probandenTextField.setText(currentSession.getSubjectID());
            subjectGroupComboBox.setSelectedItem(currentSession.getSubjectGroup());
            sessionComboBox.setSelectedItem(currentSession.getSessionID());
            // Locking the subject fields keeps the loaded identity fixed; only the experiment tab
            // stays editable.
            probandenTextField.setEnabled(false);
            subjectGroupComboBox.setEnabled(false);
            sessionComboBox.setEnabled(false);
            okButton.setEnabled(true);
            this.validate();
        }

    }

    /**
     * Swaps the first selected experiment with the one below and keeps it selected, e.g. with 5
     * entries and index 2 selected, entries 2 and 3 trade places and the selection moves to 3.
     */
    private void moveDownButtonActionPerformed(ActionEvent evt) {
        // getSelectedIndex returns the lowest selected index, or -1 with nothing selected, so with
        // several rows selected only the first moves and setSelectedIndex narrows the selection to
        // that row.
        int selectedIndex = expJList.getSelectedIndex();
        // The upper bound leaves out the last row, which has no neighbour below.
        if (selectedIndex < expListModel.getSize() - 1 && selectedIndex > -1) {
            Object selectedElement = expListModel.getElementAt(selectedIndex);
            int newIndex = selectedIndex + 1;
            Object replaceObject = expListModel.getElementAt(newIndex);
            expListModel.setElementAt(replaceObject, selectedIndex);
            expListModel.setElementAt(selectedElement, newIndex);
            expJList.setSelectedIndex(newIndex);
        } else if (selectedIndex == (expListModel.getSize() - 1) && selectedIndex > -1) {
            // The last element stays in place.
            Object selectedElement = expListModel.getElementAt(selectedIndex);
            expListModel.setElementAt(selectedElement, selectedIndex);
        }
    }

    /**
     * Mirror of the move-down handler: index 0 is left out because it has no row above, e.g. index
     * 3 swaps with 2 and the selection follows to 2.
     */
    private void moveUpButtonActionPerformed(ActionEvent evt) {
        int selectedIndex = expJList.getSelectedIndex();
        if (selectedIndex > 0) {
            Object selectedElement = expListModel.getElementAt(selectedIndex);
            int newIndex = Math.max(0, selectedIndex - 1);
            Object replaceObject = expListModel.getElementAt(newIndex);
            expListModel.setElementAt(replaceObject, selectedIndex);
            expListModel.setElementAt(selectedElement, newIndex);
            expJList.setSelectedIndex(newIndex);
        }
    }

    private void expRemoveButtonActionPerformed(ActionEvent evt) {
        // Collect the selected elements first, since indices shift
        // while elements are being removed.
        List removedElements = new ArrayList<>();
        // getSelectedIndices lists the selected rows in ascending order, e.g. rows 1 and 3 of A,
        // B, C, D collect B and D.
        for (int item : expJList.getSelectedIndices()) {
            removedElements.add(expListModel.getElementAt(item));
        }
        for (Object item : removedElements) {
            // removeElement drops the first model entry equal to each collected element.
            expListModel.removeElement(item);
        }
    }

    /**
     * Unlike the randomized radio handler, which reshuffles only what is left, reset restores
     * every Experiment, including removed ones, in a new random order.
     */
    private void resetButtonActionPerformed(ActionEvent evt) {
        expListModel.clear();
        List<Experiment> shuffledExpList = Arrays.asList(Experiment.values());
        Collections.shuffle(shuffledExpList);
        for (Experiment e : shuffledExpList) {
            expListModel.addElement(e);
        }

    }

    /**
     * Random mode locks the list by disabling move, reset and remove; the reshuffle itself runs in
     * randomizedOrderRadioButtonItemStateChanged.
     */
    private void randomizedOrderRadioButtonActionPerformed(ActionEvent evt) {
        moveDownButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        resetButton.setEnabled(false);
        expRemoveButton.setEnabled(false);
        this.validate();
    }

    /**
     * User-defined mode enables the editing buttons without changing the current order.
     */
    private void userdefinedOrderRadioButtonActionPerformed(ActionEvent evt) {
        moveDownButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        resetButton.setEnabled(true);
        expRemoveButton.setEnabled(true);
        this.validate();
    }

    /**
     * Focus moves to Start only when it changes from disabled to enabled; without the isEnabled
     * check every caret move in a complete code would pull focus out of the text field.
     */
    private void probandenTextFieldCaretUpdate(CaretEvent evt) {
        if (completeSessionData() == true) {
            if (okButton.isEnabled() == false) {
                okButton.setEnabled(true);
                okButton.requestFocus();
            }
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * A change of selection fires both a DESELECTED and a SELECTED event; the handler ignores the
     * kind, so the check simply runs twice.
     */
    private void subjectGroupComboBoxItemStateChanged(ItemEvent evt) {
        if (completeSessionData() == true) {
            okButton.setEnabled(true);
            okButton.requestFocus();
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * Same check as for the group box, run on each session number change.
     */
    private void sessionComboBoxItemStateChanged(ItemEvent evt) {
        if (completeSessionData() == true) {
            okButton.setEnabled(true);
            okButton.requestFocus();
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * Reshuffles the current model contents when random mode is selected; removed experiments stay
     * removed and any user-defined order is lost, e.g. A, B, C may become C, A, B.
     */
    private void randomizedOrderRadioButtonItemStateChanged(ItemEvent evt) {
        if (randomizedOrderRadioButton.isSelected() == true) {
            // Arrays.asList over the toArray copy gives a fixed-size list that shuffle can permute
            // in place before the model is refilled from it.
            List eList = Arrays.asList(expListModel.toArray());
            Collections.shuffle(eList);
            expListModel.removeAllElements();
            for (Object o : eList) {
                expListModel.addElement(o);
            }
        }
    }

    /**
     * Re-evaluates Start on each selection change in the experiment list.
     */
    private void expJListValueChanged(ListSelectionEvent evt) {
        if (completeSessionData() == true) {
            okButton.setEnabled(true);
            okButton.requestFocus();
        } else {
            okButton.setEnabled(false);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton abbrechenButton;
    /**
     * Displays expListModel, which the constructor installs along with the cell renderer.
     */
    private javax.swing.JList<Experiment> expJList;
    private javax.swing.JButton expRemoveButton;
    private javax.swing.JPanel experimentPanel;
    private javax.swing.JLabel gruppenLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane listScrollPane;
    private javax.swing.JButton loadSessionButton;
    private javax.swing.JButton moveDownButton;
    private javax.swing.JButton moveUpButton;
    private javax.swing.JPanel newSessionPanel;
    private javax.swing.JButton okButton;
    private javax.swing.ButtonGroup orderButtonGroup;
    private javax.swing.JPanel orderButtonPanel;
    private javax.swing.JLabel probandenLabel;
    private javax.swing.JFormattedTextField probandenTextField;
    private javax.swing.JRadioButton randomizedOrderRadioButton;
    private javax.swing.JButton resetButton;
    /**
     * Holds the placeholder plus "1" to "7"; the selected String becomes the session ID on Start.
     */
    private javax.swing.JComboBox<String> sessionComboBox;
    private javax.swing.JLabel sessionLabel;
    private javax.swing.JTabbedPane setupTabbedPane;
    /**
     * Left raw because it holds the String placeholder alongside SubjectGroup entries.
     */
    private javax.swing.JComboBox subjectGroupComboBox;
    private javax.swing.JPanel subjectPanel;
    private javax.swing.JRadioButton userdefinedOrderRadioButton;
    // End of variables declaration//GEN-END:variables

    public Session getSession() {
        // Null unless Start was pressed for a new session or a log file was loaded.
        return currentSession;
    }

    public boolean getSessionLoadedFromFile() {
        // True once a log file was loaded; nothing resets it.
        return sessionLoadedFromFile;
    }

    /**
     * Returns true only when all four conditions hold, e.g. code AB0103W, a chosen group, session
     * 3 and at least one experiment give true, while the same input with code AB0103X gives false.
     */
    public boolean completeSessionData() {
        String selectedGroup;
        boolean validProbCode = false;
        // A null selection is mapped to the placeholder so the equality checks below count it as
        // no choice.
        if (subjectGroupComboBox.getSelectedItem() != null) {
            selectedGroup = subjectGroupComboBox.getSelectedItem().toString();
        } else {
            selectedGroup = subjectGroupDefaultString;
        }
        String selectedSessID;
        if (sessionComboBox.getSelectedItem() != null) {
            selectedSessID = (String) sessionComboBox.getSelectedItem();
        } else {
            selectedSessID = sessionIDDefaultString;
        }

        String probCode;
        // A null text is treated as an empty code, which fails the length check.
        if (probandenTextField.getText() != null) {
            probCode = probandenTextField.getText();
        } else {
            probCode = "";
        }

        // Only the length and the final letter are checked here; the letters and digits at the
        // other positions are left to the mask formatter.
        if (probCode.length() == 7
                && (probCode.endsWith("W") || probCode.endsWith("M"))) {
            validProbCode = true;
        }

        // validProbCode is tested first, so while the code is invalid the && chain never reaches
        // expListModel.size(); this keeps the item events fired in the constructor before
        // expListModel is assigned away from the null model.
        return (validProbCode && 
                !selectedGroup.equals(subjectGroupDefaultString)
                && !selectedSessID.equals(sessionIDDefaultString)
                && expListModel.size() > 0);
    }
}
