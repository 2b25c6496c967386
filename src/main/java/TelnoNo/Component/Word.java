/*
 * Holds a word's ID, its text and its part of speech, set once in the constructor and read through
 * getters with no way to change them.
 */
package TelnoNo.Component;

public class Word {
	private String wordID;
	private String wordString;
	private String partOfSpeech;
	
	public Word(String wordID, String wordString, String partOfSpeech) {
		this.wordID = wordID;
		this.wordString = wordString;
		this.partOfSpeech = partOfSpeech;
	}
	
	public String getWordID() {
		return wordID;
	}
	
	public String getWordString() {
		return wordString;
	}
	
	public String getPartOfSpeech() {
		return this.partOfSpeech;
	}
}
