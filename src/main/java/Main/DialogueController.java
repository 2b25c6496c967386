/*
 * Runs a turn-based dialogue on top of a planner and a lexicaliser. initiateDialogue builds
 * concept graphs for the given topics, picks a topic, plans a dialogue move at the current
 * severity level and renders it as JSON holding the dialogue text and the reply options. Each
 * later turn goes through the public generateDialogue(JsonObject, boolean), which maps the chosen
 * reply back onto the previous move, so initiateDialogue must have produced a move first. The
 * fields currentDialogueMove, turnCount, severityLevel and polarReply carry state between turns.
 * The emotional state passed on each turn moves the severity level, and once it reaches 0 every
 * later turn returns null.
 */
package Main;

import DorneVia.DorneVia_2;

import TelnoNo.Component.Concept;
import TelnoNo.Component.DialogueMove;
import TelnoNo.Component.StatementConcept;
import TelnoNo.TelnoNo_2;

import java.util.LinkedHashMap;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

public class DialogueController extends Thread {
	
	/**
	 * Number of consecutive negative turns after which the severity level rises by one.
	 */
	private final int NUM_TURNS_INCREASE_SEVERITY = 3;
	/**
	 * Number of consecutive positive turns after which the severity level drops to 0, which stops
	 * further dialogue.
	 */
	private final int NUM_TURNS_RESET_SEVERITY = 5;
	public static final String JSON_KEY_DIALOGUE = "dialogue";
	public static final String JSON_KEY_REPLIES = "replies";
	public static final String JSON_KEY_ID = "id";
	public static final String JSON_KEY_RELATION = "relation";
	public static final String JSON_KEY_STRING = "string";	
	
	private TelnoNo_2 planner;
	private DorneVia_2 lexicaliser;
	private DialogueMove currentDialogueMove = null;
	/**
	 * Signed run counter: negative values count consecutive negative turns, positive values count
	 * consecutive positive ones.
	 */
	private int turnCount;
	private int severityLevel;
	/**
	 * Answer to the last polar question: -1 triggers a consolation remark, 1 a praise remark, and
	 * 0 no remark.
	 */
	private int polarReply;	
	
	
	public DialogueController() {
		instantiateVariables();
	}
	
	
	private void instantiateVariables() {
		planner = new TelnoNo_2();
		lexicaliser = new DorneVia_2();
		turnCount = 0;
		// Severity starts at 1 because a level of 0 makes generateDialogue return null.
		severityLevel = 1;
		polarReply = 0;
	}
	
	
	public JsonObject initiateDialogue(String[] topicConcepts, boolean emotionalState) {
		planner.buildAllConceptGraphs(topicConcepts);
		Concept currentTopic = planner.selectTopicOfConversation();
		if (currentTopic != null) {
			return generateDialogue(currentTopic, emotionalState);
		} else {
			return null;
		}
	}
	
	
	/**
	 * Severity is adjusted before planning, so the turn that brings it to 0 already returns null.
	 * If no move can be planned for the topic, the planner is asked for another topic, and the
	 * loop stops once a move is found or the planner returns a null topic.
	 */
	private JsonObject generateDialogue(Concept currentTopic, boolean emotionalState) {
		if (severityLevel > 0) {
			adjustSeverityLevel(emotionalState);
			
			currentDialogueMove = null;
			do {
				currentDialogueMove = planDialogue(currentTopic);
				if (currentDialogueMove == null) {
					currentTopic = planner.selectTopicOfConversation();					
				}
			} while (currentDialogueMove == null && currentTopic != null);
			
			if (currentDialogueMove != null) {
				return lexicaliseDialogue(currentDialogueMove);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	
	public JsonObject generateDialogue(JsonObject reply, boolean emotionalState) {
		Concept currentTopic = getNextTopicFromReply(reply);
		return generateDialogue(currentTopic, emotionalState);		
	}
	
	
	/**
	 * Returns null for a null topic, which the retry loop in generateDialogue relies on to end.
	 */
	public DialogueMove planDialogue(Concept currentTopic) {
		DialogueMove dialogueMove = null;
		
		if (currentTopic != null) {
			dialogueMove = planner.planDialogue(currentTopic, severityLevel);
		}
		
		return dialogueMove;
	}
	
	
	private JsonObject lexicaliseDialogue(DialogueMove dialogueMove) {
		// The remark depends on polarReply, which getNextTopicFromReply set from the previous
		// reply.
		String cannedRemark = addCannedRemark();
		String dialogue = lexicaliser.lexicaliseDialogue(dialogueMove);
		JsonArray replies = lexicaliser.lexicaliseJsonReplies(dialogueMove);
		
		if (Debug.debug) System.out.println("\n***************** Start of Output *****************");
		if (Debug.debug) System.out.println("Severity level: " + severityLevel);
		if (Debug.debug) System.out.println("Dialogue: " + cannedRemark + dialogue);
		
		displayAllReplies(replies);
		
		return createJson(cannedRemark, dialogue, replies);
	}
	
	
	/**
	 * The trailing space joins the remark to the dialogue text that follows it; any polarReply
	 * other than -1 or 1 yields no remark.
	 */
	private String addCannedRemark() {
		if (polarReply == -1) {
			return planner.getCannedDialogue(TelnoNo_2.CANNED_DIALOGUE_CONSOLATION) + " ";
		} else if (polarReply == 1) {
			return planner.getCannedDialogue(TelnoNo_2.CANNED_DIALOGUE_PRAISE) + " ";
		} else {
			return "";
		}
	}	
	
	
	private JsonObject createJson(String cannedRemark, String dialogue, JsonArray replies) {		
		// Produces an object of the form {"dialogue": remark + text, "replies": [...]}.
		return Json.createObjectBuilder().add(JSON_KEY_DIALOGUE, cannedRemark + dialogue).add(JSON_KEY_REPLIES, replies).build();
	}
	
	
	/**
	 * The reply must contain an "id" string, because JsonObject.getString(name) throws when the
	 * key is absent. A reply without a "string" key to a move that asks no polar question is
	 * matched against the move's possible replies. Otherwise the reply is treated as the answer to
	 * a polar question.
	 */
	private Concept getNextTopicFromReply(JsonObject reply) {
		String id = reply.getString(JSON_KEY_ID);
		if (Debug.debugMove) System.out.println("--ID--" + id);
		Concept nextTopic = null;
		
		if (Debug.debugMove) System.out.println("currentDialogueMove: " + currentDialogueMove.asksPolarQuestion());
		System.out.println(reply.toString());
		if (reply.getString(JSON_KEY_STRING, null) == null && !currentDialogueMove.asksPolarQuestion()) {		
			String relation = reply.getString(JSON_KEY_RELATION);
			if (Debug.debugMove) System.out.println("--RELATION--" + relation);
			
			LinkedHashMap<Concept, StatementConcept> replies = currentDialogueMove.getPossibleReplies();
			
			Concept[] replyConcepts = replies.keySet().toArray(new Concept[replies.size()]);			
			
			for (Concept c: replyConcepts) {				
				if (c.getConceptID().equals(id) && c.getRelation().equals(relation)) {
					nextTopic = c;
					break;
				}
			}
			
			// A non-polar choice clears polarReply, so the next turn carries no canned remark.
			polarReply = 0;
			
			// Fallback order is exact id and relation, then id alone, then relation alone, then
			// the first candidate. For example, with id "C7" and relation "IsA" against candidates
			// (C7, PartOf) and (C9, IsA), no exact match exists and the id pass selects (C7,
			// PartOf).
			if (nextTopic == null) {			
				for (Concept c: replyConcepts) {				
					if (c.getConceptID().equals(id)) {
						nextTopic = c;
						break;
					}
				}
			}
				
			if (nextTopic == null) {
				for (Concept c: replyConcepts) {				
					if (c.getRelation().equals(relation)) {
						nextTopic = c;
						break;
					}
				}
			}
			
			if (nextTopic == null) {
				for (Concept c: replyConcepts) {				
					nextTopic = c;
					break;					
				}
			}
		} else {
			// Get the reply to the polar question
			try {
				// A numeric id gives the polar answer directly; any id that does not parse as an
				// integer counts as 1, which leads to praise.
				polarReply = Integer.parseInt(id);
			} catch (Exception e) {
				polarReply = 1;
			}
			
			// After a polar answer, the conversation continues from the keyword of the question
			// concept.
			nextTopic = currentDialogueMove.getQuestionConcept().getQuestionKeyword();
		}
		
		if (Debug.debugMove) System.out.println("Status: You have selected '" + nextTopic.getConceptString() + "'");		
		if (Debug.debugMove) System.out.println("****************** End of Output ******************\n");
		if (Debug.debugMove) System.out.println();
		
		return nextTopic;
	}
	
	
	/**
	 * In a negative state, a positive run is discarded and the counter decrements. For example,
	 * three negative turns give -1, -2, -3, and since -3 % 3 == 0 the severity rises by one and
	 * the counter resets. In a positive state, five positive turns give 5 % 5 == 0, which sets
	 * severity to 0. Because the counter resets each time, it only ever hits -3 or 5.
	 */
	private void adjustSeverityLevel(boolean emotionalState) {
		if (!emotionalState) {
			if (Debug.debug) System.out.println("Status: Student is feeling negatively");
			
			if (turnCount > 0) {
				if (Debug.debug) System.out.println("Status: Student was feeling postively beforehand");
				if (Debug.debug) System.out.println("Status: Resetting turn count to 0");
				turnCount = 0;
			}
			
			turnCount--;
			if (Debug.debug) System.out.println("Turn count: " + turnCount);
			
			if (turnCount % NUM_TURNS_INCREASE_SEVERITY == 0) {
				if (Debug.debug) System.out.println("Status: Turn count has reached " + NUM_TURNS_INCREASE_SEVERITY);
				if (Debug.debug) System.out.println("Status: Increasing severity level");
				severityLevel++;
				if (Debug.debug) System.out.println("Severity level: " + severityLevel);
				if (Debug.debug) System.out.println("Status: Resetting turn count to 0");
				turnCount = 0;
			}
		} else {
			if (Debug.debug) System.out.println("Status: Student is feeling positively");
			
			if (turnCount < 0) {
				if (Debug.debug) System.out.println("Status: Student was feeling negatively beforehand");
				if (Debug.debug) System.out.println("Status: Resetting turn count to 0");
				turnCount = 0;				
			}
			
			turnCount++;
			if (Debug.debug) System.out.println("Turn count: " + turnCount);
			
			if (turnCount % NUM_TURNS_RESET_SEVERITY == 0) {
				if (Debug.debug) System.out.println("Status: Turn count has reached " + NUM_TURNS_RESET_SEVERITY);
				if (Debug.debug) System.out.println("Status: Resetting severity level to 0");
				severityLevel = 0;
				if (Debug.debug) System.out.println("Status: Resetting turn count to 0");
				turnCount = 0;
			}
		}
		if (Debug.debug) System.out.println();
	}
	
	
	private void displayAllReplies(JsonArray replies) {
		if (Debug.debugMove) System.out.println("Choices: ");
		for (int i=0; i<replies.size(); i++) {
			// Choices are numbered from 1. getString is evaluated only when debugMove is on, so
			// the "string" key is required only then.
			if (Debug.debugMove) System.out.println(" " + (i+1) + ": " + replies.getJsonObject(i).getString(JSON_KEY_STRING));
		}
	}
	
	
	private void endConversation() {
		return;
	}
}
