/*
 * Queues named actions with their target objects and hands each pair to a screen's execute on the
 * next update. Both lists are static, so every instance shares one queue.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.utils.Array;

import ixbevik.lib.MaScreen;

/** this lists contains all elements and actions, which MUST be executed
 */

public class MsiToDo {
	static Array<Object> toDoElement = new Array<Object>();
	static Array<String> toDo = new Array<String>();
	
	public void update(MaScreen scr) {
		int n = toDo.size;
		for (int i=0;i<n;i++) {
			scr.execute(toDoElement.get(i), toDo.get(i));
			// Only the n entries present at the start run; entries added meanwhile wait for the
			// next update. If the queue shrank, the pass stops and everything is emptied.
			if (toDo.size<n) break;
		}
		if (n>0) {
			if (toDo.size<n) {
				toDo.clear();
				toDoElement.clear();
			}
			else {
				// removeRange is inclusive, so this drops exactly the n entries that ran.
				toDo.removeRange(0, n-1);
				toDoElement.removeRange(0, n-1);
			}
		}
	}
	
	public void add(String name, Object element) {
		toDo.add(name);
		toDoElement.add(element);
	}
	
	public void clear() {
		toDo.clear();
		toDoElement.clear();
	}
}
