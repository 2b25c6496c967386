/*
 * Holds one question built from concepts: a keyword concept, a relation, a doer and, for non-polar
 * questions, a map from reply concepts to the statements that answer them. The constructor chosen
 * fixes the kind: the one taking a subject concept makes a polar question with no replies and
 * direction 0, and the others make non-polar ones.
 */
package TelnoNo.Component;

import java.util.LinkedHashMap;

public class QuestionConcept {
	private Concept subjectOfQuestionKeyword;
	private Concept questionKeyword;
	private String relation;
	private int nodeDirection;
	private Concept doer;
	private LinkedHashMap<Concept, StatementConcept> replies;
	private boolean isPolarQuestion;

	/**
	 * Leaves every concept, the relation and the replies null and the direction 0, so the word-ID
	 * getters throw NullPointerException on such an object.
	 */
	public QuestionConcept() {
		this.isPolarQuestion = false;
	}

	public QuestionConcept(Concept questionKeyword, String relation,
			int nodeDirection, Concept doer,
			LinkedHashMap<Concept, StatementConcept> replies) {
		// A non-polar question has no Subject of Question
		this.subjectOfQuestionKeyword = null;

		this.questionKeyword = questionKeyword;
		this.relation = relation;
		this.nodeDirection = nodeDirection;
		this.doer = doer;
		this.replies = replies;
		this.isPolarQuestion = false;
	}

	/**
	 * Polar form: stores direction 0 and no replies, and marks the question polar.
	 */
	public QuestionConcept(Concept subjectOfQuestionKeyword,
			Concept questionKeyword, String relation, int nodeDirection,
			Concept doer) {
		this.subjectOfQuestionKeyword = subjectOfQuestionKeyword;
		this.questionKeyword = questionKeyword;
		this.relation = relation;
		this.nodeDirection = 0;
		this.doer = doer;
		this.replies = null;
		this.isPolarQuestion = true;
	}

	public QuestionConcept(Concept questionKeyword, String relation,
			Concept doer, LinkedHashMap<Concept, StatementConcept> replies) {
		this.subjectOfQuestionKeyword = null;
		this.questionKeyword = questionKeyword;
		this.relation = relation;
		this.nodeDirection = 0;
		this.doer = doer;
		this.replies = replies;
		this.isPolarQuestion = false;
	}

	public Concept getSubjectOfQuestionKeyword() {
		return this.subjectOfQuestionKeyword;
	}

	/**
	 * Needs a subject concept, which only the polar constructor can set; otherwise this throws
	 * NullPointerException.
	 */
	public String getSubjectOfQuestionKeywordWordIDs() {
		return this.subjectOfQuestionKeyword.getWordIDs();
	}

	public Concept getQuestionKeyword() {
		return this.questionKeyword;
	}

	public String getQuestionKeywordWordIDs() {
		return this.questionKeyword.getWordIDs();
	}

	public String getRelation() {
		return this.relation;
	}

	public int getNodeDirection() {
		return this.nodeDirection;
	}

	public String getDoerWordIDs() {
		return this.doer.getWordIDs();
	}

	public boolean isPolarQuestion() {
		return this.isPolarQuestion;
	}

	/**
	 * Polar questions give null here; non-polar ones return the stored map object itself, in the
	 * insertion order LinkedHashMap keeps.
	 */
	public LinkedHashMap<Concept, StatementConcept> getReplies() {
		if (!this.isPolarQuestion) {
			return this.replies;
		}

		return null;
	}
}
