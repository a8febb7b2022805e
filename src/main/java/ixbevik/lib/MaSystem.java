package ixbevik.lib;

/**
 * Store or platform the app is built for.
 */
public enum MaSystem {

	// Android system
	GooglePlay,
	Amazon,
	SlideMe,
	SamsungApps,
	NokiaX,
	OUYA,
	
	// iOS
	iOS,
	
	// desktop
	Steam,
	Ubuntu,
	Windows,
	MacOS,
	
	// basic system type
	PhoneTablet,
	Desktop,
	TV,
	
	// Google TV or Amazon FireTV
	FireTV,
	AndroidTV,
	
	
	
}
