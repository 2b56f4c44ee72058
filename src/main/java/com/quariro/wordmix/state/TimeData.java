/*
 * Carries the saved state of a timed-mode game, the second nested part of UserData beside
 * PuzzleData, with the same eighteen values under a _timed suffix. Gson maps these fields by name,
 * so their names are the keys in the saved JSON and their declared order does not matter. Getters
 * and setters only pass values through.
 */
package com.quariro.wordmix.state;

public class TimeData {
	
	/**
	 * Without a matching JSON key, a field stays at its Java default: false, 0, or null for the
	 * Strings.
	 */
	boolean level_ended_timed;
	boolean all_found_gameover_timed;
	int total_words_found_timed;
	String letters_empty_timed;
	String guess_empty_timed;
	String word_chars_timed;
	/**
	 * The letter strings are opaque here and are returned exactly as stored.
	 */
	String letters_timed;
	String guess_letters_timed;
	String master_list_timed;
	String possible_found_timed;
	/**
	 * This value is kept as a long and is not bounded here, so zero or negative remaining time is
	 * stored unchanged.
	 */
	long seconds_remaining_timed;
	int num_rounds_timed;
	boolean hint_clicked_timed;
	boolean timed_timed;
	long score_timed;
	long high_score_timed;
	boolean large_word_found_timed;	
	String hint_char_timed;
	
	/**
	 * Unlike the other accessors, these names carry no _timed suffix, matching the same-named pair
	 * in PuzzleData.
	 */
	public boolean isLevel_ended() {
		return level_ended_timed;
	}
	public void setLevel_ended(boolean level_ended) {
		this.level_ended_timed = level_ended;
	}
	public boolean isAll_found_gameover_timed() {
		return all_found_gameover_timed;
	}
	public void setAll_found_gameover_timed(boolean all_found_gameover) {
		this.all_found_gameover_timed = all_found_gameover;
	}
	public int getTotal_words_found_timed() {
		return total_words_found_timed;
	}
	public void setTotal_words_found_timed(int total_words_found) {
		this.total_words_found_timed = total_words_found;
	}
	public String getLetters_empty_timed() {
		return letters_empty_timed;
	}
	public void setLetters_empty_timed(String letters_empty) {
		this.letters_empty_timed = letters_empty;
	}
	public String getGuess_empty_timed() {
		return guess_empty_timed;
	}
	public void setGuess_empty_timed(String guess_empty) {
		this.guess_empty_timed = guess_empty;
	}
	public String getWord_chars_timed() {
		return word_chars_timed;
	}
	public void setWord_chars_timed(String word_chars) {
		this.word_chars_timed = word_chars;
	}
	public String getLetters_timed() {
		return letters_timed;
	}
	public void setLetters_timed(String letters) {
		this.letters_timed = letters;
	}
	public String getGuess_letters_timed() {
		return guess_letters_timed;
	}
	public void setGuess_letters_timed(String guess_letters) {
		this.guess_letters_timed = guess_letters;
	}
	public String getMaster_list_timed() {
		return master_list_timed;
	}
	public void setMaster_list_timed(String master_list) {
		this.master_list_timed = master_list;
	}
	public String getPossible_found_timed() {
		return possible_found_timed;
	}
	public void setPossible_found_timed(String possible_found) {
		this.possible_found_timed = possible_found;
	}
	public long getSeconds_remaining_timed() {
		return seconds_remaining_timed;
	}
	public void setSeconds_remaining_timed(long seconds_remaining) {
		this.seconds_remaining_timed = seconds_remaining;
	}
	public int getNum_rounds_timed() {
		return num_rounds_timed;
	}
	public void setNum_rounds_timed(int num_rounds) {
		this.num_rounds_timed = num_rounds;
	}
	public boolean isHint_clicked_timed() {
		return hint_clicked_timed;
	}
	public void setHint_clicked_timed(boolean hint_clicked) {
		this.hint_clicked_timed = hint_clicked;
	}
	/**
	 * timed_timed is a flag in its own right, separate from this class being the timed-mode
	 * record; PuzzleData keeps its own timed_puzzle flag as well.
	 */
	public boolean isTimed_timed() {
		return timed_timed;
	}
	public void setTimed_timed(boolean timed) {
		this.timed_timed = timed;
	}
	public long getScore_timed() {
		return score_timed;
	}
	public void setScore_timed(long score) {
		this.score_timed = score;
	}
	
	public long getHigh_score_timed() {
		return high_score_timed;
	}
	/**
	 * No check keeps the high score at or above score_timed; the two are set independently.
	 */
	public void setHigh_score_timed(long high_score) {
		this.high_score_timed = high_score;
	}
	public boolean isLarge_word_found_timed() {
		return large_word_found_timed;
	}
	public void setLarge_word_found_timed(boolean large_word_found) {
		this.large_word_found_timed = large_word_found;
	}
	public String getHint_char_timed() {
		return hint_char_timed;
	}
	public void setHint_char_timed(String hint_char_timed) {
		this.hint_char_timed = hint_char_timed;
	}
	
}
