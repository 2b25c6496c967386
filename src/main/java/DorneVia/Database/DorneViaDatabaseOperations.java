package DorneVia.Database;

import Main.Database.DialogueDatabaseAccess;
import Main.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * Class for specifying operations and executing queries in a database.
 */
public class DorneViaDatabaseOperations {

	private final int URL_INDEX = 1;
	private DialogueDatabaseAccess dbAccess = new DialogueDatabaseAccess(URL_INDEX);
	/**
	 * Reassigned by every query method. Each call opens its own connection and releases it through
	 * dbAccess in its finally block.
	 */
	private Connection connection = null;
	
	/**
	 * Retrieves the sentence template for the given relation. 
	 * 
	 * @param relation The relation of the statement.
	 * @return The sentence template.
	 */
	public String getSentenceTemplate(String relation) {
		if (Debug.debug) System.out.println("\n---------- Performing Database Operation ----------");
		if (Debug.debug) System.out.println("Operation: Retrieve sentence pattern for relation '" + relation + "'");
			
		final String query = "SELECT * from SentenceTemplates WHERE Relation=?";
		// The replace only affects the debug print; the query binds the value through the prepared
		// statement.
		if (Debug.debug) System.out.println("Query: " + query.replace("?", relation));
		String sentenceTemplate = "";
		try {
			connection = dbAccess.connect();
			if (connection == null) {
				if (Debug.debug) System.out.println("Error: Cannot establish connection to the database");
			} else {
				PreparedStatement ps = connection.prepareStatement(query);
				ps.setString(1, relation);
				ResultSet rs = ps.executeQuery();
				if (Debug.debug) System.out.println("Sentence template: ");
				// If several rows match, the last one read wins. With no row, no connection or an
				// SQL error, the result stays empty.
				while (rs.next()) {
					sentenceTemplate = rs.getString("SentenceTemplate");
					if (Debug.debug) System.out.println(" - " + sentenceTemplate);
				}
			}
		} catch (SQLException sqle) {
			if (Debug.debug) System.out.println("Error: Error with SQL");
			if (Debug.debug) System.out.println(sqle);
		} finally {
			// Runs even when connect returned null or the query threw.
			dbAccess.disconnect();
		}
		if (Debug.debug) System.out.println("------------ End of Database Operation ------------\n");
		
		return sentenceTemplate;
	}
	
	/**
	 * Retrieves a question template given a relation and the node direction (i.e. incoming or outgoing).
	 * 
	 * @param relation  The relation of the statement.
	 * @param nodeDirection The node direction of the statement.
	 * @param isYesNoQuestion Flag for whether the question to be retrieved should be in the Yes/No format or not.
	 * @return The question template.
	 */
	public String getQuestionTemplate(String relation, int nodeDirection, boolean isYesNoQuestion) {
		if (Debug.debug) System.out.println("\n---------- Performing Database Operation ----------");
		if (Debug.debug) System.out.print("Operation: Retrieve question pattern for relation '" + relation 
				+ "' with node direction '" + nodeDirection + "'");
			
		if (isYesNoQuestion) if (Debug.debug) System.out.print(" and following a Yes/No question format");
		if (Debug.debug) System.out.println();
		
		final String query = "SELECT * from QuestionTemplates WHERE"
				+ " Relation=?"
				+ " AND Direction=?"
				+ " AND HasYesNoFormat=?";
		if (Debug.debug) System.out.println("Query: " + query.replace("?", relation));
		String questionTemplate = "";
		try {
			connection = dbAccess.connect();
			if (connection == null) {
				if (Debug.debug) System.out.println("Error: Cannot establish connection to the database");
			} else {
				PreparedStatement ps = connection.prepareStatement(query);
				ps.setString(1, relation);
				// The direction is bound as its decimal text, so -1 becomes "-1".
				ps.setString(2, Integer.toString(nodeDirection));
				
				// The yes/no flag is bound as "1" or "0" for HasYesNoFormat.
				int hasYesNoFormat = 0;
				if (isYesNoQuestion) hasYesNoFormat = 1;
				ps.setString(3, Integer.toString(hasYesNoFormat));
				
				ResultSet rs = ps.executeQuery();
				if (Debug.debug) System.out.println("Question template: ");
				while (rs.next()) {
					questionTemplate = rs.getString("QuestionTemplate");
					if (Debug.debug) System.out.println(" - " + questionTemplate);
				}
			}
		} catch (SQLException sqle) {
			if (Debug.debug) System.out.println("Error: Error with SQL");
			if (Debug.debug) System.out.println(sqle);
		} finally {
			dbAccess.disconnect();
		}
		if (Debug.debug) System.out.println("------------ End of Database Operation ------------\n");
		
		return questionTemplate;
	}
	
	/**
	 * Retrieves the part of speech of a given word. It is assumed that each word only has one part of speech.
	 * 
	 * @param wordID The ID of the word.
	 * @return The part of speech of the word. Returns an empty string when no part of speech was found.
	 */
	private String getPartOfSpeechOf(String wordID) {
		final String query = "SELECT PartOfSpeech from Words WHERE WordID=?";
		if (Debug.debug) System.out.println("Query: " + query.replace("?", wordID));
		String partOfSpeech = "";
		try {
			connection = dbAccess.connect();
			if (connection == null) {
				if (Debug.debug) System.out.println("Error: Cannot establish connection to the database");
			} else {
				PreparedStatement ps = connection.prepareStatement(query);
				ps.setString(1, wordID);
				ResultSet rs = ps.executeQuery();
				if (Debug.debug) System.out.println("PartOfSpeech: ");
				while (rs.next()) {
					if (Debug.debug) System.out.println(" - " + wordID + " - " + rs.getString("PartOfSpeech"));
					partOfSpeech = rs.getString("PartOfSpeech");
				}
				// The finally block still disconnects before this value is returned.
				return partOfSpeech;
			}
		} catch (SQLException sqle) {
			if (Debug.debug) System.out.println("Error: Error with SQL");
			if (Debug.debug) System.out.println(sqle);
		} finally {
			dbAccess.disconnect();
		}
		return partOfSpeech;
	}
	
	/**
	 * Retrieves the part of speech of each word in a string of word IDs.
	 * 
	 * @param wordIDs A string of word IDs.
	 * @return The parts of speech of each word in the word IDs.
	 */
	public String[] getPartOfSpeechOfEachWordIn(String wordIDs) {
		if (Debug.debug) System.out.println("\n---------- Performing Database Operation ----------");
		if (Debug.debug) System.out.println("Operation: Retrieving part of speech of each word in word IDs '" + wordIDs + "'");
		
		// Splitting on single spaces yields an empty token for each doubled or leading space. Each
		// token costs its own connect, query and disconnect round trip.
		String[] splittedWordIDs = wordIDs.split(" ");
		String[] partsOfSpeech = new String[splittedWordIDs.length];
		
		for (int i=0; i<splittedWordIDs.length; i++) {
			String pos = getPartOfSpeechOf(splittedWordIDs[i]);
			// One unknown word discards every part of speech found so far: the result becomes a
			// one-element array holding null, so callers must check for that and not for a shorter
			// array.
			if (pos.isEmpty()) {
				partsOfSpeech = new String[1];
				break;
			}
			partsOfSpeech[i] = pos;
		}
		
		return partsOfSpeech;
	}
	
	/**
	 * Converts a string of word IDs into a human-readable text.
	 * 
	 * @param wordIDs String of word IDs to be translated into human-readable text.
	 * @return The human-readable text.
	 */
	public String translateWordIDsIn(String wordIDs) {
		if (Debug.debug) System.out.println("\n---------- Performing Database Operation ----------");
		if (Debug.debug) System.out.println("Operation: Translate word IDs '" + wordIDs + "' to human-readable text");
			
		String[] splittedWordIDs = wordIDs.split(" ");
		String wordString = "";
		
		for (int i=0; i<splittedWordIDs.length; i++) {
			String word = translateWordID(splittedWordIDs[i]);
			// Any word without a translation makes the whole result empty, never a partial phrase.
			if (word.isEmpty()) {
				wordString = "";
				break;
			} else {
				// The trailing space is removed by the trim on return, so two words give "a b "
				// and then "a b".
				wordString+= word + " ";
				if (Debug.debug) System.out.println();
			}
		}
		
		if (Debug.debug) System.out.println("Translated word: " + wordString);
		if (Debug.debug) System.out.println("------------ End of Database Operation ------------\n");
		
		return wordString.trim();
	}
	
	/**
	 * Converts the word ID string into a human-readable text.
	 * 
	 * @param wordID The word ID to be converted.
	 * @return The translated word ID. Returns empty string if no word could be retrieved.
	 */
	private String translateWordID(String wordID) {
		final String query = "SELECT WordString, PartOfSpeech from Words WHERE WordID=?";
		if (Debug.debug) System.out.println("Query: " + query.replace("?", wordID));
		String wordString = "";
		try {
			connection = dbAccess.connect();
			if (connection == null) {
				if (Debug.debug) System.out.println("Error: Cannot establish connection to the database");
			} else {
				PreparedStatement ps = connection.prepareStatement(query);
				ps.setString(1, wordID);
				ResultSet rs = ps.executeQuery();
				if (Debug.debug) System.out.println("Word: ");
				while (rs.next()) {
					if (Debug.debug) System.out.println(" - " + rs.getString("WordString") + "(" + rs.getString("PartOfSpeech") + ")");
					//Assumes only one word per ID
					wordString = rs.getString("WordString");
				}
				// As in getPartOfSpeechOf, the last matching row wins and disconnect runs before
				// this return.
				return wordString;
			}
		} catch (SQLException sqle) {
			if (Debug.debug) System.out.println("Error: Error with SQL");
			if (Debug.debug) System.out.println(sqle);
		} finally {
			dbAccess.disconnect();
		}
		return wordString;
	}
}
