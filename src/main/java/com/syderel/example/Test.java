/*
 * Empty AndroidTestCase subclass that declares no test methods.
 */
package com.syderel.example;

import android.test.AndroidTestCase;

public class Test extends AndroidTestCase {
}
