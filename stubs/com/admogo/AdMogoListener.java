/*
 * Stand-in for the AdMogo ad SDK's listener: only the callbacks the app implements.
 * No ad service is reached; see README.
 */
package com.admogo;

public interface AdMogoListener {
	void onClickAd();

	void onFailedReceiveAd();

	void onReceiveAd();
}
