/*
 * Gathers revision statistics over a repository of RCS objects and buckets them by time, day,
 * month and year under a major key, either each revision's author or the loaded root path that
 * contains the object. Adding or removing a repository only changes the object set and root nodes
 * and marks the results dirty. The getters call update, which, when dirty and the repository is
 * non-empty, resets the counters, walks every revision once and rebuilds the column positions.
 * Each histogram maps a string of the form "interval key" to a Statistic, and keyPositions maps
 * each key to the column index Reporter prints it in.
 */
package net.soltanix.qcvs;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import net.soltanix.io.FileHelper;
import net.soltanix.rcs.DataConverter;
import net.soltanix.rcs.RcsObject;
import net.soltanix.rcs.Revision;

/** 
	@see net.soltanix.qcvs.Statistic
	@see net.soltanix.rcs.Revision
*/
public class Interrogator {
	/**
	 * Values recognised for majorKey; for column positions any other value falls back to the
	 * author set.
	 */
	private final static String KEY_AUTHOR = "author";
	private final static String KEY_PATH = "path";

	/**
	 * Used by dumpStatus to turn the millisecond gap between the earliest and latest dates into
	 * whole units.
	 */
	private final static int MILLIS = 1000;
	private final static int SECONDS_PER_MINUTE = 60;
	private final static int MINUTES_PER_HOUR = 60;
	private final static int HOURS_PER_DAY = 24;
	private final static int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;
	private final static int SECONDS_PER_DAY = SECONDS_PER_HOUR * HOURS_PER_DAY;

	private static String _rcsId = 
		"$Id: Interrogator.java,v 1.18 1999/10/28 04:49:08 jdoe Exp $";

	/**
	 * Root directories of every loaded repository; the set is sorted, so in path mode the first
	 * matching root in this order decides an object's key.
	 */
	private TreeSet rootNodes = new TreeSet();
	private Repository repository = new Repository();
	
	/**
	 * True until the first computation and again after any successful add or remove; update clears
	 * it.
	 */
	private boolean dirty = true;
	
	private Date earliestDate = null;
	private Date latestDate = null;
	
	private int objectCount;
	private int revisionCount;
	private int modificationCount;
	
	private String majorKey = KEY_AUTHOR;

	/**
	 * Column index for each major key value, assigned from 0 in sorted order and rebuilt by
	 * position on each recomputation.
	 */
	private TreeMap keyPositions;
		
	/**
	 * Every author seen across all revisions, sorted; also the source of column positions in
	 * author mode.
	 */
	private TreeSet authors;
	private TreeMap byTime;		// string interval j : author --> stats 0..i
	private TreeMap byDay;		// string interval j : author --> stats 0..i
	private TreeMap byWeek;		// string interval j : author --> stats 0..i
	private TreeMap byMonth;		// string interval j : author --> stats 0..i
	private TreeMap byYear;		// string interval j : author --> stats 0..i

	
	public Repository getRepository() {
		return repository;
	}

	public SortedSet getNodes() {
		return rootNodes;
	}
	
	public boolean isUpdated() {
		return !dirty;
	}
	
	public Collection getAuthors() {
		update();
		return authors;
	}

	public Map getByTime() {
		update();
		return byTime;
	}

	public Map getByDay() {
		update();
		return byDay;
	}

	public Map getByWeek() {
		update();
		return byWeek;
	}

	public Map getByMonth() {
		update();
		return byMonth;
	}

	public Map getByYear() {
		update();
		return byYear;
	}

	public Date getEarliestDate() {
		update();
		return earliestDate;
	}

	public Date getLatestDate() {
		update();
		return latestDate;
	}
	
	protected SortedMap getKeyPositions() {
		update();
		return keyPositions;
	}
	
	public boolean add(Repository newRepository, Collection nodes) {
		return doAddition(newRepository, nodes);
	}
	
	public boolean remove(Repository newRepository, Collection nodes) {
		// Nodes are dropped only if the repository removal succeeded. The statistics are stale
		// whenever objects went, even when a node removed is not itself a root.
		boolean outcome = repository.remove(newRepository);
		
		if (outcome) {
			rootNodes.removeAll(nodes);
			dirty = true;
		}
		return outcome;
	}

	private boolean doAddition(Repository newRepository, Collection nodes) {
		boolean outcome = repository.add(newRepository);
		if (outcome) {
			rootNodes.addAll(nodes);
			dirty = true;
		}
		return outcome;
	}

	public int size() {
		return repository.size();
	}

	/**
	 * Returns true only when it recomputed. With an empty repository it returns before touching
	 * dirty or any collection, so getters return whatever was last computed, or null before any
	 * computation.
	 */
	private boolean update() {
		boolean outcome = false;
		
		if (repository.size() == 0) return outcome;
		
		if (dirty) {

			initCounters(); 
			interrogate();			
			position();

			outcome = true;
		}
		// Cleared even when nothing was dirty, so repeated getter calls cost only this check until
		// the next add or remove.
		dirty = false;

		return outcome;
	}
	

	private void initCounters() {			
		// Latest starts at an early sentinel date and earliest at the current time, so the first
		// object's dates replace both.
		latestDate = DataConverter.getDateFrom("0000.01.01.00.00.00");
		earliestDate = new Date();			
		modificationCount = 0;			
		revisionCount = 0;			
		objectCount = 0;			
		authors = new TreeSet();
		byTime  = new TreeMap();
		byDay   = new TreeMap();
		byWeek  = new TreeMap();
		byMonth = new TreeMap();
		byYear  = new TreeMap();
	}
	
	private void interrogate() {
		for (Iterator ri = repository.getObjects().iterator(); ri.hasNext(); ) {
			RcsObject object = (RcsObject) ri.next();
			Date startDate, endDate;

			// Only each object's first and head revisions are compared when widening the overall
			// date range.
			startDate = object.getFirstRevision().getDate();
			if (startDate.before(earliestDate)) {
				earliestDate = startDate;
			}

			endDate = object.getHeadRevision().getDate();
			if (endDate.after(latestDate)) {
				latestDate = endDate;
			}

			// get revisions
			Iterator i = object.getRevisions().iterator();
			String selectorKey = null;
			
			// In path mode the key is chosen once per object: the first root whose absolute path
			// is a prefix of the object's name.
			if (majorKey.equals(KEY_PATH)) {
				for (Iterator ni=rootNodes.iterator(); ni.hasNext();) {
					File node = (File) ni.next();
					if (object.getName().startsWith(node.getAbsolutePath())) {
						selectorKey = node.getAbsolutePath();
						break;
					}
				}
			}
			for (; i.hasNext();) {
				Revision rev = (Revision) i.next();
				String author = rev.getAuthor();
				// In author mode the key changes per revision, so one object's revisions can land
				// in several columns.
				if (majorKey.equals(KEY_AUTHOR)) {
					selectorKey = author;
				}
				// A revision counts as one revised, with its added and removed lines and its line
				// count as the net figure. The same instance goes into all four maps;
				// incrementInMap clones it on first insertion so the maps never share a Statistic.
				Statistic stat = new Statistic(1,  rev.getAddedCount(),  rev.getRemovedCount(), rev.getLineCount());
				Calendar cal = Calendar.getInstance();
				cal.setTime(rev.getDate());
				authors.add(author);
				
				// HH is the 24-hour clock, so 01:00 and 13:00 get time keys of their own.
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd:HH:mm:ss");
				Statistic.incrementInMap(fmt.format(cal.getTime()) + " " + selectorKey, byTime, stat);
				
				// The calendar is truncated step by step so the day, month and year keys can reuse
				// it; the key format alone decides the bucket, so a revision at 13:45:10 lands in
				// its date's day key with the time dropped.
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				fmt = new SimpleDateFormat("yyyy/MM/dd");
				Statistic.incrementInMap(fmt.format(cal.getTime()) + " " + selectorKey, byDay, stat);

				cal.set(Calendar.DATE, 1);
				fmt = new SimpleDateFormat("yyyy/MM");
				Statistic.incrementInMap(fmt.format(cal.getTime()) + " " + selectorKey, byMonth, stat);
				cal.set(Calendar.MONTH, 1);
				fmt = new SimpleDateFormat("yyyy");
				Statistic.incrementInMap(fmt.format(cal.getTime()) + " " + selectorKey, byYear, stat);

				// Modifications sum added and removed lines, so a revision adding 5 lines and
				// removing 2 contributes 7.
				modificationCount += rev.getAddedCount() + rev.getRemovedCount();
				revisionCount++;
			}	
			objectCount++;
		}

	}
	
	/**
	 * Assigns consecutive indices in sorted key order; for example authors ann, bob and cy get 0,
	 * 1 and 2, which Reporter turns into column offsets.
	 */
	protected void position() {
		keyPositions = new TreeMap();
		int index = 0;		
				
		Iterator i = null;			
		
		if (majorKey.equals(KEY_AUTHOR)) {
			i = authors.iterator();
			
		} else if (majorKey.equals(KEY_PATH)) {
			// Path mode positions the string form of each root node; Reporter looks these strings
			// up using the key part of each histogram entry.
			TreeSet stringifiedRootNodes = new TreeSet();
			for (Iterator ni=rootNodes.iterator(); ni.hasNext();) {
				Object node = ni.next();
				stringifiedRootNodes.add(node.toString());
			}
			i = stringifiedRootNodes.iterator();
			
		} else {
			// use the default
			i = authors.iterator();
			
		}
		
		for (; i.hasNext();) {
			Object key = i.next();
			keyPositions.put(key.toString(), new Integer(index++));
		}
	}
	
	public void dumpStatus() {
		update(); 
		// The range is split into whole units: 90061 seconds gives 1 day leaving 3661, then 1 hour
		// leaving 61, then 1 minute and 1 second; only the day count reaches the printed line.
		long diff = (latestDate.getTime() - earliestDate.getTime()) / MILLIS;
		
		long days = diff / SECONDS_PER_DAY; diff -= days * SECONDS_PER_DAY;
		long hours = diff / SECONDS_PER_HOUR; diff -= hours * SECONDS_PER_HOUR;
		long minutes = diff / SECONDS_PER_MINUTE; diff -= minutes * SECONDS_PER_MINUTE;
		long seconds = diff;
		
		String outcome = days + " days "+hours+" hours "+minutes +" minutes and "+
			seconds+" seconds";
			
			System.out.println(modificationCount+" line modifications in "+
				revisionCount + " source revisions on "+
				objectCount+ " objects during "+days+
				" day period between "+
				earliestDate +							
				" and "+
				latestDate+"."
			);
	}
	
	public static void main(String args[]) {
		if (args.length < 1) {
			System.err.println("  Usage: java net.soltanix.qcvs.Interrogator cvs_root [cvs_root ..n]");
			System.err.println();
			System.err.println("	Where cvs_root is any directory tree containing cvs/rcs files.");
			System.err.println();
			System.err.println("	Use -Dnet.soltanix.qcvs.Interrogator.majorKey=[author|path]");
			System.err.println("	to specify an interrogation of results by author or cvs_root path.");
			System.exit(2);
		}

		// expand the paths into verified nodes
		Set nodes = FileHelper.getVerifiedNodes(args, true);

		if (nodes.size() == 0) {
			System.exit(1);
		}
		
		Repository repo = new Repository(nodes, true);

		Interrogator interrogator;
		long starttime = System.currentTimeMillis();

		System.err.print("collecting statistics.. ");
		// The two-argument constructor computes all statistics at once, so the collection time is
		// included in the timing printed at the end.
		interrogator = new Interrogator(repo, nodes);
		System.err.println("ok.");

		interrogator.dumpStatus();
		
		System.out.println();
		System.out.println("repository nodes: ");
		for (Iterator ni = nodes.iterator(); ni.hasNext(); ) {
			System.out.println("  "+ni.next());
		}
		
		System.out.println();
		System.out.println("statistics: ");
		
		System.err.println("revisions by time..");
		Reporter.dumpIndexedStatisticsMap(interrogator.getByTime(), "time", interrogator.getKeyPositions());
		
		System.out.println();
		System.err.println("revisions by day..");
		Reporter.dumpIndexedStatisticsMap(interrogator.getByDay(), "day", interrogator.getKeyPositions());

		System.out.println();
		System.err.println("revisions by month..");
		Reporter.dumpIndexedStatisticsMap(interrogator.getByMonth(), "month", interrogator.getKeyPositions());

		System.out.println();
		System.err.println("revisions by year..");
		Reporter.dumpIndexedStatisticsMap(interrogator.getByYear(), "year", interrogator.getKeyPositions());

		System.out.println();
		long endtime = System.currentTimeMillis();
		System.err.println(endtime - starttime + "ms. done.");
	}
	/**
	 * The major key comes from the full property name, then the short mk property, then defaults
	 * to author; it stays fixed for the life of the instance.
	 */
	public Interrogator() {
		String key = System.getProperty("net.soltanix.qcvs.Interrogator.majorKey");
		if (key == null) {
			key = System.getProperty("mk");
		}
		if (key == null) {
			key = KEY_AUTHOR;
		}
		System.err.println(
			"[major interrogation key is '" + key + "']"
		);		
		this.majorKey = key;
	}
	/**
	 * Loads the repository and computes statistics immediately instead of on first access.
	 */
	public Interrogator(Repository repo, Collection nodes) {
		this();
		doAddition(repo, nodes);
		update();
	}
}
