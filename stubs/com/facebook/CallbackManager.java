package com.facebook;

/** Stand-in for the Facebook SDK: where share results would be handed; the stand-in has none. */
public interface CallbackManager {
    class Factory {
        /**
         * Unlike the SDK's, it has no onActivityResult.
         */
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
