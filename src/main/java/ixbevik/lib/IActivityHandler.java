package ixbevik.lib;

/**
 * What the platform starter does for the game: links, queries to the platform and orders.
 */
public interface IActivityHandler {
	void openUrl(String url);

	String getUrlString(String url);

	int getIAnswer();

	String getSAnswer();

	float getFAnswer();

	void order(String tail);
}
