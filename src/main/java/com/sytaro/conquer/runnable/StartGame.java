/*
 * Asks each registered game whose canStart flag is set to check its own start conditions; other
 * games are skipped.
 */
package com.sytaro.conquer.runnable;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.Game;

import java.util.Iterator;

/**
 * Checks every game that can start
 */
public class StartGame implements Runnable {

    @Override
    public void run() {
        for (final Iterator<Game> it = Main.getGM().getGames().iterator(); it.hasNext(); ) {
            Game game = it.next();
            if (game.canStart) {
                game.checkStart();
            }
        }
    }
}
