/*
 * Lazily configures the single shared HTTPManager on the first request and returns that same
 * instance afterwards.
 */
package com.jallavel.data;

public class HTTPFactory {

	private static HTTPManager httpManager = new HTTPManager();
	public static boolean isInitialized = false;

	public static HTTPManager getHTTPManager() {
		if (!isInitialized) {
			httpManager.initHTTPManager();
			isInitialized = true;
		}
		return httpManager;
	}

}
