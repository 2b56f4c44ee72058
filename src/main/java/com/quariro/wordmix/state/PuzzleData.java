/*
 * Carries the saved state of a puzzle-mode game as one nested part of UserData, which DataSyncTask
 * fills from the saved game's JSON through Gson. Gson reads and writes the fields directly by
 * name, so the snake_case field names are the JSON keys, and renaming one stops old saves from
 * restoring that value. The getters and setters only copy values in and out.
 */
package com.quariro.wordmix.state;

public class PuzzleData {
	/**
	 * A field missing from the JSON keeps its Java default: false, 0, or null for the strings, so
	 * text values can come back null.
	 */
	boolean level_ended_puzzle;
	int total_words_found_puzzle;
	/**
	 * The game-state text fields are opaque here: they are stored and returned unchanged, and no
	 * format is checked.
	 */
	String letters_empty_puzzle;
	String guess_empty_puzzle;
	String word_chars_puzzle;
	String letters_puzzle;
	String guess_letters_puzzle;
	String master_list_puzzle;
	String possible_found_puzzle;
	/**
	 * This value is held as a long, like the scores, and is never bounded here; a negative value
	 * is stored as given.
	 */
	long seconds_remaining_puzzle;
	int num_rounds_puzzle;
	boolean hint_clicked_puzzle;
	boolean timed_puzzle;
	long score_puzzle;
	long high_score_puzzle;
	boolean large_word_found_puzzle;
	boolean all_found_gameover_puzzle;
	String hint_char_puzzle;
	
	/**
	 * These two accessors lack the _puzzle suffix in their names but still read and write
	 * level_ended_puzzle.
	 */
	public boolean isLevel_ended() {
		return level_ended_puzzle;
	}
	public void setLevel_ended(boolean level_ended) {
		this.level_ended_puzzle = level_ended;
	}
	public int getTotal_words_found_puzzle() {
		return total_words_found_puzzle;
	}
	public void setTotal_words_found_puzzle(int total_words_found) {
		this.total_words_found_puzzle = total_words_found;
	}
	public String getLetters_empty_puzzle() {
		return letters_empty_puzzle;
	}
	public void setLetters_empty_puzzle(String letters_empty) {
		this.letters_empty_puzzle = letters_empty;
	}
	public String getGuess_empty_puzzle() {
		return guess_empty_puzzle;
	}
	public void setGuess_empty_puzzle(String guess_empty) {
		this.guess_empty_puzzle = guess_empty;
	}
	public String getWord_chars_puzzle() {
		return word_chars_puzzle;
	}
	public void setWord_chars_puzzle(String word_chars) {
		this.word_chars_puzzle = word_chars;
	}
	public String getLetters_puzzle() {
		return letters_puzzle;
	}
	public void setLetters_puzzle(String letters) {
		this.letters_puzzle = letters;
	}
	public String getGuess_letters_puzzle() {
		return guess_letters_puzzle;
	}
	public void setGuess_letters_puzzle(String guess_letters) {
		this.guess_letters_puzzle = guess_letters;
	}
	public String getMaster_list_puzzle() {
		return master_list_puzzle;
	}
	public void setMaster_list_puzzle(String master_list) {
		this.master_list_puzzle = master_list;
	}
	public String getPossible_found_puzzle() {
		return possible_found_puzzle;
	}
	public void setPossible_found_puzzle(String possible_found) {
		this.possible_found_puzzle = possible_found;
	}
	public long getSeconds_remaining_puzzle() {
		return seconds_remaining_puzzle;
	}
	public void setSeconds_remaining_puzzle(long seconds_remaining) {
		this.seconds_remaining_puzzle = seconds_remaining;
	}
	public int getNum_rounds_puzzle() {
		return num_rounds_puzzle;
	}
	public void setNum_rounds_puzzle(int num_rounds) {
		this.num_rounds_puzzle = num_rounds;
	}
	
	public boolean isHint_clicked_puzzle() {
		return hint_clicked_puzzle;
	}
	public void setHint_clicked_puzzle(boolean hint_clicked) {
		this.hint_clicked_puzzle = hint_clicked;
	}
	public boolean isTimed_puzzle() {
		return timed_puzzle;
	}
	public void setTimed_puzzle(boolean timed_puzzle) {
		this.timed_puzzle = timed_puzzle;
	}
	
	public long getScore_puzzle() {
		return score_puzzle;
	}
	public void setScore_puzzle(long score_puzzle) {
		this.score_puzzle = score_puzzle;
	}	
	
	
	/**
	 * Nothing ties the high score to score_puzzle; each is set on its own, so a high score below
	 * the score is accepted.
	 */
	public long getHigh_score_puzzle() {
		return high_score_puzzle;
	}
	public void setHigh_score_puzzle(long high_score_puzzle) {
		this.high_score_puzzle = high_score_puzzle;
	}
	
	//extra flags
	public boolean isLarge_word_found_puzzle() {
		return large_word_found_puzzle;
	}
	public void setLarge_word_found_puzzle(boolean large_word_found_puzzle) {
		this.large_word_found_puzzle = large_word_found_puzzle;
	}
	public boolean isAll_found_gameover_puzzle() {
		return all_found_gameover_puzzle;
	}
	public void setAll_found_gameover_puzzle(boolean all_found_gameover_puzzle) {
		this.all_found_gameover_puzzle = all_found_gameover_puzzle;
	}
	/**
	 * The hint character is kept as a String, so nothing limits it to one character.
	 */
	public String getHint_char_puzzle() {
		return hint_char_puzzle;
	}
	public void setHint_char_puzzle(String hint_char_puzzle) {
		this.hint_char_puzzle = hint_char_puzzle;
	}
}
