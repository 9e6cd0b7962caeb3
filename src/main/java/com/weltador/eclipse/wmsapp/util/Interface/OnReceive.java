/*
 * Callback that hands received data of any type over as an Object.
 */
package com.weltador.eclipse.wmsapp.util.Interface;

public interface OnReceive {
    public void onReceive(Object data);
}
