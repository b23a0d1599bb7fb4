/*
 * Keeps the in-memory list of games and the operations that add, look up, rebuild and remove them.
 * createGame constructs a Game and registers it. recreateGame swaps a registered game for a
 * freshly loaded one with the same name. deleteGame stops a running match before deleting its
 * arena and unregistering it. Name matching is case-insensitive throughout.
 */
package com.sytaro.conquer.manager;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.Game;
import com.sytaro.conquer.game.GameState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Administra todos os jogos ativos e recicla-os caso necessário.
 */
public class GameManager {

    /**
     * getGames returns this same list, so callers iterate over the very list this class adds to
     * and removes from.
     */
    List<Game> games = new ArrayList<>();

    public List<Game> getGames() {
        return games;
    }

    public Game createGame(String gameName, boolean load) {
        Game game = new Game(gameName, load);
        games.add(game);
        return game;
    }

    public void deleteGame(String name) throws IOException {
        Game game = getGameFromName(name);
        if (game.getState() == GameState.IN_GAME) {
            game.shutdown(false);
        }
        game.getGameArena().deleteArena();
        games.remove(game);
    }

    public boolean doesGameExists(String gameName) {
        File mapsFolder = new File(Main.get().getDataFolder() + File.separator + "maps");
        // Existence is judged by map files on disk, not by the registered list: a file named
        // Arena.yml matches the name arena.
        for (final File file : mapsFolder.listFiles()) {
            if (file.getName().replace(".yml", "").equalsIgnoreCase(gameName)) {
                return true;
            }
        }
        return false;
    }

    public Game getGameFromName(String name) {
        for (Game game : this.games) {
            if (game.getName().equalsIgnoreCase(name)) {
                return game;
            }
        }
        return null;
    }

    public Game recreateGame(Game game) {
        games.remove(game);
        Game g = createGame(game.getName(), true);
        if (g.getGameArena().isSignSet()) {
            g.getGameArena().updateSign();
        }
        return g;
    }

    /**
     * Safe stop
     */
    public void shutdownGames() {
        for (Game g : this.games) {
            g.setState(GameState.ENDING);
            g.shutdown(false);
        }
    }
}
