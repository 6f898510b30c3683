/*
 * Declares an empty class with no fields or methods.
 */
package com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature;

public class Migration {}
