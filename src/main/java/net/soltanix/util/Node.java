package net.soltanix.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A named node of a tree. generateChildren grows the tree under it; every node is set up
 * through generate(depth), which subclasses extend, and children are of the node's own class.
 */
public class Node {
    static final String _rcsid = "$Id$";

    private String name;
    private Vector children = new Vector();
    /**
     * The limits are copied into every child, so the whole tree draws from one range.
     */
    private int minChildren, maxChildren;

    public void generateChildren(int min, int max, int depth) {
        minChildren = min;
        maxChildren = max;
        generate(depth);
    }

    /**
     * Gives this node between min and max children when depth is above 0, each grown to depth-1.
     */
    public void generate(int depth) {
        // Earlier children are dropped each time.
        children = new Vector();
        if (depth < 1) {
            return;
        }
        // The count is uniform over min..max inclusive: with min 1 and max 3 it is 1 + floor(r *
        // 3), that is 1, 2 or 3.
        int count = minChildren
            + (int) (Math.random() * (maxChildren - minChildren + 1));
        for (int i = 0; i < count; i++) {
            Node child;
            try {
                // Subclasses need a public no-argument constructor. Failure surfaces as
                // IllegalStateException.
                child = (Node) getClass().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(getClass().getName() + ": " + e);
            }
            // These are set before generate runs because generate reads them; a fresh child has 0
            // for both.
            child.minChildren = minChildren;
            child.maxChildren = maxChildren;
            child.generate(depth - 1);
            children.addElement(child);
        }
    }

    public Enumeration getChildren() {
        return children.elements();
    }

    /**
     * The number of nodes in this subtree, this one included.
     */
    public int getSize() {
        // Starts at 1 for this node, so a leaf has size 1.
        int size = 1;
        for (Enumeration e = getChildren(); e.hasMoreElements(); ) {
            size += ((Node) e.nextElement()).getSize();
        }
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        // An unnamed node prints as "null".
        return name;
    }

    /**
     * Prints the tree a node a line, each indented two spaces a level, starting at indent.
     */
    public void dump(int indent) {
        StringBuffer sb = new StringBuffer();
        // Indent 0 prints the node flush left.
        for (int i = 0; i < indent; i++) {
            sb.append("  ");
        }
        System.out.println(sb.toString() + this);
        for (Enumeration e = getChildren(); e.hasMoreElements(); ) {
            ((Node) e.nextElement()).dump(indent + 1);
        }
    }
}
