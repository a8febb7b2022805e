/*
 * Turns gamepad, TV remote, keyboard and on-screen input into named keys and uses them for pointer
 * and menu navigation on a screen. Each device gets a MaControllerMapping picked from its reported
 * name. The mappings sit in one list whose order is the controllerID index, and lookups without an
 * ID ask each mapping in turn. fullupdate is the per-frame entry point: it refreshes every
 * mapping, handles Back, and moves the pointer image when one is set. selectClosest and
 * clickSelected move a selected flag among the children of selectingGroup and fire their actions.
 * A disconnect only clears a mapping's device, so the slot stays for a later device of the same
 * type.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

public class MaController implements ControllerListener {

	boolean supportedController = false;
	
	/**
	 * Only the constructor's per-controller log checks this flag; the other log calls in this
	 * class run regardless of it.
	 */
	public static final boolean log=true; 
	
	/**
	 * Pointer image that updateHandArrow moves and whose position becomes the touch point; null
	 * leaves the pointer methods idle.
	 */
	public MaImage handArrow = null;
	/**
	 * The pointer acts 50 units right of the image's left edge; without an image this returns
	 * -100, a negative coordinate.
	 */
	public float getHandArrowX(){
		if(handArrow!=null){
			return handArrow.getX()+50;
		}
		return -100;
	}
	
	/**
	 * Uses the image's top edge (Y plus height) as the touch Y, and -100 when there is no image.
	 */
	public float getHandArrowY(){
		if(handArrow!=null){
			return handArrow.getY()+handArrow.getHeight();
		}
		return -100;
	}
	
	/**
	 * One entry per device or virtual input, in the order added; the position in this list is the
	 * controllerID used by the indexed getters.
	 */
	public Array<MaControllerMapping> mappings = new Array<MaControllerMapping>();
	
	/**
	 * Receives the select, deselect and click actions and is passed to every mapping's update.
	 */
	MaScreen screen = null;
	
	/**
	 * The listener is registered before the controllers already present are walked, so both
	 * existing and later-connected devices reach addController.
	 */
	public MaController(MaScreen s) {
		screen = s;

		Controllers.addListener(this);
		for(Controller c:Controllers.getControllers()){
			if(log)Gdx.app.log("test","addController:"+c.getName());
			addController(c);
		}
		
	}

	/**
	 * Asks the mappings in list order and returns the first value above -1. If none is found, the
	 * result is what the last mapping returned, or -1 when the list is empty.
	 */
	public int getButton(MaControllerKey key){
		int v=-1;
		for(MaControllerMapping m:mappings){
			int value = m.getButton(key);
			if(value>-1) return value;
			v = value;
		}
		return v;
	}
	
	/**
	 * First non-zero answer wins, so with several devices the earliest in the list takes priority;
	 * 0 means no mapping reported anything.
	 */
	public int getAxisLU(MaControllerKey key){
		for(MaControllerMapping m:mappings){
			int value = m.getAxisLU(key);
			if(value!=0) return value;
		}
		return 0;
	}
	
	public int getAxisRD(MaControllerKey key){
		for(MaControllerMapping m:mappings){
			int value = m.getAxisRD(key);
			if(value!=0) return value;
		}
		return 0;
	}
	
	/**
	 * Example: with a keyboard mapping that reports 0 and a pad that reports 0.7, the result is
	 * 0.7; with both at 0 it is 0.
	 */
	public float getAxis(MaControllerKey key){
		for(MaControllerMapping m:mappings){
			float value = m.getAxis(key);
			if(value!=0) return value;
		}
		return 0;
	}
	
	public float getAxisDead(MaControllerKey key){
		for(MaControllerMapping m:mappings){
			float value = m.getAxisDead(key);
			if(value!=0) return value;
		}
		return 0;
	}
	
	public float getAxisClick(MaControllerKey key){
		for(MaControllerMapping m:mappings){
			float value = m.getAxisClick(key);
			if(value!=0) return value;
		}
		return 0;
	}
	
	/**
	 * True as soon as any mapping reports a low-side click for the key.
	 */
	public boolean getAxisClickLow(MaControllerKey key){
		for(MaControllerMapping m:mappings){
			if(m.getAxisClickLow(key)) return true;
		}
		return false;
	}
	
	/**
	 * True as soon as any mapping reports a high-side click for the key.
	 */
	public boolean getAxisClickHigh(MaControllerKey key){
		for(MaControllerMapping m:mappings){
			if(m.getAxisClickHigh(key)) return true;
		}
		return false;
	}
	
	/**
	 * Walks the list to the given index. Example: with mappings [Keyboard, pad], ID 1 reads the
	 * pad; ID 5 or a negative ID matches nothing and gives -1.
	 */
	public int getButton(MaControllerKey key,int controllerID){
		int i=0;
		for(MaControllerMapping m:mappings){
			if(i==controllerID) {
			return	m.getButton(key);
			}
			i++;
		}
		return	-1;
		
	}
	
	/**
	 * Same index walk as the button lookup; an ID past the list end gives -1 rather than 0.
	 */
	public int getAxisLU(MaControllerKey key,int controllerID){
		int i=0;
		for(MaControllerMapping m:mappings){
			if(i==controllerID) {
			return	m.getAxisLU(key);
			}
			i++;
		}
		return	-1;
		
	}
	
	public int getAxisRD(MaControllerKey key,int controllerID){
		int i=0;
		for(MaControllerMapping m:mappings){
			if(i==controllerID) {
			return	m.getAxisRD(key);
			}
			i++;
		}
		return	-1;
		
	}
	
	/**
	 * Unlike the int variants, an unmatched ID returns 0 here.
	 */
	public float getAxis(MaControllerKey key,int controllerID){
		int i=0;
		for(MaControllerMapping m:mappings){
			if(i==controllerID) {
			return	m.getAxis(key);
			}
			i++;
		}
		return	0;
		
	}
	
	/**
	 * Adds a mapping with no physical device behind it, such as Keyboard or OnScreen input. Its
	 * null controller also marks it as a free slot that a later device of the same type can claim.
	 */
	public void addController(MaControllerType type){
		addController(type,null);
	}
	
	/**
	 * The type comes from the device's name through getControllerType.
	 */
	public void addController(Controller c){
		MaControllerType t = getControllerType(c);
		addController(t,c);
		
	}
	
	/**
	 * Because disconnected only clears the controller field, reconnecting a device of the same
	 * type lands in its old slot and keeps its controllerID. Example: pad at index 1 disconnects
	 * and reconnects, and it is still index 1 instead of becoming index 2.
	 */
	public void addController(MaControllerType type,Controller c){
		
		// reuse the first free mapping of the same type, otherwise create a new one
		boolean update=false;
		for(MaControllerMapping m:mappings){
			if(m.controller==null&&type==m.type){
				m.controller = c;
				update=true;
				break;
			}
		}
		
		if(!update)	{
			mappings.add(getControllerMapping(type));
			// The new mapping is the last element just added, so the device is bound to it by
			// index size-1.
			mappings.get(mappings.size-1).controller = c;
		}
		
			
	}
	
	
	/**
	 * Builds a fresh mapping for a type. Each addMapping call binds a key to a code, a display
	 * label and whether it is read as an axis; the up/down axes get an extra -1 argument. A type
	 * that no branch matches gets a mapping with no keys.
	 */
	public MaControllerMapping getControllerMapping(MaControllerType type){
		MaControllerMapping m = new MaControllerMapping();
		Gdx.app.log("test", "type:"+type.toString());
		m.type = type;
		m.keyboardBased=false;
		
		if (type == MaControllerType.OUYAController) {

			m.addMapping(MaControllerKey.X, 99, "U", false);
			m.addMapping(MaControllerKey.Y, 100, "Y", false);
			m.addMapping(MaControllerKey.B, 97, "A", false);
			m.addMapping(MaControllerKey.A, 96, "O", false);
			m.addMapping(MaControllerKey.Menu, 82, "System", false);
			// Menu, Back and Exit share one code here, so a single press of that button reports
			// all three keys, and fullupdate's Back check reacts to it.
			m.addMapping(MaControllerKey.Back, 82, "System", false);
			m.addMapping(MaControllerKey.Exit, 82, "System", false);

			m.addMapping(MaControllerKey.Left, 21, "DPAD Left", false);
			m.addMapping(MaControllerKey.Right, 22, "DPAD Right", false);
			m.addMapping(MaControllerKey.Up, 19, "DPAD Up", false);
			m.addMapping(MaControllerKey.Down, 20, "DPAD Down", false);

			m.addMapping(MaControllerKey.TriggerL1, 104, "L1", false);
			m.addMapping(MaControllerKey.TriggerL2, 102, "L2", false);
			m.addMapping(MaControllerKey.TriggerR1, 105, "R1", false);
			m.addMapping(MaControllerKey.TriggerR2, 103, "R2", false);

			m.addMapping(MaControllerKey.Axis1LR, 0, "Stick 1", true);
			
			m.addMapping(MaControllerKey.Axis2LR, 3, "Stick 2", true);

			m.addMapping(MaControllerKey.Axis1UD, 1, "Stick 1", true, -1);
			m.addMapping(MaControllerKey.Axis2UD, 4, "Stick 2", true, -1);


					// Dead zone differs per device type; it is overwritten below when a global
					// dead zone has been set.
					m.deadZone = 0.5f;

		} else if (type == MaControllerType.XBoxController) {

			m.addMapping(MaControllerKey.X, 2, "X", false);
			m.addMapping(MaControllerKey.Y, 3, "Y", false);
			m.addMapping(MaControllerKey.B, 1, "B", false);
			m.addMapping(MaControllerKey.A, 0, "A", false);
			m.addMapping(MaControllerKey.Select, 7, "Start", false);
			m.addMapping(MaControllerKey.Back, 6, "Back", false);
			m.addMapping(MaControllerKey.Exit, 6, "Back", false);

			m.addMapping(MaControllerKey.TriggerL1, 4, "L1", false);
			m.addMapping(MaControllerKey.TriggerL2, 8, "L2", false);
			m.addMapping(MaControllerKey.TriggerR1, 5, "R1", false);
			m.addMapping(MaControllerKey.TriggerR2, 9, "R2", false);

			m.addMapping(MaControllerKey.Axis1LR, 1, "Stick 1", true);
			m.addMapping(MaControllerKey.Axis2LR, 3, "Stick 2", true);

			m.addMapping(MaControllerKey.Axis1UD, 0, "Stick 1", true, -1);
			m.addMapping(MaControllerKey.Axis2UD, 2, "Stick 2", true, -1);
			
			m.deadZone = 0.5f;
			
		} else if (type == MaControllerType.JessTech) {

			m.addMapping(MaControllerKey.X, 190, "2", false);
			m.addMapping(MaControllerKey.Y, 191, "3", false);
			m.addMapping(MaControllerKey.B, 189, "4", false);
			m.addMapping(MaControllerKey.A, 188, "1", false);
			m.addMapping(MaControllerKey.Select, 197, "Back", false);
			m.addMapping(MaControllerKey.Back, 197, "Back", false);
			m.addMapping(MaControllerKey.Exit, 197, "Back", false);

			m.addMapping(MaControllerKey.TriggerL1, 192, "L1", false);
			m.addMapping(MaControllerKey.TriggerL2, 193, "L2", false);
			m.addMapping(MaControllerKey.TriggerR1, 194, "R1", false);
			m.addMapping(MaControllerKey.TriggerR2, 195, "R2", false);

			m.addMapping(MaControllerKey.Axis1LR, 0, "Stick 1", true);
			m.addMapping(MaControllerKey.Axis2LR, 2, "Stick 2", true);

			m.addMapping(MaControllerKey.Axis1UD, 1, "Stick 1", true, -1);
			m.addMapping(MaControllerKey.Axis2UD, 3, "Stick 2", true, -1);

			m.deadZone = 0.8f;
			// deadZoneAlways is set for this type only.
			m.deadZoneAlways = 0.1f;

		} else if (type == MaControllerType.GSGamepad) {

			m.addMapping(MaControllerKey.X, 99, "4", false);
			m.addMapping(MaControllerKey.Y, 199, "1", false);
			m.addMapping(MaControllerKey.B, 97, "2", false);
			m.addMapping(MaControllerKey.A, 96, "3", false);
			m.addMapping(MaControllerKey.Select, 197, "Back", false);
			m.addMapping(MaControllerKey.Back, 197, "Back", false);
			m.addMapping(MaControllerKey.Exit, 197, "Back", false);

			m.addMapping(MaControllerKey.TriggerL1, 192, "L1", false);
			m.addMapping(MaControllerKey.TriggerL2, 193, "L2", false);
			m.addMapping(MaControllerKey.TriggerR1, 194, "R1", false);
			m.addMapping(MaControllerKey.TriggerR2, 195, "R2", false);

			m.addMapping(MaControllerKey.Axis1LR, 0, "Stick 1", true);
			m.addMapping(MaControllerKey.Axis2LR, 2, "Stick 2", true);

			m.addMapping(MaControllerKey.Axis1UD, 1, "Stick 1", true, -1);
			m.addMapping(MaControllerKey.Axis2UD, 3, "Stick 2", true, -1);

			m.deadZone = 0.8f;

		} else if (type == MaControllerType.FireTVController) {

			m.addMapping(MaControllerKey.X, 99, "X", false);
			m.addMapping(MaControllerKey.Y, 100, "Y", false);
			m.addMapping(MaControllerKey.B, 97, "B", false);
			m.addMapping(MaControllerKey.A, 96, "A", false);
			m.addMapping(MaControllerKey.Select, 82, "Select", false);
			m.addMapping(MaControllerKey.Back, 4, "Back", false);
			m.addMapping(MaControllerKey.Menu, 82, "Menu", false);

			m.addMapping(MaControllerKey.Left, 21, "DPAD Left", false);
			m.addMapping(MaControllerKey.Right,  22, "DPAD Right", false);
			m.addMapping(MaControllerKey.Up,  19, "DPAD Up", false);
			m.addMapping(MaControllerKey.Down,  20, "DPAD Down", false);
			
			m.addMapping(MaControllerKey.AxisDpadLR, 6, "DPAD", true);
			m.addMapping(MaControllerKey.AxisDpadUD, 7, "DPAD", true, -1);

			m.addMapping(MaControllerKey.TriggerL1, 102, "L1", false);
			// Here L2 and R2 are read as axes instead of button codes.
			m.addMapping(MaControllerKey.TriggerL2, 5, "L2", true);
			m.addMapping(MaControllerKey.TriggerR1, 103, "R1", false);
			m.addMapping(MaControllerKey.TriggerR2, 4, "R2", true);

			m.addMapping(MaControllerKey.Axis1LR, 0, "Stick 1", true);
			m.addMapping(MaControllerKey.Axis2LR, 11, "Stick 2", true);

			m.addMapping(MaControllerKey.Axis1UD, 1, "Stick 1", true, -1);
			m.addMapping(MaControllerKey.Axis2UD, 14, "Stick 2", true, -1);

			m.deadZone = 0.4f;
			
		} else if (type == MaControllerType.FireTVRemote) {

			m.addMapping(MaControllerKey.X, 99, "X", false);
			m.addMapping(MaControllerKey.Y, 100, "Y", false);
			m.addMapping(MaControllerKey.B, 82, "Menu", false);
			m.addMapping(MaControllerKey.A, 23, "Center", false);
			m.addMapping(MaControllerKey.Select, 109, "Select", false);
			m.addMapping(MaControllerKey.Back, 4, "Back", false);
			m.addMapping(MaControllerKey.Menu, 82, "Menu", false);

			m.addMapping(MaControllerKey.Left, 21, "DPAD Left", false);
			m.addMapping(MaControllerKey.Right,  22, "DPAD Right", false);
			m.addMapping(MaControllerKey.Up,  19, "DPAD Up", false);
			m.addMapping(MaControllerKey.Down,  20, "DPAD Down", false);
			
			
			m.addMapping(MaControllerKey.TriggerL1, 102, "L1", false);
			m.addMapping(MaControllerKey.TriggerR1, 103, "R1", false);

			m.deadZone = 0.8f;
			// Remote and keyboard types set keyboardBased true; the pad types leave it false.
			m.keyboardBased=true;
			
		} else if (type == MaControllerType.FireTVRemoteHorizontal) {

			// remote held sideways: directions are rotated
			m.addMapping(MaControllerKey.X, 99, "X", false);
			m.addMapping(MaControllerKey.Y, 100, "Y", false);
			m.addMapping(MaControllerKey.B, 82, "Menu", false);
			m.addMapping(MaControllerKey.A, 90, "A", false);
			m.addMapping(MaControllerKey.Select, 109, "Select", false);
			m.addMapping(MaControllerKey.Back, 4, "Back", false);
			m.addMapping(MaControllerKey.Menu, 23, "DPAD Center", false);

			m.addMapping(MaControllerKey.Left, 19, "DPAD Up", false);
			m.addMapping(MaControllerKey.Right,  20, "DPAD Down", false);
			m.addMapping(MaControllerKey.Up,  22, "DPAD Right", false);
			m.addMapping(MaControllerKey.Down,  21, "DPAD Left", false);
			
			
			m.addMapping(MaControllerKey.TriggerL1, 102, "L1", false);
			m.addMapping(MaControllerKey.TriggerR1, 103, "R1", false);

			m.deadZone = 0.8f;
			m.keyboardBased=true;
			
			
		} else if (type == MaControllerType.AndroidTVRemote) {

			m.addMapping(MaControllerKey.X, 99, "X", false);
			m.addMapping(MaControllerKey.Y, 100, "Y", false);
			m.addMapping(MaControllerKey.B, 85, "B", false);
			m.addMapping(MaControllerKey.A, 23, "A", false);
			m.addMapping(MaControllerKey.Select, 109, "Select", false);
			m.addMapping(MaControllerKey.Back, 4, "Back", false);		
			m.addMapping(MaControllerKey.Exit, 82, "Exit", false);

			m.addMapping(MaControllerKey.Left, 21, "DPAD Left", false);
			m.addMapping(MaControllerKey.Right,  22, "DPAD Right", false);
			m.addMapping(MaControllerKey.Up,  19, "DPAD Up", false);
			m.addMapping(MaControllerKey.Down,  20, "DPAD Down", false);
			
			
			m.addMapping(MaControllerKey.TriggerL1, 102, "L1", false);
			m.addMapping(MaControllerKey.TriggerR1, 103, "R1", false);

			m.deadZone = 0.8f;
			m.keyboardBased=true;
			
		} else if (type == MaControllerType.Generic || type == MaControllerType.AsusTVController || type == MaControllerType.AndroidTVController ) {

			m.addMapping(MaControllerKey.X, 99, "X", false);
			m.addMapping(MaControllerKey.Y, 100, "Y", false);
			m.addMapping(MaControllerKey.B, 97, "B", false);
			m.addMapping(MaControllerKey.A, 96, "A", false);
			m.addMapping(MaControllerKey.Select, 109, "Select", false);
			m.addMapping(MaControllerKey.Back, 4, "Back", false);
			m.addMapping(MaControllerKey.Menu, 82, "Exit", false);
			

			m.addMapping(MaControllerKey.Left, 21, "Left", false);
			m.addMapping(MaControllerKey.Right,  22, "Right", false);
			m.addMapping(MaControllerKey.Up,  19, "Up", false);
			m.addMapping(MaControllerKey.Down,  20, "Down", false);
			
			m.addMapping(MaControllerKey.AxisDpadLR, 8, "DPAD", true);
			m.addMapping(MaControllerKey.AxisDpadUD, 9, "DPAD", true, -1);

			
			m.addMapping(MaControllerKey.TriggerL1, 102, "L1", false);
			m.addMapping(MaControllerKey.TriggerL2, 6, "L2", true);
			m.addMapping(MaControllerKey.TriggerR1, 103, "R1", false);
			m.addMapping(MaControllerKey.TriggerR2, 4, "R2", true);
			
			
			
			m.addMapping(MaControllerKey.Axis1LR, 0, "Stick 1", true);
			m.addMapping(MaControllerKey.Axis2LR, 11, "Stick 2", true);

			m.addMapping(MaControllerKey.Axis1UD, 1, "Stick 1", true, -1);
			m.addMapping(MaControllerKey.Axis2UD, 14, "Stick 2", true, -1);

			m.deadZone = 0.6f;

		}else if (type == MaControllerType.ShieldOriginal) {

			m.addMapping(MaControllerKey.X, 99, "X", false);
			m.addMapping(MaControllerKey.Y, 100, "Y", false);
			m.addMapping(MaControllerKey.B, 97, "B", false);
			m.addMapping(MaControllerKey.A, 96, "A", false);
			m.addMapping(MaControllerKey.Select, 109, "Select", false);
			m.addMapping(MaControllerKey.Back, 4, "Back", false);
			m.addMapping(MaControllerKey.Menu, 82, "Exit", false);
			

			m.addMapping(MaControllerKey.Left, 21, "Left", false);
			m.addMapping(MaControllerKey.Right,  22, "Right", false);
			m.addMapping(MaControllerKey.Up,  19, "Up", false);
			m.addMapping(MaControllerKey.Down,  20, "Down", false);
			
			m.addMapping(MaControllerKey.AxisDpadLR, 8, "DPAD", true);
			m.addMapping(MaControllerKey.AxisDpadUD, 9, "DPAD", true, -1);

			
			m.addMapping(MaControllerKey.TriggerL1, 102, "L1", false);
			m.addMapping(MaControllerKey.TriggerL2, 3, "L2", true);
			m.addMapping(MaControllerKey.TriggerR1, 103, "R1", false);
			m.addMapping(MaControllerKey.TriggerR2, 7, "R2", true);
			
			
			
			m.addMapping(MaControllerKey.Axis1LR, 0, "Stick 1", true);
			m.addMapping(MaControllerKey.Axis2LR, 4, "Stick 2", true);

			m.addMapping(MaControllerKey.Axis1UD, 1, "Stick 1", true, -1);
			m.addMapping(MaControllerKey.Axis2UD, 5, "Stick 2", true, -1);

			m.deadZone = 0.6f;
			m.keyboardBased=false;
			
		}else if (type == MaControllerType.ShieldController) {

			m.addMapping(MaControllerKey.X, 99, "X", false);
			m.addMapping(MaControllerKey.Y, 100, "Y", false);
			m.addMapping(MaControllerKey.B, 97, "B", false);
			m.addMapping(MaControllerKey.A, 96, "A", false);
			m.addMapping(MaControllerKey.Select, 109, "Select", false);
			m.addMapping(MaControllerKey.Back, 4, "Back", false);
			m.addMapping(MaControllerKey.Menu, 82, "Exit", false);
			

			m.addMapping(MaControllerKey.Left, 21, "Left", false);
			m.addMapping(MaControllerKey.Right,  22, "Right", false);
			m.addMapping(MaControllerKey.Up,  19, "Up", false);
			m.addMapping(MaControllerKey.Down,  20, "Down", false);
			
			m.addMapping(MaControllerKey.AxisDpadLR, 8, "DPAD", true);
			m.addMapping(MaControllerKey.AxisDpadUD, 9, "DPAD", true, -1);

			
			m.addMapping(MaControllerKey.TriggerL1, 102, "L1", false);
			m.addMapping(MaControllerKey.TriggerL2, 7, "L2", true);
			m.addMapping(MaControllerKey.TriggerR1, 103, "R1", false);
			m.addMapping(MaControllerKey.TriggerR2, 5, "R2", true);
			
			
			
			m.addMapping(MaControllerKey.Axis1LR, 0, "Stick 1", true);
			m.addMapping(MaControllerKey.Axis2LR, 2, "Stick 2", true);

			m.addMapping(MaControllerKey.Axis1UD, 1, "Stick 1", true, -1);
			m.addMapping(MaControllerKey.Axis2UD, 3, "Stick 2", true, -1);

			m.deadZone = 0.6f;
			m.keyboardBased=false;

			
		}else if (type == MaControllerType.OnScreen) {

			m.addMapping(MaControllerKey.X, 99, "_X", false);
			m.addMapping(MaControllerKey.Y, 100, "_Y", false);
			m.addMapping(MaControllerKey.B, 97, "_B", false);
			m.addMapping(MaControllerKey.A, 23, "_A", false);
			m.addMapping(MaControllerKey.Select, 109, "_Select", false);
			m.addMapping(MaControllerKey.Back, 4, "_Back", false);
			m.addMapping(MaControllerKey.Exit, 82, "_Exit", false);
			

			m.addMapping(MaControllerKey.Left, 21, "_Left", false);
			m.addMapping(MaControllerKey.Right,  22, "_Right", false);
			m.addMapping(MaControllerKey.Up,  19, "_Up", false);
			m.addMapping(MaControllerKey.Down,  20, "_Down", false);

			
			m.addMapping(MaControllerKey.TriggerL1, 102, "_L1", false);
			m.addMapping(MaControllerKey.TriggerL2, 104, "_L2", false);
			m.addMapping(MaControllerKey.TriggerR1, 103, "_R1", false);
			m.addMapping(MaControllerKey.TriggerR2, 105, "_R2", false);

			// Stick1 shares its code with A in this mapping, so the two keys report together.
			m.addMapping(MaControllerKey.Stick1, 23, "_Stick", false);

			m.deadZone = 0.8f;
			m.keyboardBased=false;

			
		}else if (type == MaControllerType.Keyboard) {

			// Uses libGDX Keys constants, so this mapping reads keyboard keys instead of
			// controller codes.
			m.addMapping(MaControllerKey.X, Keys.A, "A", false);
			m.addMapping(MaControllerKey.Y, Keys.S, "S", false);
			m.addMapping(MaControllerKey.B, Keys.D, "D", false);
			m.addMapping(MaControllerKey.A, Keys.F, "F", false);
			m.addMapping(MaControllerKey.Select, Keys.SPACE, "Space", false);
			m.addMapping(MaControllerKey.Back, Keys.ESCAPE, "Esc", false);
			m.addMapping(MaControllerKey.Exit, Keys.F10, "F10", false);

			m.addMapping(MaControllerKey.Left, Keys.LEFT, "_Left", false);
			m.addMapping(MaControllerKey.Right, Keys.RIGHT, "_Right", false);
			m.addMapping(MaControllerKey.Up, Keys.UP, "_Up", false);
			m.addMapping(MaControllerKey.Down, Keys.DOWN, "_Down", false);

			m.addMapping(MaControllerKey.TriggerL1, Keys.Q, "Q", false);
			m.addMapping(MaControllerKey.TriggerL2, Keys.NUM_1, "1", false);
			m.addMapping(MaControllerKey.TriggerR1, Keys.W, "W", false);
			m.addMapping(MaControllerKey.TriggerR2, Keys.NUM_2, "2", false);

			m.deadZone = 0.8f;
			
			m.keyboardBased=true;
			
		}
		
		
		// -1 means no global value has been set; any other value replaces the per-type dead zone
		// on every newly built mapping.
		if(globalDeadZone!=-1){
			m.deadZone = globalDeadZone;
		}
		
		return m;
		
	}

	/**
	 * Matches substrings of the reported device name in a fixed order, and the first hit decides
	 * the type.
	 */
	public MaControllerType getControllerType(Controller controller) {
		if (controller.getName().contains("OUYA")) {
			
			return MaControllerType.OUYAController;
			
		} else if (controller.getName().contains("XBOX")
				|| controller.getName().contains("Xbox")
				|| controller.getName().contains("xbox")
				|| controller.getName().contains("XBox")) {
			
			return MaControllerType.XBoxController;
			
		} else if (controller.getName().contains("Jess Tech") ) {
			
			return MaControllerType.JessTech;
			
		} else if (controller.getName().contains("GS gamepad") ) {
			
			return MaControllerType.GSGamepad;
			
		} else if (controller.getName().contains("Amazon") ) {
			
			return MaControllerType.FireTVController;
			
		} else if (controller.getName().contains("NVIDIA") && controller.getName().contains("v01.01")) {
			
			return MaControllerType.ShieldOriginal;
			
		} else if (controller.getName().contains("NVIDIA")) {
			
			return MaControllerType.ShieldController;
			
		} else {
			
			// Any name that matches no substring falls back to Generic, which has a full button,
			// trigger, d-pad and stick mapping.
			return MaControllerType.Generic;
			
		}
		
		
	}

	
	/**
	 * Moves the pointer with direction buttons and the left stick. Where it hits the screen margin
	 * it is clamped and asks the screen to scroll the map by the same amount. Movement accepts any
	 * button value of 1 or more and grows with it, while A acts only on exactly 1.
	 */
	public void updateHandArrow(MaScreen game) {
		float keyMoveSpeed = 1;
		int value=0;

		// keyMoveSpeed builds up across directions within one call. Example: Left at 3 gives 1 +
		// 0.3 + 1 (value above 2) = 2.3, and Up at 1 held at the same time then moves by 2.3 + 0.1
		// = 2.4.
		if (getButton(MaControllerKey.Left) >= 1 && handArrow != null) {
			value = getButton(MaControllerKey.Left);
			keyMoveSpeed+=value/10f;
			if(getButton(MaControllerKey.Left)>2){
				keyMoveSpeed+=1f;
			}
			handArrow.setX(handArrow.getX() - keyMoveSpeed);
			// At the left margin the pointer stops at MaApp.px and the overflow becomes a map
			// scroll to the left instead.
			if (handArrow.getX() < MaApp.px) {
				handArrow.setX(MaApp.px);
				game.executeXYAction("moveMap", -keyMoveSpeed, 0);
			}

		}
		if (getButton(MaControllerKey.Right) >= 1  && handArrow!=null) {
			value = getButton(MaControllerKey.Right);
			keyMoveSpeed+=value/10f;
			handArrow.setX(handArrow.getX() + keyMoveSpeed);
			// The right limit subtracts the image width so the whole image stays inside the
			// margin.
			if (handArrow.getX() > MaApp.width - MaApp.px
					- handArrow.getWidth()) {
				handArrow.setX(MaApp.width - MaApp.px
						- handArrow.getWidth());
				game.executeXYAction("moveMap", keyMoveSpeed, 0);
			}
		}
		
		if (getButton(MaControllerKey.Up) >= 1  && handArrow!=null) {
			value = getButton(MaControllerKey.Up);
			keyMoveSpeed+=value/10f;
			handArrow.setY(handArrow.getY() + keyMoveSpeed);
			// Y grows upward here, so the top limit is height minus margin minus image height.
			if (handArrow.getY() > MaApp.height - MaApp.py
					- handArrow.getHeight()) {
				handArrow.setY(MaApp.height - MaApp.py
						- handArrow.getHeight());
				game.executeXYAction("moveMap", 0, keyMoveSpeed);
			}
		}
		
		if (getButton(MaControllerKey.Down) >= 1  && handArrow!=null) {
			value = getButton(MaControllerKey.Down);
			keyMoveSpeed+=value/10f;
			handArrow.setY(handArrow.getY() - keyMoveSpeed);
			if (handArrow.getY() < MaApp.py) {
				handArrow.setY(MaApp.py);
				game.executeXYAction("moveMap", 0, -keyMoveSpeed);
			}
		}
		
		// A fresh A press turns into a touch at the pointer position. The return skips stick
		// movement for that frame.
		if (getButton(MaControllerKey.A)==1) {
			game.touch.set(getHandArrowX(), getHandArrowY());

			game.interfaceTouchedReact();
			return;

		} else if (getAxis(MaControllerKey.Axis1LR) != 0) {

			// The stick moves the pointer by speed × axis × 8 and scrolls the map by speed × 4.
			// Example: speed 1 and axis 0.5 move it 4 units right.
			handArrow.setX(handArrow.getX() + (keyMoveSpeed * getAxis(MaControllerKey.Axis1LR)) * 8);
			if (handArrow.getX() < MaApp.px) {
				handArrow.setX(MaApp.px);
				game.executeXYAction("moveMap", -keyMoveSpeed * 4, 0);
			}
			if (handArrow.getX() > MaApp.width - MaApp.px
					- handArrow.getWidth()) {
				handArrow.setX(MaApp.width - MaApp.px
						- handArrow.getWidth());
				game.executeXYAction("moveMap", keyMoveSpeed * 4, 0);
			}
		}

		if (getAxis(MaControllerKey.Axis1UD) != 0) {
			// The stick's up/down value is subtracted, so a positive reading lowers the pointer's
			// Y.
			handArrow.setY(handArrow.getY() - (keyMoveSpeed * getAxis(MaControllerKey.Axis1UD)) * 8);
			if (handArrow.getY() > MaApp.height - MaApp.py
					- handArrow.getHeight()) {
				handArrow.setY(MaApp.height - MaApp.py
						- handArrow.getHeight());
				game.executeXYAction("moveMap", 0, keyMoveSpeed * 4);
			}
			if (handArrow.getY() < MaApp.py) {
				handArrow.setY(MaApp.py);
				game.executeXYAction("moveMap", 0, -keyMoveSpeed * 4);
			}
		}

	}
	
	
	/**
	 * Per-frame driver. It takes a fresh reading from every mapping, then handles Back, then
	 * pointer movement.
	 */
	public void fullupdate(MaScreen game){
		
		// Mappings must be refreshed before any getter below reads them, or this frame would act
		// on last frame's state.
		update();

		// Shrinks the selection and click throttle to one frame, overriding the field's initial
		// 20.
		nonClickablePeriod = 1;
		
		// The group is taken from the screen only while unset. A later change of curIntGroup is
		// not picked up unless selectingGroup is reset to null.
		if(selectingGroup==null)selectingGroup=game.curIntGroup;
		
		// Back ends the frame's handling, so no pointer movement happens on the same press.
		if(getButton(MaControllerKey.Back)==1){
			game.back();
			return;
		}
		
		if(handArrow!=null){
			updateHandArrow(game);
		}else{
			if(handArrow!=null){
				
				if(getButton(MaControllerKey.Left)==1||getAxisClickLow(MaControllerKey.Axis1LR)||getAxisClickLow(MaControllerKey.AxisDpadLR)){
					selectClosest(game.frame,-1,0);
				}else if(getButton(MaControllerKey.Right)==1||getAxisClickHigh(MaControllerKey.Axis1LR)||getAxisClickHigh(MaControllerKey.AxisDpadLR)){
					selectClosest(game.frame,1,0);
				}else if(getButton(MaControllerKey.Up)==1||getAxisClickLow(MaControllerKey.Axis1UD)||getAxisClickLow(MaControllerKey.AxisDpadUD)){
					selectClosest(game.frame,0,1);
				}else if(getButton(MaControllerKey.Down)==1||getAxisClickHigh(MaControllerKey.Axis1UD)||getAxisClickHigh(MaControllerKey.AxisDpadUD)){
					selectClosest(game.frame,0,-1);
				}else if(getButton(MaControllerKey.A)==1){
					clickSelected(game.frame);
				}
				
			}
			
		}
		
	}
	
	/**
	 * Each mapping refreshes its own state against the shared screen.
	 */
	public  void update(){
		
		for (MaControllerMapping m : mappings) {
			m.update(screen);
		}
	}

	/**
	 * The ControllerListener callbacks return false so the event is not consumed. Input is read by
	 * polling the mappings instead.
	 */
	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
		return false;
	}

	@Override
	public boolean axisMoved(Controller controller, int axisCode, float value) {
		return false;
	}

	@Override
	public boolean buttonDown(Controller controller, int buttonCode) {
		return false;
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonCode) {
		return false;
	}

	/**
	 * A newly connected device claims a free slot of its type or gets a new mapping.
	 */
	@Override
	public void connected(Controller controller) {
		addController(controller);
	}

	/**
	 * The mapping stays in the list with its device cleared, which keeps other entries' indices
	 * stable and marks the slot free for the next device of that type.
	 */
	@Override
	public void disconnected(Controller controller) {
		for (MaControllerMapping m : mappings) {
			if(m.controller==controller){
				m.controller=null;
			}
		}
		
	}

	@Override
	public boolean povMoved(Controller controller, int povCode, PovDirection value) {
		return false;
	}

	@Override
	public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
		return false;
	}
	
	/**
	 * Group whose MaInImage and MaOption children are navigated; other child types are ignored.
	 */
	public Group selectingGroup = null;
	
	
	/**
	 * Frames to wait between accepted selection moves or clicks; fullupdate sets it to 1.
	 */
	public int nonClickablePeriod = 20;
	
	
	/**
	 * Earliest frame at which selectClosest may act again.
	 */
	long notClickableYet=0;
	/**
	 * Earliest frame at which clickSelected may act again; kept apart so a move does not block a
	 * click.
	 */
	long notSelectableYet=0;
	/**
	 * Moves the selected flag to the nearest enabled, unselected child in direction (x, y), where
	 * each is -1, 0 or 1. It fires deselect on the old child and select on the new one. If no
	 * child lies in that direction it falls back to selectClosestEasier.
	 */
	public void selectClosest(long frame,int x,int y) {
		if(selectingGroup==null) return;
		
		
		// Example: with a period of 20, a move accepted at frame 10 blocks all moves until frame
		// 30.
		if(notClickableYet>frame) return;
		notClickableYet=frame+nonClickablePeriod;
		
		Actor e=null;
		// The first selected child in list order is the origin; with none selected nothing moves.
		for(Actor a:selectingGroup.getChildren()){
			
			if(a instanceof MaInImage){
				MaInImage i = (MaInImage)a;
				if(i.selected){
					e = i;
					break;
				}
			}else if(a instanceof MaOption){
				MaOption i = (MaOption)a;
				if(i.selected){
					e = i;
					break;
				}
			}
			
		}
		
		if(e==null){
			Gdx.app.log("test", "enull");
			return;
		}
		
		// The reference point is the origin's centre shifted a quarter of its size in the asked
		// direction. Example: x 100, width 40, x = 1 gives 100 + 20 + 10 = 130.
		Vector2 point = new Vector2(e.getX()+e.getWidth()/2+ x*e.getWidth()/4,e.getY()+e.getHeight()/2+ y*e.getHeight()/4);
		
		
		Actor mina=null;
		float mindst=1000000;
		// Counts every enabled, unselected candidate before the direction filters, so the fallback
		// knows whether only one exists.
		int count=0;
		for(Actor a:selectingGroup.getChildren()){
			
			if(a instanceof MaInImage){
				MaInImage i = (MaInImage)a;
				if(!i.selected&&i.getTouchable()==Touchable.enabled){
					count++;
					// For a rightward move, a candidate must start right of the reference point
					// and not share the origin's X; the other three lines do the same for left, up
					// and down.
					if(x>0&&(i.getX()<=point.x||i.getX()==e.getX()))continue;
					if(x<0&&(i.getX()>=point.x||i.getX()==e.getX()))continue;
					if(y>0&&(i.getY()<=point.y||i.getY()==e.getY()))continue;
					if(y<0&&(i.getY()>=point.y||i.getY()==e.getY()))continue;
						// Among the survivors, the smallest dst to the reference point wins; the
						// start value of 1000000 is only a ceiling.
						if(i.dst(point)<mindst){
							mindst=i.dst(point);
							mina=i;
						}
					
				}
			}else if(a instanceof MaOption){
				MaOption i = (MaOption)a;
				if(!i.selected&&i.getTouchable()==Touchable.enabled){
					count++;
					if(x>0&&(i.getX()<=point.x||i.getX()==e.getX()))continue;
					if(x<0&&(i.getX()>=point.x||i.getX()==e.getX()))continue;
					if(y>0&&(i.getY()<=point.y||i.getY()==e.getY()))continue;
					if(y<0&&(i.getY()>=point.y||i.getY()==e.getY()))continue;
						if(i.dst(point)<mindst){
							mindst=i.dst(point);
							mina=i;
						}
					
				}
			}
			
		}
		
		// Flags are switched before the actions run, so the screen already sees the new selection
		// state when select fires.
		if(mina!=null){
			if(e instanceof MaInImage)((MaInImage)e).selected=false;
			if(e instanceof MaOption)((MaOption)e).selected=false;
			if(mina instanceof MaInImage)((MaInImage)mina).selected=true;
			if(mina instanceof MaOption)((MaOption)mina).selected=true;
			screen.execute(e, "deselect");
			screen.execute(mina, "select");
			
		}else{
			Gdx.app.log("test", "minanull1");
			// Nothing lay in the asked direction, so the looser search gets the origin and the
			// candidate count.
			selectClosestEasier(e,frame,x,y,count);
		}
		
	}
	
	/**
	 * Repeats the directional search with one difference: when exactly one candidate exists it is
	 * taken whatever its direction. Example: a menu with two entries can always switch to the
	 * other one.
	 */
	public void selectClosestEasier(Actor e,long frame,int x,int y,int count) {
		
		Vector2 point = new Vector2(e.getX()+e.getWidth()/2+ x*e.getWidth()/4,e.getY()+e.getHeight()/2+ y*e.getHeight()/4);
		
			
			
			Actor mina=null;
			float mindst=1000000;
			for(Actor a:selectingGroup.getChildren()){
				
				if(a instanceof MaInImage){
					MaInImage i = (MaInImage)a;
					if(!i.selected&&i.getTouchable()==Touchable.enabled){
						// a single candidate is taken regardless of direction
						if(count==1){
							mindst = i.dst(point);
							mina=i;
							continue;
						}
						if(x>0&&(i.getX()<=point.x||i.getX()==e.getX()))continue;
						if(x<0&&(i.getX()>=point.x||i.getX()==e.getX()))continue;
						if(y>0&&(i.getY()<=point.y||i.getY()==e.getY()))continue;
						if(y<0&&(i.getY()>=point.y||i.getY()==e.getY()))continue;
						
							if(i.dst(point)<mindst){
								mindst=i.dst(point);
								mina=i;
							}
						
					}
				}else if(a instanceof MaOption){
					MaOption i = (MaOption)a;
					if(!i.selected&&i.getTouchable()==Touchable.enabled){
						if(count==1){
							mindst = i.dst(point);
							mina=i;
							continue;
						}
						if(x>0&&(i.getX()<=point.x||i.getX()==e.getX()))continue;
						if(x<0&&(i.getX()>=point.x||i.getX()==e.getX()))continue;
						if(y>0&&(i.getY()<=point.y||i.getY()==e.getY()))continue;
						if(y<0&&(i.getY()>=point.y||i.getY()==e.getY()))continue;
						
							if(i.dst(point)<mindst){
								mindst=i.dst(point);
								mina=i;
							}
						
					}
				}
				
				
			}
		
		// Same flag swap and action order as in selectClosest; with no match the selection stays
		// as it was.
		if(mina!=null){
				if(e instanceof MaInImage)((MaInImage)e).selected=false;
				if(e instanceof MaOption)((MaOption)e).selected=false;
				if(mina instanceof MaInImage)((MaInImage)mina).selected=true;
				if(mina instanceof MaOption)((MaOption)mina).selected=true;
				screen.execute(e, "deselect");
				screen.execute(mina, "select");
				
			}else{
				Gdx.app.log("test", "minanull2");
			}
		
}
	
	
	/**
	 * Runs the action of the first selected child, throttled by its own timer.
	 */
	public void clickSelected(long frame) {
		if(selectingGroup==null) return;
		
		if(notSelectableYet>frame) return;
		notSelectableYet=frame+nonClickablePeriod;
		
		for(Actor a:selectingGroup.getChildren()){
			
			if(a instanceof MaInImage){
				MaInImage i = (MaInImage)a;
				if(i.selected){
					// A MaInImage's click field is passed as the action to run; a MaOption goes to
					// the screen's option handler instead.
					screen.execute(a, i.click);
					break;
				}
			}else if(a instanceof MaOption){
				MaOption i = (MaOption)a;
				if(i.selected){
					screen.actionHitOption(i);
					break;
				}
			}
			
		}
		
	}
	
	/**
	 * -1 means unset, so getControllerMapping keeps each type's own dead zone.
	 */
	float globalDeadZone = -1;
	/**
	 * Stores the value for mappings built later and writes it into every existing one at once.
	 */
	public  void setGlobalDeadZone(float deadZone) {
		this.globalDeadZone =deadZone;
		for (MaControllerMapping m : mappings) {
			if(m!=null)m.deadZone = globalDeadZone;
			
		}
	}
	
}
