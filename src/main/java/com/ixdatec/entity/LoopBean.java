/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ixdatec.entity;

public class LoopBean {
}
