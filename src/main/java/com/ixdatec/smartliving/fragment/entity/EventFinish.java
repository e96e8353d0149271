/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.ixdatec.smartliving.fragment.entity;

public class EventFinish {
}
