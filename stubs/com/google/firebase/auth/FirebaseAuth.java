// Stand-in for Firebase Auth's FirebaseAuth: accounts kept in memory (no sign-in service here).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Email/password accounts held in this process. Sign-in state changes at call time; only the
 * returned task's listeners are delivered later, on the main thread. Emails are matched without
 * regard to case.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /** The one process-wide instance. */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Creates an account and signs it in. Fails with {@link FirebaseAuthUserCollisionException} when
     * the email is taken, or {@link FirebaseAuthWeakPasswordException} when the password is under
     * 6 characters.
     */
    public synchronized Task<Object> createUserWithEmailAndPassword(String email, String password) {
        // The address's form is not checked here; Firebase fails a malformed email with
        // FirebaseAuthInvalidCredentialsException.
        String key = email.toLowerCase(Locale.ROOT);
        if (passwords.containsKey(key)) {
            return Task.failed(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Task.failed(new FirebaseAuthWeakPasswordException(
                    "The password must be at least 6 characters long."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        passwords.put(key, password);
        users.put(key, user);
        currentUser = user;
        // The task holds no result here, where Firebase's task completes with an AuthResult.
        return Task.succeeded();
    }

    /**
     * Signs in. Fails with {@link FirebaseAuthInvalidUserException} for an unknown email, or
     * {@link FirebaseAuthInvalidCredentialsException} for a wrong password; a failure leaves the
     * current user as it was.
     */
    public synchronized Task<Object> signInWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        if (!passwords.containsKey(key)) {
            return Task.failed(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this email."));
        }
        if (!passwords.get(key).equals(password)) {
            return Task.failed(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid."));
        }
        currentUser = users.get(key);
        return Task.succeeded();
    }

    /** The signed-in user, or null when signed out. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs the current user out; accounts are kept. */
    public synchronized void signOut() {
        // No auth state listeners are told here; Firebase notifies its AuthStateListeners on
        // sign-out.
        currentUser = null;
    }
}
