package survey;

/**
 * Enum für die Gruppen der verschiedenen Versuchspersonen.
 */
public enum SubjectGroup {
	/**
	 * The constant order defines ordinal(), and renaming changes name() and valueOf().
	 */
	RAUCHER, SPIELER, KG, PILOT;
}
