package signin;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's sign-in service (accounts, login checks, signup, profile and password
 * changes). The accounts are one JSON file on this machine, named by the system property
 * "accounts.store" (default: accounts-standin.json in the temp folder); passwords are kept as
 * SHA-256 digests. Answers come on the main thread, as a network service's callbacks would.
 */
public class AccountService {
    public enum Failure { REFUSED, USERNAME_TAKEN, EMAIL_TAKEN, UNKNOWN }

    public interface Callback {
        /** account is null exactly when failure is not. */
        void onResult(Account account, Failure failure);
    }

    /** An account as the service hands it out: no password, and the item counts it holds. */
    public static class Account {
        public String username;
        public String email;
        public Map<String, Integer> items = new HashMap<>();
    }

    private static class Record extends Account {
        String password;
    }

    public static void login(String username, String password, Callback callback) {
        try {
            Record record = find(readStore(), username, null);
            answer(callback, record != null && record.password.equals(digest(password)) ? record : null,
                    Failure.REFUSED);
        } catch (IOException | JsonParseException e) {
            answer(callback, null, Failure.UNKNOWN);
        }
    }

    public static synchronized void signup(String username, String email, String password, Callback callback) {
        try {
            List<Record> records = readStore();
            Failure failure = taken(records, null, username, email);
            Record record = null;
            if (failure == null) {
                record = new Record();
                record.username = username;
                record.email = email;
                record.password = digest(password);
                records.add(record);
                writeStore(records);
            }
            answer(callback, record, failure);
        } catch (IOException | JsonParseException e) {
            answer(callback, null, Failure.UNKNOWN);
        }
    }

    /** Renames the account that username names and gives it a new email address. */
    public static synchronized void updateProfile(String username, String newUsername, String newEmail, Callback callback) {
        try {
            List<Record> records = readStore();
            Record record = find(records, username, null);
            Failure failure = record == null ? Failure.UNKNOWN : taken(records, record, newUsername, newEmail);
            if (failure == null) {
                record.username = newUsername;
                record.email = newEmail;
                writeStore(records);
            }
            answer(callback, failure == null ? record : null, failure);
        } catch (IOException | JsonParseException e) {
            answer(callback, null, Failure.UNKNOWN);
        }
    }

    public static synchronized void changePassword(String username, String newPassword, Callback callback) {
        try {
            List<Record> records = readStore();
            Record record = find(records, username, null);
            if (record != null) {
                record.password = digest(newPassword);
                writeStore(records);
            }
            answer(callback, record, Failure.UNKNOWN);
        } catch (IOException | JsonParseException e) {
            answer(callback, null, Failure.UNKNOWN);
        }
    }

    private static Failure taken(List<Record> records, Record self, String username, String email) {
        Record other = find(records, username, null);
        if (other != null && other != self) {
            return Failure.USERNAME_TAKEN;
        }
        other = find(records, null, email);
        return other != null && other != self ? Failure.EMAIL_TAKEN : null;
    }

    /** The account with that username or email address (either case). */
    private static Record find(List<Record> records, String username, String email) {
        for (Record record : records) {
            if (record.username.equalsIgnoreCase(username) || record.email.equalsIgnoreCase(email)) {
                return record;
            }
        }
        return null;
    }

    /** Hands the callback a copy of the account without its password, or the failure where there is none. */
    private static void answer(final Callback callback, Record record, final Failure failure) {
        final Account account = record == null ? null : new Account();
        if (record != null) {
            account.username = record.username;
            account.email = record.email;
            if (record.items != null) {
                account.items.putAll(record.items);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(account, account == null ? failure : null);
            }
        });
    }

    private static String digest(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File storeFile() {
        return new File(System.getProperty("accounts.store",
                new File(System.getProperty("java.io.tmpdir"), "accounts-standin.json").getPath()));
    }

    private static List<Record> readStore() throws IOException {
        File file = storeFile();
        List<Record> records = file.exists() ? new Gson().<List<Record>>fromJson(
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                new TypeToken<List<Record>>() {}.getType()) : null;
        return records != null ? records : new ArrayList<Record>();
    }

    private static void writeStore(List<Record> records) throws IOException {
        Files.write(storeFile().toPath(), new Gson().toJson(records).getBytes(StandardCharsets.UTF_8));
    }
}
