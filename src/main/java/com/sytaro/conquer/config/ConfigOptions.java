/*
 * Holds the plugin's settings as public fields, each tagged with a dotted key such as MySQL.Host
 * and given an inline default. The groups are database access, network setup, game rules and
 * economy, player-facing text, sounds, scoreboard layout, items and reward commands. Nothing here
 * reads, writes or checks a value. Placeholders like %player% and ampersand codes stay as literal
 * text in these defaults.
 */
package com.sytaro.conquer.config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Each annotation names a path whose dots mark nesting, so Options.Bungee.Enabled is the Enabled
 * entry inside Bungee inside Options. The key and the field name often differ, for example
 * MySQL.updateInterval is held in updateDelay, so search by key when matching a file entry to its
 * field.
 */
public class ConfigOptions extends Configuration {

  /**
   * Java runs the field initialisers below only after super(file) returns. Any value written into
   * these fields during the parent constructor is replaced by the defaults, so values meant to
   * stick must be assigned after construction finishes.
   */
  public ConfigOptions(File file) {
    super(file);
  }

  //=\=\=\=\=\=\=\=\=\=\                              //=\=\=\=\=\=\=\=\=\=\
  //                                MARK: MYSQL
  //=/=/=/=/=/=/=/=/=/=/                              //=/=/=/=/=/=/=/=/=/=/

  @ConfigOptions(name = "Locations.spawn")
  public String spawn = "";
  /**
   * The spawn entry just above belongs to the Locations section, not MySQL, even though it sits
   * under this mark. The MySQL switch defaults to off, so the host, port, user, password and
   * database that follow are only starting values.
   */
  @ConfigOptions(name = "MySQL.Enabled")
  public boolean isMySQLEnabled = false;
  @ConfigOptions(name = "MySQL.Host")
  public String mysqlHost = "localhost";
  /**
   * 3306 is the standard MySQL listening port. The field is an int, so a file value must be whole.
   */
  @ConfigOptions(name = "MySQL.Port")
  public int mysqlPort = 3306;
  @ConfigOptions(name = "MySQL.User")
  public String mysqlUser = "user";
  @ConfigOptions(name = "MySQL.Password")
  public String mysqlPassword = "123456";
  @ConfigOptions(name = "MySQL.Database")
  public String mysqlDatabase = "database";
  /**
   * The key says interval but the field says delay, and no unit is stated here. The default is 5.
   */
  @ConfigOptions(name = "MySQL.updateInterval")
  public int updateDelay = 5;

  //=\=\=\=\=\=\=\=\=\=\                           //=\=\=\=\=\=\=\=\=\=\
  //                             MARK: SERVERS
  //=/=/=/=/=/=/=/=/=/=/                           //=/=/=/=/=/=/=/=/=/=/

  @ConfigOptions(name = "Options.Storage-Type")
  public String storageDriver = "flat_file";
  /**
   * storageDriver above is a free string with no set of allowed values enforced in this class. The
   * Bungee switch is off by default, leaving the lobby and server names below as unused defaults
   * until it is turned on.
   */
  @ConfigOptions(name = "Options.Bungee.Enabled")
  public boolean isBungeeCord = false;
  /**
   * Both names are plain strings with no formatting codes, unlike the message texts.
   */
  @ConfigOptions(name = "Options.Bungee.Lobby-Server")
  public String bungeeLobby = "lobby";
  @ConfigOptions(name = "Options.Bungee.Server-Name")
  public String bungeeName = "conquer1";

  //=\=\=\=\=\=\=\=\=\=\                              //=\=\=\=\=\=\=\=\=\=\
  //                               MARK: OPTIONS
  //=/=/=/=/=/=/=/=/=/=/                              //=/=/=/=/=/=/=/=/=/=/

  @ConfigOptions(name = "Options.Whitelisted-Commands")
  public List<String> allowedCmds = Arrays.asList("conquer", "cparty", "tell", "r");
  /**
   * A plain int with no lower or upper bound checked here. The default is 35.
   */
  @ConfigOptions(name = "Options.PreStart-Countdown")
  public int preStartCountdown = 35;
  /**
   * The product 10 * 60 is computed once at field initialisation, giving 600. Whatever unit the
   * game uses, this is sixty times the 10 it starts from.
   */
  @ConfigOptions(name = "Options.Game-Max-Length")
  public int gameLength = 10 * 60;
  @ConfigOptions(name = "Options.Time-After-Game")
  public int timerAfterGame = 8;
  /**
   * Default 6. The same number type and lack of range checks apply as for the timers above.
   */
  @ConfigOptions(name = "Options.Respawn-Delay")
  public int respawnDelay = 6;
  /**
   * Feature switches: Vault use defaults to off, while the next four default to on.
   */
  @ConfigOptions(name = "Options.Use-Vault")
  public boolean isVaultEnabled = false;
  @ConfigOptions(name = "Options.Use-DeathEvent")
  public boolean deathEvent = true;
  @ConfigOptions(name = "Options.Use-WinFirework-Party")
  public boolean fireworksOnWin = true;
  @ConfigOptions(name = "Options.Use-Fake-Team-Armor")
  public boolean fakeArmor = true;
  /**
   * The default kit is stored by name as plain text, "Soldier", with no formatting code.
   */
  @ConfigOptions(name = "Options.Default-Kit")
  public String defKit = "Soldier";
  @ConfigOptions(name = "Options.Use-Titles")
  public boolean titles = true;
  /**
   * Title timings are three ints whose defaults add up to 8 + 28 + 5 = 41. They sit under
   * Options.Titles, apart from the title texts under Messages.Titles.
   */
  @ConfigOptions(name = "Options.Titles.Fade-In")
  public int fadeIn = 8;
  @ConfigOptions(name = "Options.Titles.Stay")
  public int stay = 28;
  @ConfigOptions(name = "Options.Titles.Fade-Out")
  public int fadeOut = 5;

  /**
   * Three separate coin amounts. If one player were given all three for a win with 4 kills, that
   * would be 250 + 4 × 5 + 50 = 320.
   */
  @ConfigOptions(name = "Options.Economy.Coins-Per-Win")
  public int coinsPerWin = 250;
  @ConfigOptions(name = "Options.Economy.Coins-Per-Kill")
  public int coinsPerKill = 5;
  @ConfigOptions(name = "Options.Economy.Coins-For-Participation")
  public int coinsPerParticipation = 50;

  /**
   * Single int cap shared by every team. The default is 4.
   */
  @ConfigOptions(name = "Options.Team.Max-Players")
  public int maxPlayersPerTeam = 4;

  /**
   * Points-per-second and points-to-win defaults are 1 and 500. The target is 500 times the rate.
   */
  @ConfigOptions(name = "Options.Domination.Points-Per-Second")
  public int pps = 1;
  @ConfigOptions(name = "Options.Domination.Points-To-Win")
  public int ptwin = 500;

  //=\=\=\=\=\=\=\=\=\=\                             //=\=\=\=\=\=\=\=\=\=\
  //                               MARK: MESSAGES
  //=/=/=/=/=/=/=/=/=/=/                             //=/=/=/=/=/=/=/=/=/=/

  @ConfigOptions(name = "Messages.Join")
  public String joinMessage = "&7%player% &ejoined the game. (&7%players%&e/&7%maxplayers%&e)";
  /**
   * Uses the same three placeholders as joinMessage, so both lines show the current and maximum
   * player counts in the same layout.
   */
  @ConfigOptions(name = "Messages.Left")
  public String quitMessage = "&7%player% &eleft the game. (&7%players%&e/&7%maxplayers%&e)";
  @ConfigOptions(name = "Messages.Already-Started")
  public String started = "&cThis game already started!";
  @ConfigOptions(name = "Messages.Already-InGame")
  public String ingame = "&cAlready playing!";
  @ConfigOptions(name = "Messages.Game-Is-Full")
  public String gamefull = "&cThis game is full!";
  /**
   * The default text is identical to started above, although the keys differ.
   */
  @ConfigOptions(name = "Messages.CannotJoin")
  public String cantjoin = "&cThis game already started!";

  /**
   * Two placeholders, %player% and %killer%, are kept literal in this text.
   */
  @ConfigOptions(name = "Messages.Player-Kill")
  public String playerEliminated = "&7%player% &ewas killed by &c%killer%&e.";
  @ConfigOptions(name = "Messages.Respawning-Format")
  public String respawning = "&c&lRespawn in";
  @ConfigOptions(name = "Messages.Point-Captured")
  public String pointCaptured = "&6&l%team% &eCaptured a point";
  @ConfigOptions(name = "Messages.Team-Selected")
  public String teamSelected = "&aYou joined on team &6&l%team%";
  @ConfigOptions(name = "Messages.Team-Selector")
  public String teamSelector = "&e&lTeam Selector";
  @ConfigOptions(name = "Messages.Starting")
  public String starting = "&eThe game starts in &b%time% &eseconds.";
  @ConfigOptions(name = "Messages.Game-Started")
  public String startedBroadcast = "&e&lGame started! Goodluck!";
  @ConfigOptions(name = "Messages.Win")
  public String winMsg = "&7%team% &ewon the game!";
  @ConfigOptions(name = "Messages.CommandFailed")
  public String failedCommand = "&cYou cannot use commands while playing conquer!";

  /**
   * Arrays.asList returns a fixed-size list. Replacing an element works, but adding or removing
   * one throws UnsupportedOperationException, so growing any default list in place needs a new
   * list first.
   */
  @ConfigOptions(name = "Messages.Achievement")
  public List<String> achievement = Arrays.asList("&7&m---------------&7[&6&lACHIEVEMENT&7]&m---------------",
          " ",
          "%name% - %description%",
          " ",
          "&7&m----------------------------------"
  );
  /**
   * Lines holding a single space give blank-looking rows between the ruled header and footer.
   */
  @ConfigOptions(name = "Messages.GameStart")
  public List<String> startOfTheGame = Arrays.asList("&7&m---------------&7[&6&lCONQUER&7]&m---------------",
          " ",
          "&7Control all of the &e&l%points% &7points at same time!",
          " ",
          "&7&m----------------------------------"
  );
  @ConfigOptions(name = "Messages.GameEnd")
  public List<String> endOfTheGame = Arrays.asList("&7&m---------------&7[&c&lEND&7]&m---------------",
          " ",
          "&7Team Winner: &6%winner%",
          "&7Game Length: &6%length%",
          " ",
          "&7&m----------------------------------"
  );
  /**
   * Lists nine stat placeholders, from %games_played% through %balance%. Each needs a matching
   * replacement for the line to show a number.
   */
  @ConfigOptions(name = "Messages.Player-Stats")
  public List<String> playerStats = Arrays.asList("&7&m---------------&7[&c&lCONQUER STATS&7]&m---------------",
          " ",
          "&8Games Played: &b%games_played%",
          "&8Wins: &b%wins%",
          "&8Losses: &b%losses%",
          "&8Kills: &b%kills%",
          "&8Deaths: &b%deaths%",
          "&8KDR: &b%format_kdr%",
          "&8Captured: &b%points_captured%",
          "&8Bow Shots: &b%bow_shots%",
          "&8Balance: &b%balance%",
          " ",
          "&7&m----------------------------------"
  );


  /**
   * The prefix is plain text with colour codes and no placeholders.
   */
  @ConfigOptions(name = "Messages.Prefix")
  public String prefix = "&7[&cConquer&7]";
  @ConfigOptions(name = "Messages.Wins-Stats")
  public String winsString = "Wins: %wins%";
  @ConfigOptions(name = "Messages.Kills-Stats")
  public String killsString = "Kills: %kills%";
  @ConfigOptions(name = "Messages.Position")
  public String positionString = "#%position%";
  @ConfigOptions(name = "Messages.Enough-Money")
  public String enoughMoney = "&cYou don't have enough money to buy this!";

  /**
   * The join title pairs with a subtitle that uses %mapname%. The left pair below follows the same
   * title and subtitle split.
   */
  @ConfigOptions(name = "Messages.Titles.Title-Join")
  public String joinTitle = "&eYou are playing on map:";
  @ConfigOptions(name = "Messages.Titles.Subtitle-Join")
  public String joinSubTitle = "&b%mapname%";
  @ConfigOptions(name = "Messages.Titles.Title-Left")
  public String leftTitle = "&eYou left the game";
  @ConfigOptions(name = "Messages.Titles.Subtitle-Left")
  public String leftSubTitle = "";
  @ConfigOptions(name = "Messages.Titles.Win")
  public String winTitle = "&e&l%winner% won the game!";


  /**
   * %player% appears twice here: once in the greeting and once inside the suggested accept
   * command.
   */
  @ConfigOptions(name = "Messages.Party.Invite")
  public String partyInvite = "&7%player% &binvited you for a conquer party! Type &e/cparty accept %player% &bto accept.";
  @ConfigOptions(name = "Messages.Party.Invite-Notifier")
  public String partyInviteNotifier = "&bYou invited &7%player% &bfor your conquer party.";
  @ConfigOptions(name = "Messages.Party.Joined")
  public String partyJoined = "&7%player% &bjoined the party.";
  @ConfigOptions(name = "Messages.Party.Left")
  public String partyLeft = "&7%player% &bleft the party.";
  @ConfigOptions(name = "Messages.Party.Kicked")
  public String partyKicked = "&bYou have been kicked from the party.";
  /**
   * Uses two placeholders, %player% and %owner%.
   */
  @ConfigOptions(name = "Messages.Party.Kicked-Notifier")
  public String partyKickedNotifier = "&7%player% &bwas kicked from the party by %owner%";
  @ConfigOptions(name = "Messages.Party.Full")
  public String partyFull = "&cYour party is full!";
  @ConfigOptions(name = "Messages.Party.Game-Full")
  public String partyGameFull = "&cYour party is too big to join this game!";
  @ConfigOptions(name = "Messages.Party.Player-Already-In-Party")
  public String partyAlreadyParty = "&cThis player is already in party!";
  @ConfigOptions(name = "Messages.Party.Already-In-Party")
  public String partyAlreadyPartyWarn = "&cYou already is in party!";
  /**
   * The expired pair mirrors the invite pair: one text for the invitee, one notifier naming
   * %player%.
   */
  @ConfigOptions(name = "Messages.Party.Invite-Expired")
  public String partyExpired = "&cParty invite expired!";
  @ConfigOptions(name = "Messages.Party.Invite-Expired-Notifier")
  public String partyExpiredNotifier = "&cThe party invite from &b%player% &chas been expired!";
  @ConfigOptions(name = "Messages.Party.Disbanded")
  public String partyDisbanded = "&cParty disbanded.";
  @ConfigOptions(name = "Messages.Party.Automatically-Disbanded")
  public String partyLeftDisband = "&cParty disbanded. The party owner left the server.";
  @ConfigOptions(name = "Messages.Party.Not-Owner")
  public String partyArentOwner = "&cYou are not the party owner!";

  /**
   * Kit labels: a free label, a price label and a selection message that uses %kit%.
   */
  @ConfigOptions(name = "Messages.Kits.Free")
  public String kitFree = "&aFree";
  @ConfigOptions(name = "Messages.Kits.Price")
  public String kitPriceFormat = "&7Price";
  @ConfigOptions(name = "Messages.Kits.Selected")
  public String newKit = "&aKit &e%kit% &aselected!";

  @ConfigOptions(name = "Messages.Sign.Line.1")
  public String signline1 = "&7[&cConquer&7]";
  @ConfigOptions(name = "Messages.Sign.Line.2")
  public String signline2 = "%state%";
  @ConfigOptions(name = "Messages.Sign.Line.3")
  public String signline3 = "%mapname%";
  @ConfigOptions(name = "Messages.Sign.Line.4")
  public String signline4 = "%players%/%maxplayers%";


  /**
   * Five state labels, one for each of waiting, starting, in game, ending and resetting.
   */
  @ConfigOptions(name = "Messages.Sign.State.Waiting")
  public String waitingSign = "&aWAITING";
  @ConfigOptions(name = "Messages.Sign.State.Starting")
  public String startingSign = "&6STARTING";
  @ConfigOptions(name = "Messages.Sign.State.InGame")
  public String ingameSign = "&cIN GAME";
  @ConfigOptions(name = "Messages.Sign.State.Ending")
  public String endingSign = "&4ENDING";
  @ConfigOptions(name = "Messages.Sign.State.Resetting")
  public String resettingSign = "&8RESETTING";

  //=\=\=\=\=\=\=\=\=\=\                           //=\=\=\=\=\=\=\=\=\=\
  //                                MARK: SOUNDS
  //=/=/=/=/=/=/=/=/=/=/                           //=/=/=/=/=/=/=/=/=/=/

  @ConfigOptions(name = "Sounds.Capture-Sound")
  public String captureSound = "LEVEL_UP:0.2";
  /**
   * Each sound follows the captureSound pattern: a name and a number joined by a colon, both
   * inside one string. Splitting and parsing happen nowhere in this class.
   */
  @ConfigOptions(name = "Sounds.Point-Lost-Sound")
  public String pointlostSound = "WITHER_DEATH:2";
  @ConfigOptions(name = "Sounds.Start-Sound")
  public String startSound = "ENDERDRAGON_GROWL:1";
  @ConfigOptions(name = "Sounds.End-Sound")
  public String endSound = "WITHER_DEATH:1";

  //=\=\=\=\=\=\=\=\=\=\                           //=\=\=\=\=\=\=\=\=\=\
  //                              MARK: SCOREBOARD
  //=/=/=/=/=/=/=/=/=/=/                           //=/=/=/=/=/=/=/=/=/=/

  @ConfigOptions(name = "Scoreboard.Lobby-Title")
  public String lobbyBoardTitle = "&e&l%type%";
  /**
   * The default lobby board has eight entries, three of them a single space. The last entry is
   * fixed text with no placeholder.
   */
  @ConfigOptions(name = "Scoreboard.Lobby-Format")
  public List<String> lobbyBoard = Arrays.asList(" ",
          "Map: &a%mapname%",
          "Players: &a%players%/%maxplayers%",
          "Needed: &a%minplayers%",
          " ",
          "Starting in: &a%timer%",
          " ",
          "yourserver.com");

  @ConfigOptions(name = "Scoreboard.Game-Title")
  public String gameBoardTitle = "&e&l%type%";
  /**
   * The checkpoint and points formats both begin with %teamcolor%, while the red and blue labels
   * below carry their own colour codes.
   */
  @ConfigOptions(name = "Scoreboard.Game-Checkpoints-Format")
  public String checkPointsFormat = "%teamcolor%Checkpoints: &b%cp%";
  @ConfigOptions(name = "Scoreboard.Game-Points-Format")
  public String pointsFormat = "%teamcolor%Points: &b%points%";
  @ConfigOptions(name = "Scoreboard.Game-Red-Format")
  public String redFormat = "&c&lRED";
  @ConfigOptions(name = "Scoreboard.Game-Blue-Format")
  public String blueFormat = "&9&lBLUE";
  /**
   * Each scoreboard line is a single string with one placeholder: %timer%, %players%, %deaths%,
   * %kills% and %map% in turn.
   */
  @ConfigOptions(name = "Scoreboard.Timer-Format")
  public String timeFormat = "Time: &b%timer%";
  @ConfigOptions(name = "Scoreboard.Players-Format")
  public String playersFormat = "Players: &b%players%";
  @ConfigOptions(name = "Scoreboard.Deaths-Format")
  public String deathsDisplay = "Deaths: &b%deaths%";
  @ConfigOptions(name = "Scoreboard.Kills-Format")
  public String killsDisplay = "Kills: &b%kills%";
  @ConfigOptions(name = "Scoreboard.Map-Format")
  public String mapName = "Map: &b%map%";

  //=\=\=\=\=\=\=\=\=\=\                            //=\=\=\=\=\=\=\=\=\=\
  //                                 MARK: ITENS
  //=/=/=/=/=/=/=/=/=/=/                            //=/=/=/=/=/=/=/=/=/=/

  @ConfigOptions(name = "Itens.Leave-Item.Name")
  public String leaveItemName = "&c&lLeave";
  /**
   * The item type is stored as the text "BED". No check here ties it to a real item type.
   */
  @ConfigOptions(name = "Itens.Leave-Item.Type")
  public String leaveItemType = "BED";

  //=\=\=\=\=\=\=\=\=\=\                           //=\=\=\=\=\=\=\=\=\=\
  //                                MARK: REWARDS
  //=/=/=/=/=/=/=/=/=/=/                           //=/=/=/=/=/=/=/=/=/=/

  @ConfigOptions(name = "Rewards.Win-Commands")
  public List<String> winCommands = Arrays.asList("ca coins add %player% 100");
  /**
   * Every reward list default holds one command with %player%, and only the number differs: 100
   * for a win, 150 for a capture, 250 for a kill.
   */
  @ConfigOptions(name = "Rewards.Capture-Point-Commands")
  public List<String> capCommands = Arrays.asList("ca coins add %player% 150");
  /**
   * Same fixed-size Arrays.asList rule as the message lists.
   */
  @ConfigOptions(name = "Rewards.Kill-Commands")
  public List<String> killCommands = Arrays.asList("ca coins add %player% 250");

}
