package survey;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filefilter für die Protokolldateien. Akzeptiert Ordner und Dateien, die auf
 * Ablaufprotokoll_LOG.txt enden.
 */
public class SessionFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		// Matching is case-sensitive and looks only at the name's ending.
		if (f.isDirectory() || f.getName().endsWith("Ablaufprotokoll_LOG.txt")) {
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "Protokolldateien";
	}

}
