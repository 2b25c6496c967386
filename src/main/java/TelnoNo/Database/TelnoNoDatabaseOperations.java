/*
 * Reads a concept ontology from a SQL database through DialogueDatabaseAccess, connecting for each
 * query and disconnecting in a finally block. searchOntology looks up a root concept by ID or
 * display string and wraps it in a Graph. It then repeatedly takes the Graph's current parent,
 * queries the Ontology rows leaving it and the rows entering it, inserts the related concepts one
 * level deeper, and advances to the next parent. getCannedDialogue fetches canned lines stored as
 * one semicolon-separated text. Connection or SQL failures are reported only when debugging is on,
 * and they leave the result null or the graph unchanged.
 */
package TelnoNo.Database;

import TelnoNo.Component.Concept;
import TelnoNo.Component.Graph;

import Main.Database.DialogueDatabaseAccess;
import Main.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

public class TelnoNoDatabaseOperations {
	
	private DialogueDatabaseAccess dbAccess;
	private final int URL_INDEX = 0;
	/**
	 * Every query method reassigns this field before use, and dbAccess.disconnect() runs in
	 * finally after each query.
	 */
	private Connection connection;
	
	/**
	 * The direction code is passed to Graph.insertNodes and also decides which Ontology column
	 * holds the related concept's ID.
	 */
	private final int NODE_DIRECTION_INCOMING = -1;
	private final int NODE_DIRECTION_OUTGOING = 1;

	
	public TelnoNoDatabaseOperations() {
		dbAccess = new DialogueDatabaseAccess(URL_INDEX);
		connection = null;
	}    
	
	
	// Instantiates the root of the dialogue concept graph/tree
	public Concept instantiateRootConcept(String conceptID) {		
		// Matches on either ConceptID or ConceptString, so callers may pass either one. If several
		// rows match, the last row wins, and no match returns null.
		String query = "SELECT * from Concepts WHERE ConceptID=? OR ConceptString=?";
		
		if (Debug.debug) {
			System.out.println("Query: " + query.replace("?", conceptID));
		}
		
		Concept root = null;
		try {
			connection = dbAccess.connect();
			if (connection != null) {
				PreparedStatement ps = connection.prepareStatement(query);
				ps.setString(1, conceptID);
				ps.setString(2, conceptID);
				
				ResultSet rs = ps.executeQuery();
				if (Debug.debug) {
					System.out.println("Root concept: ");
				}
				while (rs.next()) {
					if (Debug.debug) {
						System.out.println(" - " + rs.getString("ConceptString") + "(" + rs.getString("ConceptID") + ") - " + rs.getString("Context"));
					}
					
					root = new Concept(rs.getString("ConceptID"), rs.getString("ConceptString"), 
							rs.getString("Context"), rs.getString("PartOfSpeech"), 
							rs.getString("WordID"), 0.5);
				}
				// Returning here still runs the finally block, so the connection is released
				// first.
				return root;
			} else {
				if (Debug.debug) System.out.println("Error: Cannot establish connection to the database");
			}
		} catch (SQLException sqle) {
			if (Debug.debug) System.out.println("Error: Error with SQL");
			if (Debug.debug) System.out.println(sqle);
		} finally {
			dbAccess.disconnect();
		}
		
		return root;
	}
	
	
	// Searches the ontology and returns a dialogue concept graph/tree
	public Graph searchOntology(String rootConceptID, int graphDepth) {
		if (Debug.debug) System.out.println("\n---------- Performing Database Operation ----------");
		if (Debug.debug) System.out.println("Operation: Build dialogue concept graph with concept '" + rootConceptID + "' as root");
		
		// A root that cannot be found makes the whole method return null.
		Concept root = instantiateRootConcept(rootConceptID);
		Graph conceptTree = null;
		if (root != null) {
			conceptTree = new Graph(root);
			
			// The bound is inclusive, and new concepts are tagged one level above the current one.
			// So when the level being expanded equals graphDepth, concepts one level beyond it are
			// still inserted.
			while (conceptTree.getCurrentParent() != null && conceptTree.getCurrentLevel() <= graphDepth) {
				if (Debug.debug) System.out.println("\nCurrent level: " + conceptTree.getCurrentLevel());
				if (Debug.debug) System.out.println("Status: Searching for outgoing concepts related to concept '" + conceptTree.getCurrentParent().getConceptID() + "'");
				// Both searches read getCurrentParent, so getNextParent must come after both of
				// them.
				searchForOutgoingConceptsRelatedTo(conceptTree.getCurrentParent().getConceptID(), conceptTree, NODE_DIRECTION_OUTGOING);
				
				if (Debug.debug) System.out.println("\nStatus: Searching for incoming concepts related to concept '" + conceptTree.getCurrentParent().getConceptID() + "'");
				searchForIncomingConceptsRelatedTo(conceptTree.getCurrentParent().getConceptID(), conceptTree, NODE_DIRECTION_INCOMING);
				
				conceptTree.getNextParent();
			}
		}
		if (Debug.debug) System.out.println("------------ End of Database Operation ------------\n");
		
		return conceptTree;
	}
	
	
	private void searchForIncomingConceptsRelatedTo(String parentConceptID, Graph conceptTree, int nodeDirection) {
		// Incoming edges: the parent is the EndConcept, and the related concept's details come
		// from joining Concepts on StartConcept.
		String query = "SELECT * from Ontology o, Concepts c WHERE o.StartConcept=c.ConceptID AND o.EndConcept=?";
		
		if (Debug.debug) System.out.println("Query: " + query.replace("?", parentConceptID));
		
		searchForConceptsRelatedTo(query, parentConceptID, conceptTree, nodeDirection);
	}
	
	
	private void searchForOutgoingConceptsRelatedTo(String parentConceptID, Graph conceptTree, int nodeDirection) {
		// Outgoing edges: the parent is the StartConcept, and the related concept's details come
		// from joining Concepts on EndConcept.
		String query = "SELECT * from Ontology o, Concepts c WHERE o.StartConcept=? AND o.EndConcept=c.ConceptID";
		
		if (Debug.debug) System.out.println("Query: " + query.replace("?", parentConceptID));
		
		searchForConceptsRelatedTo(query, parentConceptID, conceptTree, nodeDirection);
	}
	
	
	/**
	 * Each row becomes a child of the current parent with weight 0.5, the row's Relation, and
	 * level currentLevel + 1. The rows are gathered first and then inserted as one batch, and only
	 * if at least one was found.
	 */
	private void searchForConceptsRelatedTo(String query, String parentConceptID, Graph conceptTree, int nodeDirection) {
		ArrayList<Concept> relatedConcepts = new ArrayList<Concept>();
		
		try {
			connection = dbAccess.connect();
			if (connection != null) {
				PreparedStatement ps = connection.prepareStatement(query);
				ps.setString(1, parentConceptID);
				
				ResultSet rs = ps.executeQuery();
				if (Debug.debug) System.out.println("Concept: " + conceptTree.getCurrentParent().getConceptString() + "(" + conceptTree.getCurrentParent().getPartOfSpeech() + ") - " + conceptTree.getCurrentParent().getContext());
				
				// The grandparent is read here only for the trace output.
				Concept parent = conceptTree.getCurrentParent().getParent();
				if (parent != null) if (Debug.debug) System.out.println("Parent: " + parent.getConceptString());
				
				if (Debug.debug) System.out.println("Related concepts: ");
				while (rs.next()) {
					if (Debug.debug) System.out.println(" - " + rs.getString("Relation") + ": " + rs.getString("ConceptString") + "(" + rs.getString("ConceptID") + ") - " + rs.getString("Context"));
					// Outgoing rows carry the related ID in EndConcept, and incoming rows carry it
					// in StartConcept.
					String conceptColumnString = (nodeDirection == NODE_DIRECTION_OUTGOING) ? "EndConcept" : "StartConcept";
					
					relatedConcepts.add(new Concept(conceptTree.getCurrentParent(), rs.getString(conceptColumnString), 
							rs.getString("ConceptString"), rs.getString("Context"), 
							rs.getString("PartOfSpeech"), rs.getString("WordID"), 
							0.5, rs.getString("Relation"), conceptTree.getCurrentLevel() + 1));
				}
				
				if (Debug.debug) System.out.println("Total: " + relatedConcepts.size());
				
				if (!relatedConcepts.isEmpty()) conceptTree.insertNodes(relatedConcepts, nodeDirection);
			} else {
				if (Debug.debug) System.out.println("Error: Cannot establish connection to the database");
			}
		} catch (SQLException sqle) {
			if (Debug.debug) System.out.println("Error: Error with SQL");
			if (Debug.debug) System.out.println(sqle);
		} finally {
			dbAccess.disconnect();
		}
	}
	
	
	/**
	 * Reuses the root lookup, so the argument may be either a concept ID or a concept string.
	 */
	public Concept getDefaultDoerConcept(String conceptString) {
		if (Debug.debug) System.out.println("\n---------- Performing Database Operation ----------");
		if (Debug.debug) System.out.println("Operation: Retrieving concept of default user '" + conceptString + "'");
		
		return instantiateRootConcept(conceptString);
	}	
	
	
	public ArrayList<String> getCannedDialogue(String dialogueType) {
		if (Debug.debug) System.out.println("\n---------- Performing Database Operation ----------");
		if (Debug.debug) System.out.println("Operation: Retrieving canned dialogue for dialogue type '" + dialogueType + "'");
		
		String query = "SELECT * from CannedDialogues WHERE DialogueType=?";
		if (Debug.debug) System.out.println("Query: " + query.replace("?", dialogueType));
		
		ArrayList<String> cannedDialogue = null;
		try {
			connection = dbAccess.connect();
			if (connection != null) {
				PreparedStatement ps = connection.prepareStatement(query);
				ps.setString(1, dialogueType);
				
				ResultSet rs = ps.executeQuery();
				if (Debug.debug) System.out.println("Dialogue type: " + dialogueType);
				if (Debug.debug) System.out.println("Dialogue text: ");
				
				String dialogueText = "";
				// Only the DialogueText of the last matching row is kept.
				while (rs.next()) {
					dialogueText = rs.getString("DialogueText");
				}
				
				if (!dialogueText.isEmpty()) {
					// The text is split on semicolons, so "Well done;Great job" becomes two lines.
					// No rows, or a failure, leaves the result null.
					cannedDialogue = new ArrayList<String>(Arrays.asList(dialogueText.split(";")));
				}
				
				if (cannedDialogue != null) {
					for (String s: cannedDialogue) {
						if (Debug.debug) System.out.println(" - " + s);
					}
					if (Debug.debug) System.out.println("Total: " + cannedDialogue.size());
				}
			} else {
				if (Debug.debug) System.out.println("Error: Cannot establish connection to the database");
			}
		} catch (SQLException sqle) {
			if (Debug.debug) System.out.println("Error: Error with SQL");
			if (Debug.debug) System.out.println(sqle);
		} finally {
			dbAccess.disconnect();
		}
		if (Debug.debug) System.out.println("------------ End of Database Operation ------------\n");
		
		return cannedDialogue;
	}
	
}
