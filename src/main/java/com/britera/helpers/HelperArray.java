/*
 * An empty class with no fields, methods or state to maintain.
 */
package com.britera.helpers;

public class HelperArray {
}
