/*
 * Loads a word graph stored as big-endian ints in an app asset and searches it. It can test
 * whether a word is present, pick the nth or a random word of a given length, and list every word
 * spellable from some or all of a word's letters. Each int is an edge holding a letter code, flag
 * bits and, above INDEX, the array index of its child list; a child list is a run of entries
 * ending at the one flagged LAST. Searches keep their progress in shared fields, so one instance
 * should run one search at a time.
 */
package com.quariro.lib.anagrammer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

public class Dawg implements DawgConst {

	/**
	 * The whole graph as read from the asset, plus one trailing slot left at 0. root is the edge
	 * stored in the final int read.
	 */
	public int[] dawg;
	public int root;

	private int pos;
	static final int SIZEOFINT = 4; // 4 bytes in a 32 bit int
	private byte[] buf = new byte[80]; // biggest search possible
	private String buildword = "";
	private String anagrams = "";
	private int nthcount = 0;
	/**
	 * Word count per word length. Only the three-argument constructor creates and fills it, so
	 * getRandomLevel needs that constructor.
	 */
	private HashMap<Integer, Integer> word_sizes;
	public boolean error = false;
	private Random rand;

	public Dawg(Context ctx, String path) {
		rand = new Random();
		error = false;
		try {
			AssetFileDescriptor fd = ctx.getAssets().openFd(path);
			FileInputStream fis = fd.createInputStream();
			long len = fd.getLength();
			loadtrie(fis, len);
			fis.close();
			fd.close();
		}
		catch (IOException e) {
			Log.d("DAWG READ", "Error reading asset: " + e.getMessage());
			error = true;
		}
	}
	
	public Dawg(Context ctx, String path, String path2) {
		word_sizes = new HashMap<Integer,Integer>();
		rand = new Random();
		error = false;
		try {
			AssetFileDescriptor fd = ctx.getAssets().openFd(path);
			FileInputStream fis = fd.createInputStream();
			long len = fd.getLength();
			loadtrie(fis, len);
			fis.close();
			fd.close();
			
			fd = ctx.getAssets().openFd(path2);
			fis = fd.createInputStream();
			loadcounts(fis);
			fis.close();
			fd.close();			
		} catch (IOException e) {
			Log.d("DAWG READ", "Error reading asset: " + e.getMessage());
			error = true;
		}
	}
	
	/**
	 * Each line must hold a length and a count separated by one space; for example, "5 1200"
	 * records 1200 words of length 5. A line that fails to parse throws NumberFormatException,
	 * which the constructor does not catch.
	 */
	private void loadcounts(FileInputStream fis) {
		BufferedReader bis = new BufferedReader(new InputStreamReader(fis));
		try {			
			while(true) {
				String line = bis.readLine();
				if( line == null ) break;
				String[] two = line.split(" ");
				int size = Integer.parseInt(two[0]);
				int num = Integer.parseInt(two[1]);
				word_sizes.put(size,num);
			}
			bis.close();
		} catch (IOException e) {
			error = true;
		}
	}

	String letterToString(int letter) {
		String s;
		if (letter == 0)
			s = ".";
		else {
			// Letter codes run from 1 to 26; for example, 0x21 has code 1 plus the blank bit and
			// gives "A*".
			char c = (char) ((letter & CHAR) + 'A' - 1);
			s = "" + c + ((letter & BLANKBIT) != 0 ? "*" : "");
		}
		return s;
	}

	String maskToString(int mask) {
		String s = "";
		for (int j = 1; j <= 26; j++) {
			if ((((1 << j) & mask) != 0)) {
				s = s + letterToString(j);
			}
		}
		return s;
	}

	public void loadtrie(FileInputStream is, long len) throws IOException {
		// The asset must hold at least one 4-byte int. For a 12-byte asset, nedges is 3, dawg gets
		// 4 slots and root becomes dawg[2].
		int nedges = (int) (len / SIZEOFINT);
		dawg = new int[nedges + 1];
		BufferedInputStream bis = new BufferedInputStream(is);
		DataInputStream data = new DataInputStream(bis);
		int j;
		for (j = 0; j < nedges; j++) {
			dawg[j] = data.readInt();
		}
		root = dawg[j - 1];
		data.close();
		bis.close();
	}

	/*******************************************/
	// Core routines to search the trie
	/*******************************************/
	private char getChar(int edge) {
		return (char) ((edge & CHAR) + 'a' - 1);
	}

	// word seek
	private int wseek(int off, int len, int edge) {
		// With off equal to len nothing is consumed and the edge comes back unchanged, which is
		// how callers passing len 0 get root itself. Otherwise it walks the child list looking for
		// buf[off], recursing on the first match and returning 0 if the list ends first.
		if (off < len) {
			int node = edge >> INDEX;
			do {
				int entry = dawg[node++];
				if ((byte) (entry & CHAR) == buf[off]) { // drop through on
															// first match
					edge = wseek(off + 1, len, entry);
					break;
				}
				if ((entry & LAST) != 0) { // end of this vertice...
					edge = 0;
					break;
				}
			} while (true);
		}
		return edge;
	}

	private String descendNth(int pos, int edge, int nth, int len) {
		int node, entry;
		String found;

		// Counts every terminal edge reached at exactly depth len, in depth-first order. The nth
		// one is spelled back from the letter codes stored in buf.
		if ((edge & TERM) != 0 && pos == len) { // the case of the 0th
												// terminal...whole
												// word match
			nthcount++;
			if (nthcount == nth) {
				found = "";
				for (int b = 0; b < pos; b++)
					found = found + String.valueOf((char) (buf[b] + 'a' - 1));
				return found;
			}
		}

		// Node 0 marks a leaf. The whole subtree is walked, so words longer than len are visited
		// but never counted.
		node = edge >> INDEX; // mask the edge info to get the node address
		if (node != 0) {
			while (true) {
				entry = dawg[node++];
				buf[pos] = (byte) (entry & CHAR);
				if ((found = descendNth(pos + 1, entry, nth, len)) != null) {// end-of-word
					if (!found.equals(""))
						return found;
				}
				// 0x80 flags final edge in vertex
				if ((entry & LAST) != 0) // test for last in line as early as
											// possible
					break;
			}
		}
		return "";
	}

	// nth word search
	public String getNthWord(int n, int len) {
		pos = 0;
		nthcount = 0;
		int start = wseek(0, pos, root);
		String found = descendNth(pos, start, n, len);
		return found;
	}

	public String findAnagrams(String word) {
		anagrams = "";
		getWordAnagrams(word);
		if (anagrams.endsWith(","))
			anagrams = anagrams.substring(0, anagrams.length() - 1);
		return anagrams;
	}

	public String getRandomLevel(int length) {
		// Words are counted from 1, so this draws 1 to count; a length absent from the table, or
		// with count 0, makes this throw.
		int myrand = rand.nextInt(word_sizes.get(length)) + 1;
		if(myrand==0) myrand=1;
		return getLevel(myrand,length);
	}
	
	public String getLevel(int random, int length) {
		// Returns every word spellable from the letters of the chosen word, separated by commas.
		// An n past the count makes bigword empty, and the result is then empty too.
		String bigword = getNthWord(random,length);
		anagrams = "";
		getWordAnagrams(bigword);
		if (anagrams.endsWith(",")) 
			anagrams = anagrams.substring(0, anagrams.length() - 1);
		return anagrams;
	}
	
	private String getWordAnagrams(String word) {
		String currword;
		int edge = 0;

		char wordarr[] = word.toCharArray();
		// Sorting puts equal letters side by side, so prev_char can skip repeats and each starting
		// letter is tried once. It also lets the scan move forward through the root's children,
		// which these comparisons expect in ascending letter order.
		Arrays.sort( wordarr );
		pos = 0;
		edge = wseek(0, pos, root);
		int length = wordarr.length;
		char prev_char = 0;

		int node = edge >> INDEX;
		if (node != 0) {
			for (int i = 0; i < wordarr.length; i++) {
				if (prev_char != wordarr[i]) {
					boolean bad = false;
					while (true) {
						edge = dawg[node];

						if (getChar(edge) <= wordarr[i]) {
							if (getChar(edge) == wordarr[i]) {
								break;
							}
							node++;
							if ((edge & LAST) != 0) {
								break;
							}
						} else {
							bad = true;
							break;
						}
					}
					if (!bad) {
						currword = String.valueOf(wordarr[i]);
						char tempword[] = REMOVE_CHAR_FROM_STRING(wordarr, i);
						// Starts the recursive build with that letter used up. For example, "tea"
						// sorts to "aet" and tries a with "et", e with "at", and t with "ae".
						anagram(1, edge, currword, tempword);
					}
					prev_char = wordarr[i];
				}
			}
		}
		return "";
	}

	private String anagram(int level, int edge, String current_word, char[] wordarr) {
		String currwordbak;
		// A terminal edge means the letters used so far form a word, so shorter words are listed
		// along with full-length ones. Each is followed by a comma that findAnagrams and getLevel
		// trim.
		if ((edge & TERM) != 0) {
			anagrams = anagrams + current_word + ",";
		}

		char prev_char = 0;
		int node = edge >> INDEX;

		if (wordarr.length > 0) {
			if (node != 0) {
				currwordbak = current_word;
				for (int i = 0; i < wordarr.length; i++) {
					if (wordarr[i] != prev_char) {
						// node is kept across letters: the remaining letters and the siblings both
						// ascend, so the scan never goes back.
						while (true) {
							int entry = dawg[node];

							if (wordarr[i] >= getChar(entry)) {
								if (wordarr[i] == getChar(entry)) {
									String currword = currwordbak + String.valueOf(wordarr[i]);

									char tempword[] = REMOVE_CHAR_FROM_STRING(
											wordarr, i);
									anagram(level + 1, entry, currword,
											tempword);
								}
								// only move up the alphabet while siblings remain
								if ((entry & LAST) == 0) {
									node++;
									continue;
								}
							}
							prev_char = wordarr[i];
							break;
						}
					}
				}
			}
		}
		return "";
	}

	// Checks whether the given word is in the trie, building it up in buildword
	private boolean findWordRecurse(int charpos, int edge, char word[]) {
		boolean result = false;
		// Succeeds only when a terminal edge is reached and the letters collected in buildword
		// equal the whole word.
		if ((edge & TERM) != 0 && buildword.equals(String.valueOf(word)))
			result = true;
		else if (charpos > word.length - 1)
			result = false;
		else {
			int node = edge >> INDEX; // mask the edge info to get the node address
			if (node != 0) { // false if no kids under this node
				do {
					int entry = dawg[node++];
					// for each child under the node
					if (getChar(entry) == word[charpos] || (entry & LAST) != 0) {
						buildword = buildword + String.valueOf(getChar(entry));
						if (findWordRecurse(charpos + 1, entry, word))
							return true;
						break;
					}
				} while (true);
			}
		}
		return result;
	}

	// Checks whether the given word is in the trie
	public boolean findWord(String word) {
		buildword = "";
		boolean found;
		char wordarr[] = word.toCharArray();
		pos = 0;
		int start = wseek(0, pos, root);
		found = findWordRecurse(0, start, wordarr);
		return found;
	}

	// Returns a copy of the string with the character at the given position removed
	static char[] REMOVE_CHAR_FROM_STRING(char[] thestring, int theposition) {
		// For example, ("aet", 1) gives "at". A position outside 0 to length-1 makes substring
		// throw.
		String temp = String.valueOf(thestring);
		String retval = temp.substring(0, theposition)
				+ temp.substring(theposition+1);
		return retval.toCharArray();
	}

	// Returns a copy of the string with the character inserted at the given position
	static char[] INSERT_CHAR_IN_STRING(char[] thestring, int theposition,
			char thechar) {
		String temp = String.valueOf(thestring);
		String retval = temp.substring(0, theposition)
				+ String.valueOf(thechar) 
				+ temp.substring(theposition);
		return retval.toCharArray();
	}
}
