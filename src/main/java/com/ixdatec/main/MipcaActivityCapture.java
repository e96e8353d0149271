package com.ixdatec.main;

/**
 * The older home page's name for the QR scan screen.
 */
public class MipcaActivityCapture extends ZxingBarCodeActivity {
}
