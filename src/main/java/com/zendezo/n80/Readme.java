/*
 * Declares an empty public class with no fields, methods or declared constructors.
 */
package com.zendezo.n80;

public class Readme {
}
