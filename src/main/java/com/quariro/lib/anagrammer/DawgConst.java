/*
 * Masks and a shift for unpacking the graph's int edges, plus constants for letter kinds and board
 * and move sizes.
 */
package com.quariro.lib.anagrammer;

interface DawgConst {
	final static int WORD = 0x40;
	final static int TERM = 0x40;
	final static int CHAR = 0x1F;
	final static int BLANK = 0x1B;
	final static int BLANKBIT = 0x20;

	final static int INDEX = 0x8;
	final static int LAST = 0x80;

	final static int LEN = 17;

	final static int ISCHAR = 0;
	final static int ISCOUNT = 1;
	final static int ISMASK = 2;

	final static int BOARDSIZE = 15;
	final static int TILES_PER_MOVE = 7;
}
