/*
 * Builds a concept graph breadth-first from a root: the root starts as the current parent,
 * insertNode or insertNodes attach children to it in either direction and queue them, and
 * getNextParent pulls the next queued concept to become the new parent. A child whose concept ID
 * already appears along its parent chain is still attached but never queued, so expansion stops
 * there. findNode and getNumberOfNodes then walk the built structure recursively from the root
 * through both outgoing and incoming lists.
 */
package TelnoNo.Component;

import Main.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class Graph {
	private Concept root;
	private Concept currentParent;
	/**
	 * First-in, first-out queue of concepts waiting to become the current parent; for insertNodes
	 * it receives them in ascending polarity order.
	 */
	private LinkedList<Concept> toExpand;
	/**
	 * insertNode and insertNodes treat any value other than NODE_DIRECTION_OUTGOING as incoming.
	 */
	public static final int NODE_DIRECTION_INCOMING = -1;
	public static final int NODE_DIRECTION_OUTGOING = 1;

	/**
	 * Leaves root and current parent null, so isEmpty is true and inserting has no parent to
	 * attach to.
	 */
	public Graph() {
		instantiateVariables();
	}

	public Graph(Concept root) {
		instantiateVariables();
		this.setRoot(root);
	}

	private void instantiateVariables() {
		this.toExpand = new LinkedList<Concept>();
	}

	public Concept getRoot() {
		return this.root;
	}

	private void setRoot(Concept root) {
		this.root = root;
		this.currentParent = root;
		if (Debug.debug) {
			System.out.println("Status: Added root node '"
					+ this.root.getConceptString() + "' ("
					+ this.root.getPolarityValue() + ") to graph");
		}
	}

	public Concept getCurrentParent() {
		return this.currentParent;
	}

	/**
	 * LinkedList.poll returns null once the queue is empty, leaving no current parent; a null
	 * getCurrentParent signals that expansion is done, and getCurrentLevel needs a non-null one.
	 */
	public void getNextParent() {
		this.currentParent = this.toExpand.poll();
	}

	public int getCurrentLevel() {
		return this.currentParent.getLevel();
	}

	public boolean isEmpty() {
		return this.root == null;
	}

	/**
	 * Walks up through getParent links, not the graph's lists, so the result depends on the parent
	 * each concept was built with. Example: root A with child B, and a new node with ID A whose
	 * parent is B: the walk reaches A and returns true.
	 */
	private boolean hasDuplicateInPath(Concept node) {
		boolean hasDuplicate = false;
		Concept parent = node.getParent();
		while (parent != null) {
			if (parent.getConceptID().equals(node.getConceptID())) {
				hasDuplicate = true;
				break;
			}

			parent = parent.getParent();
		}

		return hasDuplicate;
	}

	private void enqueueNode(Concept node) {
		// Avoid cycles by checking if the concept ID already exists among
		// the node's ancestors
		if (!this.hasDuplicateInPath(node)) {
			this.toExpand.add(node);
			if (Debug.debug) {
				System.out.println("Status: Enqueued node '"
						+ node.getConceptString() + "' for expansion");
			}
		} else {
			if (Debug.debug) {
				System.out.println("Status: Node '" + node.getConceptString()
						+ "' already exists in the graph, "
						+ "and will no longer be expanded");
			}
		}
	}

	private void enqueueAllNodes(ArrayList<Concept> nodes) {
		for (Concept n : nodes) {
			this.enqueueNode(n);
		}
	}

	/**
	 * The node is attached before the cycle check, so a repeated ID still appears in the parent's
	 * list and is only kept out of the expansion queue.
	 */
	public void insertNode(Concept node, int nodeDirection) {
		if (nodeDirection == Graph.NODE_DIRECTION_OUTGOING) {
			this.currentParent.addOutgoingNode(node);
		} else {
			this.currentParent.addIncomingNode(node);
		}

		this.enqueueNode(node);
	}

	/**
	 * Sorts the caller's list in place by ascending polarity, then hands that same list to the
	 * current parent, replacing any children it already had in that direction; queueing follows
	 * the sorted order.
	 */
	public void insertNodes(ArrayList<Concept> nodes, int nodeDirection) {
		Collections.sort(nodes);

		if (nodeDirection == Graph.NODE_DIRECTION_OUTGOING) {
			this.currentParent.addOutgoingNodes(nodes);
		} else {
			this.currentParent.addIncomingNodes(nodes);
		}

		this.enqueueAllNodes(nodes);
	}

	public int getNumberOfNodes() {
		int nodeCount = 0;
		if (this.root != null) {
			nodeCount++;
			nodeCount += this.getNumberOfNodesFromNode(this.root);
		}

		return nodeCount;
	}

	/**
	 * Adds each list's size plus the counts below each entry, so a concept listed in two places
	 * counts twice. Example: a root with two outgoing leaves and one incoming leaf gives 3 here,
	 * and getNumberOfNodes returns 4.
	 */
	private int getNumberOfNodesFromNode(Concept node) {
		int outgoingNodeCount = node.getNumberOfOutgoingNodes();
		for (Concept child : node.getOutgoingNodes()) {
			outgoingNodeCount += this.getNumberOfNodesFromNode(child);
		}

		int incomingNodeCount = node.getNumberOfIncomingNodes();
		for (Concept child : node.getIncomingNodes()) {
			incomingNodeCount += this.getNumberOfNodesFromNode(child);
		}

		return outgoingNodeCount + incomingNodeCount;
	}

	public boolean hasNode(Concept nodeToFind) {
		return this.findNode(nodeToFind) != null;
	}

	public Concept findNode(Concept nodeToFind) {
		if (this.root != null) {
			return this.findNodeFromNode(this.root, nodeToFind);
		}

		return null;
	}

	/**
	 * Outgoing nodes are searched before incoming nodes.
	 */
	private Concept findNodeFromNode(Concept currentNode, Concept nodeToFind) {
		Concept match = null;

		// Matching goes through Concept.equals, so the first hit has the same ID and relation and
		// a compatible parent, not necessarily the same object.
		if (currentNode.equals(nodeToFind)) {
			return currentNode;
		} else if (currentNode.hasAnyOutgoingNodes()) {
			for (Concept child : currentNode.getOutgoingNodes()) {
				match = findNodeFromNode(child, nodeToFind);
				if (match != null) {
					return match;
				}
			}
		}
		if (currentNode.hasAnyIncomingNodes()) {
			for (Concept child : currentNode.getIncomingNodes()) {
				match = findNodeFromNode(child, nodeToFind);
				if (match != null) {
					return match;
				}
			}

			return match;
		}

		// Either the currentNode does not contain any child nodes or
		// the nodeToFind indeed does not exist in the graph
		return match;
	}
}
