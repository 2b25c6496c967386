/*
 * Pairs a concept with a stored average polarity value and orders pairs by that value ascending,
 * so sorting puts the lowest average first; ties give 0 and a non-pair argument throws
 * ClassCastException.
 */
package TelnoNo.Component;

public class NodeLeastMeanPair implements Comparable {
	Concept node;
	double leastAverage;

	public NodeLeastMeanPair(Concept node, double leastAvePolarityVal) {
		this.node = node;
		this.leastAverage = leastAvePolarityVal;
	}

	public Concept getNode() {
		return this.node;
	}

	public double getLeastAveragePolarityValue() {
		return this.leastAverage;
	}

	@Override
	public int compareTo(Object o) {
		NodeLeastMeanPair nodeForComparison = (NodeLeastMeanPair) o;

		if (nodeForComparison.leastAverage < this.leastAverage) {
			return 1;
		} else if (nodeForComparison.leastAverage > this.leastAverage) {
			return -1;
		}

		return 0;
	}
}
