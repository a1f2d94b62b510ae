/*
 * Builds a fixed table of ten preset high-score entries in the constructor, ordered so that index
 * 0 holds the highest score and the scores fall to 1000 at index 9.
 */
package ngd.p_0002;

public class HighScore {
	public final int MAX_ENTRIES = 10;
	public HighScoreEntry [] mEntries;
		
	public HighScore(){
		mEntries = new HighScoreEntry[ MAX_ENTRIES ];
		fillEntries();
	}
	
	/**
	 * The loop first gives every slot a new entry with placeholder values, and each of the ten is
	 * then overwritten with its own preset.
	 */
	public void fillEntries(){
		for( int i=0; i<MAX_ENTRIES; ++i ) {
			mEntries[i] = new HighScoreEntry();
			mEntries[i].mName = "FRA";
			mEntries[i].mScore = 14451;
		}
		mEntries[0].mName = "ICE";
		mEntries[0].mScore = 100000;
		mEntries[1].mName = "DDT";
		mEntries[1].mScore = 90000;
		mEntries[2].mName = "JPR";
		mEntries[2].mScore = 80000;
		mEntries[3].mName = "CRS";
		mEntries[3].mScore = 60000;
		mEntries[4].mName = "BST";
		mEntries[4].mScore = 50000;
		mEntries[5].mName = "AND";
		mEntries[5].mScore = 40000;
		mEntries[6].mName = "ICH";
		mEntries[6].mScore = 30000;
		mEntries[7].mName = "BIN";
		mEntries[7].mScore = 20000;
		mEntries[8].mName = "EIN";
		mEntries[8].mScore = 10000;
		mEntries[9].mName = "BOY";
		mEntries[9].mScore = 1000;
	}
	
}
