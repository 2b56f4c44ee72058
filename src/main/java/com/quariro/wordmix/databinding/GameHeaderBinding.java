/*
 * Declares typed handles for the views of the game_header layout, plus static entry points that
 * create or attach a binding for it. inflate builds a new view tree and bind wraps a tree that
 * already exists. Every overload ends in DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.game_header, and supplies the default DataBindingComponent when the caller passes none.
 * Concrete subclasses find the views and hand them to the protected constructor, which stores them
 * in the public final fields.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quariro.wordmix.R;

public abstract class GameHeaderBinding extends ViewDataBinding {
  /**
   * Marked nullable while every other handle is non-null, so callers should check it before use.
   */
  @Nullable
  public final View adsLayout;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final TextView TextView02;

  @NonNull
  public final TextView dictionaryView;

  @NonNull
  public final TextView highscoreView;

  @NonNull
  public final TableRow TableRow01;

  @NonNull
  public final TableLayout scoreLayout;

  @NonNull
  public final TextView scoreView;

  protected GameHeaderBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root,
      int localFieldCount, TableRow TableRow01, TextView TextView01, TextView TextView02,
      View adsLayout, TextView dictionaryView, TextView highscoreView, TableLayout scoreLayout,
      TextView scoreView) {
    // localFieldCount tells the base class how many observable fields to track; both subclasses in
    // this package pass 0.
    super(bindingComponent, root, localFieldCount);
    this.TableRow01 = TableRow01;
    this.TextView01 = TextView01;
    this.TextView02 = TextView02;
    this.adsLayout = adsLayout;
    this.dictionaryView = dictionaryView;
    this.highscoreView = highscoreView;
    this.scoreLayout = scoreLayout;
    this.scoreView = scoreView;
  }

  @NonNull
  public static GameHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only if the binding produced for game_header extends this class, as
    // GameHeaderBindingImpl and GameHeaderBindingLandImpl both do.
    return (GameHeaderBinding)DataBindingUtil.inflate(inflater, R.layout.game_header, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GameHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and attachToRoot false, so the caller must add the returned root view
    // to a parent itself.
    return (GameHeaderBinding)DataBindingUtil.inflate(inflater, R.layout.game_header, null, false, bindingComponent);
  }

  @NonNull
  public static GameHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view that is already inflated; the base bind looks up the binding registered for
    // that layout id.
    return (GameHeaderBinding)bind(bindingComponent, view, R.layout.game_header);
  }
}
