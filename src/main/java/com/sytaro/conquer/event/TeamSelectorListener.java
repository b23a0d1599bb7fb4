/*
 * Opens a nine-slot team picker when an in-game player right-clicks the stained clay item named
 * with the configured teamSelector text. The menu, built through the icon manager, shows red wool
 * in slot 3 and blue wool in slot 5. A click moves the player between the teams' member lists,
 * updates the GamePlayer and the game's team display, and closes the menu. Choices count only
 * while the game is PRE_GAME or STARTING.
 */
package com.sytaro.conquer.event;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.Game;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.game.GameScoreboard;
import com.sytaro.conquer.game.GameState;
import com.sytaro.conquer.game.GameTeam;
import com.sytaro.conquer.util.IconMenu;
import com.sytaro.conquer.util.Util;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class TeamSelectorListener implements Listener {

	/**
	 * Slots of the two wool options; the click handler tells the teams apart by comparing with
	 * redSlot.
	 */
	private static final int redSlot = 3, blueSlot = 5;

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		ItemStack item = event.getItem();
		// The name is compared with the color-translated config text, so the item must carry
		// exactly that display name.
		if (item == null || item.getType() != Material.STAINED_CLAY || !item.hasItemMeta()
				|| !Util.colorString(Main.getSPConfig().teamSelector).equals(item.getItemMeta().getDisplayName())) {
			return;
		}
		Player player = event.getPlayer();
		GamePlayer gp = Main.getPM().getPlayer(player.getUniqueId());
		if (gp == null || !gp.isInGame()) {
			return;
		}
		event.setCancelled(true);
		openMenu(gp);
	}

	private void openMenu(final GamePlayer gp) {
		Player player = gp.getP();
		Main.getIconManager().create(player, Util.colorString(Main.getSPConfig().teamSelector), 9, new IconMenu.OptionClickEventHandler() {
			@Override
			public void onOptionClick(IconMenu.OptionClickEvent event) {
				Game game = gp.getGame();
				// If the player has left or the game has moved past STARTING, the click just
				// closes and destroys the menu without changing teams.
				if (!gp.isInGame() || (game.getState() != GameState.PRE_GAME && game.getState() != GameState.STARTING)) {
					event.setWillClose(true);
					event.setWillDestroy(true);
					return;
				}
				// Any position other than redSlot chooses blue.
				boolean red = event.getPosition() == redSlot;
				GameTeam team = red ? game.getRed() : game.getBlue();
				// Picking the current team again works even when it is full. Switching to a full
				// team is refused, and the menu stays open.
				if (gp.getTeam() != team && team.isFull()) {
					event.getPlayer().sendMessage(Util.colorString("&cThis team is full!"));
					return;
				}
				// The player leaves the old team before joining the new one, so no team counts
				// them twice.
				if (gp.getTeam() != null) {
					gp.getTeam().remove(gp);
				}
				team.add(gp);
				gp.setTeam(team);
				// Both sides must change: the team lists hold membership, while the GamePlayer
				// field is what combat and respawn read.
				game.updateTeam(gp, red ? "Red" : "Blue");
				event.getPlayer().sendMessage(Util.colorString(Main.getSPConfig().teamSelected.replace("%team%", team.teamToString())));
				event.setWillClose(true);
				event.setWillDestroy(true);
			}
		});
		// Data values 14 and 11 give the red and blue wool; the option names come from
		// GameScoreboard.
		Main.getIconManager().setOption(player, redSlot, new ItemStack(Material.WOOL, 1, (short) 14), GameScoreboard.getTeam(GameTeam.TeamColor.RED));
		Main.getIconManager().setOption(player, blueSlot, new ItemStack(Material.WOOL, 1, (short) 11), GameScoreboard.getTeam(GameTeam.TeamColor.BLUE));
		Main.getIconManager().show(player);
	}
}
