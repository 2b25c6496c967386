/*
 * Models one node of a concept graph: an ID, text, context, part of speech, word IDs and a
 * polarity value, plus the relation and parent through which it was reached and a depth level.
 * Each node keeps its own lists of outgoing and incoming neighbours, which the graph fills through
 * the add methods and walks through the getters. Equality uses concept ID, relation and the
 * parent's ID rather than identity, and natural order is by polarity, so list lookups and sorting
 * both depend on these two rules.
 */
package TelnoNo.Component;

import Main.Debug;

import java.util.ArrayList;
import java.util.Objects;

public class Concept implements Comparable {
	/**
	 * Null marks a root; equals, hasOtherParents and the graph's cycle check all follow this link
	 * upward.
	 */
	private Concept parent = null;
	private String conceptID;
	private String conceptString;
	private String context;
	private String partOfSpeech;
	private String wordIDs;
	private double polarityValue;
	private String relation;
	private ArrayList<Concept> outgoingNodes;
	private ArrayList<Concept> incomingNodes;
	/**
	 * Depth supplied by the caller; the six-argument constructor sets 0, and the graph reads it
	 * through getLevel on its current parent.
	 */
	int level;

	public Concept(String conceptID, String conceptString, String context,
			String partOfSpeech, String wordIDs, double polarityValue) {
		this.conceptID = conceptID;
		this.conceptString = conceptString;
		this.context = context;
		this.partOfSpeech = partOfSpeech;
		this.wordIDs = wordIDs;
		this.polarityValue = polarityValue;
		this.relation = null;
		this.incomingNodes = new ArrayList<Concept>();
		this.outgoingNodes = new ArrayList<Concept>();
		this.level = 0;
	}

	public Concept(Concept parent, String conceptID, String conceptString,
			String context, String partOfSpeech, String wordIDs,
			double polarityValue, String relation, int level) {
		this(conceptID, conceptString, context, partOfSpeech, wordIDs,
				polarityValue);
		this.parent = parent;
		this.relation = relation;
		this.level = level;
	}

	/**
	 * Copies the scalar fields and the parent link, but the two neighbour lists are the source's
	 * own list objects, so adding a node through either concept shows up in both. Calling
	 * removeIncomingNodes or removeOutgoingNodes on one replaces only that concept's list.
	 */
	public Concept(Concept node) {
		this(node.parent, node.conceptID, node.conceptString, node.context,
				node.partOfSpeech, node.wordIDs, node.polarityValue,
				node.relation, node.level);

		this.outgoingNodes = node.outgoingNodes;
		this.incomingNodes = node.incomingNodes;
	}

	// Getters
	public Concept getParent() {
		return this.parent;
	}

	public String getConceptID() {
		return this.conceptID;
	}

	public String getConceptString() {
		return this.conceptString;
	}

	public String getContext() {
		return this.context;
	}

	public String getPartOfSpeech() {
		return this.partOfSpeech;
	}

	public String getWordIDs() {
		return this.wordIDs;
	}

	public double getPolarityValue() {
		return this.polarityValue;
	}

	public String getRelation() {
		return this.relation;
	}

	/**
	 * Only concept IDs are compared, so an incoming node with the parent's ID never counts. An
	 * empty incoming list gives false; for the root, which has no parent, every incoming node counts.
	 */
	public boolean hasOtherParents() {
		boolean hasOtherParents = false;
		for (Concept n : incomingNodes) {
			if (this.parent == null || !n.getConceptID().equals(this.parent.conceptID)) {
				hasOtherParents = true;
				break;
			}
		}

		return hasOtherParents;
	}

	public boolean isLeaf() {
		return outgoingNodes.size() == 0;
	}

	/**
	 * indexOf matches through equals, so a hit is any node with the same concept ID and relation
	 * and a matching parent ID (or a missing parent), not only the same object.
	 */
	public boolean hasIncomingNode(Concept node) {
		if (this.incomingNodes.indexOf(node) != -1) {
			return true;
		}

		return false;
	}

	public boolean hasOutgoingNode(Concept node) {
		if (this.outgoingNodes.indexOf(node) != -1) {
			return true;
		}

		return false;
	}

	public boolean hasAnyIncomingNodes() {
		return this.incomingNodes.size() > 0;
	}

	public boolean hasAnyOutgoingNodes() {
		return this.outgoingNodes.size() > 0;
	}

	public int getNumberOfIncomingNodes() {
		return this.incomingNodes.size();
	}

	public int getNumberOfOutgoingNodes() {
		return this.outgoingNodes.size();
	}

	public ArrayList<Concept> getIncomingNodes() {
		return this.incomingNodes;
	}

	public ArrayList<Concept> getOutgoingNodes() {
		return this.outgoingNodes;
	}

	public Concept getIncomingNodeAt(int index) {
		return this.incomingNodes.get(index);
	}

	public Concept getOutgoingNodeAt(int index) {
		return this.outgoingNodes.get(index);
	}

	// Setters / Modifiers
	public void addIncomingNodes(ArrayList<Concept> nodes) {
		this.incomingNodes = nodes;

		for (Concept n : this.incomingNodes) {
			if (Debug.debug) {
				System.out.println("Status: Added incoming node '"
						+ n.getConceptString() + "' ("
						+ n.getPolarityValue() + ") to node '"
						+ this.getConceptString() + "'");
			}
		}
	}

	public void addOutgoingNodes(ArrayList<Concept> nodes) {
		this.outgoingNodes = nodes;

		for (Concept n : this.outgoingNodes) {
			if (Debug.debug) {
				System.out.println("Status: Added outgoing node '"
						+ n.getConceptString() + "' ("
						+ n.getPolarityValue() + ") to node '"
						+ this.getConceptString() + "'");
			}
		}
	}

	public void addIncomingNode(Concept node) {
		this.incomingNodes.add(node);

		if (Debug.debug) {
			System.out
					.println("Status: Added incoming node '"
							+ node.getConceptString() + "' ("
							+ node.getPolarityValue() + ") to node '"
							+ this.getConceptString() + "'");
		}
	}

	public void addOutgoingNode(Concept node) {
		this.outgoingNodes.add(node);

		if (Debug.debug) {
			System.out
					.println("Status: Added outgoing node '"
							+ node.getConceptString() + "' ("
							+ node.getPolarityValue() + ") to node '"
							+ this.getConceptString() + "'");
		}
	}

	/**
	 * The index may range from 0 to the current size; anything else makes ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	public void addIncomingNodeAt(int index, Concept node) {
		this.incomingNodes.add(index, node);
	}

	public void addOutgoingNodeAt(int index, Concept node) {
		this.outgoingNodes.add(index, node);
	}

	/**
	 * Assigns a fresh list rather than clearing, so a list obtained earlier from getIncomingNodes,
	 * or shared with a copy, keeps its entries.
	 */
	public void removeIncomingNodes() {
		this.incomingNodes = new ArrayList<Concept>();
	}

	public void removeOutgoingNodes() {
		this.outgoingNodes = new ArrayList<Concept>();
	}

	/**
	 * Removes by position, not by concept, shifting later entries down by one.
	 */
	public void removeIncomingNodeAt(int index) {
		this.incomingNodes.remove(index);
	}

	public void removeOutgoingNodeAt(int index) {
		this.outgoingNodes.remove(index);
	}

	public int getLevel() {
		return this.level;
	}

	/**
	 * Equal when concept IDs match (this ID must be non-null), relations match with null equal to
	 * null, and either side has no parent or both parents share a concept ID. Example: two nodes
	 * with ID c1 and relation r under parents p1 and p2 differ; set either parent to null and they
	 * become equal. Graph.findNode and hasIncomingNode both depend on this rule.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Concept) {
			Concept nodeForComparison = (Concept) o;
			if (this == nodeForComparison) {
				return true;
			}

			// Check if the concept IDs match first
			if (this.conceptID.equals(nodeForComparison.conceptID)) {

				// Then, check if relations match
				if (Objects.equals(this.relation, nodeForComparison.relation)) {

					// Then, check if the concept IDs of the parents match
					if (this.parent == null || nodeForComparison.parent == null) {
						// It is possible for both related nodes to be a root
						// node
						// thus the parent would be null on both
						return true;
					} else if (this.parent != null
							&& nodeForComparison.parent != null) {
						// If the parents of both nodes exist, check their
						// concept IDs
						if (this.parent.conceptID
								.equals(nodeForComparison.parent.conceptID)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Orders by polarity ascending: a node at 0.2 compared with one at 0.5 returns -1, so
	 * Collections.sort in Graph.insertNodes puts it first. Equal polarities give 0 whatever the
	 * IDs, and a non-Concept argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		Concept nodeForComparison = (Concept) o;
		if (nodeForComparison.polarityValue < this.polarityValue) {
			return 1;
		} else if (nodeForComparison.polarityValue > this.polarityValue) {
			return -1;
		}

		return 0;
	}
}
