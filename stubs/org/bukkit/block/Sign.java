// Stand-in for Bukkit 1.8's org.bukkit.block.Sign.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String[] getLines() { return lines.clone(); }
	public String getLine(int index) { return lines[index]; }
	public void setLine(int index, String line) { lines[index] = line; }

	@Override
	public boolean update(boolean force) {
		if (!super.update(force)) {
			return false;
		}
		block.lines = lines.clone();
		return true;
	}
}
