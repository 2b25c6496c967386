package Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

/**
 * Holds one conversation in the terminal. The topics are the command-line arguments; before each
 * turn the user says whether they feel positive, and after each output they pick a reply by its
 * number.
 */
public class Main {
	
	private static BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
	
	
	public static void main(String[] args) throws IOException {
		DialogueController controller = new DialogueController();
		JsonObject output = controller.initiateDialogue(args, askEmotionalState());
		
		while (output != null) {
			System.out.println("\n" + output.getString(DialogueController.JSON_KEY_DIALOGUE));
			JsonArray replies = output.getJsonArray(DialogueController.JSON_KEY_REPLIES);
			for (int i=0; i<replies.size(); i++) {
				System.out.println(" " + (i+1) + ": " + replies.getJsonObject(i).getString(DialogueController.JSON_KEY_STRING));
			}
			
			// The reply handed back holds the chosen reply's id, and its relation where it has one
			JsonObject chosenReply = replies.getJsonObject(askReplyNumber(replies.size()) - 1);
			JsonObject reply = Json.createObjectBuilder(chosenReply).remove(DialogueController.JSON_KEY_STRING).build();
			output = controller.generateDialogue(reply, askEmotionalState());
		}
		endConversation();
	}
	
	
	private static boolean askEmotionalState() throws IOException {
		while (true) {
			String answer = readAnswer("Are you feeling positive? (y/n): ");
			if (answer.equalsIgnoreCase("y")) return true;
			if (answer.equalsIgnoreCase("n")) return false;
		}
	}
	
	
	private static int askReplyNumber(int numberOfReplies) throws IOException {
		while (true) {
			try {
				int number = Integer.parseInt(readAnswer("Your reply (1-" + numberOfReplies + "): "));
				if (number >= 1 && number <= numberOfReplies) return number;
			} catch (NumberFormatException e) {
				// Not a number: asked again
			}
		}
	}
	
	
	// The end of the input ends the conversation too
	private static String readAnswer(String prompt) throws IOException {
		System.out.print(prompt);
		String answer = input.readLine();
		if (answer == null) endConversation();
		return answer.trim();
	}
	
	
	private static void endConversation() {
		System.out.println("\nThe conversation is over.");
		System.exit(0);
	}
}
