/*
 * Shows a Swing window holding a JTree of the given directory, built by FileTreeTraverser; the
 * caller packs the window and shows it.
 */
package net.soltanix.qcvs;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;

import net.soltanix.io.FileTreeTraverser;

public
class VisualizerClientFrame extends JFrame {
   private static 
   String _rcsId = "$Id: VisualizerClientFrame.java,v 1.5 1999/08/07 01:13:55 devuser Exp $"; 

   //==== CONSTRUCTORS

   public 
   VisualizerClientFrame(Repository repository, File cwd) {
      MutableTreeNode root = FileTreeTraverser.createTreeNode(cwd);
      JTree tree = new JTree(root);
      getContentPane().add(tree);
   }
}
