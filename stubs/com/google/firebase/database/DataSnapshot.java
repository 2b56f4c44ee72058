package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** Stand-in for Firebase Realtime Database: the value at a location when it was read; null where nothing is stored. */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public long getChildrenCount() {
        return value != null && value.isJsonObject() ? value.getAsJsonObject().size() : 0;
    }

    /** The stored value mapped onto the class's fields, or null where nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        // Gson maps the fields here, not Firebase's getter and setter mapper.
        return value == null || value.isJsonNull() ? null : new Gson().fromJson(value, valueType);
    }
}
