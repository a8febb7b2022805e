package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import ixbevik.lib.simple.MsiLog;

/**
 * Justify text in label. Alignment for vertical is not supported and must be LEFT or CENTER
 */
public class MaTextJustify {
	
	BitmapFont font;
	
	public MaTextJustify(BitmapFont font){
		this.font=font;	
	}
	
	/**
	 * Justifies the label's text to the label's width and sets it back on the label.
	 * @param label label whose text is justified
	 */
	public void updateText(Label label) {

		Array<String> lines = new Array<String>();
		
		// Each source line is justified on its own.
		String[] l = label.getText().toString().split("\\r?\\n");
		String gret="";
		
		float lWidth = label.getWidth();
		Color col = new Color(1,1,1,1);
		
		for(String string:l) {
			String[] words = string.split(" ");
			if(words.length == 0) {
				gret+=string.trim()+"\r\n";
				continue;
			}
			
			
			
			int end = 0;
			int start=0;
			
			String w = words[end++];
			GlyphLayout layout = new GlyphLayout(font, w,col,lWidth, Align.left,false);
			String wi = w;
			String so="";
			

			
			
			// Caps the number of output lines per paragraph at 50 so a word wider than the label
			// cannot loop forever.
			int st = 50;
			while(st-->0 && (end < words.length || start == 0 && !w.isEmpty())) {
				// fill line to maximum
				while(layout.width <= lWidth && end < words.length) {
					wi = w;
					w+=" "+words[end++];		
					layout.setText(font,w.trim());						
				}					
				
				// when overfilled, backtrack
				// A word alone on its line stays there even when it is wider than the label.
				if(layout.width <= lWidth || end - start == 1) {
					wi = w;
				}
				else {
					// The last word overflowed; it goes back to begin the next line.
					end -- ;
				}
				
				layout.setText(font, wi.trim());	
				MsiLog.log("wi"+wi,lWidth,"result:",layout.width);
					

				
				int x=0;					
				int stt=300;
				String result = wi;	
				String results = null;
				
				// add regular spaces between words
				while(layout.width <= lWidth && stt-- > 0) {
					results = result;											
					result="";
					int s=0;
					x ++;
					// does not work on tabs
					for(int i=start;i<end;i++) {
						if(s<x-words.length) result+=words[i]+"  ";
						else result+=words[i]+" ";
						s++;
					}					
					layout.setText(font, result);							
				}
				if(layout.width > lWidth) {
					if(results==null)
						wi=result;
					else 
						wi=results;
				}
				else
					wi=result;					
				layout.setText(font, wi);
	
				
				
				
				
				
				// add additional spaces only AFTER spaces
				result=wi;
				stt=50;
				int f=1;				
				char prev='d'; 
				// Then adds one more space after each of the first f gaps per pass, keeping only
				// results that still fit.
				while(layout.width <= lWidth && stt-- > 0) {										
					String spaced="";
					f++;
					int s=0;
					
					for(int i=0; i< result.length();i++){ 
						char ch = result.charAt(i);
						spaced+=ch;
						if(ch == ' ' && prev != ' ')
							if(s<f)
							{
								spaced+=ch;
								s++;
							}
						
						prev = ch;
					}						
					layout.setText(font,spaced);							
					if(layout.width <= lWidth) {
						wi=spaced;					
					}	
				}	
				
				
				
				layout.setText(font, wi);
				start=end;				
				so+=wi.trim()+"\r\n";
				w="";
				layout.setText(font, w);
				
				
			}
			
			gret+=so+"\r\n";
			
			// The final line of a paragraph has its doubled spaces cut back to single.
			String s  = wi.trim()+"\r\n\r\n";
			String t= s.replace("  ", " ");
			if(gret.endsWith(s)) gret = gret.substring(0, gret.length()-s.length())+t;
			
		}
		
		gret = gret.trim();
		
		label.setText(gret);
		
	}


	
	
	
	
}
