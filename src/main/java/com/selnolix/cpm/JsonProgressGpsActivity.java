/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.selnolix.cpm;

public class JsonProgressGpsActivity {
}
