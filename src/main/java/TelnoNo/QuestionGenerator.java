package TelnoNo;

import TelnoNo.Component.Concept;
import TelnoNo.Component.QuestionConcept;
import TelnoNo.Component.StatementConcept;

import Main.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 * QuestionGenerator is the class which generates a QuestionConcept object from a question keyword
 * and the concepts related to it.
 *
 */
public class QuestionGenerator {
	
	private final String RELATION_IS_RELATED_TO = "IsRelatedTo";
	private final int SEARCH_DIRECTION_INCOMING = -1;
	private final int SEARCH_DIRECTION_OUTGOING = 1;
	public final static int ANSWERS_MAX_NUMBER = 4;
	
	/**
	 * Set by selectPossibleRepliesFor and read by formulateQuestion, so overlapping calls on one
	 * instance would read each other's flag. The selection only ever sets it to true.
	 */
	private boolean usedRelaxedSearchCriteria;
	
	/**
	 * Main method for instantiating a QuestionConcept instance with its corresponding parents and children nodes.
	 * 
	 * @param questionKeyword The keyword the question is about.
	 * @param subtopic The subtopic to be explored.
	 * @param searchDirection The node direction of the subtopic to be explored.
	 * @param relatedConcepts The concepts related in some way to the subtopic.
	 * @param doer The doer for the tree containing the questionKeyword.
	 * 
	 * @return The generated QuestionConcept instance, or null if no possible reply was found.
	 * 
	 * @see StatementConcept
	 * @see QuestionConcept
	 */
	public QuestionConcept formulateQuestion(Concept questionKeyword, 
			Concept subtopic,
			int searchDirection,
			ArrayList<Concept> relatedConcepts,
			Concept doer) {
		
		// This reset must come before the selection, because nothing else clears a true left by an
		// earlier call.
		usedRelaxedSearchCriteria = false;
		QuestionConcept question = null;
		
		//Select all possible replies for the questionKeyword given the subtopic
		LinkedHashMap<Concept, StatementConcept> trimmedRepliesHash = selectPossibleRepliesFor(questionKeyword,
				subtopic,
				searchDirection,
				relatedConcepts,
				doer);

		// With no reply at all, neither branch runs and null is returned.
		if (trimmedRepliesHash.size() == 1) {			
			//If one reply is found, assume that it is a yes/no question
			if (Debug.debug) System.out.print("Status: Instantiating a Yes/No instance of QuestionConcept with ");
			 
			//Cast the key set of the found reply into Concept[] then retrieve the first key
			Concept[] nodeKey = trimmedRepliesHash.keySet().toArray(new Concept[1]);
			Concept replyConcept = nodeKey[0];
			
			// An incoming reply becomes the subject and the keyword the object; otherwise the
			// keyword is the subject. The reply's own relation and the given searchDirection are
			// used even when the reply came from the relaxed search.
			if (questionKeyword.hasIncomingNode(replyConcept)) {
				if (Debug.debug) System.out.println("subject of the question keyword '" 
						+ replyConcept.getConceptString() + "'" + " and question keyword "
						+ "'" + questionKeyword.getConceptString() + "'");
				
				question = new QuestionConcept(replyConcept, 
						questionKeyword,
						replyConcept.getRelation(),
						searchDirection,
						doer);
				
			} else {
				if (Debug.debug) System.out.println("subject of the question keyword '" 
						+ questionKeyword.getConceptString() + "'" + " and question keyword "
						+ "'" + replyConcept.getConceptString() + "'");

				question = new QuestionConcept(questionKeyword, 
						replyConcept,
						replyConcept.getRelation(),
						searchDirection,
						doer);
			}
		} else if (trimmedRepliesHash.size() > 1) {
			//If multiple replies are found, the question offers them as choices
			if (usedRelaxedSearchCriteria) {
				if (Debug.debug) System.out.println("Status: Instantiating an instance of QuestionConcept with question keyword '" 
						+ questionKeyword.getConceptString() + "'"
						+ ", and "
						+ "no relation and node direction");
				
				question = new QuestionConcept(questionKeyword, 
						RELATION_IS_RELATED_TO,
						doer,
						trimmedRepliesHash);
				
			} else {
				if (Debug.debug) System.out.println("Status: Instantiating an instance of QuestionConcept with question keyword '" 
						+ questionKeyword.getConceptString() + "'"
						+ ", relation '" + subtopic.getRelation() + "'"
						+ " and node direction '" + searchDirection + "'");
				
				question = new QuestionConcept(questionKeyword, 
						subtopic.getRelation(),
						searchDirection,
						doer,
						trimmedRepliesHash);
			}
		}
		
		return question;

	}
	
	/**
	 * Selects all possible replies (IF ANY) for the questionKeyword given the subtopic, search direction, relatedConcepts and doer.
	 * Possible replies are defined as nodes connected to the questionKeyword, having a relation equal to the subtopic's relation, 
	 * and having a node direction equal to the searchDirection.
	 * 
	 * <p>If the number of possible replies exceeds four, it gets trimmed to the four (4) first elements of the linked hash map.
	 * <p>A node that is the parent of the questionKeyword is never selected as a reply.
	 * <p>See <a href="QuestionGenerator.html#trimPossibleReplies(LinkedHashMap)">trimPossibleReplies(LinkedHashMap)</a>
	 * for more details.
	 * <p>If <b>NO REPLIES WERE FOUND</b> given the specified criteria, a relaxed search criteria is adapted.
	 * The relation and node direction are ignored.
	 * 
	 * @param questionKeyword The keyword the question is about.
	 * @param subtopic The subtopic to be explored.
	 * @param searchDirection The node direction of the subtopic to be explored.
	 * @param relatedConcepts The concepts related in some way to the subtopic.
	 * @param doer The doer for the tree containing the questionKeyword.
	 * 
	 * @return A linked hash map of all possible replies as the keys, and their corresponding statement concepts as values.
	 */
	public LinkedHashMap<Concept, StatementConcept> selectPossibleRepliesFor(Concept questionKeyword, 
			Concept subtopic, 
			int searchDirection, 
			ArrayList<Concept> relatedConcepts,
			Concept doer) {
		
		String relation = subtopic.getRelation();
		if (Debug.debug) System.out.println("Status: Selecting all possible replies for question keyword '"
				+ questionKeyword.getConceptString() + "'");
		if (Debug.debug) System.out.println("Question keyword: " + questionKeyword.getConceptString());
		if (Debug.debug) System.out.println("Relation: " + relation);
		if (Debug.debug) System.out.println("Search direction: " + (searchDirection == SEARCH_DIRECTION_INCOMING ? "Incoming" : "Outgoing"));
		if (Debug.debug) System.out.println("All possible replies: ");
		
		//A linked hash map with possible replies as keys and their corresponding statement concepts as values.
		LinkedHashMap<Concept, StatementConcept> possibleRepliesHash = new LinkedHashMap<Concept, StatementConcept>(relatedConcepts.size());
		
		//Obtain the questionKeyword's parent. If none is found, assign nothing.
		String questionKeywordParentID = "";
		// With no parent the ID stays empty and is only compared against candidate IDs below.
		if (questionKeyword.getParent() != null) questionKeywordParentID = questionKeyword.getParent().getConceptID();

		//Search and select all possible replies for the given question keywords, relation, and search direction.
		if (searchDirection == SEARCH_DIRECTION_INCOMING) {

			for (Concept n : relatedConcepts) {
				String nID = n.getConceptID();
				//If n has the subtopic's relation, is an incoming node of the questionKeyword AND is not the questionKeyword's parent
				if (n.getRelation().equals(relation) && questionKeyword.hasIncomingNode(n) && !nID.equals(questionKeywordParentID)) {					
					// Incoming: the candidate is the subject and the question keyword the object.
					// The outgoing branch reverses this.
					StatementConcept replyStatement = new StatementConcept(n, 
							questionKeyword, 
							n.getRelation(),
							doer);
					// Insertion order follows relatedConcepts, and that order decides which four
					// survive trimming. A concept put twice keeps its first position but takes the
					// later statement.
					possibleRepliesHash.put(n, replyStatement);
					if (Debug.debug) System.out.println(" - " + n.getRelation() + ": " + n.getConceptString());
				} else {
					if (Debug.debug) System.out.println(" - " + n.getRelation() + ": " + n.getConceptString() + " - Rejected");
				}
			}
		} else if (searchDirection == SEARCH_DIRECTION_OUTGOING) {
			for (Concept n : relatedConcepts) {
				String nID = n.getConceptID();
				if (n.getRelation().equals(relation) && questionKeyword.hasOutgoingNode(n) && !nID.equals(questionKeywordParentID)) {
					StatementConcept replyStatement = new StatementConcept(questionKeyword, 
							n, 
							n.getRelation(),
							doer);
					possibleRepliesHash.put(n, replyStatement);
					if (Debug.debug) System.out.println(" - " + n.getRelation() + ": " + n.getConceptString());
				} else {
					if (Debug.debug) System.out.println(" - " + n.getRelation() + ": " + n.getConceptString() + " - Rejected");
				}
			}
		}

		if (Debug.debug) System.out.println("Total: " + possibleRepliesHash.size());
		
		//Relax search criteria if no possible replies were found
		if (possibleRepliesHash.isEmpty()) {
			if (Debug.debug) System.out.println("\nStatus: Discarding relation and node direction as a criteria in formulating a question");
			usedRelaxedSearchCriteria = true;
			if (Debug.debug) System.out.println("All possible replies: ");
			
			// The relaxed pass ignores relation and direction but still excludes the keyword's
			// parent and any candidate with no edge to the keyword.
			for (Concept n : relatedConcepts) {
				String nID = n.getConceptID();
				if (!nID.equals(questionKeywordParentID)) {
					StatementConcept replyStatement = null;
					
					// Incoming is checked first, so a node linked both ways is stated as the
					// subject.
					if (questionKeyword.hasIncomingNode(n)) {
						replyStatement = new StatementConcept(n, 
								questionKeyword, 
								n.getRelation(),
								doer);
						if (Debug.debug) System.out.println(" - " + n.getRelation() + ": " + n.getConceptString());
					} else if (questionKeyword.hasOutgoingNode(n)) {
						replyStatement = new StatementConcept(questionKeyword, 
								n,
								n.getRelation(),
								doer);
						if (Debug.debug) System.out.println(" - " + n.getRelation() + ": " + n.getConceptString());
					} else {
						if (Debug.debug) System.out.println(" - " + n.getRelation() + ": " + n.getConceptString() + " - Rejected");
					}

					if (replyStatement != null) possibleRepliesHash.put(n, replyStatement);
				} else {
					if (Debug.debug) System.out.println(" - " + n.getRelation() + ": " + n.getConceptString() + " - Rejected");
				}
			}
			if (Debug.debug) System.out.println("Total: " + possibleRepliesHash.size());
			if (Debug.debug) System.out.println();
		}
		
		// The cap of four applies to both the strict and the relaxed results.
		return trimPossibleReplies(possibleRepliesHash);
	}
	
	/**
	 * Trims all possible replies to four (4) possible replies if the former is greater than four (4).
	 * <p>The first four (4) elements of the linked hash map are retained.
	 * 
	 * @param allPossibleRepliesHash A linked hash map of all possible replies.
	 * @return A trimmed linked hash map of four (4) possible replies.
	 * 
	 * @see <a href="#selectPossibleRepliesFor(Concept, Concept, int, ArrayList, Concept)">selectPossibleRepliesFor(questionKeyword, subtopic, searchDirection, relatedConcepts, doer)</a>
	 */
	private LinkedHashMap<Concept, StatementConcept> trimPossibleReplies(LinkedHashMap<Concept, StatementConcept> allPossibleRepliesHash) {
		//Modify the possible replies to four (4) elements if the possible replies exceed the limit
		if (allPossibleRepliesHash.size() > ANSWERS_MAX_NUMBER) {
			if (Debug.debug) System.out.println();
			if (Debug.debug) System.out.println("Status: Trimming all possible replies to four (4) possible replies");
			if (Debug.debug) System.out.println("Four (4) possible replies: ");
			
			LinkedHashMap<Concept, StatementConcept> trimmedRepliesHash = new LinkedHashMap<Concept, StatementConcept>(ANSWERS_MAX_NUMBER);
			
			// Copying the keys to an array in iteration order lets the first four be taken by
			// index. With six replies, indexes 0 to 3 are kept and 4 and 5 are dropped.
			Concept[] trimmedNodeKeys = allPossibleRepliesHash.keySet().toArray(new Concept[allPossibleRepliesHash.size()]);	
			
			for (int i=0; i<ANSWERS_MAX_NUMBER; i++) {
				Concept currentNodeKey = trimmedNodeKeys[i];
				if (Debug.debug) System.out.println(" - " + currentNodeKey.getRelation() + ": " + currentNodeKey.getConceptString());
				trimmedRepliesHash.put(currentNodeKey, allPossibleRepliesHash.get(currentNodeKey));
			}
			
			return trimmedRepliesHash;
		}
		// At four or fewer replies the same map object is returned, not a copy.
		return allPossibleRepliesHash;
	}
	
}
