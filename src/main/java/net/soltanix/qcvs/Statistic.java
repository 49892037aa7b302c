/*
 * Holds running counts for a bucket of revisions: revisions, added lines, removed lines and a net
 * figure. incrementInMap adds a Statistic into a map entry, cloning it on first insertion so the
 * caller's object is never stored and additions made through one map cannot alter another.
 */
package net.soltanix.qcvs;

import java.util.Map;

/** 
	@see net.soltanix.qcvs.Interrogator
	@see net.soltanix.rcs.Revision
*/
public class Statistic implements Cloneable {
	private static String _rcsId = 
		"$Id: Statistic.java,v 1.8 1999/08/07 01:13:55 jdoe Exp $";

	private int revised;
	private int added;
	private int removed;
	private int net;

	public int getRevised() {
		return revised;
	}

	public int getNet() {
		return net;
	}
	
	/**
	 * Adds each argument to its field; added and removed are accumulated but only revised and net
	 * have getters.
	 */
	public void increment(int newRevised, int newAdded, int newRemoved, int newNet) {
		revised += newRevised;
		added += newAdded;
		removed += newRemoved;
		net += newNet;
	}

	public void increment(Statistic stat) {
		revised += stat.revised;
		added += stat.added;
		removed += stat.removed;
		net += stat.net;
	}

	protected static void incrementInMap(Object key, Map map, Statistic stat) {
		Statistic statClone = null;
		
		// An existing entry is changed in place, so the put below stores the same object again.
		if (map.containsKey(key)) {
			statClone = (Statistic) map.get(key);
			statClone.increment(stat);

		} else {
			// Object.clone copies the four int fields, so the stored copy is independent of stat.
			statClone = (Statistic) stat.clone();
		}
		map.put(key, statClone);
	}
	
	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
		
		return obj;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Statistic[");
		buf.append("revised="+revised);
		buf.append(", added="+added);
		buf.append(", removed="+removed);
		buf.append(", net="+net);

		buf.append(']');
		
		return buf.toString();
	}	
	
	public Statistic() {
		this.revised = 0;
		this.added = 0;
		this.removed = 0;
		this.net = 0;
	}	

	public Statistic(int revised, int added, int removed, int net) {
		this.revised = revised;
		this.added = added;
		this.removed = removed;
		this.net = net;
	}
}
