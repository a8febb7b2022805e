/*
 * Static helpers: unix time in seconds, sine and cosine in degrees, random numbers, lenient
 * string-to-number parsing with defaults, and reading the field after a colon.
 */
package ixbevik.lib;

public class MaHelper {

		public static long getUnixtime() {
			return System.currentTimeMillis()/1000L;
		}
	
	    /**
	     * The float bounds are truncated to ints before use.
	     */
	    public static int rand(float start,float end){
	       return rand((int)start, (int)end);
	    }

	    public static float sin(float angle){
	        return (float)Math.sin(Math.toRadians(angle));
	     }
	     
	     public static float cos(float angle){
	         return (float)Math.cos(Math.toRadians(angle));
	      }
	     
	    
	    /**
	     * Both bounds are inclusive: rand(2,5) scales Math.random by 4 and adds 2, giving [2,6),
	     * which truncates to 2 through 5.
	     */
	    public static int rand(int start, int end){
	        end++;
	        return (int)(Math.random()*(end-start)+start);
	        
	    }
	    
	    public static float randF(float start, float end){
	        return (float)(Math.random()*(end-start)+start);
	        
	    }


		/**
		 * Any parse failure, including null or text such as 1.5, returns def instead of throwing.
		 */
		public static int getInt(String fi, int def){
	        try{  return Integer.valueOf(fi);}
	        catch (Exception e) { }
	        return def;
	    }
		
		 public static int getInt(String fi){
		     return getInt(fi, 0);
		 }
	     
		 
	     public static long getLong(String fi, long def){
	 			try{  return Long.valueOf(fi);}
	 			catch (Exception e) { }
	 			return def;
	 	    }
	        
	 	 public static long getLong(String fi){
	 			return getLong(fi, 0L);
	 		 }
	 	 
	 	public static float getFloat(String fi, float def){
	        try{  return Float.valueOf(fi);}
	        catch (Exception e) { }
	        return def;
	    }
	        
	    public static float getFloat(String fi){
	        return getFloat(fi, 0.0f);
	    }
	     
	    /**
	     * Reads the second colon-separated field: hp:12 gives 12 and hp:x gives i. Text without a
	     * colon throws on t[1].
	     */
	    public static int splitValue(String text, int i) {
	        String[] t = text.split("\\:");
	        return getInt(t[1],i);
	    }

	    public static float splitValue(String text, float i) {
	        String[] t = text.split("\\:");
	       return getFloat(t[1],i);
	    }

	    public static String splitValue(String text) {
	        String[] t = text.split("\\:");
	    	 return t[1];
	    }
	    
    
	    

    /**
     * Example: x = 10, f1 = 3 and f2 = 2 give 15.
     */
    public static float getProportional(float x, float f1, float f2){
        //  y/x = f1/f2
        return x * (f1/f2);
    }


        
        
    
}
