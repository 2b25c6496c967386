/*
 * Tests the planner's rules on small graphs built by hand, and its graph building on the seed
 * ontology. The concept helper sets the parent, id, relation and polarity, which are the fields
 * that equality, ordering and subtopic choice depend on. selectSubtopic keeps state inside one
 * planner instance, so calling it twice on the same concept can give different results.
 * formulateQuestion is driven by the list of candidate nodes passed to it, not by everything the
 * keyword holds.
 */
package TelnoNo;

import static org.junit.jupiter.api.Assertions.*;

import TelnoNo.Component.Concept;
import TelnoNo.Component.Graph;
import TelnoNo.Component.QuestionConcept;
import TelnoNo.Database.TelnoNoDatabaseOperations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules under the planner: graph building, concept equality and order, and the question
 * generator's reply selection.
 */
class PlannerTest {
	
	/**
	 * The id is also used as the concept string. A root gets a null parent and a null relation.
	 */
	private static Concept concept(Concept parent, String id, String relation, double polarity) {
		return new Concept(parent, id, id, "test", "noun", "W01", polarity, relation, 1);
	}
	
	
	@Test
	void graphBuildingStopsAtAConceptAlreadyOnItsPathAndEachNodeIsFound() {
		// Starting from dog with depth 2, the first outgoing node of the root is animal, and
		// animal's incoming nodes are dog and cat.
		Graph graph = new TelnoNoDatabaseOperations().searchOntology("dog", 2);
		Concept animal = graph.getRoot().getOutgoingNodeAt(0);
		Concept dogUnderAnimal = animal.getIncomingNodeAt(0);
		Concept catUnderAnimal = animal.getIncomingNodeAt(1);
		
		assertEquals("animal", animal.getConceptString());
		assertEquals("dog", dogUnderAnimal.getConceptString());
		// This dog repeats the root on its own path, so it is not expanded. The same holds for the
		// animal found under cat.
		assertFalse(dogUnderAnimal.hasAnyOutgoingNodes() || dogUnderAnimal.hasAnyIncomingNodes());
		assertEquals("cat", catUnderAnimal.getConceptString());
		Concept animalUnderCat = catUnderAnimal.getOutgoingNodeAt(0);
		assertEquals("animal", animalUnderCat.getConceptString());
		assertFalse(animalUnderCat.hasAnyOutgoingNodes() || animalUnderCat.hasAnyIncomingNodes());
		// Cat is not on its path yet, so it is expanded, and it has seven outgoing nodes in the
		// seed data.
		assertEquals(7, catUnderAnimal.getNumberOfOutgoingNodes());
		// dog under walk is an incoming node of walk, which also has an outgoing node
		assertTrue(graph.hasNode(concept(concept(null, "C20", null, 0.5), "C01", "Desires", 0.5)));
	}
	
	@Test
	void aSubtopicIsNeitherOnANegativePathNorTheDisqualifiedParent() {
		TelnoNo_2 planner = new TelnoNo_2();
		Concept root = concept(null, "R", null, 0.5);
		root.addOutgoingNode(concept(root, "N", "IsA", -2));
		// The only child has polarity -2, so no subtopic is found.
		assertNull(planner.selectSubtopic(root, 1));
		
		// The candidates of x are a and then a copy of its parent: after a, none is left
		Concept x = concept(root, "X", "IsA", 0.5);
		Concept a = concept(x, "A", "HasA", 0.5);
		x.addOutgoingNode(a);
		x.addIncomingNode(concept(x, "R", "IsA", 0.5));
		// The planner remembers that it returned a, so the next call finds only the parent copy,
		// and that copy is disqualified.
		assertSame(a, planner.selectSubtopic(x, 1));
		assertNull(planner.selectSubtopic(x, 1));
	}
	
	@Test
	void conceptsAreEqualByIdRelationAndParentIdAndOrderedByPolarity() {
		Concept dog = concept(null, "C01", null, 0.5);
		Concept animal = concept(dog, "C04", "IsA", 0.5);
		
		// These are equal even though polarity and the parent's relation differ, because only the
		// id, the relation and the parent's id are compared.
		assertEquals(animal, concept(concept(null, "C01", "IsA", 0.1), "C04", "IsA", -0.3));
		// A null parent on one side does not make the concepts unequal.
		assertEquals(animal, concept(null, "C04", "IsA", 0.5));
		assertNotEquals(animal, concept(dog, "C04", "HasA", 0.5));
		assertNotEquals(animal, concept(concept(null, "C02", null, 0.5), "C04", "IsA", 0.5));
		assertNotEquals(animal, concept(dog, "C05", "IsA", 0.5));
		
		Concept high = concept(dog, "C02", "IsA", 0.3);
		Concept low = concept(dog, "C03", "IsA", -0.5);
		List<Concept> sorted = new ArrayList<Concept>(Arrays.asList(high, low, animal));
		// The natural order is ascending polarity: -0.5, then 0.3, then 0.5.
		Collections.sort(sorted);
		assertEquals(Arrays.asList(low, high, animal), sorted);
	}
	
	@Test
	void questionRepliesAreSelectedStrictlyThenRelaxedWithoutTheParentAndCappedAtFour() {
		QuestionGenerator generator = new QuestionGenerator();
		Concept doer = concept(null, "C24", null, 0.5);
		Concept keyword = concept(concept(null, "P", null, 0.5), "K", "IsA", 0.5);
		Concept parentCopy = concept(keyword, "P", "IsA", 0.5);
		Concept isA = concept(keyword, "A", "IsA", 0.5);
		Concept hasA = concept(keyword, "B", "HasA", 0.5);
		Concept outgoingIsA = concept(keyword, "C", "IsA", 0.5);
		keyword.addIncomingNodes(new ArrayList<Concept>(Arrays.asList(parentCopy, isA, hasA)));
		keyword.addOutgoingNode(outgoingIsA);
		
		// Strict: only the incoming IsA node that is not the parent, which makes a yes/no question
		QuestionConcept question = generator.formulateQuestion(keyword, keyword, -1, new ArrayList<Concept>(Arrays.asList(parentCopy, hasA, isA, outgoingIsA)), doer);
		// The -1 passed as the third argument comes back as the question's node direction, which
		// the cap case checks.
		assertTrue(question.isPolarQuestion());
		assertSame(isA, question.getSubjectOfQuestionKeyword());
		assertEquals("IsA", question.getRelation());
		
		// Relaxed: no incoming IsA node is left, so relation and direction are dropped
		question = generator.formulateQuestion(keyword, keyword, -1, new ArrayList<Concept>(Arrays.asList(parentCopy, hasA, outgoingIsA)), doer);
		assertFalse(question.isPolarQuestion());
		assertEquals("IsRelatedTo", question.getRelation());
		// Replies keep the order of the candidate list. An incoming candidate becomes the start of
		// its reply statement, and an outgoing one becomes the end.
		assertEquals(Arrays.asList(hasA, outgoingIsA), new ArrayList<Concept>(question.getReplies().keySet()));
		assertSame(hasA, question.getReplies().get(hasA).getStartConcept());
		assertSame(outgoingIsA, question.getReplies().get(outgoingIsA).getEndConcept());
		
		// Cap: six matching nodes give the first four as choices
		ArrayList<Concept> many = new ArrayList<Concept>();
		for (int i = 1; i <= 6; i++) many.add(concept(keyword, "N" + i, "IsA", 0.5));
		keyword.addIncomingNodes(many);
		// Only the six new IsA nodes are passed as candidates, so the first four of them in list
		// order become the replies.
		question = generator.formulateQuestion(keyword, keyword, -1, many, doer);
		assertEquals(-1, question.getNodeDirection());
		assertEquals(many.subList(0, 4), new ArrayList<Concept>(question.getReplies().keySet()));
	}
}
