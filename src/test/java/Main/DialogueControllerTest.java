package Main;

import static org.junit.jupiter.api.Assertions.*;

import TelnoNo.Database.TelnoNoDatabaseOperations;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

/**
 * A conversation run through DialogueController against the seed databases. When
 * several topics are left, the planner lists them in HashMap order: book, cat, dog.
 */
class DialogueControllerTest {
	
	private static final String DOG_MOVE = "A dog is an animal. What is another kind of animal?";
	private static final String BOOK_MOVE = "You can find a book at a library. Did you know that a book is used to read?";
	private static final String CAT_MOVE = "A cat is a pet. What else do you know about cat?";
	private static final String CLAW_MOVE = "A cat has a claw. What else do you know about cat?";
	private static final JsonObject TAIL = reply("C08", "HasA");
	
	private DialogueController controller = new DialogueController();
	
	static {
		// The traces stay switched on but are dropped: a planner that loops would fill the disk
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
	}
	
	
	private static JsonObject reply(String id, String relation) {
		return Json.createObjectBuilder().add("id", id).add("relation", relation).build();
	}
	
	private static JsonObject polarReply(String id) {
		return Json.createObjectBuilder().add("id", id).build();
	}
	
	private static void typeTopicNumbers(String numbers) {
		System.setIn(new ByteArrayInputStream(numbers.getBytes()));
	}
	
	private static String dialogue(JsonObject output) {
		return output.getString(DialogueController.JSON_KEY_DIALOGUE);
	}
	
	// The third move after "dog", picking cat and then the given reply to CAT_MOVE, with the given moods
	private String thirdMove(JsonObject catReply, boolean first, boolean second, boolean third) {
		controller.initiateDialogue(new String[] {"dog"}, first);
		controller.generateDialogue(reply("C02", "IsA"), second);
		return dialogue(controller.generateDialogue(catReply, third));
	}
	
	
	@Test
	void oneTopicGivesAStatementAQuestionAndItsReplies() {
		JsonObject output = controller.initiateDialogue(new String[] {"dog"}, true);
		
		assertEquals(DOG_MOVE, dialogue(output));
		JsonArray replies = output.getJsonArray(DialogueController.JSON_KEY_REPLIES);
		assertEquals(3, replies.size());
		assertEquals(Json.createObjectBuilder().add("id", "C02").add("relation", "IsA").add("string", "A cat is an animal.").build(), replies.getJsonObject(0));
		assertEquals("C06", replies.getJsonObject(1).getString("id"));
		assertEquals("C07", replies.getJsonObject(2).getString("id"));
		// A topic with only incoming relations has them all as other parents
		assertEquals("A dog is an animal. Did you know that a dog is a pet?", dialogue(new DialogueController().initiateDialogue(new String[] {"animal"}, true)));
	}
	
	@Test
	void severalTopicsAskForTheTopicNumberAndRefuseOneOutOfRangeOrNotANumberUntilTheInputEnds() {
		typeTopicNumbers("0\ntwo\n3\n1\n");
		
		assertEquals(BOOK_MOVE, dialogue(controller.initiateDialogue(new String[] {"dog", "book"}, true)));
		typeTopicNumbers("3\n");
		assertNull(new DialogueController().initiateDialogue(new String[] {"dog", "book"}, true));
	}
	
	@Test
	void aChosenReplyLeadsTheNextMove() {
		controller.initiateDialogue(new String[] {"dog"}, true);
		
		assertEquals(CAT_MOVE, dialogue(controller.generateDialogue(reply("C02", "IsA"), true)));
		controller = new DialogueController();
		controller.initiateDialogue(new String[] {"C01"}, true);
		assertEquals("A bird can fly. Did you know that a bird has a wing?", dialogue(controller.generateDialogue(reply("C07", "IsA"), true)));
	}
	
	@Test
	void yesPutsPraiseAndNoConsolationBeforeTheNextOutput() {
		TelnoNoDatabaseOperations plannerDB = new TelnoNoDatabaseOperations();
		for (String[] answer : new String[][] {{"1", "Praise"}, {"-1", "Consolation"}}) {
			controller = new DialogueController();
			typeTopicNumbers("1\n");
			JsonObject output = controller.initiateDialogue(new String[] {"book", "dog"}, true);
			assertEquals(Json.createArrayBuilder().add(Json.createObjectBuilder().add("id", "1").add("string", "Yes"))
					.add(Json.createObjectBuilder().add("id", "-1").add("string", "No")).build(), output.getJsonArray(DialogueController.JSON_KEY_REPLIES));
			
			String next = dialogue(controller.generateDialogue(polarReply(answer[0]), true));
			assertTrue(next.endsWith(" " + DOG_MOVE), next);
			assertTrue(plannerDB.getCannedDialogue(answer[1]).contains(next.substring(0, next.length() - DOG_MOVE.length() - 1)), next);
		}
	}
	
	@Test
	void threeNegativeTurnsRaiseTheSeverityLevelAndFivePositiveEnd() {
		// At severity level 2 the planner drops two candidate subtopics of cat, so claw is skipped
		assertEquals("A cat can climb. What else do you know about cat?", thirdMove(TAIL, false, false, false));
		controller = new DialogueController();
		assertEquals(CLAW_MOVE, thirdMove(TAIL, true, true, true));
		
		controller.generateDialogue(reply("C11", "CapableOf"), true);
		assertNull(controller.generateDialogue(polarReply("1"), true));
	}
	
	@Test
	void aSwitchOfMoodRestartsTheCount() {
		// Two negative turns after a positive one leave the severity level at 1, and two positive
		// turns after them don't end the conversation
		assertEquals(CLAW_MOVE, thirdMove(TAIL, true, false, false));
		controller.generateDialogue(reply("C11", "CapableOf"), true);
		assertNotNull(controller.generateDialogue(polarReply("1"), true));
	}
	
	@Test
	void aUsedUpTopicIsDroppedForTheNextAndWithNoneLeftTheConversationEnds() {
		typeTopicNumbers("1\n");
		assertEquals(BOOK_MOVE, dialogue(controller.initiateDialogue(new String[] {"book", "cat", "dog"}, false)));
		typeTopicNumbers("2\n");
		assertTrue(dialogue(controller.generateDialogue(polarReply("1"), false)).endsWith(" " + DOG_MOVE));
		
		controller = new DialogueController();
		assertEquals(BOOK_MOVE, dialogue(controller.initiateDialogue(new String[] {"book"}, false)));
		assertNull(controller.generateDialogue(polarReply("-1"), false));
	}
	
	@Test
	void noTopicEndsAtOnceAndAnUnknownTopicIsLeftOut() {
		assertNull(controller.initiateDialogue(new String[0], true));
		assertNull(new DialogueController().initiateDialogue(new String[] {"unicorn"}, true));
		assertEquals(DOG_MOVE, dialogue(new DialogueController().initiateDialogue(new String[] {"unicorn", "dog"}, true)));
	}
	
	@Test
	void aReplyIsMatchedByIdThenByRelationThenTheFirstIsTaken() {
		// The replies to CAT_MOVE are tail (HasA), claw (HasA), climb (CapableOf) and mouse
		// (Desires). The chosen concept is used up, so the next move shows which one was taken.
		String[][] cases = {
				{"C11", "HasA", "A cat has a tail. Did you know that a cat has a claw?"},
				{"C99", "Desires", "A cat has a tail. Did you know that a cat has a claw?"},
				{"C99", "UsedFor", CLAW_MOVE}};
		for (String[] c : cases) {
			controller = new DialogueController();
			assertEquals(c[2], thirdMove(reply(c[0], c[1]), true, true, true), c[0] + " " + c[1]);
		}
	}
}
