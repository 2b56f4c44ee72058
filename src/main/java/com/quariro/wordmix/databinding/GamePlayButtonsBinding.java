/*
 * Exposes typed handles for the game_play_buttons layout: a RelativeLayout, an inner LinearLayout
 * and three buttons. A concrete subclass passes them to the protected constructor. Static inflate
 * overloads create a new view tree for R.layout.game_play_buttons through DataBindingUtil. The
 * bind overloads attach to an existing tree through ViewDataBinding.bind. Each overload that lacks
 * a component falls back to DataBindingUtil.getDefaultComponent().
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
import android.widget.RelativeLayout;

import com.quariro.wordmix.R;

public abstract class GamePlayButtonsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final Button guessWordButton;

  @NonNull
  public final Button lastWordButton;

  @NonNull
  public final RelativeLayout playButtonsLayout;

  @NonNull
  public final Button shuffleButton;

  protected GamePlayButtonsBinding(@Nullable DataBindingComponent bindingComponent,
      @Nullable View root, int localFieldCount, LinearLayout LinearLayout01, Button guessWordButton,
      Button lastWordButton, RelativeLayout playButtonsLayout, Button shuffleButton) {
    // The base constructor runs first. The handles below are assigned after it, so they are not
    // yet set while it executes.
    super(bindingComponent, root, localFieldCount);
    this.LinearLayout01 = LinearLayout01;
    this.guessWordButton = guessWordButton;
    this.lastWordButton = lastWordButton;
    this.playButtonsLayout = playButtonsLayout;
    this.shuffleButton = shuffleButton;
  }

  @NonNull
  public static GamePlayButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GamePlayButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GamePlayButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GamePlayButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the binding that DataBindingUtil returns for game_play_buttons is a
    // subclass of this type.
    return (GamePlayButtonsBinding)DataBindingUtil.inflate(inflater, R.layout.game_play_buttons, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GamePlayButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflated detached (null parent, attachToRoot false), so layout parameters from a parent are
    // not applied until the caller attaches it.
    return (GamePlayButtonsBinding)DataBindingUtil.inflate(inflater, R.layout.game_play_buttons, null, false, bindingComponent);
  }

  @NonNull
  public static GamePlayButtonsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds to a view that already exists; no inflation takes place.
    return (GamePlayButtonsBinding)bind(bindingComponent, view, R.layout.game_play_buttons);
  }
}
