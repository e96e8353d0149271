package com.ixdatec.event;

public class EventModifyBack {
}
