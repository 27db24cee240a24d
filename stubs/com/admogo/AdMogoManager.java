/*
 * Stand-in for the AdMogo ad SDK's manager: holds no ad state, so clear() has nothing to
 * release. No ad service is reached; see README.
 */
package com.admogo;

public class AdMogoManager {
	public static void clear() {
	}
}
