package com.ixdatec.event;

public class EventShowHome {
}
