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
        for (final Iterator<Game> game = Main.getGM().getGames().iterator(); game.hasNext(); ) {
            Game localGames = game.next();
            if (localGames.canStart) {
                localGames.checkStart();
            }
        }
    }
}
