/*
 * One high-score row: a name and a score, with the name starting as a non-null string.
 */
package ngd.p_0002;

public class HighScoreEntry {
	public String mName;
	public  int mScore;
	
	public HighScoreEntry(){
		mName = new String();
	}

}
