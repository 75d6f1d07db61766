/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the event type
 * that the activities' and fragments' onEvent hooks receive. Nothing in the app posts one.
 */
package com.github.obsessive.library.event;

public class Event {
}
