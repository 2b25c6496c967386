/*
 * Pairs a statement with a question and forwards reply and polarity queries to the question;
 * getPossibleReplies yields null for polar questions and needs a non-null question.
 */
package TelnoNo.Component;

import java.util.LinkedHashMap;

public class DialogueMove {
	StatementConcept statementConcept;
	QuestionConcept questionConcept;
	
	public DialogueMove(StatementConcept statement, QuestionConcept question) {
		this.statementConcept = statement;
		this.questionConcept = question;
	}
	
	public StatementConcept getStatementConcept() {
		return this.statementConcept;
	}
	
	public QuestionConcept getQuestionConcept() {
		return this.questionConcept;
	}
	
	public LinkedHashMap<Concept, StatementConcept> getPossibleReplies() {
		return this.questionConcept.getReplies();
	}
	
	public boolean asksPolarQuestion() {
		return this.questionConcept.isPolarQuestion();
	}
}
