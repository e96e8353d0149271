package com.chenenyu.router.template;

import java.util.Map;

/** Stands in for chenenyu Router's RouteTable: fills the path-to-screen map. */
public interface RouteTable {
    void handle(Map<String, Class<?>> routes);
}
