/*
 * Gives typed access to the game_menu_buttons layout: a LinearLayout container and three buttons.
 * A concrete subclass supplies them, and they are kept in public final fields. The static inflate
 * and bind overloads all route to DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.game_menu_buttons. Overloads without a DataBindingComponent fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quariro.wordmix.R;

public abstract class GameMenuButtonsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout moveonLayout;

  @NonNull
  public final Button newGameButton;

  @NonNull
  public final Button nextLevelButton;

  @NonNull
  public final Button shareButton;

  protected GameMenuButtonsBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root,
      int localFieldCount, LinearLayout moveonLayout, Button newGameButton, Button nextLevelButton,
      Button shareButton) {
    // localFieldCount goes straight to the base class, which sizes its observed-field tracking
    // from it.
    super(bindingComponent, root, localFieldCount);
    this.moveonLayout = moveonLayout;
    this.newGameButton = newGameButton;
    this.nextLevelButton = nextLevelButton;
    this.shareButton = shareButton;
  }

  @NonNull
  public static GameMenuButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and continues in the four-argument overload, which does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameMenuButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameMenuButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameMenuButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Casts to this abstract type, so a binding for game_menu_buttons that does not extend this
    // class fails here with a ClassCastException.
    return (GameMenuButtonsBinding)DataBindingUtil.inflate(inflater, R.layout.game_menu_buttons, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GameMenuButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and attachToRoot false leave the caller responsible for attaching the returned
    // root.
    return (GameMenuButtonsBinding)DataBindingUtil.inflate(inflater, R.layout.game_menu_buttons, null, false, bindingComponent);
  }

  @NonNull
  public static GameMenuButtonsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Uses the base class's bind on an already inflated view instead of creating a new tree.
    return (GameMenuButtonsBinding)bind(bindingComponent, view, R.layout.game_menu_buttons);
  }
}
