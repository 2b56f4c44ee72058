package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Landscape variant of game_menu_buttons: its views sit in the same binding slots as in portrait, so it
 * binds them as the portrait binding does.
 */
public class GameMenuButtonsBindingLandImpl extends GameMenuButtonsBindingImpl {
  /**
   * Reuses the portrait slot count of 5 and its font setup, so the landscape layout must tag the
   * same views binding_1 to binding_4.
   */
  public GameMenuButtonsBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
