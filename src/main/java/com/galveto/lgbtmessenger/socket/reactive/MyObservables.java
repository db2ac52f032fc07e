/*
 * Empty class with no fields or methods.
 */
package com.galveto.lgbtmessenger.socket.reactive;

public class MyObservables {
}
