/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the event type
 * that the activities' and fragments' a(a_2) hooks receive. Nothing in the app posts one.
 */
package com.github.obsessive.library.b;

public class a_2 {
}
