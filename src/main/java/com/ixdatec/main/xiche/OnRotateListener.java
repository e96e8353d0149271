/*
 * Package-private callback interface with one method that receives a rotation percentage and the x
 * and y of a center point.
 */
package com.ixdatec.main.xiche;

interface OnRotateListener {
    void onRotate(float percent, float centerX, float centerY);
}
