/*
 * Translates between layout resource ids, the tags written on layout root views, and the binding
 * objects of the data binding library. getDataBinder turns a root view and its layout id into a
 * binding. getLayoutId turns a root tag back into a layout id, and convertBrIdToString maps a
 * numeric bindable id to its name. Three layouts have a landscape variant that shares the same id,
 * so for them the view's tag decides which implementation class is built.
 */
package android.databinding;

import android.view.View;

import com.quariro.wordmix.R;
import com.quariro.wordmix.databinding.ActivityShareBinding;
import com.quariro.wordmix.databinding.ActivityWordMixFragmentBinding;
import com.quariro.wordmix.databinding.AmazonInappPaymentItemsDialogBinding;
import com.quariro.wordmix.databinding.GameBinding;
import com.quariro.wordmix.databinding.GameHeaderBindingImpl;
import com.quariro.wordmix.databinding.GameHeaderBindingLandImpl;
import com.quariro.wordmix.databinding.GameMenuButtonsBindingImpl;
import com.quariro.wordmix.databinding.GameMenuButtonsBindingLandImpl;
import com.quariro.wordmix.databinding.GamePlayButtonsBindingImpl;
import com.quariro.wordmix.databinding.GamePlayButtonsBindingLandImpl;
import com.quariro.wordmix.databinding.MainBinding;
import com.quariro.wordmix.databinding.MyItemsDialogBinding;
import com.quariro.wordmix.databinding.RewardChooserDialogBinding;

class DataBinderMapper {
    static final int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    /**
     * Returns a binding for view, which must be the root inflated from layoutId. Layouts with a
     * single variant go through their binding class's static bind. An id that matches no case
     * leaves binder null, and null is returned.
     */
    public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
        ViewDataBinding binder = null;
        switch(layoutId) {
                case com.quariro.wordmix.R.layout.activity_share: {
                    binder = ActivityShareBinding.bind(view, bindingComponent);
                    break;
                }
                case com.quariro.wordmix.R.layout.activity_word_mix_fragment: {
                    binder = ActivityWordMixFragmentBinding.bind(view, bindingComponent);
                    break;
                }
                case com.quariro.wordmix.R.layout.amazon_inapp_payment_items_dialog: {
                    binder = AmazonInappPaymentItemsDialogBinding.bind(view, bindingComponent);
                    break;
                }
                case com.quariro.wordmix.R.layout.game: {
                    binder = GameBinding.bind(view, bindingComponent);
                    break;
                }
                case com.quariro.wordmix.R.layout.game_header: {
                    // The tag on the root names the resource folder the view came from, so it is
                    // the only way to tell portrait from landscape here. A view without a tag
                    // cannot be matched and fails at once.
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // This is a string switch written out by hand: the hash code picks at most one
                    // candidate tag and equals confirms it, because two different strings can
                    // share a hash. A tag whose hash matches no case, or matches but differs in
                    // text, leaves binder null.
                    switch(tag.hashCode()) {
                        case 965468806: {
                            if(tag.equals("layout/game_header_0")) {
                                binder = new GameHeaderBindingImpl(bindingComponent, view);
                            }
                            break;
                        }
                        case -354053366: {
                            if(tag.equals("layout-land/game_header_0")) {
                                binder = new GameHeaderBindingLandImpl(bindingComponent, view);
                            }
                            break;
                        }
                    }
                    // Every unmatched tag becomes an exception that shows the received value, so a
                    // mismatched view never yields a null binding for this layout.
                    if(binder == null) {
                        throw new IllegalArgumentException("The tag for game_header is invalid. Received: " + tag);
                    }
                    break;
                }
                case com.quariro.wordmix.R.layout.game_menu_buttons: {
                    // Same tag dispatch as game_header, but the landscape case comes first. The
                    // order of the cases has no effect, since at most one hash can match.
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    switch(tag.hashCode()) {
                        case 695725854: {
                            if(tag.equals("layout-land/game_menu_buttons_0")) {
                                binder = new GameMenuButtonsBindingLandImpl(bindingComponent, view);
                            }
                            break;
                        }
                        case 258716058: {
                            if(tag.equals("layout/game_menu_buttons_0")) {
                                binder = new GameMenuButtonsBindingImpl(bindingComponent, view);
                            }
                            break;
                        }
                    }
                    if(binder == null) {
                        throw new IllegalArgumentException("The tag for game_menu_buttons is invalid. Received: " + tag);
                    }
                    break;
                }
                case com.quariro.wordmix.R.layout.game_play_buttons: {
                    // Same tag dispatch again. For example, a tag of
                    // "layout-land/game_play_buttons_0" hashes to the second case, passes equals
                    // and builds the landscape binding.
                    final Object tag = view.getTag();
                    if(tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    switch(tag.hashCode()) {
                        case 707240239: {
                            if(tag.equals("layout/game_play_buttons_0")) {
                                binder = new GamePlayButtonsBindingImpl(bindingComponent, view);
                            }
                            break;
                        }
                        case 1144250035: {
                            if(tag.equals("layout-land/game_play_buttons_0")) {
                                binder = new GamePlayButtonsBindingLandImpl(bindingComponent, view);
                            }
                            break;
                        }
                    }
                    if(binder == null) {
                        throw new IllegalArgumentException("The tag for game_play_buttons is invalid. Received: " + tag);
                    }
                    break;
                }
                case com.quariro.wordmix.R.layout.main: {
                    binder = MainBinding.bind(view, bindingComponent);
                    break;
                }
                case com.quariro.wordmix.R.layout.my_items_dialog: {
                    binder = MyItemsDialogBinding.bind(view, bindingComponent);
                    break;
                }
                case com.quariro.wordmix.R.layout.reward_chooser_dialog: {
                    binder = RewardChooserDialogBinding.bind(view, bindingComponent);
                    break;
                }
        }
        // Null only for layout ids that none of the cases list; each tag-checked layout either
        // sets binder or throws.
        return binder;
    }

    ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Reverse of the tag lookup: maps a root tag to its layout id, with 0 as the not-found value
     * for null or unlisted tags. Portrait and landscape tags of one layout give the same id; for
     * example, both "layout/game_header_0" and "layout-land/game_header_0" return
     * R.layout.game_header.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        // Each case pairs a tag's hash with an equals check. A colliding tag with different text
        // breaks out of its case and falls through to the final return of 0.
        switch(code) {
            case  -354053366: {
                if(tag.equals("layout-land/game_header_0")) {
                    return com.quariro.wordmix.R.layout.game_header;
                }
                break;
            }
            case  1474640613: {
                if(tag.equals("layout/activity_share_0")) {
                    return com.quariro.wordmix.R.layout.activity_share;
                }
                break;
            }
            case  695725854: {
                if(tag.equals("layout-land/game_menu_buttons_0")) {
                    return com.quariro.wordmix.R.layout.game_menu_buttons;
                }
                break;
            }
            case  965468806: {
                if(tag.equals("layout/game_header_0")) {
                    return com.quariro.wordmix.R.layout.game_header;
                }
                break;
            }
            case  707240239: {
                if(tag.equals("layout/game_play_buttons_0")) {
                    return com.quariro.wordmix.R.layout.game_play_buttons;
                }
                break;
            }
            case  1144250035: {
                if(tag.equals("layout-land/game_play_buttons_0")) {
                    return com.quariro.wordmix.R.layout.game_play_buttons;
                }
                break;
            }
            case  547580335: {
                if(tag.equals("layout/main_0")) {
                    return com.quariro.wordmix.R.layout.main;
                }
                break;
            }
            case  258716058: {
                if(tag.equals("layout/game_menu_buttons_0")) {
                    return com.quariro.wordmix.R.layout.game_menu_buttons;
                }
                break;
            }
            case  1170722094: {
                if(tag.equals("layout/activity_word_mix_fragment_0")) {
                    return com.quariro.wordmix.R.layout.activity_word_mix_fragment;
                }
                break;
            }
            case  -958368794: {
                if(tag.equals("layout/my_items_dialog_0")) {
                    return com.quariro.wordmix.R.layout.my_items_dialog;
                }
                break;
            }
            case  375915944: {
                if(tag.equals("layout/game_0")) {
                    return com.quariro.wordmix.R.layout.game;
                }
                break;
            }
            case  -1082487638: {
                if(tag.equals("layout/amazon_inapp_payment_items_dialog_0")) {
                    return com.quariro.wordmix.R.layout.amazon_inapp_payment_items_dialog;
                }
                break;
            }
            case  -1284391768: {
                if(tag.equals("layout/reward_chooser_dialog_0")) {
                    return com.quariro.wordmix.R.layout.reward_chooser_dialog;
                }
                break;
            }
        }
        return 0;
    }

    /**
     * Ids outside the array bounds, whether negative or too large, give null instead of an
     * exception. With the single entry, only id 0 resolves, to "_all".
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * The index into sKeys is the bindable id. Because this is a nested static class, its array is
     * built on first use, when convertBrIdToString first reads it.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[] {
            "_all"
            };
    }
}
