/*
 * Holds a single private msg string; no constructor or accessors are declared for it.
 */
package me.ppoint.android.model;

public class MessageEvent {

    private String msg;

}
