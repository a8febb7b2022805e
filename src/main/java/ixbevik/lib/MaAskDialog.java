/*
 * Shows one yes/no question at a time. askQuestion closes any earlier dialog, records asked and
 * askValue, loads "interface/ask.svg" into a new stage group, and puts the question into any text
 * reading "ask". react calls the listener before close clears those fields, so the listener can
 * still read them. Answers other than "yes" or "no" leave the dialog open.
 */
package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MaAskDialog {

	public String asked = "";
	public int askValue = 0;
	public Group askGroup;
	
	public void close(){
		asked = "";
		askValue = 0;
		if(askGroup!=null) askGroup.remove();
		askGroup = null;
	}
	
	public void react(MaAskDialogInterface listener, String answer){
		 if(answer.equals("yes")){
			 listener.askDialogYes();
			 close();
		}else if(answer.equals("no")){
			 listener.askDialogNo();
			close();
		}
	}
	
	public void askQuestion(MaScreen screen, String question, String asked, int askValue, boolean hideNo){
		close();
		this.asked = asked;
		this.askValue = askValue;
		askGroup = new Group();
		screen.stage.addActor(askGroup);
		screen.loadSVGScreen("interface/ask.svg",askGroup);
		
		// hideNo requires the loaded screen to contain an "_no" element.
		if(hideNo){
			MaInImage no = (MaInImage)screen.specialElements.get("_no");
			no.setVisible(false);
		}
		
		for(Actor a: askGroup.getChildren()){
			if(a instanceof MaText){
				MaText t = (MaText)a;
				if(t.label.getText().toString().equals("ask")){
					t.setText(question);
				}
			}
		}
	}
	
}
