/*
 * Stand-in for the Crashlytics kit of the Fabric crash-reporting SDK, which no package registry
 * serves. It reports nothing; it exists so that MainActivity can hand it to Fabric.with.
 */
package com.crashlytics.android;

public class Crashlytics {
}
