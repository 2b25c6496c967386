/*
 * Records a relation from a start concept to an end concept together with a doer concept; the
 * three word-ID getters read each concept's word IDs and need that concept to be non-null.
 */
package TelnoNo.Component;

public class StatementConcept {
	Concept startConcept;
	Concept endConcept;
	String relation;
	Concept doer;
	
	public StatementConcept(Concept startConcept, Concept endConcept, String relation, Concept doer) {
		this.startConcept = startConcept;
		this.endConcept = endConcept;
		this.relation = relation;
		this.doer = doer;
	}

	public Concept getStartConcept() {
		return this.startConcept;
	}
	
	public Concept getEndConcept() {
		return this.endConcept;
	}
	
	public String getStartConceptWordIDs() {
		return this.startConcept.getWordIDs();
	}
	
	public String getEndConceptWordIDs() {
		return this.endConcept.getWordIDs();
	}
	
	public String getRelation() {
		return this.relation;
	}
	
	public String getDoerWordIDs() {
		return this.doer.getWordIDs();
	}
}
