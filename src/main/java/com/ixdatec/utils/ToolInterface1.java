/*
 * Single-method callback that hands an int position to its implementer.
 */
package com.ixdatec.utils;

public interface ToolInterface1 {
    public void positionOffset(int position);
}
