package com.quariro.wordmix;

import signin.AccountService;

/**
 * The session: the account that is logged in, as the account service handed it out, or none.
 */
public class UserAccount {
  /**
   * Static, so the session lasts as long as the process; nothing here persists it.
   */
  private static UserAccount instance;
  private final AccountService.Account account;

  private UserAccount(AccountService.Account account) {
    this.account = account;
  }

  /** The logged-in account, or null when nobody is logged in. */
  public static UserAccount getInstance() {
    return instance;
  }

  static void set(AccountService.Account account) {
    instance = new UserAccount(account);
  }

  static void clear() {
    instance = null;
  }

  public String getUsername() {
    return account.username;
  }

  public String getEmail() {
    return account.email;
  }

  /** How many of an item ("retries", "superhints", "timerboosts") the account holds. */
  public int getQuantity(String key) {
    // A key the account lacks counts as 0 instead of null.
    Integer quantity = account.items.get(key);
    return quantity == null ? 0 : quantity;
  }
}
