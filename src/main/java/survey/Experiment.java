package survey;

/**
 * This enum contains all the experiments that are available to be part of a
 * study.
 */
public enum Experiment {

    AXCPT("AX Continous Performance Task"), COOLS("Delayed match-to-sample"), GONOGO("GoNoGo"), CGT("Cambridge Gambling Task"), ITCHOICE("Intertemporal Choice"), SIMON("Simon Task"), SSRT("Stop-Signal Reaction Time"), STROOP("Stroop Test");

    /**
     * This string contains a short "human readable" description of the enum.
     */
    private String description;

    /**
     * Default constructor
     *
     * @param description string description
     */
    Experiment(String description) {
        this.description = description;
    }

    /**
     * returns the description
     *
     * @return {@link #description this.description}
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Gives the lower-cased constant name, for example GONOGO becomes "gonogo", and not the
        // description.
        return super.toString().toLowerCase();
    }
}
