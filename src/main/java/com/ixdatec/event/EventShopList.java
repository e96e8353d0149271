package com.ixdatec.event;

public class EventShopList {
}
