/*
 * Maps the game screen's twenty-seven views and its three included layouts (header, menu buttons
 * and play buttons) into a thirty-slot array, and sets the screen's fonts. The constructor
 * reserves local field ids 0 to 2, which onFieldChange maps to the three includes, giving each its
 * own dirty bit. invalidateAll instead sets bit 0x8 and invalidates each include in turn.
 * executeBindings clears the flags under the lock and applies fonts only when 0x8 is set. It then
 * always runs the includes' pending bindings, so the parent's pass also settles the included
 * layouts.
 */
package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quariro.wordmix.R;
import com.quariro.wordmix.fonts.Bindings;

public class GameBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirty slots in all. The includes sit under the root (index 0) at slots 20 to 22, and
        // each is paired by position with its layout tag and its layout resource.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(0, 
            new String[] {"game_header", "game_menu_buttons", "game_play_buttons"},
            new int[] {20, 21, 22},
            new int[] {R.layout.game_header, R.layout.game_menu_buttons,
                R.layout.game_play_buttons});
        sViewsWithIds = new SparseIntArray();
        // The seven views found only by id fill slots 23 to 29. They come after the nineteen
        // tagged views in slots 1 to 19 and the three includes.
        sViewsWithIds.put(R.id.HorizontalScrollView01, 23);
        sViewsWithIds.put(R.id.dashes_layout, 24);
        sViewsWithIds.put(R.id.relative_layout, 25);
        sViewsWithIds.put(R.id.guess_layout, 26);
        sViewsWithIds.put(R.id.TableRow12, 27);
        sViewsWithIds.put(R.id.letters_layout, 28);
        sViewsWithIds.put(R.id.TableRow123, 29);
    }
    @NonNull
    public final HorizontalScrollView HorizontalScrollView01;
    @NonNull
    public final TableRow TableRow12;
    @NonNull
    public final TableRow TableRow123;
    @NonNull
    public final TableLayout dashesLayout;
    @NonNull
    public final TextView defineView;
    @NonNull
    public final Button endButton;
    @NonNull
    public final Button extraTimeButton;
    @Nullable
    public final GameHeaderBinding gameHeader;
    @NonNull
    public final TextView gameOverView;
    @NonNull
    public final Button guessButton1;
    @NonNull
    public final Button guessButton2;
    @NonNull
    public final Button guessButton3;
    @NonNull
    public final Button guessButton4;
    @NonNull
    public final Button guessButton5;
    @NonNull
    public final Button guessButton6;
    @NonNull
    public final TableLayout guessLayout;
    @NonNull
    public final TextView guessStatusView;
    @NonNull
    public final Button hintButton;
    @Nullable
    public final GameMenuButtonsBinding includeGameMenuButtons;
    @Nullable
    public final GamePlayButtonsBinding includeGamePlayButtons;
    @NonNull
    public final TableLayout lettersLayout;
    @NonNull
    public final RelativeLayout mainLayout;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final TextView timerView;
    @NonNull
    public final Button wordButton1;
    @NonNull
    public final Button wordButton2;
    @NonNull
    public final Button wordButton3;
    @NonNull
    public final Button wordButton4;
    @NonNull
    public final Button wordButton5;
    @NonNull
    public final Button wordButton6;

    /**
     * Bit 0x1 marks a change in the menu buttons include, 0x2 the header and 0x4 the play buttons,
     * while 0x8 marks a full rebind. The initial -1 sets all of them.
     */
    private long mDirtyFlags = -1L;

    public GameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 reserves the local field ids 0 to 2 that onFieldChange switches on.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.HorizontalScrollView01 = (HorizontalScrollView) bindings[23];
        this.TableRow12 = (TableRow) bindings[27];
        this.TableRow123 = (TableRow) bindings[29];
        this.dashesLayout = (TableLayout) bindings[24];
        // Slots 1 to 19 come from binding tags in the layout, so each of these views has its tag
        // cleared once mapped.
        this.defineView = (TextView) bindings[1];
        this.defineView.setTag(null);
        this.endButton = (Button) bindings[19];
        this.endButton.setTag(null);
        this.extraTimeButton = (Button) bindings[4];
        this.extraTimeButton.setTag(null);
        this.gameHeader = (GameHeaderBinding) bindings[20];
        // Links the include to this binding, so the parent's executeBindingsOn call below runs the
        // include's pending work.
        setContainedBinding(this.gameHeader);
        this.gameOverView = (TextView) bindings[5];
        this.gameOverView.setTag(null);
        this.guessButton1 = (Button) bindings[6];
        this.guessButton1.setTag(null);
        this.guessButton2 = (Button) bindings[7];
        this.guessButton2.setTag(null);
        this.guessButton3 = (Button) bindings[8];
        this.guessButton3.setTag(null);
        this.guessButton4 = (Button) bindings[9];
        this.guessButton4.setTag(null);
        this.guessButton5 = (Button) bindings[10];
        this.guessButton5.setTag(null);
        this.guessButton6 = (Button) bindings[11];
        this.guessButton6.setTag(null);
        this.guessLayout = (TableLayout) bindings[26];
        this.guessStatusView = (TextView) bindings[3];
        this.guessStatusView.setTag(null);
        this.hintButton = (Button) bindings[18];
        this.hintButton.setTag(null);
        this.includeGameMenuButtons = (GameMenuButtonsBinding) bindings[21];
        setContainedBinding(this.includeGameMenuButtons);
        this.includeGamePlayButtons = (GamePlayButtonsBinding) bindings[22];
        setContainedBinding(this.includeGamePlayButtons);
        this.lettersLayout = (TableLayout) bindings[28];
        this.mainLayout = (RelativeLayout) bindings[0];
        this.mainLayout.setTag(null);
        // Views found only by id, such as relativeLayout, keep their tags.
        this.relativeLayout = (RelativeLayout) bindings[25];
        this.timerView = (TextView) bindings[2];
        this.timerView.setTag(null);
        this.wordButton1 = (Button) bindings[12];
        this.wordButton1.setTag(null);
        this.wordButton2 = (Button) bindings[13];
        this.wordButton2.setTag(null);
        this.wordButton3 = (Button) bindings[14];
        this.wordButton3.setTag(null);
        this.wordButton4 = (Button) bindings[15];
        this.wordButton4.setTag(null);
        this.wordButton5 = (Button) bindings[16];
        this.wordButton5.setTag(null);
        this.wordButton6 = (Button) bindings[17];
        this.wordButton6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment drops any include bits. executeBindings never acts on those bits by
            // itself, and 0x8 is what triggers the font pass.
            mDirtyFlags = 0x8L;
        }
        // Each include is invalidated too, so its own next pass reapplies its bindings.
        gameHeader.invalidateAll();
        includeGameMenuButtons.invalidateAll();
        includeGamePlayButtons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any include counts as pending for the game screen. The includes are
        // checked in header, menu, play order, stopping at the first true.
        if (gameHeader.hasPendingBindings()) {
            return true;
        }
        if (includeGameMenuButtons.hasPendingBindings()) {
            return true;
        }
        if (includeGamePlayButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every variable id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the includes: 0 is the menu buttons, 1 the header and 2 the play
        // buttons. Any other id is left unhandled and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeGameMenuButtons((GameMenuButtonsBinding) object, fieldId);
            case 1:
                return onChangeGameHeader((GameHeaderBinding) object, fieldId);
            case 2:
                return onChangeIncludeGamePlayButtons((GamePlayButtonsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeGameMenuButtons(GameMenuButtonsBinding includeGameMenuButtons, int fieldId) {
        // fieldId 0 is the whole-object change. Only that sets bit 0x1 and reports the change as
        // handled; a change to a single property returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGameHeader(GameHeaderBinding gameHeader, int fieldId) {
        // Same rule as above, with bit 0x2 for the header.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeGamePlayButtons(GamePlayButtonsBinding includeGamePlayButtons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation reapplies fonts. For example, after onChangeGameHeader alone
        // the flags are 0x2, this test fails, and only the includes run below.
        if ((dirtyFlags & 0x8L) != 0) {
                    Bindings.setFont(this.defineView, "roboitalic");
                    Bindings.setFont(this.endButton, "robobold");
                    Bindings.setFont(this.extraTimeButton, "robobold");
                    Bindings.setFont(this.gameOverView, "robo");
                    Bindings.setFont(this.guessButton1, "robobold");
                    Bindings.setFont(this.guessButton2, "robobold");
                    Bindings.setFont(this.guessButton3, "robobold");
                    Bindings.setFont(this.guessButton4, "robobold");
                    Bindings.setFont(this.guessButton5, "robobold");
                    Bindings.setFont(this.guessButton6, "robobold");
                    Bindings.setFont(this.guessStatusView, "robobold");
                    Bindings.setFont(this.hintButton, "robobold");
                    Bindings.setFont(this.timerView, "robobold");
                    Bindings.setFont(this.wordButton1, "robobold");
                    Bindings.setFont(this.wordButton2, "robobold");
                    Bindings.setFont(this.wordButton3, "robobold");
                    Bindings.setFont(this.wordButton4, "robobold");
                    Bindings.setFont(this.wordButton5, "robobold");
                    Bindings.setFont(this.wordButton6, "robobold");
        }
        // These run on every pass whatever the flags are, so the includes settle in header, menu,
        // play order after the parent's fonts.
        executeBindingsOn(gameHeader);
        executeBindingsOn(includeGameMenuButtons);
        executeBindingsOn(includeGamePlayButtons);
    }

    @NonNull
    public static GameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates and binds the layout itself, and attaches
        // it to root as attachToRoot asks.
        return DataBindingUtil.<GameBinding>inflate(inflater, R.layout.game, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent the root is inflated detached, then passed through bind's tag check.
        return bind(inflater.inflate(R.layout.game, null, false), bindingComponent);
    }

    @NonNull
    public static GameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root whose tag is not the game layout's, including an untagged view, throws before
        // the constructor casts slots.
        if (!"layout/game_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameBinding(bindingComponent, view);
    }

}
