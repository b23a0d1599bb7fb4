package com.sytaro.conquer.runnable;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.Game;

import java.util.Iterator;

public class SignRequestUpdate implements Runnable {

    @Override
    public void run() {
        for (final Iterator<Game> game = Main.getGM().getGames().iterator(); game.hasNext(); ) {
            Game localGames = game.next();
            try {
                if (localGames.getGameArena() == null) {
                    continue;
                }

                if (localGames.getGameArena().isSignSet()) {
                    localGames.getGameArena().updateSign();
                }
            } catch (Exception e) {
                // Sign update failures are ignored
            }
        }
    }
}
