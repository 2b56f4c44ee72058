/*
 * Pops up a one-button alert for an Amazon store item, using the title and description from the
 * item data.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.amazon.inapp.purchasing.Item;

/** Shows what a store item is: its title and description. */
public class ItemClickListener implements View.OnClickListener {
  private final Activity screen;
  private final Item item;

  public ItemClickListener(Activity screen, Item item) {
    this.screen = screen;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The close button gets a null listener, so clicking it only dismisses the alert.
    new AlertDialog.Builder(screen)
        .setTitle(item.getTitle())
        .setMessage(item.getDescription())
        .setPositiveButton(R.string.close, null)
        .show();
  }
}
