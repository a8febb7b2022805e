/*
 * Binds one input, which can be a keyboard key, a controller button or one direction of an axis.
 * check reads it as a press counter and value reads it as an analog level. For controller inputs
 * the remembered controllerNumber is tried first, and if that slot is out of range or of another
 * type, every mapping is scanned. MAX_VALUE marks a mapping that does not fit.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public class MaControllerCustomMap {
	
	public int type = -1;		//0 - On Screen; 1- KEY; 2 - Button; 3 - Axis
	public MaControllerType controllerType = MaControllerType.Generic;
	public int controllerNumber = 0;
	
	public int buttonCode = 0;
	
	public int direction = 1;	//for axises only; 1- up, -1 - down;
	
	public int value = -1;	
	
	
	public int check(MaController controller){
		if(type == 1){
			if(Gdx.input.isKeyPressed(buttonCode)){
				calculate(true);
			}else{
				calculate(false);
			}
			return value;
			
		}else if(type == 2 || type == 3){
			if(controller.mappings.size > controllerNumber
					&& controller.mappings.get(controllerNumber).type == controllerType){
				int s = getCheck(controller, controllerNumber);
				if(s != Integer.MAX_VALUE) return s;
			}else{
				for(int i=0;i<controller.mappings.size;i++){
					int s = getCheck(controller, i);
					if(s != Integer.MAX_VALUE) return s;
				}
			}
		}
		
		return -1;
	}

	public int getCheck(MaController controller, int i) {
		MaControllerMapping map = controller.mappings.get(i);
		
		if(map.controller ==null || map.type != controllerType) return Integer.MAX_VALUE;
		
		// Remembering the matching slot lets later checks go straight to it, even when the
		// controller appears at a different index.
		controllerNumber = i;
		
		if(type == 2){
			if(map.controller.getButton(buttonCode)){
				calculate(true);
			}else{
				calculate(false);
			}
			return value;
		}else if(type == 3){
			float value = map.controller.getAxis(buttonCode);	//axis value (-1 or +1)
			
			// Pressed only when the axis is pushed beyond the dead zone in the bound direction; a
			// resting or opposite axis counts as released.
			if(direction > 0 && value > map.deadZone){
				calculate(true);
			}else if(direction < 0 && value < -map.deadZone){
				calculate(true);
			}else{
				calculate(false);
			}
			
			return this.value;
		}
		return Integer.MAX_VALUE;
	}
	
	/**
	 * Pressing counts 1, 2, 3 and releasing counts 0, -1, -2, each clamped to +/-1000. So 1 marks
	 * the frame a press began and 0 the frame it ended, and the initial -1 counts as released.
	 */
	public void calculate(boolean pressed){
		if(pressed){
			if(value < 0) value = 1;
			else value++;
			if(value > 1000) value = 1000;
		}else{
			
			if(value > 0) value =0;
			else value--;
			if(value < -1000) value = -1000;
		}
	}
	
	public float value(MaController controller, boolean applyDeadZone){
		if(type == 1){
			if(Gdx.input.isKeyPressed(buttonCode)) return 1;
			else return 0;
			
		}else if(type == 2 || type == 3){
			if(controller.mappings.size > controllerNumber
					&& controller.mappings.get(controllerNumber).type == controllerType){
				float s = getValue(controller, controllerNumber, applyDeadZone);
				if(s != Float.MAX_VALUE) return s;
			}else{
				for(int i=0;i<controller.mappings.size;i++){
					float s = getValue(controller, i, applyDeadZone);
					if(s != Float.MAX_VALUE) return s;
				}
			}
		}
		
		return 0;
	}

	/**
	 * Unlike getCheck, this leaves controllerNumber unchanged. An unpressed button returns
	 * MAX_VALUE, so scanning continues and the final result is 0. Axis readings in the other
	 * direction give 0, and with applyDeadZone so do readings under deadZoneAlways. The reading is
	 * multiplied by direction, so -0.7 on a down binding returns 0.7.
	 */
	public float getValue(MaController controller, int i, boolean applyDeadZone) {

		MaControllerMapping map = controller.mappings.get(i);
		
		if(map.controller ==null || map.type != controllerType) return Float.MAX_VALUE;
		
		if(type == 2){
			if(map.controller.getButton(buttonCode)){
				return 1;
			}
		}else if(type == 3){
			float value = map.controller.getAxis(buttonCode);	//axis value (-1 or +1)
			
			if(direction > 0 && value < 0) return 0;
			if(direction < 0 && value > 0) return 0;
			
			if(applyDeadZone){
				if(Math.abs(value) < map.deadZoneAlways){
					return 0;
				}
			}
			
			return value*direction;
		}
		return Float.MAX_VALUE;
	}
	
	/**
	 * Non-key bindings get the 1-based slot, for example "2:Button3" for slot 1 and button 3.
	 */
	public String getKeyNameFull(){
		if(type == 1) return getKeyName();
		return ((controllerNumber+1))+":"+getKeyName();
	
	}
	
	public String getKeyName(){
	
		if(type == 0){
			return "OnScreen";
		}else if(type == -1){
			return "--";
		}else if(type == 1){
			return "Key"+Input.Keys.toString(buttonCode);
		}else if(type == 2){
			return "Button"+buttonCode;
		}else if(type == 3 && direction > 0){
			return "Axis"+buttonCode;
		}else if(type == 3 && direction < 0){
			return "-Axis"+buttonCode;
		}else{
			return "?";
		}
	}
}
