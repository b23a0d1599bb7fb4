// Stand-in for Bukkit 1.8's org.bukkit.scoreboard.Score.
package org.bukkit.scoreboard;

public class Score {
	private final Objective objective;
	private final String entry;

	Score(Objective objective, String entry) {
		this.objective = objective;
		this.entry = entry;
	}

	/**
	 * Never checks whether the objective was unregistered, unlike Bukkit, which throws
	 * IllegalStateException.
	 */
	public int getScore() {
		Integer score = objective.scores.get(entry);
		return score == null ? 0 : score;
	}

	public void setScore(int score) { objective.scores.put(entry, score); }
	public boolean isScoreSet() { return objective.scores.containsKey(entry); }
}
