/*
 * Refreshes the sign of every registered game whose arena has one set, and skips games without an
 * arena.
 */
package com.sytaro.conquer.runnable;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.Game;

import java.util.Iterator;

public class SignRequestUpdate implements Runnable {

    @Override
    public void run() {
        for (final Iterator<Game> it = Main.getGM().getGames().iterator(); it.hasNext(); ) {
            Game game = it.next();
            // Failures are caught per game, so one failing sign does not stop the remaining games
            // from updating.
            try {
                if (game.getGameArena() == null) {
                    continue;
                }

                if (game.getGameArena().isSignSet()) {
                    game.getGameArena().updateSign();
                }
            } catch (Exception e) {
                // Sign update failures are ignored
            }
        }
    }
}
