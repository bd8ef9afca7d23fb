/*
 * Stand-in for the ad service's request (com.google.ads), which is not rebuilt here.
 * It carries nothing: the app only creates one and hands it to AdView.loadAd.
 */
package com.google.ads;

public class AdRequest {
}
