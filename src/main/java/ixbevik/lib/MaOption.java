/*
 * Ties one button to one entry of the preferences store named MaApp.prefix plus "pref", keyed by
 * name. names and equivalents are parallel arrays: equivalents holds the stored values as strings,
 * and names holds the labels shown for them. refresh reads the typed value, turns it into a string
 * and looks up its index to set the label and pos. update writes a chosen equivalent back, flushes
 * and calls refresh, so label and pos follow what was stored.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class MaOption extends MaButton {

	public MaFieldType optiontype;
	/** Names to display on button*/
	public String[] names;
	/** Equivalents of that value (underlying language for game modes) */
	public String[] equivalents;
	/** Equivalent of what is held in options*/
	public String defaultvalue;
	
	/** Index of currently selected value */
	public int pos;
	

	/** Refresh value from preferences */
	public void refresh(){
		Preferences pref=Gdx.app.getPreferences(MaApp.prefix+"pref");
		
		String v="";
		
		if(optiontype==MaFieldType.Boolean){
			boolean value=pref.getBoolean(this.name, getBoolean(this.defaultvalue));
			v=stringValue(value);			
		} else
		if(optiontype==MaFieldType.Int){
			int value=pref.getInteger(this.name, getInteger(this.defaultvalue));
			v=stringValue(value);
		} else
		if(optiontype==MaFieldType.Float){
			float value=pref.getFloat(this.name, getFloat(this.defaultvalue));
			v=stringValue(value);
		} else
		if(optiontype==MaFieldType.String){
			String value=pref.getString(this.name, this.defaultvalue);
			v=value;
		}
		// The first matching equivalent wins; if none matches, label and pos keep their previous
		// values.
		for(int i=0;i<equivalents.length;i++){				
			if(equivalents[i].equals(v)){					
				text.setText(names[i]);
				pos=i;
				break;
			}				
		}
		
		
	}
	
	/** Run it to update value of option */
	public void update(int pos){
		// Indexes at or past the end wrap to 0, so passing pos+1 cycles: with two names, 2 becomes
		// 0.
		if(pos>=names.length)
			pos=0;
		this.pos=pos;
		update(equivalents[pos]);		
	}
	
	/** Run it to update value of option */
	public void update(String newvalue){
		
			Preferences pref=Gdx.app.getPreferences(MaApp.prefix+"pref");
			
			
			// A newvalue that matches no equivalent writes nothing, though flush and refresh still
			// run.
			for(int i=0;i<equivalents.length;i++){				
				if(equivalents[i].equals(newvalue)){					
					text.setText(names[i]);
					
					if(optiontype==MaFieldType.Boolean){
						boolean value=getBoolean(newvalue);
						pref.putBoolean(this.name, value);
					} else
					if(optiontype==MaFieldType.Int){
						int value=getInteger(newvalue);
						pref.putInteger(this.name, value);
					} else
					if(optiontype==MaFieldType.Float){
						float value=getFloat(newvalue);
						pref.putFloat(this.name, value);
					} else
					if(optiontype==MaFieldType.String){
						pref.putString(this.name, newvalue);						
					}
					
				}
				
			}
			
			
			pref.flush();
			
			refresh();
	
			
	}

	public static boolean getBoolean(String value){
		
		if(value.equals("true")){
			return true;
		} else{
			return false;
		}
	}

	/**
	 * Any parse failure gives 0, so "12" gives 12 and "abc" gives 0.
	 */
	public static int getInteger(String value){
		try{
			return new Integer(value);
		} catch(Exception e){
			return 0;
		}
	}

	public static float getFloat(String value){
		try{
			return new Float(value);
		} catch(Exception e){
			return 0;
		}
	}

	public static String stringValue(boolean value){
		if(value){
			return "true";
		} else{
			return "false";
		}
	}
	/**
	 * %f prints six decimals, so 0.5 becomes "0.500000"; Float equivalents must be written that
	 * way for refresh to match them.
	 */
	public static String stringValue(float value){
		return String.format("%f",value);		
	}
	public static String stringValue(int value){
		return String.format("%d",value);		
	}

	public static String stringValue(String value){
		return value;		
	}


	
	
	
}
