package TelnoNo;

import TelnoNo.Component.Concept;
import TelnoNo.Component.DialogueMove;
import TelnoNo.Component.Graph;
import TelnoNo.Component.NodeLeastMeanPair;
import TelnoNo.Component.QuestionConcept;
import TelnoNo.Component.StatementConcept;
import TelnoNo.Database.TelnoNoDatabaseOperations;

import Main.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;
import java.util.Stack;

/**
 * The planner uses concept graphs built from the ontology to define and plan out
 * the dialogue of utterances. It is responsible for selecting a topic of conversation
 * and its subtopics, and for planning the dialogue moves built from them.
 */

public class TelnoNo_2 {
	/** Constants used in the planner */
	private final int GRAPH_DEPTH = 2;	//The depth at which nodes are added to the concept graph
	/**
	 * Paths hold at most LOOKAHEAD_DEPTH+1 nodes including the start node, and that count is the
	 * divisor for the path mean.
	 */
	private final int LOOKAHEAD_DEPTH = 2;	//The depth at which to search a graph node's related nodes
	/**
	 * This marker must lie below any real path mean. updateLeastMean treats it as unset.
	 */
	private final int MIN_AVE_POLARITY = -500;	//Marker value for a least average polarity that has not been set yet
	/**
	 * The two direction values must have opposite signs, because planQuestion negates them to
	 * reverse the search. 0 means the concepts are not directly linked.
	 */
	public static final int NODE_DIRECTION_INCOMING = -1;	//indicates that a graph node is incoming to another
	public static final int NODE_DIRECTION_OUTGOING = 1;	//indicates that a graph node is outgoing from another
	private final String DEFAULT_DOER_CONCEPT_STRING = "you";	//indicates the default doer concept to be used
	
	/** For Canned Dialogue Types */
	public static final String CANNED_DIALOGUE_PRAISE = "Praise";
	public static final String CANNED_DIALOGUE_CONSOLATION = "Consolation";
	public static final String CANNED_DIALOGUE_TRANSITION = "Transition";
	
	/** Private variables of the planner */
	private int currentSeverityLevel = -1;	//Stores the severity level at the last question asked out of desperation
	private TelnoNoDatabaseOperations plannerDB;	//Used to manage db access for the planner
	QuestionGenerator qGenerator;	//Formulates questions
	private HashMap<String,Graph> graphHash;	//Stores the concept dialogue graphs of the user's possible topics of conversation
	private Stack<Concept> conceptHistory;	//Stores concepts used as nodes for a question before they are confirmed as subtopic concepts
	private Graph conceptGraph;	//Stores the graph of the current subtopic being searched from or for
	private Concept defaultDoer;	//Stores a doer concept for the dialogue planner
	private HashMap<String,ArrayList<Concept>> candidateSubtopicsHash;	 //Stores the list of candidate subtopic nodes from a graph node
	private ArrayList<String> cannedPraiseDialogue;	//Stores the canned dialogue used for praise type dialogues
	private ArrayList<String> cannedConsolationDialogue;	//Stores the canned dialogue used for consolation type dialogues
	private ArrayList<String> cannedTransitionDialogue;	//Stores the canned dialogue used for transition type dialogues
	
	/**
	 * Creates an instance of TelnoNo
	 */
	public TelnoNo_2() {
		instantiateVariables();
	}
	
	/********************************************************************************
	 * Instantiates all the variables found in this class and sets some of them
	 ********************************************************************************/
	private void instantiateVariables() {
		plannerDB = new TelnoNoDatabaseOperations();
		qGenerator = new QuestionGenerator();
		graphHash = new HashMap<String,Graph>();
		conceptHistory = new Stack<Concept>();
		conceptGraph = null;
		candidateSubtopicsHash = new HashMap<String,ArrayList<Concept>>();
		
		setDefaultDoerConcept();
		populateAllCannedDialogueTypes();
	}
	
	/***************************************************************
	 * Sets this planner's default doer concept
	 **************************************************************/
	private void setDefaultDoerConcept() {
		// The doer is looked up once at construction and reused for every statement and question.
		defaultDoer = plannerDB.getDefaultDoerConcept(DEFAULT_DOER_CONCEPT_STRING);
	}
	
	/***************************************************************
	 * Populates all the canned dialogue ArrayLists
	 *************************************************************/
	private void populateAllCannedDialogueTypes() {
		cannedPraiseDialogue = populateCannedDialogueType(CANNED_DIALOGUE_PRAISE);
		cannedConsolationDialogue = populateCannedDialogueType(CANNED_DIALOGUE_CONSOLATION);
		cannedTransitionDialogue = populateCannedDialogueType(CANNED_DIALOGUE_TRANSITION);
	}
	
	/*************************************************************
	 * Populates the ArrayLists holding the canned dialogue of
	 * a specific canned dialogue type
	 *************************************************************/
	private ArrayList<String> populateCannedDialogueType(String dialogueType) {
		ArrayList<String> cannedDialogue = plannerDB.getCannedDialogue(dialogueType);
		// Each refill is reshuffled, so line order changes between rounds. The database result
		// must be a mutable list.
		Collections.shuffle(cannedDialogue);
		return cannedDialogue;
	}
	
	/*****************************************************************************************
	 * Builds all the concept graphs for the given keywords which will be acting as the
	 * possible topics of the conversation
	 ************************************************************/
	public void buildAllConceptGraphs(String[] keywords) {
		if (Debug.debug){System.out.println("----------- Performing Planner Operation ----------");}
		if (Debug.debug){System.out.println("Operation: Build dialogue concept graphs for each related concept");}
		if (Debug.debug){System.out.println("Related concepts: ");}
		for (String key:keywords) {if (Debug.debug){System.out.println(" - " + key);}}
		
		for (String key:keywords) {
			if (Debug.debug){System.out.println("\nStatus: Building concept graph for concept '" + key +"'");}
			// Keys are trimmed before storing. The graph itself is built from the untrimmed
			// keyword.
			Graph graph = buildConceptGraph(key);
			if (graph == null) {	//A keyword that is not in the ontology is left out as a topic
				if (Debug.debug){System.out.println("Status: Concept '" + key +"' was not found in the ontology");}
				continue;
			}
			graphHash.put(key.trim(), graph);
			if (Debug.debug){System.out.println("Status: Completed building graph with concept '" + key +"' as root");}
			if (Debug.debug){System.out.println("Total number of nodes: " + graph.getNumberOfNodes());}
		}
		
		if (Debug.debug){System.out.println("------------- End of Planner Operation ------------\n\n");}
	}
	
	/***********************************************************************************************
	 * Builds the concept graph for a given keyword which will be acting as a possible topic of 
	 * the conversation. The keyword is the root of the graph, which is searched from the ontology
	 * up to the graph depth.
	 ********************************************************************************************/
	private Graph buildConceptGraph(String rootConcept) {
		return plannerDB.searchOntology(rootConcept, GRAPH_DEPTH);
	}
	
	/***********************************************************************************************
	 * Selects the current topic of conversation.<br>
	 * The user, after being asked for the topic, selects the topic that he wishes to talk about.
	 * The root of its graph is then returned so that it can be used as the planner's topic.
	 ********************************************************************************************/
	public Concept selectTopicOfConversation(){
		if (Debug.debug){System.out.println("----------- Performing Planner Operation ----------");}		
		if (Debug.debug){System.out.println("Operation: Request user to select the current topics of conversation");}
		if (Debug.debug){System.out.println("Possible topics of conversation: ");}
		// Topic numbering follows HashMap key order, so the numbers shown are not tied to the
		// order the keywords were given.
		ArrayList<String> topics = new ArrayList<String>(graphHash.keySet());
		Concept rootOfCurrentGraph = null;
		
		//If there is only one topic of conversation
		if (topics.size() == 1) {
			if (Debug.debug){System.out.println("- " + topics.get(0));}
			if (Debug.debug){System.out.println("Total: " + topics.size());}
			if (Debug.debug){System.out.println("Status: By default, the selected topic '" + topics.get(0) + "'");}			
			conceptGraph = graphHash.get(topics.get(0));
			rootOfCurrentGraph = conceptGraph.getRoot();
		}
		
		//If there is more than one topic of conversation
		else if(topics.size() > 1) {
			//Print all topics
			for (int i=0;i<topics.size();i++) {
				if (Debug.debug){System.out.println(" " + (i+1) + ": " + topics.get(i));}
			}
			if (Debug.debug){System.out.println("Total: " + topics.size());}
			
			//Request user to choose a topic number from the given list of topics
			//If input is invalid (a token that isn't a number is skipped), repeat question; the end of the input selects no topic
			if (Debug.debug){System.out.print("Selected topic: ");}
			Scanner inputScanner = new Scanner(System.in);
			int selectedTopic = -1;
			while(inputScanner.hasNext() && (!inputScanner.hasNextInt() && inputScanner.next() != null || (selectedTopic = inputScanner.nextInt())<=0 || selectedTopic>topics.size())) {
				if (Debug.debug){System.out.println("Error: Invalid topic number\n");}
				if (Debug.debug){System.out.print("Selected topic: ");}
			}
			if (selectedTopic<=0 || selectedTopic>topics.size()) return null;
			if (Debug.debug){System.out.println("Topic selected: '" + topics.get(selectedTopic-1) + "'");}	
			conceptGraph = graphHash.get(topics.get(selectedTopic-1));
			rootOfCurrentGraph = conceptGraph.getRoot();
		}
		
		//If there are no topics of conversation available
		else {
			if (Debug.debug){System.out.println("Total: " + topics.size());}
			if (Debug.debug){System.out.println("Status: No (more) available topics found");}
			conceptGraph = null;
		}
		
		if (Debug.debug){System.out.println("------------- End of Planner Operation ------------\n\n");}
		return rootOfCurrentGraph;
	}
	
	/******************************************************************************************
	 * Looks two levels ahead from concept node n and returns an ArrayList of NodeLeastMeanPair 
	 * objects which hold the least mean polarity of each path guided by the node.
	 ********************************************************************************/
	private ArrayList<NodeLeastMeanPair> lookaheadFromNode (Concept n) {
		if (Debug.debug){System.out.println("----------- Performing Planner Operation ----------");}
		if (Debug.debug){System.out.println("Operation: Compute average polarity values of outgoing and incoming nodes from node '" + n.getConceptString() + "'\n");} 
		// The capacity is a hint: at most one pair is added per direct neighbour, since pairs are
		// recorded only at level 1.
		int listCapacity = n.getNumberOfOutgoingNodes()+n.getNumberOfIncomingNodes();
		ArrayList<NodeLeastMeanPair> lookaheadResults = new ArrayList<NodeLeastMeanPair>(listCapacity);
		
		//Begin computing the path's mean and select the path with the least polarity values
		computeMean(lookaheadResults, 0, n, n.getPolarityValue(), MIN_AVE_POLARITY);
		
		lookaheadResults.trimToSize();
		
		//Sort from least to greatest
		Collections.sort(lookaheadResults);
		
		if (Debug.debug){System.out.println("Least average polarity values: ");}
		for (NodeLeastMeanPair pair:lookaheadResults) {
			Concept node = pair.getNode();
			if (Debug.debug){System.out.println(" - " + node.getConceptString() + " - " + pair.getLeastAveragePolarityValue());}
		}
		
		if (Debug.debug){System.out.println("------------- End of Planner Operation ------------\n\n");}
		return lookaheadResults;
	}
	
	/**********************************************************************
	 * Updates the value of the current path's average polarity value
	 * in the Search from node method
	 **********************************************************************/
	private double updateLeastMean(double sum, int level, double leastMean) {
		// The divisor is level+1 because sum already includes the start node's polarity. For
		// example, polarities 2, -1 and 5 on a depth-2 path give 6/3 = 2, and a level-1 leaf after
		// the 2 gives (2 + -1)/2 = 0.5.
		double currentMean = sum / (level+1);
		if (Debug.debug){System.out.println("Status: The value of the current path's average polarity value is " + currentMean);}
		if (Debug.debug){System.out.println("Status: The value of the least average polarity value is " + leastMean);}
		// The marker check is needed because otherwise the first real mean would have to be below
		// -500 to be stored. A path whose mean is exactly -500 is treated as unset.
		if (leastMean == MIN_AVE_POLARITY || currentMean < leastMean) {
			leastMean = currentMean;
			if (Debug.debug){System.out.println("Status: Updating the value of least average polarity value to " + currentMean);}
		}
		return leastMean;
	}
	
	/**************************************************************************************
	 * Recursively computes the mean of the path resulting from taking the outgoing/incoming
	 * nodes of the node passed in as the argument. If the current node is a leaf node or
	 * the algorithm has already traversed down the graph for the maximum lookahead depth,
	 * then the value of the current path's least average polariy value is compared to
	 * the previous path. If the latter is smaller than the former, then it will be updated
	 * as the new least average polarity value.
	 **************************************************************************************/
	private double computeMean (ArrayList<NodeLeastMeanPair> lookaheadResults, int level, Concept currentNode, double sum, double leastMean) {
		if (Debug.debug){System.out.println("Current level: " + level);}
		if (Debug.debug){System.out.println("Current node: '" + currentNode.getConceptString() + "' (" + currentNode.getPolarityValue() +")");}
		
		//If the current node is a leaf node or has no more other incoming nodes
		if (currentNode.isLeaf() && !currentNode.hasOtherParents()) {
			if (Debug.debug){System.out.println("Status: Node '" + currentNode.getConceptString() + "' is a leaf node and has no other incoming nodes");}
			leastMean = updateLeastMean(sum, level, leastMean);
		}
		
		//If lookahead has reached maximum depth
		else if (level == LOOKAHEAD_DEPTH) {
			if (Debug.debug){System.out.println("Status: The maximum lookahead depth of " + LOOKAHEAD_DEPTH + " has been reached");}
			leastMean = updateLeastMean(sum, level, leastMean);
		}
		
		//If max depth of 2 has not yet been reached and node still has outgoing/incoming nodes
		else{
			Concept n;
			
			//Go into all outgoing nodes of root node
			if (Debug.debug){System.out.println("Status: Looking ahead to the outgoing nodes of '" + currentNode.getConceptString() + "'(" + currentNode.getPolarityValue() +")\n");}
			// Outgoing and incoming neighbours are both explored, so a path may move against edge
			// direction.
			for(Iterator<Concept> i=currentNode.getOutgoingNodes().iterator();i.hasNext();){
				n = i.next();
				leastMean = computeMean(lookaheadResults, level+1, n, sum+n.getPolarityValue(), leastMean);
			}
			if (Debug.debug){System.out.println("Status: Completed lookahead to outgoing nodes of '" + currentNode.getConceptString() + "'");}
			
			
			//Go into all incoming nodes of root node
			if (Debug.debug){System.out.println("Status: Looking ahead to the incoming nodes of '" + currentNode.getConceptString() + "'(" + currentNode.getPolarityValue() +")\n");}
			for(Iterator<Concept> i=currentNode.getIncomingNodes().iterator();i.hasNext();){
				n = i.next();
				leastMean = computeMean(lookaheadResults, level+1, n, sum + n.getPolarityValue(), leastMean);
			}
			if (Debug.debug){System.out.println("Status: Completed lookahead to incoming nodes of '" + currentNode.getConceptString() + "'");}
			
		}if (level == 1) {	//At level 1, least average value of all its nodes at level 2 or less is found
			if (Debug.debug){System.out.println("Status: The least average polarity value of all paths from '" + currentNode.getConceptString() + "' is " + leastMean);} 
			
			lookaheadResults.add(new NodeLeastMeanPair(currentNode, leastMean));
			leastMean = MIN_AVE_POLARITY;
		}if (Debug.debug){System.out.println();}
	
		return leastMean;
	}
	
	/*********************************************************************************
	 * Gets and returns all the nodes from an ArrayList of NodeLeastMeanPair objects
	 *********************************************************************************/
	private ArrayList<Concept> getNodefromNodeLeastMeanPair (ArrayList<NodeLeastMeanPair> nodeLeastMeanPairs) {
		Concept node;
		ArrayList<Concept> nodes = new ArrayList<Concept>();

		for(Iterator<NodeLeastMeanPair> i=nodeLeastMeanPairs.iterator();i.hasNext();){
			node = (i.next()).getNode();
			nodes.add(node);
		}
		
		return nodes;
	}
	
	/******************************************************************************
	 * Determines the possible list of subtopics for the current topic using 
	 * a sorted list of node least mean pairs.<br>
	 * All the nodes with positive least average polarity values are returned.
	 *****************************************************************************/
	private ArrayList<Concept> getConceptsWithPositiveLeastAveragePolarityValues(ArrayList<NodeLeastMeanPair> lookaheadResults) {
		
		int minIndex = 0;
		int maxIndex = lookaheadResults.size()-1;
		
		//If all of them have positive values, return all of them
		if (lookaheadResults.get(minIndex).getLeastAveragePolarityValue()>=0) {
			if (Debug.debug){System.out.println("Results: All nodes have positive, least average polarity values");}
			if (Debug.debug){System.out.println("Status: Returning all nodes as candidate nodes");}
			return getNodefromNodeLeastMeanPair(lookaheadResults);
		}
		
		//If all of them have negative values, return none
		else if (lookaheadResults.get(maxIndex).getLeastAveragePolarityValue()<0) {
			if (Debug.debug){System.out.println("Results: No nodes have positive, least average polarity values");}
			if (Debug.debug){System.out.println("Status: Returning no nodes");}
			return new ArrayList<Concept>();
		}
		
		//Otherwise, perform binary search to locate the sublist with positive values
		else {
			// The search finds the first index whose value is >= 0. For example, with [-3, -1, 0,
			// 2] it ends with minIndex 2 and returns the nodes at 0 and 2.
			while (maxIndex>=minIndex) {
				int currentIndex = (maxIndex+minIndex)/2;
				double currentLeastValue = lookaheadResults.get(currentIndex).getLeastAveragePolarityValue();
				
				if (currentLeastValue<0)
					minIndex = currentIndex + 1;
				else
					maxIndex = currentIndex - 1;
			}
			
			if (Debug.debug){System.out.println("Nodes with positive, least average polarity values: ");}
			for (	NodeLeastMeanPair pair : lookaheadResults.subList(minIndex, lookaheadResults.size())) {
				Concept node = pair.getNode();
				if (Debug.debug){System.out.println(" - " + node.getConceptString() + " (" + pair.getLeastAveragePolarityValue() + ")");}
			}
			 // The sublist is copied, so the returned nodes do not form a view that is tied to
			 // lookaheadResults.
			 return getNodefromNodeLeastMeanPair(new ArrayList<NodeLeastMeanPair>(lookaheadResults.subList(minIndex, lookaheadResults.size())));			
		}
	}
	
	/**************************************************************************************
	 * Backtracks through the concept history until a concept with remaining candidate
	 * subtopics is found, and returns those candidate subtopics.
	 **************************************************************************************/
	public ArrayList<Concept> backtrack(Concept node, ArrayList<Concept> trimmedLookaheadResults) {
		// The method pops the current node, then walks down the history until it reaches a concept
		// whose cached candidates are non-empty. If the history runs out, the empty list is
		// returned.
		while (trimmedLookaheadResults.isEmpty() && !conceptHistory.empty()) {
			conceptHistory.pop();
			if (Debug.debug){System.out.println("Status: Removing concept '" + node.getConceptString() 
							   									  + "' from concept history");}
			
			if (!conceptHistory.empty()) {
				node = conceptHistory.peek();
				if (Debug.debug){System.out.println("Status: Backtracking to previous (sub)topic '" + node.getConceptString() 
																   + "'");}
				
				if (Debug.debug){System.out.println("Status: Retrieving possible subtopics for concept '" + node.getConceptString() 
															 									+ "'");}
				trimmedLookaheadResults = candidateSubtopicsHash.get(node.getConceptID());
			
				if (trimmedLookaheadResults.isEmpty() && Debug.debug){System.out.println("Status: All concepts related to concept '" + node.getConceptString() + "' have already been used and/or discarded");}
				if (Debug.debug){System.out.println();}
			}
		} return trimmedLookaheadResults;
	}

	/*****************************************************************
	 * Looks for a sub-topic to the current topic of conversation
	 *****************************************************************/
	public Concept selectSubtopic(Concept node, int severityLevel) {
		if (Debug.debug){System.out.println("Current (sub)topic: " + node.getConceptString());}
		if (!conceptHistory.empty()) {if (Debug.debug){System.out.println("Previous (sub)topic: " + conceptHistory.peek().getConceptString());}}
		
		ArrayList<NodeLeastMeanPair> lookaheadResults;
		ArrayList<Concept> trimmedLookaheadResults = new ArrayList<Concept>();
		
		//If the current node and the current topic are directly related or if an attempt to backtrack was made
		if (!conceptHistory.isEmpty() && conceptHistory.peek().equals(node)) {
			//Continue searching for other possible topics from other links/nodes related to the current node
			if (Debug.debug){System.out.println("Status: Searching for a different subtopic for current topic '" + node.getConceptString() + "'");}
			if (Debug.debug){System.out.println("Status: Retrieving possible subtopics for concept '" + node.getConceptString() + "'\n");}
			trimmedLookaheadResults = candidateSubtopicsHash.get(node.getConceptID());
		}
		
		//If the current topic of the is still in its first iteration
		else {
			// The current node becomes a topic to use as a basis for question formulation
			if (Debug.debug){System.out.println("Status: Adding concept '" + node.getConceptString() + "' to the concept history");}
			// The node is pushed before the lookahead, so the first pop in backtrack removes this
			// node.
			conceptHistory.push(node);
			//Look ahead to concept that's relevant
			lookaheadResults	= lookaheadFromNode(node);
			
				//Lookahead returns no related nodes
			if (lookaheadResults.isEmpty()) {
				if (Debug.debug){System.out.println("Status: Lookahead yielded no related concepts for concept '" + node.getConceptString() + "'");}
				
				//Backtrack only if the severity level is positive
				if (severityLevel > 0)
					trimmedLookaheadResults = backtrack (node, trimmedLookaheadResults);	//Backtracking can result to no related concepts found
				
				else if (Debug.debug){System.out.println();}
			}
			
				//Lookahead returns related nodes
			else {
					//Retrieve first time topic usage
				if (!candidateSubtopicsHash.containsKey(node.getConceptID())) {
					//Select related nodes with path mean values >= 0
					if (Debug.debug){System.out.println("Status: Selecting concepts with positive, least average polarity values as possible subtopics");}
					trimmedLookaheadResults = getConceptsWithPositiveLeastAveragePolarityValues(lookaheadResults);
					
					//Store the trimmed ArrayList in the candidateSubtopicsHash object
					if (Debug.debug){System.out.println("Status: Storing possible subtopics to hash map\n");}
					candidateSubtopicsHash.put(node.getConceptID(), trimmedLookaheadResults);
				}
				
					//Retrieve old topic usage
				else {
					if (Debug.debug){System.out.println("Status: Retrieving possible subtopics for concepts '" + node.getConceptString() + "'");}
					trimmedLookaheadResults = candidateSubtopicsHash.get(node.getConceptID());
					
					//Backtrack only if the severity level is positive
					if (severityLevel > 0)
						trimmedLookaheadResults = backtrack (node, trimmedLookaheadResults);	//Backtracking can result to no related concepts found
					
					else if (Debug.debug){System.out.println();}
				}
			}
		}
		
		//Select node that will be used as a subtopic
		Concept subTopic = null;
		if (Debug.debug && !conceptHistory.isEmpty()){System.out.println("Status: Selecting a subtopic for the topic '" + conceptHistory.peek().getConceptString() + "'");}
		if (Debug.debug){System.out.println("Number of possible subtopics: " + trimmedLookaheadResults.size());}
		if (Debug.debug){System.out.println("Severity level: " + severityLevel);}
		//If contribution is to be made out of desperation and there are enough number of nodes to be removed
		if (trimmedLookaheadResults.size() >= severityLevel && severityLevel > 0) {
			
			//Issue:
			//Assume the number of possible subtopic relations is equal to the severity level
			//--->then the last possible subtopic is used
			
			Concept currentNode = conceptHistory.peek();
			
			// The iterator removes entries from the same list object stored in
			// candidateSubtopicsHash, so every removal persists for later calls on this node.
			// Because the list is sorted ascending, the lowest non-negative means are taken first.
			Iterator<Concept> iterator = trimmedLookaheadResults.iterator();
			int numNodesRemoved = 0;
			int numNodesToRemove = 1;
			
			//If severity level is higher than the previous, then this contribution is to correct the previous one
			if (severityLevel > currentSeverityLevel) {
				currentSeverityLevel = severityLevel;	//Update severity level
				numNodesToRemove = severityLevel;
			}
			if (Debug.debug){System.out.println("Number of nodes to remove: " + numNodesToRemove);}
			
			String parentNodeID = null;
			if (currentNode.getParent()!=null) {
				parentNodeID = currentNode.getParent().getConceptID();
			}
			//Remove first N nodes as a possible subtopic
			while (	iterator.hasNext() 
					&& numNodesRemoved < numNodesToRemove) {
				// subTopic ends up as the last node removed, and that node is what gets returned
				// unless it is the disqualified parent.
				subTopic = iterator.next();
			
				if (Debug.debug){System.out.println("Status: Removing concept '" + subTopic.getConceptString() 
												  					+ "' as a possible subtopic for concept '" + currentNode.getConceptString() + "'");}
				iterator.remove();
				
					//If the to be removed node is the parent node of the current node
				if (parentNodeID!=null && subTopic.getConceptID().equals(parentNodeID)) {
					if (Debug.debug){System.out.println("Status: Node '" + subTopic.getConceptString() 
			  													+ "' is the parent of node '" + currentNode.getConceptString()
			  													+ " and so, is disqualified from subtopic selection");}
					subTopic = null;
				}
				
				else numNodesRemoved++;
			}
		}
		
		if (subTopic!=null) { if (Debug.debug){System.out.println("Status: Returning selected node '" + subTopic.getConceptString() +"'");}}
		else if (Debug.debug){System.out.println("Status: No node is selected");}
		if (Debug.debug){System.out.println();}
		return subTopic;
	}
	
	/***************************************************************************
	 * Formulates a question using the subtopic as question keyword, falling
	 * back to the topic if the subtopic yields no question.
	 **************************************************************************/
	private QuestionConcept planQuestion(Concept topic, Concept subtopic, Concept doer) {
		QuestionConcept questionConcept = null;
		Concept questionKeyword = subtopic;
		// The direction from topic to subtopic is negated for searching from the subtopic. It is
		// flipped back when falling back to the topic. For example, if the subtopic is outgoing
		// from the topic (1), the subtopic is searched with -1 and the topic with 1. A value of 0
		// stays 0.
		int searchDirection = determineSubtopicDirectionFromTopic(topic,subtopic) * -1;
			
		if (Debug.debug){System.out.println("Status: Formulating question using question keyword '" + questionKeyword.getConceptString() + "'");}
		if (Debug.debug){System.out.println("Status: Searching for concepts related to question keyword '" + questionKeyword.getConceptString() + "'");}
		//Determine the related concepts of the question keyword
		selectSubtopic(questionKeyword, -1);
		//If question keyword (should be the subtopic) has no more related nodes
		if (questionKeyword.isLeaf() && !questionKeyword.hasOtherParents()) {
			if (Debug.debug){System.out.println("Status: Concept '" + questionKeyword.getConceptString() + "' has no related concepts");}
		}
		//Otherwise, formulate a question from the keyword's related concepts
		else {
			questionConcept = planQuestion(questionKeyword, subtopic, searchDirection, doer);
		}if (questionConcept==null) {
			if (Debug.debug){System.out.println("Status: Removing concept '" + conceptHistory.peek().getConceptString() + "' from the concept history");}
			// This pops the entry pushed by the selectSubtopic call above, so the fallback works
			// from the topic's place in the history.
			conceptHistory.pop();
			if (Debug.debug){System.out.println("Status: Updating question keyword to '" + topic.getConceptString() + "'");}
			questionKeyword = topic;	//Change the question keyword to the topic
			questionConcept = planQuestion(questionKeyword, subtopic, searchDirection*=-1, doer);	//Change the search direction
		}
		
		return questionConcept;
	}
	
	
	/*****************************************************************
	 * Formulates a question using a question keyword selected using a
	 * lookahead search
	 ****************************************************************/
	private QuestionConcept planQuestion(Concept questionKeyword, Concept subtopic, int searchDirection, Concept doer) {
		// Precondition: candidateSubtopicsHash must already hold a non-null list for this keyword,
		// because isEmpty is called on the result directly.
		ArrayList<Concept> relatedConcepts = candidateSubtopicsHash.get(questionKeyword.getConceptID());
		if (relatedConcepts.isEmpty()) {
			if (Debug.debug){System.out.println("Status: All concepts related to concept '" + questionKeyword.getConceptString() + "' have already been used and/or discarded");}
			return null;
		}
		else
			return qGenerator.formulateQuestion(questionKeyword, subtopic, searchDirection, relatedConcepts, doer);
	}
	
	/*********************************************************************
	* Removes a candidate subtopic from the list of possible sub-topics of
	* its parent node
	/********************************************************************/
	private boolean removeNodeAsCandidateSubtopic(Concept node) {
		//Remove candidate subtopic
		if (node.getParent() != null) {
			String parentConceptID = node.getParent().getConceptID();
			// Precondition: the parent must already have a cached list, because indexOf is called
			// on it directly. The match uses Concept.equals.
			ArrayList<Concept> candidateSubtopics = candidateSubtopicsHash.get(parentConceptID);
			int nodeIndex;
			if ((nodeIndex = candidateSubtopics.indexOf(node)) != -1) {
				if (Debug.debug){System.out.println("Status: Removing concept '" + node.getConceptString() 
						  													+ "' as a possible subtopic for concept '" + node.getParent().getConceptString() + "'\n");}
				candidateSubtopics.remove(nodeIndex);
				return false;
			}
		}
		return false;
	}	

	/***************************************************************
	 * Determines whether a subtopic is directly related to a topic
	 * (not through a node related to the topic)
	 ***************************************************************/
	private static int determineSubtopicDirectionFromTopic(Concept node, Concept subtopic) {
		if (node.hasIncomingNode(subtopic))
			return NODE_DIRECTION_INCOMING;
		
		else if(node.hasOutgoingNode(subtopic))
			return NODE_DIRECTION_OUTGOING;
		
		else
			return 0;
	}
	
	/**********************************************************************************************
	 * Allows the user to switch the topic of conversation before asking a question
	 *********************************************************************************************/
	public Concept switchTopicOfConversation() {
		return selectTopicOfConversation();
	}
	
	/***************************************************************************
	 * Plans one move in the dialogue: a statement and a question built from
	 * the topic and a selected subtopic.
	 **************************************************************************/
	public DialogueMove planDialogue(Concept topic, int severityLevel) {
		DialogueMove dialogueMove = null;
		StatementConcept statementConcept	= null;
		QuestionConcept questionConcept = null;
		Concept subtopic;
		boolean isStillCandidateSubtopic = true;
		
		do {
			
			if(isStillCandidateSubtopic) {
				//Remove current topic as candidate subtopic (as of the most recent lookahead results)
				isStillCandidateSubtopic = removeNodeAsCandidateSubtopic(topic);				
			}
			
			//Search for a subtopic
			if (Debug.debug){System.out.println("Status: Searching for a subtopic for the current topic '" + topic.getConceptString() + "'");}
			subtopic	= selectSubtopic(topic, severityLevel);

			if (subtopic!=null) {
				// This is a reference comparison. A subtopic reached through backtracking may
				// belong to an earlier concept, so the topic moves to that subtopic's parent
				// before the question is planned.
				if (topic!=subtopic.getParent()) {
					if (Debug.debug){System.out.println("Status: Updating current topic from concept '" + topic.getConceptString() + "' to concept '" + subtopic.getParent().getConceptString() + "'");}
					topic = subtopic.getParent();
				}
				
				//Plan out the dialogue contribution
				questionConcept	= planQuestion (topic, subtopic, defaultDoer);
			}
			
			//If no subtopic is selected
			else {
				if (Debug.debug){System.out.println("Status: No subtopic was found and selected for concept '" + topic.getConceptString() + "'");}
				
				// When no subtopic is found, the loop steps back one level in the history. The
				// loop ends once a question exists or the history is empty. A failed backtrack
				// has already emptied it.
				if (!conceptHistory.isEmpty()) {
					if (Debug.debug){System.out.println("Status: Removing concept '" + conceptHistory.peek().getConceptString() + "' from the concept history\n");}
					conceptHistory.pop();
				}
				
				//If concept history is not empty
				if (!conceptHistory.isEmpty()) {					
					topic = conceptHistory.peek();
					if (Debug.debug){System.out.println("Status: Updating current topic to '" + topic.getConceptString() + "'");}
				}
				
				//If concept history is empty
				else {
					if (Debug.debug){System.out.println("Status: Unable to backtrack because concept history is empty");}
					if (Debug.debug){System.out.println("Status: Discarding graph of concept '" + conceptGraph.getRoot().getConceptID() + "'");}
					// The exhausted graph is removed, so selectTopicOfConversation stops offering
					// it.
					graphHash.values().remove(conceptGraph);
				}
			}
			if (Debug.debug){System.out.println();}
		} while(questionConcept == null && !conceptHistory.isEmpty());
		if (questionConcept!=null) {			
			if (Debug.debug){System.out.println("Status: Instantiating instance of StatementConcept with topic '" + topic.getConceptString() + "' and subtopic '" + subtopic.getConceptString() + "'");}
			// The direction is computed against the possibly updated topic. It decides which
			// concept starts the statement.
			int subtopicNodeDirection = determineSubtopicDirectionFromTopic(topic, subtopic);
			
			if (subtopicNodeDirection==NODE_DIRECTION_OUTGOING) {
				if (Debug.debug){System.out.println("Status: Topic '" + topic.getConceptString() + "' assigned as the start concept");}
				if (Debug.debug){System.out.println("Status: Subtopic '" + subtopic.getConceptString() + "' assigned as the end concept");}
				if (Debug.debug){System.out.println("Status: Subtopic relation '" + subtopic.getRelation() + "' assigned as the relation");}
				statementConcept = new StatementConcept(topic, subtopic, subtopic.getRelation(), defaultDoer);
			}
			else if (subtopicNodeDirection==NODE_DIRECTION_INCOMING) {
				if (Debug.debug){System.out.println("Status: Subtopic '" + subtopic.getConceptString() + "' assigned as the start concept");}
				if (Debug.debug){System.out.println("Status: Topic '" + topic.getConceptString() + "' assigned as the end concept");}
				if (Debug.debug){System.out.println("Status: Subtopic relation '" + subtopic.getRelation() + "' assigned as the relation");}
				statementConcept = new StatementConcept(subtopic, topic, subtopic.getRelation(), defaultDoer);
			}
			else {
				if (Debug.debug){System.out.println("Status: The node direction of subtopic '" + subtopic.getConceptString() + "' cannot be determined");}
			}
					
			if (Debug.debug){System.out.println("Status: Instantiating instance of DialogueMove\n");}
			dialogueMove = new DialogueMove(statementConcept, questionConcept);
		}
		
		
		return dialogueMove;
	}
	/**************************************************************************************
	 * Gets a canned dialogue line of the given dialogue type, refilling the list
	 * of that type when it runs out
	 *************************************************************************************/
	public String getCannedDialogue(String dialogueType) {
		// Any type other than praise or consolation is served from the transition lines.
		if (dialogueType.equals(CANNED_DIALOGUE_PRAISE)) {
			if(cannedPraiseDialogue.isEmpty())
				cannedPraiseDialogue = populateCannedDialogueType(CANNED_DIALOGUE_PRAISE);
			
			// The list refills only when it is empty. If the database yields no lines, remove(0)
			// throws IndexOutOfBoundsException.
			return cannedPraiseDialogue.remove(0);
		}
		else if (dialogueType.equals(CANNED_DIALOGUE_CONSOLATION)) {
			if(cannedConsolationDialogue.isEmpty())
				cannedConsolationDialogue = populateCannedDialogueType(CANNED_DIALOGUE_CONSOLATION);
			
			return cannedConsolationDialogue.remove(0);
		}
		else {
			if(cannedTransitionDialogue.isEmpty())
				cannedTransitionDialogue = populateCannedDialogueType(CANNED_DIALOGUE_TRANSITION);
			
			return cannedTransitionDialogue.remove(0);
		}
	}
}
