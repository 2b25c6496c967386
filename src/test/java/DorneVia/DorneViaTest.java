/*
 * Checks the lexicaliser at three layers: whole planned moves, single statements and raw word and
 * template lookups. Full moves come from a fresh planner that builds the graph for one topic and
 * plans its first move, so these cases depend on the planner as well. Statements are built by hand
 * from small concepts, and the lookups go straight to the lexicaliser's database operations.
 */
package DorneVia;

import static org.junit.jupiter.api.Assertions.*;

import DorneVia.Database.DorneViaDatabaseOperations;

import TelnoNo.Component.Concept;
import TelnoNo.Component.DialogueMove;
import TelnoNo.Component.StatementConcept;
import TelnoNo.TelnoNo_2;

import java.util.Arrays;

import javax.json.Json;

import org.junit.jupiter.api.Test;

/**
 * The lexicaliser against the seed databases: its public calls on a planned move, its refinements
 * and the word lookups under them.
 */
class DorneViaTest {
	
	/**
	 * JUnit Jupiter makes a new test instance for each test method by default, so no lexicaliser
	 * state carries over between tests.
	 */
	private DorneVia_2 lexicaliser = new DorneVia_2();
	private Concept you = new Concept("C24", "you", "people", "pronoun", "W27", 0.5);
	
	/**
	 * Every concept made here has the id "C" and the category "test", so only its string, part of
	 * speech and space-separated word ids differ, as in "W18 W19 W20" for a three-word phrase.
	 */
	private static Concept concept(String conceptString, String partOfSpeech, String wordIDs) {
		return new Concept("C", conceptString, "test", partOfSpeech, wordIDs, 0.5);
	}
	
	private DialogueMove plannedMove(String topic) {
		TelnoNo_2 planner = new TelnoNo_2();
		planner.buildAllConceptGraphs(new String[] {topic});
		return planner.planDialogue(planner.selectTopicOfConversation(), 1);
	}
	
	
	/**
	 * A dog move ends in an open question with three statement replies, and each JSON reply
	 * carries the concept id, its relation and the same text that lexicaliseReplies gives.
	 */
	@Test
	void aMoveIsLexicalisedWithItsRepliesAsJsonAndAsText() {
		DialogueMove move = plannedMove("dog");
		
		assertEquals("A dog is an animal. What is another kind of animal?", lexicaliser.lexicaliseDialogue(move));
		assertEquals(Arrays.asList("A cat is an animal.", "A fish is an animal.", "A bird is an animal."), lexicaliser.lexicaliseReplies(move));
		assertEquals(Json.createObjectBuilder().add("id", "C06").add("relation", "IsA").add("string", "A fish is an animal.").build(),
				lexicaliser.lexicaliseJsonReplies(move).getJsonObject(1));
		
		// The book move ends in a yes/no question, so its replies are the two fixed answers rather
		// than statements.
		DialogueMove polarMove = plannedMove("book");
		assertEquals("You can find a book at a library. Did you know that a book is used to read?", lexicaliser.lexicaliseDialogue(polarMove));
		assertEquals(Arrays.asList("Yes, I knew that.", "No, I didn't know that."), lexicaliser.lexicaliseReplies(polarMove));
	}
	
	@Test
	void statementsGetArticlesToForIngAndLoseTheAtSection() {
		// Each case shows one rule: "A" before a noun, "wants to" for Desires, the -ing form of a
		// verb that starts the sentence, and "at" dropped before a prepositional phrase.
		Concept dog = concept("dog", "noun", "W01");
		Concept walk = concept("walk", "verb", "W23");
		
		assertEquals("A dog is an animal.", lexicaliser.lexicaliseStatement(new StatementConcept(dog, concept("animal", "noun", "W04"), "IsA", you)));
		assertEquals("A dog wants to walk.", lexicaliser.lexicaliseStatement(new StatementConcept(dog, walk, "Desires", you)));
		assertEquals("Walking is used for exercise.", lexicaliser.lexicaliseStatement(new StatementConcept(walk, concept("exercise", "noun", "W24"), "UsedFor", you)));
		assertEquals("You can find a dog at a park.", lexicaliser.lexicaliseStatement(new StatementConcept(dog, concept("park", "noun", "W21"), "AtLocation", you)));
		assertEquals("You can find a dog in the water.", lexicaliser.lexicaliseStatement(new StatementConcept(dog, concept("in the water", "prepositional phrase", "W18 W19 W20"), "AtLocation", you)));
	}
	
	@Test
	void wordsAndTemplatesAreLookedUpAndAnUnknownWordEmptiesTheResult() {
		DorneViaDatabaseOperations lexicaliserDB = new DorneViaDatabaseOperations();
		
		// Templates keep placeholders such as <StartConcept>, which are filled only when a
		// statement or question is lexicalised.
		assertEquals("<StartConcept> is <EndConcept>.", lexicaliserDB.getSentenceTemplate("IsA"));
		assertEquals("What else is <QuestionKeyword> used for?", lexicaliserDB.getQuestionTemplate("UsedFor", 1, false));
		assertEquals("Did <DoerOfQuestionKeyword> know that <StartConcept> is used <EndConcept>?", lexicaliserDB.getQuestionTemplate("UsedFor", 0, true));
		assertEquals("chase a ball", lexicaliserDB.translateWordIDsIn("W13 W14 W15"));
		assertArrayEquals(new String[] {"verb", "article", "noun"}, lexicaliserDB.getPartOfSpeechOfEachWordIn("W13 W14 W15"));
		
		// One unknown id, W99, empties the whole translation instead of leaving "chase", and the
		// part-of-speech lookup returns a single null.
		assertEquals("", lexicaliserDB.translateWordIDsIn("W13 W99"));
		assertArrayEquals(new String[] {null}, lexicaliserDB.getPartOfSpeechOfEachWordIn("W13 W99"));
	}
}
