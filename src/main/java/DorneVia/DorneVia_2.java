package DorneVia;

import DorneVia.Database.DorneViaDatabaseOperations;

import TelnoNo.Component.Concept;
import TelnoNo.Component.DialogueMove;
import TelnoNo.Component.QuestionConcept;
import TelnoNo.Component.StatementConcept;

import Main.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;

/**
 * Takes a DialogueMove returned by the Planner and converts all of its abstract components into human-readable text that will be displayed to the user.
 *
 */
public class DorneVia_2 {

	/* Retrieves any relevant information from the database */
	DorneViaDatabaseOperations lexicaliserDB = new DorneViaDatabaseOperations();

	/* Placeholder constants that will be used to refer to various templates and string of words */
	private final String PLACEHOLDER_START_CONCEPT = "<StartConcept>";
	private final String PLACEHOLDER_END_CONCEPT = "<EndConcept>";
	private final String PLACEHOLDER_START_CONCEPT_SUBJECT = "<DoerOfStartConcept>";
	private final String PLACEHOLDER_END_CONCEPT_SUBJECT = "<DoerOfEndConcept>";
	private final String PLACEHOLDER_QUESTION_KEYWORD = "<QuestionKeyword>";
	private final String PLACEHOLDER_DOER_OF_QUESTION_KEYWORD = "<DoerOfQuestionKeyword>";

	/* Relations are shared between the relation table, template table and question template table */
	private final String RELATION_ATLOCATION = "AtLocation";
	private final String RELATION_CAPABLEOF = "CapableOf";
	private final String RELATION_CAUSES = "Causes";
	private final String RELATION_CAUSESDESIRE = "CausesDesire";
	private final String RELATION_DEFINEDAS = "DefinedAs";
	private final String RELATION_DESIRES = "Desires";
	private final String RELATION_HASA = "HasA";
	private final String RELATION_HASFIRSTSUBEVENT = "HasFirstSubevent";
	private final String RELATION_HASLASTSUBEVENT = "HasLastSubevent";
	private final String RELATION_HASSUBEVENT = "HasSubevent";
	private final String RELATION_HASPREREQUISITE = "HasPrerequisite";
	private final String RELATION_HASPROPERTY = "HasProperty";
	private final String RELATION_ISA = "IsA";
	private final String RELATION_ISRELATEDTO = "IsRelatedTo";
	private final String RELATION_LOCATIONOFACTION = "LocationOfAction";
	private final String RELATION_MADEOF = "MadeOf";
	private final String RELATION_MOTIVATEDBYGOAL = "MotivatedByGoal";
	private final String RELATION_NOTCAPABLEOF = "NotCapableOf";
	private final String RELATION_PARTOF = "PartOf";
	private final String RELATION_RECEIVESACTION = "ReceivesAction";
	private final String RELATION_SYMBOLOF = "SymbolOf";
	private final String RELATION_USEDFOR = "UsedFor";

	/* Part-of-speech mostly used for prepending concepts with a/an if necessary */
	private final String PART_OF_SPEECH_ADJECTIVE = "adjective";
	private final String PART_OF_SPEECH_NOUN = "noun";
	private final String PART_OF_SPEECH_PREPOSITIONAL_PHRASE = "prepositional phrase";
	private final String PART_OF_SPEECH_VERB = "verb";
	private final String PART_OF_SPEECH_VERB_PHRASE = "verb phrase";

	/* Based on the variables set below, string builders will use them to generate and deliver a fully human-readable sentence */
	private final String PREPOSITION_AT = "at";
	private final String ARTICLE_A = "a";
	private final String ARTICLE_AN = "an";
	private final String AFFIX_ING = "ing";
	private final String LINKING_VERB_IS = "is";
	private final String PARTICLE_TO = "to";
	private final String PREPOSITION_FOR = "for";
	private final String VERB_BE = "be";

	/* Constants used to help identify incoming and outgoing relations */
	public static final int NODE_DIRECTION_INCOMING = -1;
	public static final int NODE_DIRECTION_OUTGOING = 1;

	/* Reduces the need of having literal characters and strings throughout the class */
	private final char CHAR_SPACE = ' ';

	private final String JSON_KEY_ID = "id";
	private final String JSON_KEY_RELATION = "relation";
	private final String JSON_KEY_STRING = "string";

	/* Pre-constructed text replies for when the DialogueMove return a polar question */
	private ArrayList<String> polarReplies;
	private JsonArray jsonPolarReplies;

	public DorneVia_2() {
		initializeComponents();
	}

	/**
	 * Constructs the ArrayList which will contain the pre-constructed text replies used by polar questions
	 */
	private void initializeComponents() {
		// TODO: Maybe find a better way of initializing polarReplies
		polarReplies = new ArrayList<String>(2);
		polarReplies.add("Yes, I knew that.");
		polarReplies.add("No, I didn't know that.");
		jsonPolarReplies = Json.createArrayBuilder()
				.add(Json.createObjectBuilder().add(JSON_KEY_ID, "1").add(JSON_KEY_STRING, "Yes"))
				.add(Json.createObjectBuilder().add(JSON_KEY_ID, "-1").add(JSON_KEY_STRING, "No"))
				.build();
	}

	/**
	 * Lexicalises each of the components in the returned DialogueMove object into human-readable text
	 * @param dialogueMove A new DialogueMove object containing concept data for the statement and question sections
	 * @return A new human-readable dialogue response
	 */
	public String lexicaliseDialogue(DialogueMove dialogueMove) {

		if (Debug.debug) System.out.println("--------- Performing Lexicaliser Operation --------");
		if (Debug.debug) System.out.println("Operation: Lexicalise components of current DialogueMove into human-readable text");

		String statement = lexicaliseStatement(dialogueMove.getStatementConcept());
		String question = lexicaliseQuestion(dialogueMove.getQuestionConcept());

		// Always joined by a single space, so an empty question leaves a trailing space and an
		// empty statement a leading one.
		return statement + " " + question;
	}

	/**
	 * Retrieves the appropriate template for the statement section based on its relation type, modifies it according to the start and end concepts and
	 * upon completion, will return the fully human-readable statement back to the main Lexicalise method
	 * @param statementConcept The StatementConcept object that will be converted into human-readable text
	 * @return A fully human-readable statement section to be returned back to the main Lexicalising method
	 */
	public String lexicaliseStatement(StatementConcept statementConcept) {

		if (Debug.debug) System.out.println("Status: Lexicaling current StatementConcept into human-readable text");

		/* Fetch the appropriate template based on the current statement relation then refine it if necessary */
		String relation = statementConcept.getRelation();
		String statement = lexicaliserDB.getSentenceTemplate(relation);
		// Template refinement runs before any placeholder is replaced, because it locates sections
		// by the placeholder text.
		statement = refineStatementTemplate(statement, statementConcept);

		// An empty template (no template for the relation) skips all substitution, and the empty
		// string is returned as the statement.
		if (!statement.isEmpty()) {

			/* Translate the wordIDs of the start and end concepts into human-readable words */
			String startConceptWordString = lexicaliserDB.translateWordIDsIn(statementConcept.getStartConceptWordIDs());
			String endConceptWordString = lexicaliserDB.translateWordIDsIn(statementConcept.getEndConceptWordIDs());

			/* Modify the start and end concept string accordingly, based on their part-of-speech and relation type */
			startConceptWordString = refineStartConceptString(relation, statementConcept.getStartConcept(), startConceptWordString);
			endConceptWordString = refineEndConceptString(relation, statementConcept.getEndConcept(), endConceptWordString);

			/* Replace each of the template's placeholders with the appropriate concept string */
			statement = statement.replace(PLACEHOLDER_START_CONCEPT, startConceptWordString);
			statement = statement.replace(PLACEHOLDER_END_CONCEPT, endConceptWordString);

			// The doer is only translated when the template actually asks for it, saving a
			// database lookup. Both subject placeholders receive the same doer text.
			if (statement.indexOf(PLACEHOLDER_START_CONCEPT_SUBJECT) != -1 ||
					statement.indexOf(PLACEHOLDER_END_CONCEPT_SUBJECT) != -1) {

				if (Debug.debug) System.out.println("Status: Lexicalising doer of current StatementConcept into human-readble text");

				/* Translate the doerIDs of the statement concept into a human-readable string then replace the subject placeholders with it */
				String doerWordString = lexicaliserDB.translateWordIDsIn(statementConcept.getDoerWordIDs());
				statement = statement.replace(PLACEHOLDER_START_CONCEPT_SUBJECT, doerWordString);
				statement = statement.replace(PLACEHOLDER_END_CONCEPT_SUBJECT, doerWordString);
			}

			/* Ensures the statement will appear nicely formatted based on its arrangement */
			statement = capitalizeFirstLetterOfStatement(statement);
		}
		return statement;
	}

	/**
	 * Checks if the current concept string begins with a vowel, to help decide whether it should be prepended with an A or An article
	 * @param string Represents the concept string
	 * @return True if concept string begins with a vowel, otherwise false
	 */
	private boolean beginsWithVowel(String string) {

		// The concept string must be non-empty, or charAt(0) throws. Only lowercase a, e, i, o and
		// u count as vowels, so a capitalised or 'h'-initial word gets "a".
		char firstLetter = string.charAt(0);
		switch (firstLetter) {
			case 'a':
			case 'e':
			case 'i':
			case 'o':
			case 'u':
				return true;
			default:
				return false;
		}
	}

	/**
	 * Prepends the concept string with an A or An article, based on whether it begins with a vowel or not
	 * @param conceptString Concept string that will be prepended with an article
	 * @return Concept string prepended with an article
	 */
	private String prependAOrAnArticle(String conceptString) {

		if (beginsWithVowel(conceptString)) {
			return ARTICLE_AN + CHAR_SPACE + conceptString;
		} else {
			return ARTICLE_A + CHAR_SPACE + conceptString;
		}
	}

	/**
	 * Finds and returns the first verb's index in its parts-of-speech array
	 * @param wordIDs WordIDs of the current concept
	 * @return Index of verb in partsOfSpeech array, -1 if there are no verbs found
	 */
	private int getFirstVerbIn(String wordIDs) {

		// Array positions line up with the order of the word IDs in the concept.
		String[] partsOfSpeech = lexicaliserDB.getPartOfSpeechOfEachWordIn(wordIDs);
		for (int i = 0; i < partsOfSpeech.length; i++) {
			if (partsOfSpeech[i].equals(PART_OF_SPEECH_VERB)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Affixes the first verb of the concept string with ing
	 * @param conceptWordIDs WordIDs of the concepts
	 * @param conceptString The current concept string
	 * @return A new concept string affixed with ing, or the unmodified concept string if no verb is found
	 */
	private String affixWithIng(String conceptWordIDs, String conceptString) {

		// The index comes from the part-of-speech array but is applied to the space-split words.
		// This holds only while the database returns exactly one part of speech per
		// space-separated word, in the same order.
		int verbIndex = getFirstVerbIn(conceptWordIDs);
		String[] splittedWords = conceptString.split(" ");
		// A missing verb (-1), or a part-of-speech array longer than the word list, leaves the
		// string unchanged instead of indexing out of range.
		if (verbIndex < 0 || verbIndex >= splittedWords.length) {
			return conceptString;
		}
		// Only the word at verbIndex is affixed. For example, verb "walk" in "walk home" gives
		// "walking home".
		splittedWords[verbIndex] += AFFIX_ING;
		return String.join(" ", splittedWords);
	}

	/**
	 * Prepends the current concept with TO
	 * @param conceptString The current concept string
	 * @return A new concept string prepended with TO
	 */
	private String prependWithTo(String conceptString) {
		return PARTICLE_TO + CHAR_SPACE + conceptString;
	}

	/**
	 * Prepends the current concept with FOR
	 * @param conceptString The current concept string
	 * @return A new concept string prepended with FOR
	 */
	private String prependWithFor(String conceptString) {
		return PREPOSITION_FOR + CHAR_SPACE + conceptString;
	}

	/**
	 * Refines the statement's start concept string according to its part-of-speech and relation type
	 * @param relation The current relation type, specified in the statement
	 * @param concept The current concept object
	 * @param conceptString The human-readable text of the current concept
	 * @return A refined concept string
	 */
	private String refineStartConceptString(String relation, Concept concept, String conceptString) {

		String conceptPartOfSpeech = concept.getPartOfSpeech();
		// Parts of speech are prefix-matched, so labels such as "noun phrase" are treated as nouns
		// and "verb phrase" as verbs in the branch below.
		if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_NOUN) && !relation.equals(RELATION_MOTIVATEDBYGOAL)) {
			return prependAOrAnArticle(conceptString);
		} else if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_VERB)) {
			// Under MotivatedByGoal a verb start concept becomes an infinitive. Under the four
			// relations below it takes the -ing form.
			if (relation.equals(RELATION_MOTIVATEDBYGOAL)) {
				return prependWithTo(conceptString);
			} else if (relation.equals(RELATION_ATLOCATION) || relation.equals(RELATION_HASPROPERTY)
					|| relation.equals(RELATION_USEDFOR) || relation.equals(RELATION_CAUSES)) {
				return affixWithIng(concept.getWordIDs(), conceptString);
			}
		}
		return conceptString;
	}

	/**
	 * Refines the statement's end concept string according to its part-of-speech and relation type
	 * @param relation The current relation type, specified in the statement
	 * @param concept The current concept object
	 * @param conceptString The human-readable text of the current concept
	 * @return A refined concept string
	 */
	private String refineEndConceptString(String relation, Concept concept, String conceptString) {

		String conceptPartOfSpeech = concept.getPartOfSpeech();
		// Noun end concepts under UsedFor get "for" instead of an article. Under MadeOf they are
		// left bare, and every other relation gets "a" or "an".
		if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_NOUN)) {
			if (relation.equals(RELATION_USEDFOR)) {
				return prependWithFor(conceptString);
			} else if (!relation.equals(RELATION_MADEOF)){
				return prependAOrAnArticle(conceptString);
			}
		} else if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_VERB)) {
			// Verb end concepts for these relations become infinitives ("to ..."). Under Causes
			// they take the -ing form instead.
			if (relation.equals(RELATION_CAUSESDESIRE) || relation.equals(RELATION_DESIRES) || relation.equals(RELATION_HASFIRSTSUBEVENT) ||
					relation.equals(RELATION_HASLASTSUBEVENT) || relation.equals(RELATION_HASSUBEVENT) || relation.equals(RELATION_HASPREREQUISITE) ||
					relation.equals(RELATION_MOTIVATEDBYGOAL) || relation.equals(RELATION_USEDFOR)) {
				return prependWithTo(conceptString);
			} else if (relation.equals(RELATION_CAUSES)) {
				return affixWithIng(concept.getWordIDs(), conceptString);
			}
		}
		return conceptString;
	}

	/**
	 * Removes a section from the template string
	 * @param template The template containing the section that will be removed
	 * @param endWord The ending word of the section that will be removed
	 * @return A new template with the section removed
	 */
	private String removeSectionInTemplate(String template, String endWord) {

		// Only the last occurrence of endWord is cut, together with the one character after it,
		// which is expected to be a space. For example, "<StartConcept> is at <EndConcept>" with
		// "at" becomes "<StartConcept> is <EndConcept>". endWord must occur in the template. It is
		// matched as plain text, not as a whole word.
		int endIndexOfFirstHalf = template.lastIndexOf(endWord);
		int startIndexOfSecondHalf = endIndexOfFirstHalf + endWord.length() + 1;
		return template.substring(0, endIndexOfFirstHalf) + template.substring(startIndexOfSecondHalf);
	}

	/**
	 * Detects the most appropriate template for the statement, based on its part-of-speech, and returns the new template with all needed modifications
	 * @param statementTemplate Template of the statement's relation type
	 * @param statementConcept The statement concept object
	 * @return A new template fully modified and ready to be returned back to the main lexicalise method
	 */
	private String refineStatementTemplate(String statementTemplate, StatementConcept statementConcept) {

		String relation = statementConcept.getRelation();
		Concept endConcept = statementConcept.getEndConcept();
		String conceptPartOfSpeech = endConcept.getPartOfSpeech();

		if (relation.equals(RELATION_ATLOCATION) && (
				conceptPartOfSpeech.equals(PART_OF_SPEECH_PREPOSITIONAL_PHRASE) ||
						conceptPartOfSpeech.equals(PART_OF_SPEECH_VERB_PHRASE))) {
			return removeSectionInTemplate(statementTemplate, PREPOSITION_AT);
		} else if (relation.equals(RELATION_MOTIVATEDBYGOAL)) {
			if (conceptPartOfSpeech.equals(PART_OF_SPEECH_VERB)) {
				// This is an exact match on "verb", so "verb phrase" end concepts keep the
				// template unchanged here.
				return statementTemplate.replace(PLACEHOLDER_END_CONCEPT, PARTICLE_TO + CHAR_SPACE + PLACEHOLDER_END_CONCEPT);
			} else if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_ADJECTIVE) ||
					conceptPartOfSpeech.equals(PART_OF_SPEECH_PREPOSITIONAL_PHRASE)) {
				// For adjective or prepositional-phrase end concepts, everything between the first
				// space after the start placeholder and the end placeholder is dropped. The
				// template must contain a space after "<StartConcept>", and "<EndConcept>" must
				// come later.
				int startConceptPlaceholderIndex = statementTemplate.indexOf(PLACEHOLDER_START_CONCEPT);
				int endIndex = statementTemplate.indexOf(CHAR_SPACE + "", startConceptPlaceholderIndex) + 1;
				int startIndex = statementTemplate.indexOf(PLACEHOLDER_END_CONCEPT);
				if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_ADJECTIVE)) {
					// Adjectives get "is " put back in place of the dropped words. For example,
					// "<StartConcept> wants <EndConcept>" becomes "<StartConcept> is
					// <EndConcept>".
					return statementTemplate.substring(0, endIndex) + LINKING_VERB_IS + CHAR_SPACE + statementTemplate.substring(startIndex);
				} else {
					return statementTemplate.substring(0, endIndex) + statementTemplate.substring(startIndex);
				}
			}
		}
		return statementTemplate;
	}

	/**
	 * Retrieves the appropriate template for the question section based on its relation type, modifies it according to the start and end concepts
	 * upon completion, will return the fully human-readable statement back to the main Lexicalise method
	 * @param questionConcept The QuestionConcept object that will be converted into human-readable text
	 * @return A fully human-readable question section to be returned back to the main Lexicalising method
	 */
	private String lexicaliseQuestion(QuestionConcept questionConcept) {

		if (Debug.debug) System.out.println("Status: Lexicaling current QuestionConcept into human-readable text");

		/* Fetch the question template, based on the node direction of the question keyword */
		String relation = questionConcept.getRelation();
		int nodeDirection = questionConcept.getNodeDirection();
		boolean isPolarQuestion = questionConcept.isPolarQuestion();
		// The template depends on relation, node direction and polarity together.
		String question = lexicaliserDB.getQuestionTemplate(relation, nodeDirection, isPolarQuestion);
		question = refineQuestionTemplate(question, questionConcept);

		if (!question.isEmpty()) {
			/* Translate the questionKeywordWordIDs into a human-readable string */
			String endConceptWordString = lexicaliserDB.translateWordIDsIn(questionConcept.getQuestionKeywordWordIDs());

			/* If it's a polar question, then do the following */
			if (isPolarQuestion) {
				/* Convert the subjectOfQuestionKeywordWordIDs into text then refine both start and end concepts */
				String startConceptWordString = lexicaliserDB.translateWordIDsIn(questionConcept.getSubjectOfQuestionKeywordWordIDs());
				startConceptWordString = refineStartConceptString(relation,
						questionConcept.getSubjectOfQuestionKeyword(), startConceptWordString);
				endConceptWordString = refineEndConceptString(relation, questionConcept.getQuestionKeyword(), endConceptWordString);

				question = question.replace(PLACEHOLDER_START_CONCEPT, startConceptWordString);
				question = question.replace(PLACEHOLDER_END_CONCEPT, endConceptWordString);
			} else {
				/* Refine only the question keyword */
				endConceptWordString = refineQuestionKeyword(relation, questionConcept.getQuestionKeyword(), endConceptWordString, nodeDirection);
				question = question.replace(PLACEHOLDER_QUESTION_KEYWORD, endConceptWordString);
			}

			// The doer is translated only when the question template contains its placeholder.
			if (question.indexOf(PLACEHOLDER_DOER_OF_QUESTION_KEYWORD) != -1) {

				String doerWordString = lexicaliserDB.translateWordIDsIn(questionConcept.getDoerWordIDs());
				question = question.replace(PLACEHOLDER_DOER_OF_QUESTION_KEYWORD, doerWordString);
			}
		}
		return question;
	}

	/**
	 * Removes some additional words from the question template based on the questionKeyword's part-of-speech, and node direction
	 * @param questionTemplate Question template of the specified relation type
	 * @param questionConcept Question concept object
	 * @return A new questionTemplate that has been appropriately modified
	 */
	private String refineQuestionTemplate(String questionTemplate, QuestionConcept questionConcept) {

		String relation = questionConcept.getRelation();
		Concept questionKeywordConcept = questionConcept.getQuestionKeyword();
		String conceptPartOfSpeech = questionKeywordConcept.getPartOfSpeech();
		int direction = questionConcept.getNodeDirection();

		// Any direction other than outgoing, not just incoming, drops the "at" section here.
		if (relation.equals(RELATION_ATLOCATION) && direction != NODE_DIRECTION_OUTGOING &&
				(conceptPartOfSpeech.equals(PART_OF_SPEECH_PREPOSITIONAL_PHRASE) ||
						conceptPartOfSpeech.equals(PART_OF_SPEECH_VERB_PHRASE))) {
			return removeSectionInTemplate(questionTemplate, PREPOSITION_AT);
		}
		return questionTemplate;
	}

	/**
	 * Refines the question keyword by prepending its text with A/AN, FOR or TO, or affixing it with ing, if needed
	 * @param relation Specified relation type
	 * @param questionKeyword The question keyword concept
	 * @param questionKeywordString Text of the question keyword concept
	 * @param direction The specified node direction
	 * @return The refined questionKeywordString
	 */
	private String refineQuestionKeyword(String relation, Concept questionKeyword,
										 String questionKeywordString, int direction) {

		String conceptPartOfSpeech = questionKeyword.getPartOfSpeech();
		// Directions other than the two constants leave the keyword text unchanged.
		if (direction == NODE_DIRECTION_OUTGOING) {
			if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_NOUN) && (relation.equals(RELATION_ATLOCATION) ||
					relation.equals(RELATION_CAPABLEOF) || relation.equals(RELATION_DESIRES) || relation.equals(RELATION_HASA) ||
					relation.equals(RELATION_HASPROPERTY) || relation.equals(RELATION_ISA) || relation.equals(RELATION_PARTOF) ||
					relation.equals(RELATION_RECEIVESACTION) || relation.equals(RELATION_SYMBOLOF) || relation.equals(RELATION_USEDFOR))) {
				return prependAOrAnArticle(questionKeywordString);
			} else if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_VERB) &&
					(relation.equals(RELATION_CAUSES) || relation.equals(RELATION_USEDFOR))) {
				return affixWithIng(questionKeyword.getWordIDs(), questionKeywordString);
			}
		} else if (direction == NODE_DIRECTION_INCOMING) {
			if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_NOUN)) {
				if (relation.equals(RELATION_ATLOCATION) || relation.equals(RELATION_DEFINEDAS) ||
						relation.equals(RELATION_HASA) || relation.equals(RELATION_LOCATIONOFACTION) ||
						relation.equals(RELATION_PARTOF)) {
					return prependAOrAnArticle(questionKeywordString);
				} else if (relation.equals(RELATION_USEDFOR)) {
					return prependWithFor(questionKeywordString);
				}
			} else if (conceptPartOfSpeech.startsWith(PART_OF_SPEECH_VERB)) {
				if (relation.equals(RELATION_CAUSES) || relation.equals(RELATION_DESIRES)) {
					return affixWithIng(questionKeyword.getWordIDs(), questionKeywordString);
				} else if (relation.equals(RELATION_USEDFOR)) {
					return prependWithTo(questionKeywordString);
				}
			}
		}
		return questionKeywordString;
	}

	/**
	 * Capitalize the first letter of the statement to ensure the user will read a sentence that is clear and properly formatted
	 * @param statement Human-readable statement
	 * @return A capitalized statement
	 */
	private String capitalizeFirstLetterOfStatement(String statement) {
		// Requires a non-empty statement, since charAt(0) throws on an empty string.
		return "" + Character.toUpperCase(statement.charAt(0)) + statement.substring(1);
	}

	/**
	 * Lexicalises all possible replies for the DialogueMove object
	 * @param dialogueMove The DialogueMove containing possible statement replies
	 * @return A list of Strings containing all possible replies in human-readable form
	 */
	public ArrayList<String> lexicaliseReplies(DialogueMove dialogueMove) {

		if (Debug.debug) System.out.println("Status: Lexicalising replies");

		if (dialogueMove.asksPolarQuestion()) {
			// The same list instance is returned on every polar call, so a caller that modifies it
			// changes the replies for all later calls.
			return polarReplies;
		}

		// getPossibleReplies is a LinkedHashMap, so replies keep insertion order. This is the same
		// order lexicaliseJsonReplies uses for its ids.
		Collection<StatementConcept> replyConcepts = dialogueMove.getPossibleReplies().values();
		ArrayList<String> replies = new ArrayList<>(replyConcepts.size());

		for (StatementConcept sc : replyConcepts) {
			replies.add(lexicaliseStatement(sc));
		}

		return replies;
	}

	public JsonArray lexicaliseJsonReplies(DialogueMove dialogueMove) {
		if (Debug.debug) System.out.println("Status: Lexicalising replies");
		if (dialogueMove.asksPolarQuestion()) {
			return jsonPolarReplies;
		}
		LinkedHashMap<Concept, StatementConcept> possibleReplies = dialogueMove.getPossibleReplies();
		JsonArrayBuilder builder = Json.createArrayBuilder();
		// Each JSON entry pairs the reply concept's id and relation with its lexicalised
		// statement, in the map's insertion order.
		for (Concept c : possibleReplies.keySet()) {
			builder.add(Json.createObjectBuilder()
					.add(JSON_KEY_ID, c.getConceptID())
					.add(JSON_KEY_RELATION, c.getRelation())
					.add(JSON_KEY_STRING, lexicaliseStatement(possibleReplies.get(c))));
		}
		return builder.build();
	}
}
