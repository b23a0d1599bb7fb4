/*
 * Saves every tracked online player through the player manager.
 */
package com.sytaro.conquer.runnable;

import com.sytaro.conquer.Main;

public class DataUpdate implements Runnable {

    @Override
    public void run() {
        Main.getPM().updateAll();
    }
}
